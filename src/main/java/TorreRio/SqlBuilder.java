/*
 * Wraps one SqlFormatter and forwards expression and column formatting to it. The formatter is
 * taken from a dialect at creation and can be replaced with setFormatter.
 */
package TorreRio;

/**
 * Turns statement parts into SQL text with a dialect's formatter.
 */
final class SqlBuilder {

	private SqlFormatter formatter;

	private SqlBuilder(SqlFormatter formatter) {
		this.formatter = formatter;
	}

	/**
	 * A builder that writes with the given dialect's formatter until another is set.
	 */
	static SqlBuilder create(SqlDialectBase typeMapper) {
		// Asks the given dialect for a formatter; buildSelect passes its type mapper here.
		return new SqlBuilder(typeMapper.getFormatter());
	}

	void setFormatter(SqlFormatter formatter) {
		this.formatter = formatter;
	}

	/**
	 * The node's SQL, or "" for no node.
	 */
	String formatExpression(Expression node) {
		return node == null ? "" : formatter.format(node);
	}

	String formatColumns(ColumnCollection<Record> columns) {
		return formatter.formatColumns(columns);
	}
}
