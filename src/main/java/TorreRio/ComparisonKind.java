/*
 * Each constant holds the text written between the second and third operands.
 */
package TorreRio;

/**
 * The form of a comparison, which says how its third operand is written.
 */
public enum ComparisonKind {
	BINARY(""), BETWEEN(" AND "), LIKE(" ESCAPE ");

	final String extraText;

	ComparisonKind(String extraText) {
		this.extraText = extraText;
	}
}
