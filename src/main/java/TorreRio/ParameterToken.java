/*
 * Keeps trimmed text, used for matching names and for reading integers.
 */
package TorreRio;

/**
 * One side of a "Name=Value" parameter, with the surrounding blanks removed.
 */
public class ParameterToken {

	private String text = "";

	public void setText(String text) {
		this.text = text.trim();
	}

	/** Names match case-insensitively. */
	public boolean matches(String name) {
		return text.equalsIgnoreCase(name);
	}

	public int toInt() {
		// Throws NumberFormatException when the trimmed text is not a decimal int, for example
		// "12a".
		return Integer.parseInt(text);
	}
}
