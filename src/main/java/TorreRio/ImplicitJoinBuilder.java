/*
 * Rewrites implicit joins in a SQL statement according to joinMode, and runs only when
 * hasImplicitJoin finds one. Cross joins get a JoinRewriter with no table source, while natural,
 * comma and inner joins get one built on a TableSource from the rewrite context. Any other mode
 * leaves the statement unchanged.
 */
package TorreRio;

import java.util.List;

final class ImplicitJoinBuilder extends RewriteRule {

  public ImplicitJoinBuilder(JoinMode joinMode, RewriteContext context, List<Exception> warnings) {
    super(joinMode, context, warnings);
  }

  @Override
  protected void applyRule(SqlStatement stmt) throws Exception {
    JoinRewriter joinRewriter = null;
    if (JoinMode.ImplicitCrossJoin == joinMode) {
      joinRewriter = new JoinRewriter(null, warnings, JoinType.CROSS);
    } else if (JoinMode.ImplicitNaturalJoin == joinMode) {
      TableSource ts = new TableSource(null, context);
      joinRewriter = new JoinRewriter(ts, warnings, JoinType.NATURAL);
    } else if (JoinMode.ImplicitCommaJoin == joinMode) {
      TableSource ts = new TableSource(null, context);
      joinRewriter = new JoinRewriter(ts, warnings, JoinType.COMMA);
    } else if (JoinMode.ImplicitInnerJoin == joinMode) {
      TableSource ts = new TableSource(null, context);
      joinRewriter = new JoinRewriter(ts, warnings, JoinType.INNER);
    }
    if (joinRewriter != null) {
      // A compound statement has its sides rewritten by JoinRewriter.
      joinRewriter.rewrite(stmt, context);
    }
  }

  @Override
  protected boolean isApplicable(SqlStatement stmt) {
    return hasImplicitJoin(stmt);
  }
}
