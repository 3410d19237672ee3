package TorreRio;

import java.util.List;

final class ImplicitJoinBuilder extends RewriterBase {

  public ImplicitJoinBuilder(JoinMode joinMode, RewriteContext context, List<Exception> warnings) {
    super(joinMode, context, warnings);
  }

  @Override
  protected void rewrite(SqlStatement stmt) {
    // Modes not listed here leave the statement unchanged.
    JoinRewriter joinRewriter = null;
    if (JoinMode.ImplicitCrossJoin == joinMode) {
      // Cross joins take no TableSource. The other modes each get a new one.
      joinRewriter = new JoinRewriter(null, context, JoinKind.CROSS);
    } else if (JoinMode.ImplicitNaturalJoin == joinMode) {
      TableSource ts = new TableSource(null, context);
      joinRewriter = new JoinRewriter(ts, context, JoinKind.NATURAL);
    } else if (JoinMode.ImplicitCommaJoin == joinMode) {
      TableSource ts = new TableSource(null, context);
      joinRewriter = new JoinRewriter(ts, context, JoinKind.COMMA);
    } else if (JoinMode.ImplicitInnerJoin == joinMode) {
      TableSource ts = new TableSource(null, context);
      joinRewriter = new JoinRewriter(ts, context, JoinKind.INNER);
    }
    if (joinRewriter != null) {
      // canRewrite only checks for an implicit join, so the statement is assumed to be a
      // SelectStatement.
      joinRewriter.apply((SelectStatement) stmt, errors);
    }
  }

  @Override
  protected boolean canRewrite(SqlStatement stmt) {
    return hasImplicitJoin(stmt);
  }
}
