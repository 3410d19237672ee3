/*
 * Holds a fixed array of expressions and writes them as one parenthesized, formatter-joined list.
 */
package TorreRio;

/**
 * A parenthesized list of expressions, such as the columns of a full-text search.
 */
public class ExpressionList extends Expression {

	private final Expression[] items;

	public ExpressionList(Expression[] items) {
		this.items = items;
	}

	@Override
	String toSql(SqlFormatter formatter) {
		// Example: items a and b give "(" + formatList([a, b]) + ")", with the formatter's
		// separator between them.
		return "(" + formatter.formatList(java.util.Arrays.asList(items)) + ")";
	}

	@Override
	void accept(RewriteVisitor visitor) throws Exception {
		// Entries are replaced inside the array itself, so its length never changes.
		for (int i = 0; i < items.length; i++)
			items[i] = visitor.visit(items[i]);
	}
}
