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
			if (sb.length() > 0) {
				sb.append(separator);
			}
			sb.append(value);
		}
		return sb.toString();
	}

	/**
	 * Reads a double; null or empty text gives the default, other text that is no number an error.
	 */
	public static double toDouble(String value, double defaultValue) throws ProcessingException {
		if (value == null || value.trim().isEmpty()) {
			return defaultValue;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			throw ErrorFactory.create("StringUtils", "The value '{0}' is not a number.", value);
		}
	}

	/**
	 * Prints a double, a whole number without its fraction: 4.0 gives "4", 2.5 gives "2.5".
	 */
	public static String formatDouble(double value) {
		String text = Double.toString(value);
		return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
	}

	/**
	 * A name as compared by the engine: trimmed and in lower case; null gives "".
	 */
	public static String normalize(String value) {
		return value == null ? "" : value.trim().toLowerCase(java.util.Locale.ROOT);
	}
}
