/*
 * Fixes the statement kind to SELECT for every subclass, which supplies only the table and
 * columns.
 */
package TorreRio;

/**
 * A statement that returns rows: a select or a compound of selects.
 */
public abstract class QueryStatement extends SqlStatement {

	QueryStatement(EntityType table, ColumnCollection<Record> columns) {
		super(StatementKind.SELECT, table, columns);
	}
}
