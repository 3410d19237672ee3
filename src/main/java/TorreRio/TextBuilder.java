/*
 * Wraps a StringBuilder that replace and trim swap for a new one, so every method always works on
 * the current text.
 */
package TorreRio;

import java.nio.charset.StandardCharsets;

/**
 * Mutable text. toBytes maps each character to one byte (ISO-8859-1), so binary data held as
 * text keeps its length.
 */
class TextBuilder {

	private StringBuilder text = new StringBuilder();

	public void append(String value) {
		text.append(value);
	}

	public void appendChar(char c) {
		text.append(c);
	}

	/** Appends value escaped for the inside of a JSON string. */
	public void appendJsonEscaped(String value) {
		for (char c : value.toCharArray()) {
			if (c == '"' || c == '\\') {
				text.append('\\').append(c);
			} else if (c < 0x20) {
				// Characters below space become a backslash, the letter u and four lowercase hex
				// digits, so a tab gives 0009 after the u; non-ASCII characters are kept as they
				// are.
				text.append(String.format("\\u%04x", (int) c));
			} else {
				text.append(c);
			}
		}
	}

	public void clear() {
		text.setLength(0);
	}

	public int length() {
		return text.length();
	}

	/** Replaces every occurrence of target. */
	public void replace(String target, String replacement) {
		text = new StringBuilder(text.toString().replace(target, replacement));
	}

	public void trim() {
		text = new StringBuilder(text.toString().trim());
	}

	public byte[] toBytes() {
		// ISO-8859-1 cannot map characters above 255, and getBytes turns them into '?', so only
		// text built from byte values round-trips.
		return text.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	public String value() {
		return text.toString();
	}
}
