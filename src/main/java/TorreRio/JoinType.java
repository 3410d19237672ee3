/*
 * Each constant keeps its joining text with its spaces, so "a" + CROSS.text + "b" gives "a CROSS
 * JOIN b".
 */
package TorreRio;

/**
 * The kind of a join, with the text that joins its two sides.
 */
public enum JoinType {
	CROSS(" CROSS JOIN "), NATURAL(" NATURAL JOIN "), COMMA(", "), INNER(" INNER JOIN "), LEFT(" LEFT JOIN "),
	RIGHT(" RIGHT JOIN "), FULL(" FULL JOIN ");

	final String text;

	JoinType(String text) {
		this.text = text;
	}
}
