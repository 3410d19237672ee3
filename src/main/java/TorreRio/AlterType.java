/*
 * Lists the kinds of change an AlterAction makes.
 */
package TorreRio;

public enum AlterType {
	RENAME_TABLE, RENAME_COLUMN
}
