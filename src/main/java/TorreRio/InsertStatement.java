/*
 * Writes the column names and the values from one pass over the records, so the two lists stay in
 * the same order.
 */
package TorreRio;

import java.util.ArrayList;
import java.util.List;

/**
 * INSERT INTO table (columns) VALUES (values): each column is a Record whose expression is its
 * value.
 */
public class InsertStatement extends SqlStatement {

	public InsertStatement(EntityType table, ColumnCollection<Record> columns) {
		super(StatementKind.INSERT, table, columns);
	}

	@Override
	String toSql(SqlFormatter f) {
		List<String> names = new ArrayList<>();
		List<Expression> values = new ArrayList<>();
		for (Record r : columns) {
			// Names go through the formatter's identifier quoting and values through formatList:
			// columns a = 1 and b = 'x' give (a, b) VALUES (1, 'x'), apart from the quoting.
			names.add(f.identifier(r.getName()));
			values.add(r.getExpression());
		}
		return "INSERT INTO " + f.tableName(getTable()) + " (" + String.join(", ", names) + ") VALUES (" + f.formatList(values) + ")";
	}
}
