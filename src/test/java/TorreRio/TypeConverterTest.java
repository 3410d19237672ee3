/*
 * Checks that TypeConverter parses text into values by java.sql.Types code and formats them back,
 * and checks the dates LastNQuartersPeriod produces. The converter is built from client or server
 * settings, given as strings or typed ConfigKey values before construction, so each variation
 * builds a fresh converter. Tests that change the default time zone restore UTC afterwards.
 */
package TorreRio;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * TypeConverter and LastNQuartersPeriod, in UTC with Locale.US, set by UtcUsDefaults.
 */
@ExtendWith(UtcUsDefaults.class)
class TypeConverterTest {

	@Test
	void parsesEachTypeAndFormatsBack() throws Exception {
		ConfigSource settings = new ConfigSource();
		settings.setProperty("DateTimeStringFormat", "yyyy-MM-dd HH:mm:ss.fff");
		TypeConverter c = TypeConverter.fromClientSettings(settings);
		Object[][] cases = {
			{ "42", Types.INTEGER, Integer.class, "42" },
			{ "-5", Types.TINYINT, Byte.class, "-5" },
			{ "7", Types.SMALLINT, Short.class, "7" },
			{ "123456789012", Types.BIGINT, Long.class, "123456789012" },
			{ "12.345", Types.DECIMAL, java.math.BigDecimal.class, "12.34" },
			{ "1.5", Types.FLOAT, Float.class, "1.5" },
			{ "2.25", Types.DOUBLE, Double.class, "2.25" },
			{ "true", Types.BOOLEAN, Boolean.class, "true" },
			{ "2024-03-15", Types.DATE, DateValue.class, "2024-03-15" },
			{ "10:30:15", Types.TIME, DateValue.class, "10:30:15.000" },
			{ "2024-03-15T10:30:15.250Z", Types.TIMESTAMP, DateValue.class, "2024-03-15 10:30:15.250" },
			{ "AQID", Types.BINARY, byte[].class, "AQID" },
			{ "123e4567-e89b-12d3-a456-426614174000", 66647, java.util.UUID.class, "123e4567-e89b-12d3-a456-426614174000" },
		};
		for (Object[] k : cases) {
			// The third argument is a scale; at 2, the decimal 12.345 formats as 12.34, cut rather
			// than rounded.
			Object value = c.parseValue((String) k[0], (Integer) k[1], 2);
			assertEquals(k[2], value.getClass(), (String) k[0]);
			assertEquals(k[3], c.formatValue(value), (String) k[0]);
		}
	}

	@Test
	void invalidTextIsAnErrorOrNullWhenSetSo() throws Exception {
		// By default unparseable text throws; the two Replace settings turn number and date
		// failures into null, and they also make an ARRAY type give null.
		TypeConverter strict = TypeConverter.fromServerSettings(new ConfigSource());
		assertThrows(ProcessingException.class, () -> strict.parseValue("abc", Types.INTEGER, 0));
		assertThrows(ProcessingException.class, () -> strict.parseValue("no date", Types.TIMESTAMP, 0));
		ConfigSource settings = new ConfigSource();
		settings.setProperty("ReplaceInvalidTypesWithNull", "true");
		settings.setProperty("ReplaceInvalidDatesWithNull", "true");
		TypeConverter lenient = TypeConverter.fromServerSettings(settings);
		assertNull(lenient.parseValue("abc", Types.INTEGER, 0));
		assertNull(lenient.parseValue("no date", Types.TIMESTAMP, 0));
		assertNull(lenient.parseValue("x", Types.ARRAY, 0));
	}

	@Test
	void tickFormatsFromPreferredDateFormats() throws Exception {
		ConfigSource settings = new ConfigSource();
		settings.setProperty("PreferredDateFormats", "TIMETICKS");
		settings.setValue(ConfigKey.UseRSBTime, true);
		TypeConverter c = TypeConverter.fromServerSettings(settings);
		// TIMETICKS reads 100-nanosecond ticks: 45005000000 ticks are 4500.5 seconds, printed as
		// 01:15:00.5 under UseRSBTime.
		assertEquals("01:15:00.5", c.parseValue("45005000000", Types.TIME, 0).toString());
		settings = new ConfigSource();
		settings.setProperty("PreferredDateFormats", "TICKS");
		c = TypeConverter.fromServerSettings(settings);
		assertEquals(638396640000000000L, ((DateValue) c.parseValue("638396640000000000", Types.TIMESTAMP, 0)).toTicks());
	}

	@Test
	void lastNQuartersFromTodayByTheSettingsFormatter() {
		ConfigSource settings = new ConfigSource();
		settings.setProperty("DateTimeStringFormat", "yyyy-MM-dd");
		LastNQuartersPeriod period = new LastNQuartersPeriod(settings);
		period.count = 2;
		LocalDate today;
		String start;
		String end;
		// Repeats until the date is the same before and after the calls, so a run that crosses
		// midnight never compares against the wrong quarter.
		do {
			today = LocalDate.now(ZoneOffset.UTC);
			start = period.getStart().getValue().asString(null);
			end = period.getEnd().getValue().asString(null);
		} while (!today.equals(LocalDate.now(ZoneOffset.UTC)));
		// Start of the current quarter: for May 20, May 1 minus (5 - 1) % 3 = 1 month gives April
		// 1.
		LocalDate quarter = today.withDayOfMonth(1).minusMonths((today.getMonthValue() - 1) % 3);
		// With count 2, the period ends at the current quarter's start and begins six months, two
		// quarters, earlier.
		assertEquals(quarter.toString(), end);
		assertEquals(quarter.minusMonths(6).toString(), start);
	}

	@Test
	void clientSettingsGiveDateTimeAndBitForms() throws Exception {
		ConfigSource settings = new ConfigSource();
		settings.setProperty("DateStringFormat", "MM/dd/yyyy");
		settings.setProperty("TimeStringFormat", "hh:mm tt");
		settings.setProperty("BooleanAsBit", "true");
		TypeConverter c = TypeConverter.fromClientSettings(settings);
		// Client formats apply on output: tt gives PM, BooleanAsBit prints true as 1, and with no
		// DateTimeStringFormat a timestamp prints in ISO form with a +00:00 offset.
		assertEquals("03/15/2024", c.formatValue(c.parseValue("2024-03-15", Types.DATE, 0)));
		assertEquals("10:30 PM", c.formatValue(c.parseValue("22:30:00", Types.TIME, 0)));
		assertEquals("1", c.formatValue(c.parseValue("true", Types.BOOLEAN, 0)));
		assertEquals("2024-03-15T10:30:15.000+00:00", c.formatValue(c.parseValue("2024-03-15 10:30:15", Types.TIMESTAMP, 0)));
	}

	@Test
	void serverSettingsGiveScaleAndTimeZoneForTime() throws Exception {
		ConfigSource settings = new ConfigSource();
		settings.setProperty("defaulttimestampscale", "1");
		settings.setProperty("PreferredTimeFormats", "HH.mm");
		settings.setValue(ConfigKey.UseRSBTime, true);
		TypeConverter c = TypeConverter.fromServerSettings(settings);
		assertEquals("22:15:00", c.parseValue("22.15", Types.TIME, 0).toString());
		// defaulttimestampscale 1 keeps one fraction digit, so .456 becomes 400 milliseconds.
		assertEquals(400, ((DateValue) c.parseValue("2024-07-01T12:00:00.456", Types.TIMESTAMP, 0)).getMillisecond());
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			// A UTC time moves into the default zone at +05:30, so 10:00Z becomes 15:30:00; with
			// UseTimeZoneForTime off, the clock time is kept.
			assertEquals("15:30:00", TypeConverter.fromServerSettings(settings).parseValue("10:00:00Z", Types.TIME, 0).toString());
			settings.setValue(ConfigKey.UseTimeZoneForTime, false);
			assertEquals("10:00:00", TypeConverter.fromServerSettings(settings).parseValue("10:00:00Z", Types.TIME, 0).toString());
		} finally {
			// Restores the UTC default so later tests do not run in another zone.
			TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		}
	}

	@Test
	void timesOfDayDaysAndDurations() throws Exception {
		TypeConverter c = TypeConverter.fromServerSettings(new ConfigSource());
		DateValue days = (DateValue) c.parseValue("1.02:30:00", Types.TIME, 0);
		// The text 1.02:30:00 gives a day of 2 and an hour of 2.
		assertEquals(2, days.getDay());
		assertEquals(2, days.getHour());
		assertEquals(22, ((DateValue) c.parseValue("10:30 pm", Types.TIME, 0)).getHour());
		assertEquals("12:15", ((DateValue) c.parseValue("12:15 pm", Types.TIME, 0)).format("HH:mm"));
		// 12 pm stays 12, and 12 am becomes 00.
		assertEquals("00:15", ((DateValue) c.parseValue("12:15 am", Types.TIME, 0)).format("HH:mm"));
		// ISO-8601 durations read as times of day: PT1H30M2.5S is 01:30:02.500.
		assertEquals("01:30:02.500", ((DateValue) c.parseValue("PT1H30M2.5S", Types.TIME, 0)).format("HH:mm:ss.fff"));
		assertThrows(ProcessingException.class, () -> c.parseValue("10:30 +123456", Types.TIME, 0));
		TimeValue.Builder strict = TimeValue.newBuilder();
		strict.lenient = false;
		// With lenient off, the builder rejects a one-digit hour and hour 24.
		assertThrows(ProcessingException.class, () -> TimeValue.parse("9:05", strict));
		assertThrows(ProcessingException.class, () -> TimeValue.parse("24:00:00", strict));
	}

	@Test
	void numbersAndLocalDateTimesInTheConvertersLocale() throws Exception {
		TypeConverter c = TypeConverter.fromServerSettings(new ConfigSource());
		assertEquals("2024-03-15T10:30:15.000", c.formatValue(c.parseValue("2024-03-15T10:30:15", 132183, 0)));
		assertEquals(new java.math.BigDecimal("1.50"), c.parseValue("1.5", Types.DECIMAL, 2));
		c.setLocale(Locale.GERMANY);
		// After setLocale, German separators apply both ways: dots group thousands and the comma
		// marks decimals, so 1234.50 formats as 1234,50.
		assertEquals(new java.math.BigDecimal("1234.5"), c.parseValue("1.234,5", Types.DECIMAL, -1));
		assertEquals(2.5, c.parseValue("2,5", Types.DOUBLE, 0));
		assertEquals(1234, c.parseValue("1.234", Types.INTEGER, 0));
		assertEquals("1234,50", c.formatValue(new java.math.BigDecimal("1234.50")));
		// 300 is outside TINYINT's range, so parsing throws.
		assertThrows(ProcessingException.class, () -> c.parseValue("300", Types.TINYINT, 0));
	}

	@Test
	void convertersParseDecimalsOnTwoThreadsAtOnce() throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(2);
		try {
			List<Future<Integer>> wrong = new ArrayList<>();
			for (String text : new String[] { "12345.678", "0.5" }) {
				// Each task builds its own converter and counts results that differ from
				// BigDecimal or that throw, so any formatting state shared between converters
				// would show up as a nonzero total.
				wrong.add(pool.submit(() -> {
					TypeConverter c = TypeConverter.fromClientSettings(new ConfigSource());
					int count = 0;
					for (int i = 0; i < 20000; i++) {
						try {
							count += new java.math.BigDecimal(text).equals(c.parseValue(text, Types.DECIMAL, -1)) ? 0 : 1;
						} catch (ProcessingException e) {
							count++;
						}
					}
					return count;
				}));
			}
			assertEquals(0, wrong.get(0).get() + wrong.get(1).get());
		} finally {
			pool.shutdown();
		}
	}
}
