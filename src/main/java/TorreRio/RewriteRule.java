/*
 * Gives the rewrite rules a common two-step shape: apply asks isApplicable and runs applyRule only
 * when it says yes. A rule is built either for a RuleType or for a JoinMode, and the other is left
 * null, so a subclass can tell which kind it is. The shared context and warnings list are held for
 * subclasses to use.
 */
package TorreRio;

import java.util.List;

/**
 * The base of the rewrite rules: a rule changes a statement in place when it applies to it.
 */
abstract class RewriteRule {

	protected final RuleType type;
	protected final JoinMode joinMode;
	protected final RewriteContext context;
	protected final List<Exception> warnings;

	protected RewriteRule(RuleType type, RewriteContext context, List<Exception> warnings) {
		this(type, null, context, warnings);
	}

	protected RewriteRule(JoinMode joinMode, RewriteContext context, List<Exception> warnings) {
		this(null, joinMode, context, warnings);
	}

	private RewriteRule(RuleType type, JoinMode joinMode, RewriteContext context, List<Exception> warnings) {
		this.type = type;
		this.joinMode = joinMode;
		this.context = context;
		this.warnings = warnings;
	}

	/**
	 * Applies the rule when it applies to the statement; returns whether it did.
	 */
	public boolean apply(SqlStatement statement) throws Exception {
		if (!isApplicable(statement))
			return false;
		applyRule(statement);
		return true;
	}

	protected abstract boolean isApplicable(SqlStatement statement);

	protected abstract void applyRule(SqlStatement statement) throws Exception;

	protected boolean supports(SqlStatement statement) {
		return statement instanceof QueryStatement;
	}

	/**
	 * True for a select with FROM a, b, or a compound query with one on either side.
	 */
	protected boolean hasImplicitJoin(SqlStatement statement) {
		// Recurses into both sides, so in a nested compound such as (A UNION B) UNION C every leaf
		// select is checked.
		if (statement instanceof CompoundStatement)
			return hasImplicitJoin(((CompoundStatement) statement).getLeft()) || hasImplicitJoin(((CompoundStatement) statement).getRight());
		return statement instanceof SelectStatement && QueryInspector.hasMultipleTables((SelectStatement) statement);
	}
}
