package TorreRio;

/**
 * Builds exceptions from a code and a message with {0}-style arguments. Messages stay as given.
 */
public class ErrorFactory {

	public static ProcessingException create(String code, String message, Object... args) {
		return new ProcessingException(code, format(message, args));
	}

	/**
	 * Replaces each {i} with the i-th argument; other text, quotes included, is kept.
	 */
	public static String format(String message, Object... args) {
		if (message == null || args == null) {
			return message;
		}
		for (int i = 0; i < args.length; i++) {
			message = message.replace("{" + i + "}", String.valueOf(args[i]));
		}
		return message;
	}
}
