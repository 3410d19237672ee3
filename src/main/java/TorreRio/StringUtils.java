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

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}

	public static boolean isEmpty(String value) {
		return isNullOrEmpty(value);
	}

	/**
	 * Replaces every occurrence of target; a null value stays null.
	 */
	public static String replace(String value, String target, String replacement) {
		return value == null ? null : value.replace(target, replacement);
	}

	public static boolean equalsIgnoreCase(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	/**
	 * Joins the values' strings with the separator.
	 */
	public static String join(String separator, java.util.List<?> values) {
		StringBuilder sb = new StringBuilder();
		for (Object value : values) {
			if (sb.length() > 0) {
				sb.append(separator);
			}
			sb.append(value);
		}
		return sb.toString();
	}
}
