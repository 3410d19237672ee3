/*
 * A JDBC Statement that also gives its current rows and its parsed query.
 */
package TorreRio;

import java.sql.Statement;

/**
 * The statement that a result set belongs to: it holds the rows and the parsed query that it
 * ran.
 */
public interface OwningStatement extends Statement {
	QueryResultSet getRows();

	SqlStatement getQuery();
}
