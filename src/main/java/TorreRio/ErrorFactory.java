/*
 * Fills {0}-style placeholders by plain text replacement and wraps the result in a
 * ProcessingException.
 */
package TorreRio;

/**
 * Builds exceptions from a code and a message with {0}-style arguments. Messages stay as given.
 */
public class ErrorFactory {

	/**
	 * A Throwable given as the last argument becomes the cause.
	 */
	public static ProcessingException create(String code, String message, Object... args) {
		Object last = args != null && args.length > 0 ? args[args.length - 1] : null;
		// The Throwable is still formatted into its placeholder, if the message has one.
		return new ProcessingException(code, format(message, args), last instanceof Throwable ? (Throwable) last : null);
	}

	/**
	 * Replaces each {i} with the i-th argument; other text, quotes included, is kept.
	 */
	public static String format(String message, Object... args) {
		if (message == null || args == null) {
			return message;
		}
		for (int i = 0; i < args.length; i++) {
			// Example: "Unknown datatype: {0}." with "x" gives "Unknown datatype: x.", and a null
			// argument writes "null".
			message = message.replace("{" + i + "}", String.valueOf(args[i]));
		}
		return message;
	}
}
