/*
 * Extends Record with a schema and an argument collection; the formatter writes both, and a
 * rewrite visitor edits the arguments in place.
 */
package TorreRio;

/**
 * A call of a SQL function, [schema.]NAME(arguments), with an optional alias in a select list.
 */
public class FunctionCall extends Record {

	private final String schema;
	private final ColumnCollection<Expression> args;

	public FunctionCall(String name, String schema, ColumnCollection<Expression> args) {
		// The two shorter constructors leave the alias or the schema null.
		this(name, schema, args, null);
	}

	public FunctionCall(String name, ColumnCollection<Expression> args, String alias) {
		this(name, null, args, alias);
	}

	public FunctionCall(String name, String schema, ColumnCollection<Expression> args, String alias) {
		super(name, null, alias);
		this.schema = schema;
		this.args = args;
	}

	public String getSchema() {
		return schema;
	}

	public boolean hasSchema() {
		// A null schema and an empty one both mean no prefix.
		return !StringUtils.isNullOrEmpty(schema);
	}

	public ColumnCollection<Expression> getArgs() {
		return args;
	}

	public ColumnCollection<Expression> getArguments() {
		// getArgs and getArguments return the same collection, not a copy.
		return args;
	}

	@Override
	String toSql(SqlFormatter formatter) {
		// Example: with upperCaseFunctions, schema dbo and name len write as the identifier form
		// of dbo, then ".LEN(", the formatted arguments and ")".
		String name = formatter.upperCaseFunctions ? getName().toUpperCase() : getName();
		return (hasSchema() ? formatter.identifier(schema) + "." : "") + name + "(" + formatter.formatList(args) + ")";
	}

	@Override
	void accept(RewriteVisitor visitor) throws Exception {
		// Each argument is replaced by what the visitor returns, at the same index.
		for (int i = 0; i < args.size(); i++)
			args.set(i, visitor.visit(args.get(i)));
	}
}
