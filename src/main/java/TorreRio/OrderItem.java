/*
 * Pairs an expression with its sort direction.
 */
package TorreRio;

/**
 * One ORDER BY item.
 */
public class OrderItem {

	/**
	 * Package-visible and not final, so a rewrite can replace the expression; the direction stays
	 * fixed.
	 */
	Expression expression;
	private final SortDirection direction;

	public OrderItem(Expression expression, SortDirection direction) {
		this.expression = expression;
		this.direction = direction;
	}

	public Expression getExpression() {
		return expression;
	}

	public SortDirection getDirection() {
		return direction;
	}
}
