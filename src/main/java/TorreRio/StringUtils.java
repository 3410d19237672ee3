/*
 * Static text helpers for joining and splitting, null-aware comparisons, parsing numbers and
 * booleans, byte encodings and tidying names. The parsers share one rule: null or empty text gives
 * the caller's default, and other text that does not parse, or parses outside the target type,
 * raises a ProcessingException from ErrorFactory. Narrow integer types are parsed as long and
 * checked by inRange before the cast, so they never wrap.
 */
package TorreRio;

/**
 * String helpers shared by the toolkit.
 */
public class StringUtils {

	/**
	 * Joins the values with the separator; with skipEmpty, null and empty values are left out.
	 */
	public static String join(String separator, String[] values, boolean skipEmpty) {
		StringBuilder sb = new StringBuilder();
		for (String value : values) {
			if (skipEmpty && (value == null || value.isEmpty())) {
				continue;
			}
			// The separator goes in only after something has been written: "a", "", "b" with
			// skipEmpty and a comma give "a,b". Without skipEmpty a null is appended as "null",
			// and "", "b" gives "b".
			if (sb.length() > 0) {
				sb.append(separator);
			}
			sb.append(value);
		}
		return sb.toString();
	}

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}

	public static boolean equalsIgnoreCase(String first, String second) {
		// Two nulls are equal; a null against any text is not.
		return first == null ? second == null : first.equalsIgnoreCase(second);
	}

	public static String replace(String value, String target, String replacement) {
		return value == null ? null : value.replace(target, replacement);
	}

	public static String defaultIfEmpty(String value, String defaultValue) {
		return isNullOrEmpty(value) ? defaultValue : value;
	}

	/**
	 * The exception's message, or its class name when it has none.
	 */
	public static String errorMessage(Exception e) {
		return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
	}

	public static String longToString(long value) {
		return Long.toString(value);
	}

	/**
	 * Digits with an optional sign.
	 */
	public static boolean isInteger(String value) {
		// "+12" and "-3" pass; "1.0", " 1" and "" fail.
		return value != null && value.matches("[+-]?\\d+");
	}

	/**
	 * Digits without a sign; allowDecimal also takes one decimal point and an exponent ("1.5E3").
	 */
	public static boolean isNumeric(String value, boolean allowDecimal) {
		// With allowDecimal, "1.", ".5" and "2e-3" pass while "." and "-1" fail; without it only
		// plain digits pass.
		return value != null && value.matches(allowDecimal ? "(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?" : "\\d+");
	}

	/**
	 * Splits at each occurrence of the separator text; trailing empty parts are dropped.
	 */
	public static String[] split(String value, String separator) {
		// The separator is quoted, so "." splits at dots rather than acting as a regex; "a,,b,"
		// with "," gives a, "" and b, and an empty value gives one empty part.
		return value.split(java.util.regex.Pattern.quote(separator));
	}

	/**
	 * Splits at each separator; with skipEmpty, parts that are empty once trimmed are left out and
	 * the others trimmed.
	 */
	public static String[] split(String value, boolean skipEmpty, char separator) {
		java.util.ArrayList<String> parts = new java.util.ArrayList<String>();
		// Limit -1 keeps trailing empty parts for the check below: " a, ,b," with skipEmpty gives
		// a and b, and without it gives all four parts untrimmed.
		for (String part : value.split(java.util.regex.Pattern.quote(String.valueOf(separator)), -1)) {
			if (!skipEmpty) {
				parts.add(part);
			} else if (!part.trim().isEmpty()) {
				parts.add(part.trim());
			}
		}
		return parts.toArray(new String[0]);
	}

	/**
	 * "true"/"1" and "false"/"0", ignoring case; null or empty text gives the default, other text
	 * is an error.
	 */
	public static boolean toBoolean(String value, boolean defaultValue) throws ProcessingException {
		// The text is not trimmed, so " true" and "yes" are errors.
		if (isNullOrEmpty(value)) {
			return defaultValue;
		} else if (value.equalsIgnoreCase("true") || value.equals("1")) {
			return true;
		} else if (value.equalsIgnoreCase("false") || value.equals("0")) {
			return false;
		}
		throw ErrorFactory.create("StringUtils", "The value '{0}' is not a boolean.", value);
	}

	public static int toInt(String value) throws ProcessingException {
		return toInt(value, 0);
	}

	/**
	 * The number parsers below give the default for null or empty text, and an error for other
	 * text that is no number of their type.
	 */
	public static int toInt(String value, int defaultValue) throws ProcessingException {
		// "3000000000" parses as a long and then fails the int bounds with an out-of-range error
		// instead of wrapping.
		return (int) inRange(toLong(value, defaultValue), value, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	public static long toLong(String value, long defaultValue) throws ProcessingException {
		if (isNullOrEmpty(value)) {
			return defaultValue;
		}
		try {
			// Surrounding spaces are trimmed, so " 42 " gives 42, while "1.5" and "12abc" are
			// errors.
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			throw ErrorFactory.create("StringUtils", "The value '{0}' is not a number.", value);
		}
	}

	public static float toFloat(String value, float defaultValue) throws ProcessingException {
		// The double is narrowed to float, so text beyond float's range, such as "1e40", gives
		// Infinity.
		return (float) toDouble(value, defaultValue);
	}

	public static double toDouble(String value, double defaultValue) throws ProcessingException {
		if (isNullOrEmpty(value)) {
			return defaultValue;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			throw ErrorFactory.create("StringUtils", "The value '{0}' is not a number.", value);
		}
	}

	/**
	 * The locale's number form, grouping included ("1.234,5" in German); the whole text must be
	 * read.
	 */
	public static double toDouble(String value, double defaultValue, java.util.Locale locale) throws ProcessingException {
		return isNullOrEmpty(value) ? defaultValue : parseNumber(value, java.text.NumberFormat.getInstance(locale)).doubleValue();
	}

	public static float toFloat(String value, float defaultValue, java.util.Locale locale) throws ProcessingException {
		return (float) toDouble(value, defaultValue, locale);
	}

	public static long toLong(String value, long defaultValue, java.util.Locale locale) throws ProcessingException {
		if (isNullOrEmpty(value)) {
			return defaultValue;
		}
		// The integer format stops at the decimal separator, so a German "1,5" leaves text unread
		// and fails in parseNumber. A value too large for long comes back as a Double and fails
		// the Long check.
		Number number = parseNumber(value, java.text.NumberFormat.getIntegerInstance(locale));
		if (!(number instanceof Long)) {
			throw ErrorFactory.create("StringUtils", "The value '{0}' is not a number.", value);
		}
		return number.longValue();
	}

	public static int toInt(String value, int defaultValue, java.util.Locale locale) throws ProcessingException {
		return (int) inRange(toLong(value, defaultValue, locale), value, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	public static short toShort(String value, short defaultValue, java.util.Locale locale) throws ProcessingException {
		return (short) inRange(toLong(value, defaultValue, locale), value, Short.MIN_VALUE, Short.MAX_VALUE);
	}

	public static byte toByte(String value, byte defaultValue, java.util.Locale locale) throws ProcessingException {
		return (byte) inRange(toLong(value, defaultValue, locale), value, Byte.MIN_VALUE, Byte.MAX_VALUE);
	}

	private static Number parseNumber(String value, java.text.NumberFormat format) throws ProcessingException {
		String text = value.trim();
		java.text.ParsePosition position = new java.text.ParsePosition(0);
		Number number = format.parse(text, position);
		// Both checks are needed: parse gives null when nothing could be read, and an index short
		// of the end means trailing text, as in "12abc", which parse alone would read as 12.
		if (number == null || position.getIndex() != text.length()) {
			throw ErrorFactory.create("StringUtils", "The value '{0}' is not a number.", value);
		}
		return number;
	}

	private static long inRange(long number, String value, long min, long max) throws ProcessingException {
		// The bounds are inclusive: for byte, 127 passes and 128 fails.
		if (number < min || number > max) {
			throw ErrorFactory.create("StringUtils", "The value '{0}' is out of range.", value);
		}
		return number;
	}

	public static byte[] getBytes(String value, String charset) throws ProcessingException {
		try {
			return value.getBytes(charset);
		} catch (java.io.UnsupportedEncodingException e) {
			throw ErrorFactory.create("StringUtils", "The encoding '{0}' is not supported.", charset);
		}
	}

	/**
	 * Binary values are written as Base64, the default BinaryDataFormat.
	 */
	public static String bytesToString(byte[] value) {
		return java.util.Base64.getEncoder().encodeToString(value);
	}

	public static byte[] decodeBase64(String value) throws ProcessingException {
		try {
			// The MIME decoder skips line breaks and other characters outside the Base64 alphabet,
			// so wrapped text decodes, but bad padding still fails.
			return java.util.Base64.getMimeDecoder().decode(value);
		} catch (IllegalArgumentException e) {
			throw ErrorFactory.create("StringUtils", "The value '{0}' is not Base64.", value);
		}
	}

	/**
	 * Two hexadecimal digits a byte, in either case.
	 */
	public static byte[] decodeHex(byte[] hex) throws ProcessingException {
		if (hex.length % 2 != 0) {
			throw ErrorFactory.create("StringUtils", "Hexadecimal text has an odd length.");
		}
		byte[] result = new byte[hex.length / 2];
		for (int i = 0; i < result.length; i++) {
			// Each byte is widened to an int code point; a byte outside ASCII is negative, so
			// Character.digit returns -1 and the text is rejected.
			int high = Character.digit(hex[2 * i], 16);
			int low = Character.digit(hex[2 * i + 1], 16);
			if (high < 0 || low < 0) {
				throw ErrorFactory.create("StringUtils", "Hexadecimal text has a character that is no digit.");
			}
			// "4f" gives 4 * 16 + 15 = 79; results above 127 wrap to negative bytes, so "ff" gives
			// -1.
			result[i] = (byte) (high * 16 + low);
		}
		return result;
	}

	/**
	 * Whether the text holds the part; null text holds nothing.
	 */
	public static boolean contains(String value, String part, boolean ignoreCase) {
		if (value == null) {
			return false;
		}
		// Both sides are lower-cased in the root locale, so the match does not depend on the
		// default locale.
		return ignoreCase ? value.toLowerCase(java.util.Locale.ROOT).contains(part.toLowerCase(java.util.Locale.ROOT)) : value.contains(part);
	}

	/**
	 * The text URL-encoded as UTF-8, a space as "%20" so that it holds in a path as in a query.
	 */
	public static String urlEncode(String value) {
		// URLEncoder writes a space as "+" and a literal plus as "%2B", so only spaces become
		// "%20": "a b+c" gives "a%20b%2Bc".
		return java.net.URLEncoder.encode(value, java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20");
	}

	/**
	 * Null or empty text is an error with the given message.
	 */
	public static void requireNotEmpty(String value, String message) throws ProcessingException {
		if (isNullOrEmpty(value)) {
			throw new ProcessingException("500", message);
		}
	}

	/**
	 * The name with each character other than a letter, digit or underscore replaced by '_'.
	 */
	public static String simplifyName(String name) {
		// Each other character becomes one underscore, so "order-id 2" gives "order_id_2"; letters
		// outside A-Z, such as é, are replaced too.
		return name.replaceAll("[^A-Za-z0-9_]", "_");
	}

	/**
	 * The name, or the name with "_1", "_2", ... when the names already hold it; the result is added
	 * to the names.
	 */
	public static String uniqueName(java.util.ArrayList<String> names, String name, boolean ignoreCase) {
		String candidate = name;
		// Suffixes are tried from 1 upward until one is free: with a and a_1 taken, a gives a_2.
		// Because the list is changed, later calls on it keep their results distinct.
		for (int i = 1; contains(names, candidate, ignoreCase); i++) {
			candidate = name + "_" + i;
		}
		names.add(candidate);
		return candidate;
	}

	private static boolean contains(java.util.ArrayList<String> names, String name, boolean ignoreCase) {
		for (String existing : names) {
			if (ignoreCase ? existing.equalsIgnoreCase(name) : existing.equals(name)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isEmpty(String value) {
		return isNullOrEmpty(value);
	}

	/**
	 * Joins the values' strings with the separator.
	 */
	public static String join(String separator, java.util.List<?> values) {
		// String.valueOf writes a null element as "null", and no element is skipped.
		return join(separator, values.stream().map(String::valueOf).toArray(String[]::new), false);
	}

	/**
	 * Prints a double, a whole number without its fraction: 4.0 gives "4", 2.5 gives "2.5".
	 */
	public static String formatDouble(double value) {
		String text = Double.toString(value);
		// Only a trailing ".0" is cut, so 1.0E7 stays "1.0E7" and -0.0 gives "-0".
		return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
	}

	/**
	 * A name as compared by the engine: trimmed and in lower case; null gives "".
	 */
	public static String normalize(String value) {
		// " Name " gives "name"; a null and an empty name both give "", so they compare equal.
		return value == null ? "" : value.trim().toLowerCase(java.util.Locale.ROOT);
	}
}
