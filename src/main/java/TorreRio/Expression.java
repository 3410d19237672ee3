/*
 * Statement nodes share this base: toSql writes a node through the formatter, and accept lets a
 * rewrite visitor swap the node's children; leaf nodes keep both defaults.
 */
package TorreRio;

/**
 * A node of a SQL statement tree: it writes itself as SQL text and lets a rewrite visitor replace
 * its children.
 */
public abstract class Expression {

	/**
	 * The value of a literal node; other nodes have none.
	 */
	public ValueHolder getValue() {
		return null;
	}

	abstract String toSql(SqlFormatter formatter);

	/**
	 * Passes each child to the visitor and keeps what it returns in the child's place.
	 */
	void accept(RewriteVisitor visitor) throws Exception {
	}
}
