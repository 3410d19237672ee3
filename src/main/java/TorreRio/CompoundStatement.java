/*
 * Writes two statements' SQL around the operator; the left statement supplies the table and
 * columns that the compound reports.
 */
package TorreRio;

/**
 * Two queries joined by UNION, UNION ALL, INTERSECT or EXCEPT.
 */
public class CompoundStatement extends QueryStatement {

	private SqlStatement left;
	private final String operator;
	private SqlStatement right;

	public CompoundStatement(SqlStatement left, String operator, SqlStatement right) {
		// left must not be null, because its table and columns are read here.
		super(left.getTable(), left.getColumns());
		this.left = left;
		this.operator = operator;
		this.right = right;
	}

	public SqlStatement getLeft() {
		return left;
	}

	public SqlStatement getRight() {
		return right;
	}

	@Override
	String toSql(SqlFormatter formatter) {
		return formatter.format(left) + " " + operator + " " + formatter.format(right);
	}

	@Override
	void accept(RewriteVisitor visitor) throws Exception {
		left = (SqlStatement) visitor.visit(left);
		// The visitor must return a SqlStatement for each side, or the cast throws
		// ClassCastException.
		right = (SqlStatement) visitor.visit(right);
	}
}
