/*
 * An unchecked exception holding an integer code beside its message, so callers need not declare
 * it.
 */
package TorreRio;

/**
 * An error of an encoding or transport protocol, with its numeric code.
 */
public class ProtocolException extends RuntimeException {

	private final int code;

	public ProtocolException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
