/*
 * Checks DateValue's parsing, formatting, calendar arithmetic and conversions against fixed
 * strings and numbers. Each test builds a value through a constructor or a static parse method and
 * reads it back through format, toString or the tick and Unix getters, so a change on either side
 * shows up. Every expected clock time, offset and month or day name rests on the defaults the
 * extension sets. The one test that moves the default zone to Europe/Berlin must put UTC back in
 * its finally block before later tests run.
 */
package TorreRio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * DateValue. The tests run in UTC with Locale.US, set by UtcUsDefaults.
 */
@ExtendWith(UtcUsDefaults.class)
class DateValueTest {

	@Test
	void parsesIsoUsAndJsonDates() throws Exception {
		// The +02:00 offset is taken off, so 23:59:58 becomes 21:59:58 on the same day, and all
		// seven fraction digits survive, which shows the value keeps sub-millisecond precision.
		DateValue offset = DateValue.parse("2024-02-29T23:59:58.1234567+02:00");
		assertEquals("2024-02-29 21:59:58.1234567", offset.format("yyyy-MM-dd HH:mm:ss.fffffff"));
		// Text with no offset is kept as written, and fff pads the missing fraction to 000.
		DateValue local = DateValue.parse("2024-03-15T10:30:15");
		assertEquals("2024-03-15 10:30:15.000", local.format("yyyy-MM-dd HH:mm:ss.fff"));
		// US order is month then day, and 02:30 PM gives hour 14, so 15 is read as the day, not
		// the month.
		DateValue us = DateValue.parse("03/15/2024 02:30:00 PM");
		assertEquals(14, us.getHour());
		assertEquals(15, us.getDay());
		assertEquals(1700000000000L, DateValue.parseJsonDate("/Date(1700000000000)/", false).getUnixMillis());
		assertThrows(DateValueException.class, () -> DateValue.parse("not a date"));
	}

	@Test
	void formatsWithNetPatterns() {
		DateValue d = new DateValue(2024, 3, 15, 14, 30, 0, 250);
		// hh with tt gives the 12-hour 02 and PM, zzz prints +00:00 under the UTC default, and fff
		// shows the 250 ms passed as the constructor's seventh argument.
		assertEquals("Fri, 15 Mar 2024 02:30:00.250 PM +00:00", d.format("ddd, dd MMM yyyy hh:mm:ss.fff tt zzz"));
		assertEquals("Friday 2024-03-15T14:30:00", d.format("dddd yyyy-MM-dd'T'HH:mm:ss"));
	}

	@Test
	void addsAcrossMonthAndYearEnds() {
		// Adding a month to 31 January clamps to the last day of February, the 29th in leap 2024.
		// Adding a year then clamps 29 February to the 28th in 2025.
		DateValue d = new DateValue(2024, 1, 31, 23, 59, 59);
		d.addMonths(1);
		assertEquals("2024-02-29T23:59:59+00:00", d.toString());
		d.addYears(1);
		assertEquals("2025-02-28T23:59:59+00:00", d.toString());
		// From 28 February 2025, 306 days reach 31 December 23:59:59, and one more second rolls
		// over into 2026.
		d.addDays(306);
		d.addSeconds(1);
		assertEquals("2026-01-01T00:00:00+00:00", d.toString());
		// Negative amounts subtract: 90 minutes back from midnight crosses the year boundary
		// again.
		d.addHours(-1);
		d.addMinutes(-30);
		assertEquals("2025-12-31T22:30:00+00:00", d.toString());
	}

	@Test
	void ticksAndUnixTimesBothWays() {
		// Each tick count and Unix value is checked in both directions, so the constructor and the
		// getters must agree on the same midnight.
		assertEquals(638396640000000000L, new DateValue(2024, 1, 1).toTicks());
		assertEquals("2024-01-01T00:00:00+00:00", new DateValue(638396640000000000L).toString());
		assertEquals(1704067200L, new DateValue(2024, 1, 1).getUnixSeconds());
		assertEquals("2024-01-01T00:00:00+00:00", DateValue.fromUnixSeconds(1704067200L, true).toString());
		assertEquals("2024-01-01T00:00:00+00:00", DateValue.fromTicks(638396640000000000L, true).toString());
	}

	@Test
	void convertsByWindowsAndIanaZoneNames() throws Exception {
		DateValue noon = new DateValue(2024, 7, 1, 12, 0, 0);
		// Windows zone names and IANA ids are both accepted. July noon UTC is 21:00 in Tokyo and
		// 08:00 in New York, and the shifted wall time still prints with the default +00:00.
		assertEquals("2024-07-01T21:00:00+00:00", DateValue.convertToZone(noon, "Tokyo Standard Time").toString());
		assertEquals("2024-07-01T08:00:00+00:00", DateValue.convertToZone(noon, "America/New_York").toString());
		assertThrows(DateValueException.class, () -> DateValue.resolveTimeZone("Nowhere Standard Time"));
	}

	@Test
	void weekAndDayOfYear() {
		// 30 December 2024 is day 365 of the leap year. As the Monday of the week holding Thursday
		// 2 January, it is ISO week 1 of 2025. Friday 1 January 2021 still falls in week 53 of the
		// year before.
		DateValue d = new DateValue(2024, 12, 30);
		assertEquals(365, d.getDayOfYear());
		assertEquals(1, d.getIsoWeekNumber());
		assertEquals(2025, d.getIsoYear());
		assertEquals(53, new DateValue(2021, 1, 1).getIsoWeekNumber());
	}

	@Test
	void differenceInItsIntervals() throws Exception {
		DateValue march = new DateValue(2024, 3, 1);
		DateValue lastYear = new DateValue(2023, 12, 31);
		// The second argument picks the unit. From 31 December to 1 March is 61 days (1 + 31 + 29)
		// and 1464 hours (61 × 24). Codes 6 to 8 give counts such as 3 for just over two months,
		// so they count calendar boundaries crossed; 9 is out of range.
		assertEquals(61, march.differenceIn(lastYear, 0));
		assertEquals(1464, march.differenceIn(lastYear, 1));
		assertEquals(3, march.differenceIn(lastYear, 6));
		assertEquals(1, march.differenceIn(lastYear, 7));
		assertEquals(1, march.differenceIn(lastYear, 8));
		assertThrows(DateValueException.class, () -> march.differenceIn(lastYear, 9));
	}

	@Test
	void parsesWithGivenPatternsAndKeywords() throws Exception {
		assertEquals("2024-03-15T00:00:00+00:00", DateValue.parse("15.03.2024", "dd.MM.yyyy").toString());
		// Text that doesn't fit the given pattern still parses as ISO, so a failed pattern list
		// falls back to general parsing.
		assertEquals("2024-03-15T00:00:00+00:00", DateValue.parse("2024-03-15", "dd.MM.yyyy").toString());
		// Semicolons separate alternative patterns. The first fails here, and the German locale
		// supplies the month name März for the second.
		assertEquals("2024-03-15T00:00:00+00:00", DateValue.parse("15 März 2024", "yyyy-MM-dd;dd MMMM yyyy", false, true, true, Locale.GERMANY).toString());
		assertEquals(1704067200000L, DateValue.parse("1704067200", "UNIX;yyyy-MM-dd").getUnixMillis());
		DateValue parser = DateValue.getDefault();
		// The UNIX keyword reads whole seconds and ODATA reads the /Date(milliseconds)/ form; both
		// land on the same instant.
		assertEquals(1704067200000L, parser.parseWithPatterns("1704067200", new String[] { "UNIX" }, false, true, true, Locale.US, false).getUnixMillis());
		assertEquals(1704067200000L, parser.parseWithPatterns("/Date(1704067200000)/", new String[] { "ODATA" }, false, true, true, Locale.US, false).getUnixMillis());
		assertEquals("2024-03-15 14:30", parser.parseWithPatterns("15/03/2024 02:30 PM", new String[] { "dd/MM/yyyy hh:mm tt" }, false, true, true, Locale.US, false).format("yyyy-MM-dd HH:mm"));
		// .5 is read as a fraction of a second, giving 500 ms rather than 5.
		assertEquals(500, DateValue.parse("2024-03-15 10:30:15.5").getMillisecond());
	}

	@Test
	void formatsItsNamedForms() {
		DateValue d = new DateValue(2024, 1, 1, 0, 0, 1);
		// UNIX gives whole seconds and UNIXMILIS milliseconds of the same instant, so the one
		// second set in the constructor shows as 1 and 1000 at the end.
		assertEquals("1704067201", d.format("UNIX"));
		assertEquals("1704067201000", d.format("UNIXMILIS"));
		assertEquals("133485408010000000", d.format("file"));
		assertEquals("2024-01-01 00:00:01Z", d.format("u"));
	}

	@Test
	void utcAndLocalInAZoneWithAnOffset() throws Exception {
		// Berlin is at +02:00 in July, so conversions now differ from UTC.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		try {
			DateValue noon = new DateValue(2024, 7, 1, 12, 0, 0);
			DateValue utc = noon.toUtc();
			// toUtc moves the clock reading back two hours but keeps the tick count, so ticks name
			// the instant and not the wall time.
			assertEquals("10:00", utc.format("HH:mm"));
			assertEquals(noon.toTicks(), utc.toTicks());
			assertEquals("12:00", utc.toLocal().format("HH:mm"));
			assertEquals("2024-07-01 14:00 +02:00", DateValue.parse("2024-07-01T12:00:00Z").format("yyyy-MM-dd HH:mm zzz"));
			assertEquals("2024-07-01 14:00", DateValue.parseJsonDate("/Date(1719835200000)/", false).format("yyyy-MM-dd HH:mm"));
			// The text is read as Tokyo wall time: 12:00 at +09:00 is 03:00 UTC, which is
			// 1719802800000, nine hours before the 12:00 UTC value used just above.
			assertEquals(1719802800000L, DateValue.parseAdjusted("2024-07-01 12:00:00", "Tokyo Standard Time").getUnixMillis());
		} finally {
			TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		}
	}

	@Test
	void leapYearsWithinItsRange() throws Exception {
		// 2000 is divisible by 400, so it is a leap year; 1900 is a century not divisible by 400,
		// so it isn't. Year 0 is outside the accepted range and throws.
		assertTrue(DateValue.isLeapYear(2000));
		assertFalse(DateValue.isLeapYear(1900));
		assertThrows(DateValueException.class, () -> DateValue.isLeapYear(0));
	}
}
