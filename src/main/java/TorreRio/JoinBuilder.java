/*
 * A static helper only; the private constructor prevents instances.
 */
package TorreRio;

/**
 * Makes join nodes of a FROM clause.
 */
final class JoinBuilder {

	private JoinBuilder() {
	}

	/**
	 * Joins left and right; a side asked to be grouped is put in parentheses first. A null
	 * condition gives a join without ON.
	 */
	static TableReference createJoin(TableReference left, TableReference right, JoinType type, boolean groupLeft,
			boolean groupRight, Condition on) {
		// A grouped side becomes a TableReference with a null first argument around the original
		// one; left, type, right and condition are passed in that order.
		return new TableReference(groupLeft ? new TableReference(null, left) : left, type,
				groupRight ? new TableReference(null, right) : right, on);
	}
}
