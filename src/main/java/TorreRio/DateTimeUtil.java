/*
 * Parses text by trying each of the caller's patterns and then ISO-8601, turning a final failure
 * into a ProcessingException; format writes a value with one pattern.
 */
package TorreRio;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Reads and writes LocalDateTime values with java.time patterns.
 */
public class DateTimeUtil {

	/**
	 * The first pattern that reads the whole text wins; patterns that are no java.time pattern
	 * (TIMETICKS, say) are passed over. Text no pattern reads is tried as ISO-8601, else it is an
	 * error.
	 */
	public static LocalDateTime parse(String text, String[] patterns, Locale locale) throws ProcessingException {
		if (patterns != null) {
			for (String pattern : patterns) {
				try {
					return LocalDateTime.parse(text, DateTimeFormatter.ofPattern(pattern, locale));
				} catch (RuntimeException e) {
					continue;
				}
			}
		}
		try {
			return LocalDateTime.parse(text);
		} catch (RuntimeException e) {
			// Null text reaches here too and gives "Error parsing date value [null]." with code
			// "ParseException".
			throw ErrorFactory.create("ParseException", "Error parsing date value [{0}].", text);
		}
	}

	public static String format(LocalDateTime value, String pattern, Locale locale) {
		// An invalid pattern throws IllegalArgumentException to the caller here.
		return DateTimeFormatter.ofPattern(pattern, locale).format(value);
	}
}
