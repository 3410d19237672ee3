/*
 * The two directions an ORDER BY item can take; SelectStatement writes Asc as ASC and the other as
 * DESC.
 */
package TorreRio;

public enum SortDirection {
	Asc, Desc
}
