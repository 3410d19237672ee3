/*
 * Passes its columns, tables and condition unchanged to SelectStatement; only the type marks the
 * query.
 */
package TorreRio;

/**
 * A select whose conditions hold full-text predicates (SEARCH) that a dialect may rewrite.
 */
public class PredictQuery extends SelectStatement {

	public PredictQuery(ColumnCollection<Record> columns, NodeList<TableReference> tables, Condition where) {
		super(columns, tables, where);
	}
}
