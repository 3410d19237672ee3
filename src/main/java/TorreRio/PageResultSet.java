package TorreRio;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One page of a query's rows, each row a map from field name to value, read in the order of the
 * columns. A page loaded from the source keeps the rows that meet the query's condition.
 */
public class PageResultSet extends QueryResultSet {
	private final ColumnInfo[] columns;
	private final int cursorType;
	private final Condition where;
	private List<Map<String, Object>> page;
	private int rowIndex = -1;

	public PageResultSet(ColumnInfo[] columns, int cursorType, Condition where) {
		super(null, null);
		this.columns = columns;
		this.cursorType = cursorType;
		this.where = where;
	}

	/** The current page. */
	public Object getCurrentRow() {
		return page;
	}

	/** Makes the given page current, before its first row. */
	@SuppressWarnings("unchecked")
	public void setCurrentRow(Object row) {
		page = (List<Map<String, Object>>) row;
		rowIndex = -1;
	}

	/** Makes a page read from the source current, with only the rows that meet the condition. */
	@SuppressWarnings("unchecked")
	public void loadRow(Object row) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> r : (List<Map<String, Object>>) row) {
			if (where == null || matches(where, r)) {
				rows.add(r);
			}
		}
		setCurrentRow(rows);
	}

	/** col = literal, numbers compared as numbers; conditions joined by AND. */
	private static boolean matches(Condition condition, Map<String, Object> row) {
		Comparison c = (Comparison) condition;
		if (c.getOperator().equalsIgnoreCase("AND")) {
			return matches((Condition) c.getFirst(), row) && matches((Condition) c.getSecond(), row);
		}
		Object value = row.get(((Record) c.getFirst()).getName());
		String literal = c.getSecond().getValue().asString(null);
		if (value instanceof Number && c.getSecond().getValue().getValueType() == ValueType.NUMBER) {
			return new BigDecimal(value.toString()).compareTo(new BigDecimal(literal)) == 0;
		}
		return value != null && value.toString().equals(literal);
	}

	@Override
	public boolean next() {
		return moveCursor(rowIndex + 1);
	}

	@Override
	public boolean moveCursor(int index) {
		if (index < -1 || index >= page.size()) {
			return false;
		}
		rowIndex = index;
		return true;
	}

	@Override
	public Object getValue(int column) {
		return page.get(rowIndex).get(columns[column].name);
	}

	@Override
	public ColumnInfo[] getColumns() {
		return columns;
	}

	@Override
	public int getRowIndex() {
		return rowIndex;
	}

	@Override
	public int getRowCount() {
		return page.size();
	}

	@Override
	public int getCursorType() {
		return cursorType;
	}
}
