/*
 * A subclass overrides the rewrite methods for the nodes it changes; the rest fall back up the
 * parent chain until a rewriter without a parent returns the node unchanged. Runs start from
 * rewrite, which walks the statement with a RewriteVisitor built around this rewriter.
 */
package TorreRio;

import java.util.ArrayList;
import java.util.List;

/**
 * Rewrites a statement tree node by node. Each rewrite method returns the node to put in place of
 * the one given; by default it asks the parent rewriter, and without one keeps the node.
 */
public class QueryRewriter {

	protected final QueryRewriter parent;
	/**
	 * Handed to every visitor this rewriter creates, so warnings from successive runs collect in
	 * the same list.
	 */
	protected final List<Exception> warnings;

	public QueryRewriter() {
		this(null, new ArrayList<>());
	}

	public QueryRewriter(QueryRewriter parent, List<Exception> warnings) {
		this.parent = parent;
		this.warnings = warnings;
	}

	public void rewrite(QueryContext query) throws Exception {
		// Each run gets a fresh RewriteContext, so only warnings carry over between runs.
		rewrite(query.getStatement(), new RewriteContext());
	}

	public void rewrite(SqlStatement command, RewriteContext context) throws Exception {
		command.accept(new RewriteVisitor(this, warnings, context));
	}

	/**
	 * Rewrites a column, select item or function call.
	 */
	protected Record rewriteFunction(Record node) throws Exception {
		return parent == null ? node : parent.rewriteFunction(node);
	}

	protected Condition rewriteCondition(Condition node) throws Exception {
		return parent == null ? node : parent.rewriteCondition(node);
	}

	/**
	 * Rewrites any other node: values, lists and tables.
	 */
	protected Expression rewriteValue(Expression node) throws Exception {
		return parent == null ? node : parent.rewriteValue(node);
	}
}
