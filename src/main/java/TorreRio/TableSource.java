/*
 * A QueryRewriter created under the given parent with a new, empty list.
 */
package TorreRio;

import java.util.ArrayList;

/**
 * The rewriter that a join rewrite of one statement's tables hangs from; it passes every node on to
 * its own parent.
 */
class TableSource extends QueryRewriter {

	TableSource(QueryRewriter parent, RewriteContext context) {
		super(parent, new ArrayList<>());
	}
}
