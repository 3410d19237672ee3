/*
 * Each clause renders itself through toSql, which AlterStatement appends after the table name.
 */
package TorreRio;

/**
 * A clause of an ALTER TABLE statement, written with a leading space.
 */
public abstract class AlterClause {

	abstract String toSql(SqlFormatter formatter);
}
