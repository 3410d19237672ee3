/*
 * Wraps one condition in NOT (...).
 */
package TorreRio;

/**
 * NOT (condition).
 */
public class NegatedCondition extends Condition {

	private Condition condition;

	public NegatedCondition(Condition condition) {
		this.condition = condition;
	}

	@Override
	String toSql(SqlFormatter formatter) {
		return "NOT (" + formatter.format(condition) + ")";
	}

	@Override
	void accept(RewriteVisitor visitor) throws Exception {
		// The visitor's result must be a Condition, or the cast throws ClassCastException; the
		// field is not final so that it can be replaced here.
		condition = (Condition) visitor.visit(condition);
	}
}
