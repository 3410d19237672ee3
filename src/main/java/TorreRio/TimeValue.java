/*
 * Stores a time of day as four ints and builds it from fields, a java.sql.Time, a DateValue or
 * text. parse is the regex reader; parseLenient falls back to DateValue's reader, and
 * parseWithFormats tries explicit patterns. A Builder selects the lenient or the strict pattern,
 * and its TimeZoneInfo subclass adds the zone that offsets are converted into. Values never change
 * after construction, and only parse checks ranges.
 */
package TorreRio;

import java.sql.Time;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A time of day: hours, minutes, seconds and nanoseconds. Hours are kept as given, so a time read
 * from ticks may pass 23.
 */
public class TimeValue {

	/**
	 * Allows one or two digits per field, optional seconds and fraction, and whitespace before the
	 * offset. The groups are hour, minute, second, fraction and offset.
	 */
	private static final Pattern LENIENT = Pattern.compile("(\\d{1,2}):(\\d{1,2})(?::(\\d{1,2})(?:\\.(\\d{1,9}))?)?\\s*([zZ]|[+-]\\d{2}(?::?\\d{2})?)?");
	/**
	 * Needs exactly two digits each for hour, minute and second, with no space before the offset;
	 * the groups are numbered as in LENIENT.
	 */
	private static final Pattern STRICT = Pattern.compile("(\\d{2}):(\\d{2}):(\\d{2})(?:\\.(\\d{1,9}))?([zZ]|[+-]\\d{2}(?::?\\d{2})?)?");

	private final int hour;
	private final int minute;
	private final int second;
	private final int nanos;

	private TimeValue(int hour, int minute, int second, int nanos) {
		this.hour = hour;
		this.minute = minute;
		this.second = second;
		this.nanos = nanos;
	}

	public static TimeValue of(int hour, int minute, int second, int nanos) {
		return new TimeValue(hour, minute, second, nanos);
	}

	/**
	 * The time of day of the value in the default zone, milliseconds included.
	 */
	public static TimeValue of(Time time) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(time);
		// Calendar holds only milliseconds, so nanos here is always a whole number of
		// milliseconds: 250 ms gives 250000000.
		return of(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND), cal.get(Calendar.MILLISECOND) * 1000000);
	}

	public static TimeValue zero() {
		return of(0, 0, 0, 0);
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	/**
	 * Zone info for the default zone, which does not ignore offsets.
	 */
	public static TimeZoneInfo createZoneInfo() {
		return new TimeZoneInfo(TimeZone.getDefault());
	}

	/**
	 * Reads "H:m[:s[.fffffffff]]" with an optional "Z" or "+hh[:mm]" offset; a builder that is not
	 * lenient asks for "HH:mm:ss" with two digits each. Hours above 23, minutes or seconds above 59
	 * are an error. Zone info that does not ignore the time zone moves a time with an offset into
	 * its zone, at its offset of the current day ("10:00Z" is "11:00" in a zone at +01:00); else the
	 * offset is dropped.
	 */
	public static TimeValue parse(String text, Builder builder) throws ProcessingException {
		Matcher m = (builder.lenient ? LENIENT : STRICT).matcher(text.trim());
		if (!m.matches()) {
			throw ErrorFactory.create("ParseException", "Error parsing time value [{0}].", text);
		}
		int hour = Integer.parseInt(m.group(1));
		int minute = Integer.parseInt(m.group(2));
		int second = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
		// The fraction is padded on the right to nine digits, so ".25" gives 250000000 and
		// ".123456789" is kept whole.
		int nanos = m.group(4) == null ? 0 : Integer.parseInt((m.group(4) + "00000000").substring(0, 9));
		// The digit groups allow values up to 99, so the range is checked here, after matching.
		if (hour > 23 || minute > 59 || second > 59) {
			throw ErrorFactory.create("ParseException", "Error parsing time value [{0}].", text);
		}
		String offset = m.group(5);
		// Only a TimeZoneInfo converts. A plain Builder, or a TimeZoneInfo with ignoreTimeZone
		// set, keeps the clock fields and drops the offset.
		if (offset != null && builder instanceof TimeZoneInfo && !((TimeZoneInfo) builder).ignoreTimeZone) {
			String digits = offset.replace(":", "");
			// Colons are removed first, so "+02:00" and "+0200" both give "+0200", that is 2*3600
			// + 0*60 = 7200 seconds. "Z" has length 1 and gives 0, and "+05" has no minutes part.
			int offsetSeconds = digits.length() == 1 ? 0 : Integer.parseInt(digits.substring(1, 3)) * 3600 + (digits.length() > 3 ? Integer.parseInt(digits.substring(3)) * 60 : 0);
			if (digits.charAt(0) == '-') {
				offsetSeconds = -offsetSeconds;
			}
			// The zone's offset is taken at the instant in ClockUtil.currentMillis, not at the
			// parsed time, so daylight saving follows that instant.
			int zoneSeconds = ((TimeZoneInfo) builder).zone.getOffset(ClockUtil.currentMillis) / 1000;
			// Example: "7:05:03+02:00" into a +01:00 zone gives 25503 - 7200 + 3600 = 21903
			// seconds, which is 06:05:03. floorMod wraps across midnight, so "00:30+01:00" into
			// UTC gives -1800, which becomes 84600, that is 23:30.
			int seconds = Math.floorMod(hour * 3600 + minute * 60 + second - offsetSeconds + zoneSeconds, 86400);
			hour = seconds / 3600;
			minute = seconds / 60 % 60;
			second = seconds % 60;
		}
		return of(hour, minute, second, nanos);
	}

	/**
	 * The first format that reads the whole text gives its time of day; netFormat marks .NET-style
	 * patterns ("hh:mm tt"). With none, throwOnError makes it an error, else the result is null.
	 */
	public TimeValue parseWithFormats(String text, String[] formats, boolean netFormat, boolean throwOnError, Locale locale) throws ProcessingException {
		if (formats != null) {
			for (String format : formats) {
				try {
					// Any exception, not only a parse error, moves on to the next format. A null
					// formats array goes straight to the failure branch.
					return ofDate(DateValue.getDefault().parseWithPattern(text, format, false, netFormat, locale));
				} catch (Exception e) {
					continue;
				}
			}
		}
		if (throwOnError) {
			throw ErrorFactory.create("ParseException", "Error parsing time value [{0}].", text);
		}
		return null;
	}

	/**
	 * A lenient parse, else the time of day of any text DateValue reads ("10:30:00 PM").
	 */
	public TimeValue parseLenient(String text, Locale locale) throws ProcessingException {
		try {
			return parse(text, newBuilder());
		} catch (ProcessingException e) {
			// Only a ProcessingException from parse leads here; if DateValue.parse also fails, its
			// exception propagates.
			return ofDate(DateValue.parse(text, false, locale));
		}
	}

	private static TimeValue ofDate(DateValue date) {
		return of(date.getHour(), date.getMinute(), date.getSecond(), date.getMillisecond() * 1000000);
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	public int getSecond() {
		return second;
	}

	public int getMillisecond() {
		// Truncates, so 999999999 nanos give 999.
		return nanos / 1000000;
	}

	public int getNanos() {
		return nanos;
	}

	/**
	 * "HH:mm:ss", with the fraction when there is one and without its trailing zeros.
	 */
	@Override
	public String toString() {
		String text = String.format("%02d:%02d:%02d", hour, minute, second);
		if (nanos == 0) {
			return text;
		}
		// Padding to nine digits before stripping zeros keeps the leading ones, so 250000000
		// prints ".25" and 5000000 prints ".005". Hours above 23 print as they are.
		return text + ("." + String.format("%09d", nanos)).replaceAll("0+$", "");
	}

	/**
	 * How parse reads a time: lenient unless set otherwise.
	 */
	public static class Builder {
		public boolean lenient = true;
	}

	/**
	 * Parse options with the zone that a time with an offset is moved into.
	 */
	public static class TimeZoneInfo extends Builder {
		public boolean ignoreTimeZone;
		private final TimeZone zone;

		TimeZoneInfo(TimeZone zone) {
			this.zone = zone;
		}
	}
}
