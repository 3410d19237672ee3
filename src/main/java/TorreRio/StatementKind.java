/*
 * The kinds a SqlStatement can hold and that setKind can switch between.
 */
package TorreRio;

/**
 * What a statement does.
 */
public enum StatementKind {
	SELECT, INSERT, ALTER
}
