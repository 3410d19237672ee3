/*
 * Carries a fixed name, an optional expression and an alias that can be changed after
 * construction.
 */
package TorreRio;

/**
 * A named column of a statement: a column reference (no expression), a select item with an
 * optional alias, or an inserted column with its value as the expression.
 */
public class Record extends Expression {

	private final String name;
	private Expression expression;
	private String alias;

	public Record(String name, Expression expression, String alias) {
		this.name = name;
		this.expression = expression;
		this.alias = alias;
	}

	public String getName() {
		return name;
	}

	public Expression getExpression() {
		return expression;
	}

	public String getAlias() {
		return alias;
	}

	/** The label of a select item: its alias, or its name. */
	public String getLabel() {
		return alias != null ? alias : name;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	@Override
	String toSql(SqlFormatter formatter) {
		// The SQL is the expression when there is one, else the name as an identifier; the alias
		// never appears in this text.
		return expression != null ? formatter.format(expression) : formatter.identifier(name);
	}

	@Override
	void accept(RewriteVisitor visitor) throws Exception {
		// Lets the rewrite visitor replace the expression in place, while name and alias are kept.
		expression = visitor.visit(expression);
	}
}
