/*
 * Holds up to three operands and writes them as SQL text through a SqlFormatter. A RewriteVisitor
 * may replace each operand in place, which is why the operand fields are not final.
 */
package TorreRio;

/**
 * A binary condition such as a = 1, a LIKE 'x%' ESCAPE '!', a BETWEEN 1 AND 2, or two conditions
 * joined by AND or OR. The operator "PREDICT TRUE" marks a predicate (the second operand) that
 * stands alone as the condition.
 */
public class Comparison extends Condition {

	private Expression first;
	private final ComparisonKind kind;
	private final String operator;
	private Expression second;
	private Expression extra;

	public Comparison(Expression first, ComparisonKind kind, String operator, Expression second, Expression extra) {
		this.first = first;
		this.kind = kind;
		this.operator = operator;
		this.second = second;
		this.extra = extra;
	}

	public Expression getFirst() {
		return first;
	}

	public ComparisonKind getKind() {
		return kind;
	}

	public String getOperator() {
		return operator;
	}

	public Expression getSecond() {
		return second;
	}

	public Expression getExtra() {
		return extra;
	}

	@Override
	String toSql(SqlFormatter formatter) {
		// For "PREDICT TRUE" only the second operand is written, through format rather than
		// operand; first and extra are ignored.
		if ("PREDICT TRUE".equals(operator))
			return formatter.format(second);
		String sql = formatter.operand(first) + " " + operator + " " + formatter.operand(second);
		// Example: first a, operator BETWEEN, second 1 and extra 2 give "a BETWEEN 1 AND 2" when
		// operand writes each one plainly.
		return extra == null ? sql : sql + kind.extraText + formatter.operand(extra);
	}

	@Override
	void accept(RewriteVisitor visitor) throws Exception {
		first = visitor.visit(first);
		second = visitor.visit(second);
		// extra is passed to the visitor even when it is null.
		extra = visitor.visit(extra);
	}
}
