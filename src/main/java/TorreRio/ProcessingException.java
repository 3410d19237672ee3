/*
 * A checked exception carrying a text code beside its message; the codes given in this code
 * include HTTP statuses such as "404" and "ParseException".
 */
package TorreRio;

/**
 * An error raised while processing a request, with the code of the part that raised it.
 */
public class ProcessingException extends Exception {

	private final String code;

	public ProcessingException(String code, String message) {
		super(message);
		this.code = code;
	}

	public ProcessingException(String code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
