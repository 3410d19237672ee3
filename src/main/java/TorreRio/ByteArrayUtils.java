package TorreRio;

/**
 * Helpers for byte arrays.
 */
public class ByteArrayUtils {

	/**
	 * Writes value little-endian into length bytes of dest at offset; bytes past the eighth are 0.
	 */
	public static void putLong(long value, byte[] dest, int offset, int length) {
		for (int i = 0; i < length; i++) {
			dest[offset + i] = i < 8 ? (byte) (value >>> (8 * i)) : 0;
		}
	}
}
