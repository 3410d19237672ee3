package TorreRio;

/**
 * The type of a constant value in a query.
 */
public enum ValueType {
	BOOLEAN,
	DATETIME,
	NUMBER
}
