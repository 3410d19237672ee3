/*
 * Copies and slices byte arrays and packs a long into bytes.
 */
package TorreRio;

import java.util.Arrays;

/**
 * Small helpers over byte arrays.
 */
class ByteArrayUtils {

	static byte[] copy(byte[] bytes) {
		return bytes.clone();
	}

	static byte[] copyRange(byte[] bytes, int offset, int length) {
		return Arrays.copyOfRange(bytes, offset, offset + length);
	}

	static void copy(byte[] source, int sourceOffset, byte[] target, int targetOffset, int length) {
		System.arraycopy(source, sourceOffset, target, targetOffset, length);
	}

	/**
	 * Writes value little-endian into length bytes of dest at offset; bytes past the eighth are 0.
	 */
	static void putLong(long value, byte[] dest, int offset, int length) {
		for (int i = 0; i < length; i++) {
			// E.g. value 0x0102 with length 3 writes 02 01 00; a length under 8 drops the high
			// bytes.
			dest[offset + i] = i < 8 ? (byte) (value >>> (8 * i)) : 0;
		}
	}
}
