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
}
