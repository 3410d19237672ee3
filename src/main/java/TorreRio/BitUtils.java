/*
 * Supplies random bytes from one SecureRandom shared by all callers.
 */
package TorreRio;

import java.security.SecureRandom;

/**
 * Helpers for keys and other bit strings.
 */
public class BitUtils {

	private static final SecureRandom RANDOM = new SecureRandom();

	/** Returns count bytes from a cryptographically strong generator. */
	public static byte[] randomBytes(int count) {
		byte[] bytes = new byte[count];
		RANDOM.nextBytes(bytes);
		return bytes;
	}
}
