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
}
