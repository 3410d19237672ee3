/*
 * Encodes a byte range, or a string's UTF-8 bytes, as Base64url without padding, and decodes such
 * text back to a string, appending the output to a TextBuilder.
 */
package TorreRio;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64url without padding, as JOSE headers use it. Text is encoded as UTF-8.
 */
class Base64Util {

	public static void encodeBytes(byte[] data, int offset, int length, TextBuilder result) {
		// The range is copied out first because the encoder takes a whole array.
		byte[] part = java.util.Arrays.copyOfRange(data, offset, offset + length);
		result.append(Base64.getUrlEncoder().withoutPadding().encodeToString(part));
	}

	public static void encodeText(String text, TextBuilder result) {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		encodeBytes(data, 0, data.length, result);
	}

	public static void decodeText(String encoded, TextBuilder result) {
		result.append(new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8));
	}
}
