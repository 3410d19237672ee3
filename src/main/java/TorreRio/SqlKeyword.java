/*
 * Pairs each keyword with the text written for it; DOT, the only one, writes ".".
 */
package TorreRio;

/**
 * SQL punctuation and keywords, with their text.
 */
enum SqlKeyword {
	DOT(".");

	final String text;

	SqlKeyword(String text) {
		this.text = text;
	}
}
