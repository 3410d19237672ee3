/*
 * Checks the SQL functions and CAST by calling each function's evaluate with an argument array,
 * then comparing the result or the ProcessingException message. Most calls go through eval with
 * the shared context, so they see default settings, and fails covers the error path. The median
 * and two settings-specific casts call evaluate directly. Dates are built as DateValue or parsed
 * from text, and read back through DateValue.format patterns.
 */
package TorreRio;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * The SQL functions, each evaluated with a context made from the connection's settings, in UTC with
 * Locale.US, set by UtcUsDefaults.
 */
@ExtendWith(UtcUsDefaults.class)
class SqlFunctionTest {

	/**
	 * One context from default settings serves every call; tests that need another setting build
	 * their own EvalContext instead of changing this one.
	 */
	private final EvalContext context = new EvalContext(new ConfigSource());

	/**
	 * Varargs become the argument array, so a lone null must be cast to Object to arrive as one
	 * null argument rather than a null array.
	 */
	private Object eval(AbstractFunction f, Object... args) throws Exception {
		return f.evaluate(context, args);
	}

	/**
	 * Only containment is checked, so expected messages may be fragments; the actual message
	 * becomes the failure text.
	 */
	private void fails(String message, AbstractFunction f, Object... args) {
		Exception e = assertThrows(ProcessingException.class, () -> eval(f, args));
		assertTrue(e.getMessage().contains(message), e.getMessage());
	}

	@Test
	void square() throws Exception {
		// An integer argument still yields a Double, and numeric text is parsed first: "-2.5"
		// gives 6.25.
		assertEquals(9.0, eval(new SquareFunction(), 3));
		assertEquals(6.25, eval(new SquareFunction(), "-2.5"));
		assertNull(eval(new SquareFunction(), (Object) null));
		fails("not a number", new SquareFunction(), "abc");
		fails("takes 1 to 1 arguments, not 2", new SquareFunction(), 1, 2);
	}

	@Test
	void right() throws Exception {
		assertEquals("bc", eval(new RightFunction(), "abc", 2));
		assertEquals("abc", eval(new RightFunction(), "abc", "5"));
		assertNull(eval(new RightFunction(), "abc", null));
		fails("positive number", new RightFunction(), "abc", -1);
	}

	@Test
	void roundHalfAwayFromZeroWithPrecisionAndTruncate() throws Exception {
		// Halves round away from zero on both signs: 2.5 gives 3.0 and -2.5 gives -3.0.
		assertEquals(3.0, eval(new RoundFunction(), 2.5));
		assertEquals(-3.0, eval(new RoundFunction(), "-2.5"));
		assertEquals(3.14, eval(new RoundFunction(), 3.14159, 2));
		// A third argument of 0 rounds (3.789 to 3.79), while a nonzero one truncates toward zero,
		// so -3.789 becomes -3.78.
		assertEquals(3.79, eval(new RoundFunction(), 3.789, 2, 0));
		assertEquals(-3.78, eval(new RoundFunction(), -3.789, 2, 1));
		assertNull(eval(new RoundFunction(), null, 2));
		fails("Precision parameter is not valid.", new RoundFunction(), 3.7, -1);
	}

	@Test
	void jsonAvg() throws Exception {
		// Nulls are skipped and numeric strings count, so [2, null, "4"] averages 2 and 4 to 3.0;
		// extra arguments join the values, (1 + 4 + 7) / 3 = 4.0.
		assertEquals(3.0, eval(new AverageFunction(), "[2, null, \"4\"]"));
		assertEquals(4.0, eval(new AverageFunction(), "[1, 4]", 7));
		assertNull(eval(new AverageFunction(), "[null]"));
		fails("The value x is not a numeric.", new AverageFunction(), "[1, \"x\"]");
	}

	@Test
	void median() throws Exception {
		// Values sort numerically and the middle pair is averaged: 1, 3, 5, 7 gives "4", as text
		// with no fraction.
		assertEquals("4", new MedianFunction().evaluate(new String[] { "7", "1", "5", "3" }, new String[0]));
		assertEquals("2.5", new MedianFunction().evaluate(new String[] { "9", "2.5", "1" }, new String[0]));
	}

	@Test
	void monthName() throws Exception {
		assertEquals("March", eval(new MonthNameFunction(), "2024-03-05"));
		assertEquals("December", eval(new MonthNameFunction(), new DateValue(2023, 12, 31)));
		assertNull(eval(new MonthNameFunction(), ""));
		assertNull(eval(new MonthNameFunction(), (Object) null));
		assertThrows(ProcessingException.class, () -> eval(new MonthNameFunction(), "no date"));
	}

	@Test
	void dateFormat() throws Exception {
		DateFormatFunction f = new DateFormatFunction();
		assertEquals("2024-03-05 14:07:09", eval(f, "2024-03-05 14:07:09", "%Y-%m-%d %H:%i:%s"));
		DateValue date = new DateValue(2024, 3, 5, 14, 7, 9, 250);
		assertEquals("Tue Mar Tuesday 24", eval(f, date, "%a %b %W %y"));
		// %w counts Sunday as 0, so Tuesday is 2; %j pads the day of the year to three digits: 31
		// + 29 + 5 = 065 in the leap year 2024.
		assertEquals("3 5 14 2 065", eval(f, date, "%c %e %k %w %j"));
		assertEquals("02 2 PM 02:07:09 PM 02 09", eval(f, date, "%h %l %p %r %I %S"));
		assertEquals("14:07:09 09 09 2024", eval(f, date, "%T %U %V %X"));
		// Weeks start on Sunday: 2022-01-01 is a Saturday before the first Sunday, so %U gives 00
		// and %X gives 2021, while 2022-01-02 opens week 01 of 2022.
		assertEquals("10 00 2021 01 2022", eval(f, "2024-03-15", "%U") + " " + eval(f, "2022-01-01", "%U %X") + " " + eval(f, "2022-01-02", "%U %X"));
		// %f prints six digits: 250 ms becomes 250000, and seven parsed digits are cut, not
		// rounded, to 123456.
		assertEquals("250000 123456", eval(f, date, "%f") + " " + eval(f, "2024-03-05 14:07:09.1234567", "%f"));
		// %% is a literal percent, and an unknown letter such as %Q prints as the letter alone.
		assertEquals("100% Q", eval(f, date, "100%% %Q"));
		for (String unsupported : new String[] { "%D", "%M", "%u", "%v", "%x" }) {
			fails("The format '" + unsupported + "' in DATE_FORMAT function is not yet supported.", f, date, unsupported);
		}
		// A null date, an empty format and unparseable text all give null here, whereas MONTHNAME
		// throws on bad text.
		assertNull(eval(f, null, "%Y"));
		assertNull(eval(f, date, ""));
		assertNull(eval(f, "no date", "%Y"));
	}

	@Test
	void dateAddLeavesTheArgumentUnchanged() throws Exception {
		DateValue date = new DateValue(2024, 1, 31, 10, 20, 30, 400);
		DateValue result = (DateValue) eval(new DateAddFunction(), "day", 1, date);
		assertEquals("2024-02-01 10:20:30.400", result.format("yyyy-MM-dd HH:mm:ss.fff"));
		// The argument is unchanged, so the function works on a copy.
		assertEquals("2024-01-31 10:20:30.400", date.format("yyyy-MM-dd HH:mm:ss.fff"));
	}

	@Test
	void dateAddEachPartAndAlias() throws Exception {
		// From 2024-01-31, month and quarter clamp to the month's last day (February 29, April
		// 30), week adds seven days, and y means dayofyear, not year. Names match ignoring case,
		// as "Month" shows.
		String[][] cases = {
				{ "year", "2025-01-31 10:20:30.400" }, { "yy", "2025-01-31 10:20:30.400" }, { "yyyy", "2025-01-31 10:20:30.400" },
				{ "quarter", "2024-04-30 10:20:30.400" }, { "qq", "2024-04-30 10:20:30.400" }, { "q", "2024-04-30 10:20:30.400" },
				{ "Month", "2024-02-29 10:20:30.400" }, { "mm", "2024-02-29 10:20:30.400" }, { "m", "2024-02-29 10:20:30.400" },
				{ "dayofyear", "2024-02-01 10:20:30.400" }, { "dy", "2024-02-01 10:20:30.400" }, { "y", "2024-02-01 10:20:30.400" },
				{ "dd", "2024-02-01 10:20:30.400" }, { "d", "2024-02-01 10:20:30.400" },
				{ "week", "2024-02-07 10:20:30.400" }, { "wk", "2024-02-07 10:20:30.400" }, { "ww", "2024-02-07 10:20:30.400" },
				{ "weekday", "2024-02-01 10:20:30.400" }, { "dw", "2024-02-01 10:20:30.400" },
				{ "hour", "2024-01-31 11:20:30.400" }, { "hh", "2024-01-31 11:20:30.400" },
				{ "minute", "2024-01-31 10:21:30.400" }, { "mi", "2024-01-31 10:21:30.400" }, { "n", "2024-01-31 10:21:30.400" },
				{ "second", "2024-01-31 10:20:31.400" }, { "ss", "2024-01-31 10:20:31.400" }, { "s", "2024-01-31 10:20:31.400" },
				{ "millisecond", "2024-01-31 10:20:30.401" }, { "ms", "2024-01-31 10:20:30.401" } };
		for (String[] c : cases) {
			DateValue result = (DateValue) eval(new DateAddFunction(), c[0], "1", "2024-01-31 10:20:30.400");
			assertEquals(c[1], result.format("yyyy-MM-dd HH:mm:ss.fff"), c[0]);
		}
		// A count past the int range still works: 3,000,000,000 seconds from 2000-01-01 land on
		// 2095-01-24 05:20:00.
		DateValue seconds = (DateValue) eval(new DateAddFunction(), "s", 3000000000L, new DateValue(2000, 1, 1));
		assertEquals("2095-01-24 05:20:00", seconds.format("yyyy-MM-dd HH:mm:ss"));
	}

	@Test
	void dateAddErrors() throws Exception {
		DateValue date = new DateValue(2024, 1, 31);
		fails("Microsecond is not yet supported.", new DateAddFunction(), "mcs", 1, date);
		fails("Nanosecond is not yet supported.", new DateAddFunction(), "nanosecond", 1, date);
		fails("Invalid date part string [fortnight]", new DateAddFunction(), "fortnight", 1, date);
		fails("The first parameter of function [DATEADD] is invalid", new DateAddFunction(), null, 1, date);
		// A null date gives null before the part is checked, so even an unknown part returns null;
		// a null count also gives null, but a null part fails.
		assertNull(eval(new DateAddFunction(), "fortnight", 1, null));
		assertNull(eval(new DateAddFunction(), "day", null, date));
	}

	@Test
	void castToInt() throws Exception {
		assertEquals(42, eval(new CastFunction(), "42", "int"));
	}

	@Test
	void castToNumbersTruncatesAndChecksRanges() throws Exception {
		CastFunction f = new CastFunction();
		// Integer casts truncate toward zero: -3.9 gives -3 and "-12.7" gives -12; out-of-range
		// values such as 3,000,000,000 or 40000 fail instead of wrapping.
		assertEquals(-3, eval(f, -3.9, "int32"));
		fails("The value '3000000000' can't be cast to INTEGER.", f, 3000000000L, "integer");
		fails("The value 'x' can't be cast to INTEGER.", f, "x", "int");
		assertEquals(123L, eval(f, "123.45", "bigint"));
		assertEquals(-7L, eval(f, "-7.9", "long"));
		assertEquals(0L, eval(f, "0.5", "int64"));
		fails("The value '1e30' can't be cast to LONG.", f, "1e30", "long");
		assertEquals((short) -12, eval(f, "-12.7", "smallint"));
		fails("The value '40000' can't be cast to SHORT", f, 40000, "short");
		assertEquals((byte) 7, eval(f, "7", "tinyint"));
		assertEquals(1.5f, eval(f, "1.5", "real"));
		assertEquals(2.25, eval(f, "2.25", "float"));
		assertEquals(true, eval(f, "true", "bit"));
		assertNull(eval(f, null, "int"));
		assertNull(eval(f, "1"));
	}

	@Test
	void castToDecimalChecksPrecisionAndScale() throws Exception {
		CastFunction f = new CastFunction();
		// Arguments after the type are precision and scale. Rounding is half up on the exact
		// decimal, so 7.125 and 1.005 become 7.13 and 1.01.
		assertEquals(new BigDecimal("1.24"), eval(f, "1.236", "decimal", 5, 2));
		assertEquals(List.of(new BigDecimal("7.13"), new BigDecimal("1.01")), List.of(eval(f, "7.125", "decimal", 5, 2), eval(f, "1.005", "decimal", 5, 2)));
		assertEquals(new BigDecimal("2.00"), eval(f, 2, "numeric", 3, 2));
		assertEquals(new BigDecimal("13"), eval(f, "12.6", "number", 2));
		assertEquals(BigDecimal.ZERO, eval(f, "", "decimal", 5));
		// Precision 2 with scale 1 leaves one integer digit for 123.4, so it fails on precision;
		// precision 5 with scale 3 would need six digits, so it fails on scale.
		fails("The precision '2' specified in the CAST function is invalid.", f, "123.4", "decimal", 2, 1);
		fails("The scale '3' specified in the CAST function is invalid.", f, "123.4", "decimal", 5, 3);
		fails("The scale should be less than or equal to the precision.", f, "1", "decimal", 2, 3);
		ConfigSource settings = new ConfigSource();
		// With this setting off, 2 stays 2 instead of being padded to 2.00.
		settings.setProperty("AppendZeroSuffixToDecimal", "false");
		assertEquals(new BigDecimal("2"), f.evaluate(new EvalContext(settings), new Object[] { 2, "decimal", 3, 2 }));
	}

	@Test
	void castToDateTimeAndTimestamp() throws Exception {
		CastFunction f = new CastFunction();
		Object date = eval(f, "2024-03-05 14:07:09", "date");
		assertEquals("2024-03-05", eval(f, date, "varchar"));
		Object time = eval(f, "14:07:09.1234567", "time");
		assertEquals("14:07:09.123", eval(f, time, "nvarchar"));
		assertEquals("14:07:09", eval(f, eval(f, "14:07:09.1234567", "time", 0), "string"));
		assertEquals("1900-01-01 14:07:09.123", ((DateValue) eval(f, time, "datetime")).format("yyyy-MM-dd HH:mm:ss.fff"));
		// Timestamp precision truncates: .987 to one digit is .900, and precision 0 drops .900
		// without rounding the seconds up.
		DateValue stamp = (DateValue) eval(f, "2024-03-05 14:07:09.987", "timestamp", 1);
		assertEquals("2024-03-05 14:07:09.900", stamp.format("yyyy-MM-dd HH:mm:ss.fff"));
		stamp = (DateValue) eval(f, "2024-03-05 14:07:09.1234567", "timestamp", 5);
		assertEquals("14:07:09.1234500", stamp.format("HH:mm:ss.fffffff"));
		assertEquals("1965-08-20 06:07:08", ((DateValue) eval(f, "1965-08-20T06:07:08.900", "timestamp", 0)).format("yyyy-MM-dd HH:mm:ss"));
		assertEquals("1900-01-01 10:30:00", ((DateValue) eval(f, "10:30:00", "datetime2")).format("yyyy-MM-dd HH:mm:ss"));
		ConfigSource settings = new ConfigSource();
		settings.setValue(ConfigKey.UseRSBTime, true);
		Object rsbTime = f.evaluate(new EvalContext(settings), new Object[] { new DateValue(2024, 3, 5, 14, 7, 9, 250), "time", 2 });
		assertEquals("14:07:09.25", rsbTime.toString());
	}

	@Test
	void castToStringUuidAndErrors() throws Exception {
		CastFunction f = new CastFunction();
		// Each byte becomes one character, so the lone 0xE9 byte comes back as U+00E9.
		assertEquals("caf\u00e9", eval(f, new byte[] { 'c', 'a', 'f', (byte) 0xE9 }, "char"));
		// Spaces are trimmed and 32 hex digits gain hyphens in 8-4-4-4-12 groups; other text, such
		// as abc, is only trimmed.
		assertEquals("01234567-89ab-cdef-0123-456789abcdef", eval(f, " 0123456789abcdef0123456789abcdef ", "guid"));
		assertEquals("abc", eval(f, " abc ", "uuid"));
		fails("varbinary is not supported as a target type for CAST.", f, "a", "VarBinary");
		fails("Unknown datatype: blob.", f, "a", "blob");
	}
}
