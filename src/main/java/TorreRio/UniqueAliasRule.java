/*
 * Applies the unique-alias rewrite by passing a supported statement to AliasRewriter, together
 * with this rule's context and warnings list.
 */
package TorreRio;

import java.util.List;

final class UniqueAliasRule extends RewriteRule {

	public UniqueAliasRule(RewriteContext context, List<Exception> warnings) {
		super(RuleType.UniqueAlias, context, warnings);
	}

	@Override
	protected void applyRule(SqlStatement command) {
		new AliasRewriter(null, warnings).rewriteAliases((QueryStatement) command, context);
	}

	@Override
	protected boolean isApplicable(SqlStatement command) {
		return supports(command);
	}

}
