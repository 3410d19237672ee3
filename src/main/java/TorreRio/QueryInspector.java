/*
 * Holds static checks on a parsed select, and the private constructor blocks instances.
 */
package TorreRio;

/**
 * Questions about the shape of a query.
 */
final class QueryInspector {

	private QueryInspector() {
	}

	/**
	 * True when the FROM clause lists more than one item (FROM a, b).
	 */
	static boolean hasMultipleTables(SelectStatement select) {
		return select.getTables().size() > 1;
	}
}
