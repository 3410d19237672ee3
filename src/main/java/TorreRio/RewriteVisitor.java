/*
 * Picks the rewriter method by node kind: conditions, records and other values each have their
 * own. Whatever that method returns is asked to accept this visitor, so the replacement's children
 * are the ones visited and stored.
 */
package TorreRio;

import java.util.List;

/**
 * Walks a statement tree for a rewriter: each node is rewritten first, then its children. A
 * nested statement is handed to the rewriter whole.
 */
class RewriteVisitor {

	private final QueryRewriter rewriter;
	private final RewriteContext context;

	RewriteVisitor(QueryRewriter rewriter, List<Exception> warnings, RewriteContext context) {
		this.rewriter = rewriter;
		this.context = context;
	}

	Expression visit(Expression node) throws Exception {
		if (node == null)
			return null;
		// The statement is rewritten in place with the shared context, so the same object is
		// returned.
		if (node instanceof SqlStatement) {
			rewriter.rewrite((SqlStatement) node, context);
			return node;
		}
		if (node instanceof Condition)
			node = rewriter.rewriteCondition((Condition) node);
		else if (node instanceof Record)
			node = rewriter.rewriteFunction((Record) node);
		else
			node = rewriter.rewriteValue(node);
		node.accept(this);
		return node;
	}
}
