/*
 * A checked exception; the two-argument form keeps the failure it wraps as the cause, as
 * JceTransform does.
 */
package TorreRio;

/**
 * An error of a cipher: an unknown algorithm, an illegal key, block or IV size, or a failure of
 * the underlying javax.crypto cipher.
 */
public class CryptoException extends Exception {

	public CryptoException(String message) {
		super(message);
	}

	public CryptoException(String message, Throwable cause) {
		super(message, cause);
	}
}
