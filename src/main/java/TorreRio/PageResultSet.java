/*
 * Filters and projects each page of row maps as it is loaded, then serves it through the
 * QueryResultSet cursor calls. loadRow keeps the rows that pass matches, builds each kept row's
 * values through items and value, and fixes the column list from the first page. next and
 * moveCursor walk rowIndex over the current page, and getValue reads the row's map by the column's
 * name.
 */
package TorreRio;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of a query's rows, each row a map from column label to value, read in the order of the
 * columns. A page loaded from the source keeps the rows that meet the query's condition, each with
 * the query's items: its columns, and its calls of the driver's SQL functions evaluated on the row.
 */
public class PageResultSet extends QueryResultSet {
	/** The driver's SQL functions, by name in upper case. */
	static final Map<String, AbstractFunction> FUNCTIONS = new HashMap<>();
	private final int cursorType;
	private final SelectStatement query;
	private final EvalContext context;
	private ColumnInfo[] columns;
	private List<Map<String, Object>> page;
	/**
	 * -1 means before the first row; every new page starts there.
	 */
	private int rowIndex = -1;

	static {
		// Names come from each function's getName. value looks calls up by their upper-cased name,
		// and a name registered twice keeps the last function.
		for (AbstractFunction f : new AbstractFunction[] { new SquareFunction(), new RightFunction(), new MonthNameFunction(), new RoundFunction(),
				new DateFormatFunction(), new DateAddFunction(), new AverageFunction(), new CastFunction() }) {
			FUNCTIONS.put(f.getName(), f);
		}
	}

	public PageResultSet(int cursorType, SelectStatement query, EvalContext context) {
		super(null, null);
		this.cursorType = cursorType;
		this.query = query;
		this.context = context;
	}

	/** The current page. */
	public Object getCurrentRow() {
		// Returns the whole current page list, not one row.
		return page;
	}

	/** Makes the given page current, before its first row. */
	@SuppressWarnings("unchecked")
	public void setCurrentRow(Object row) {
		page = (List<Map<String, Object>>) row;
		rowIndex = -1;
	}

	/**
	 * Makes a page read from the source current, with only the rows that meet the condition, each
	 * with the query's items. The first page loaded gives the columns.
	 */
	@SuppressWarnings("unchecked")
	public void loadRow(Object row) throws Exception {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> r : (List<Map<String, Object>>) row) {
			if (query.getWhere() == null || matches(query.getWhere(), r)) {
				// An empty select list keeps the source map as it is; otherwise the row is rebuilt
				// from the items.
				rows.add(query.getColumns().isEmpty() ? r : items(r));
			}
		}
		if (columns == null) {
			// Columns are fixed only once: later pages never add any, and with items the columns
			// exist even when the first page has no matching rows.
			columns = columns(query.getColumns().isEmpty() ? (List<Map<String, Object>>) row : rows);
		}
		setCurrentRow(rows);
	}

	/** The row's value of each select item, by the item's label. */
	private Map<String, Object> items(Map<String, Object> row) throws Exception {
		Map<String, Object> values = new LinkedHashMap<>();
		for (Record item : query.getColumns()) {
			// The LinkedHashMap keeps the select order; two items with one label leave the later
			// value.
			values.put(item.getLabel(), value(item, row));
		}
		return values;
	}

	/** A column's value in the row, a literal's value, or a function's result over its arguments' values. */
	private Object value(Expression e, Map<String, Object> row) throws Exception {
		if (e instanceof FunctionCall) {
			ColumnCollection<Expression> args = ((FunctionCall) e).getArgs();
			Object[] values = new Object[args.size()];
			for (int i = 0; i < values.length; i++) {
				// Arguments are evaluated first, recursively, so a call whose argument is another
				// call works from the inside out.
				values[i] = value(args.get(i), row);
			}
			return FUNCTIONS.get(((FunctionCall) e).getName().toUpperCase()).evaluate(context, values);
		}
		// A column missing from the row gives null; any other node must be a literal and is read
		// through its value.
		return e instanceof Record ? row.get(((Record) e).getName()) : e.getValue().toObject();
	}

	/**
	 * The query's items, or every field of the rows, each typed by its first value that is not
	 * null.
	 */
	private ColumnInfo[] columns(List<Map<String, Object>> rows) {
		Map<String, Integer> types = new LinkedHashMap<>();
		for (Record item : query.getColumns()) {
			// Items start as NULL so that they keep the select order and exist even without rows.
			types.put(item.getLabel(), Types.NULL);
		}
		for (Map<String, Object> row : rows) {
			for (Map.Entry<String, Object> field : row.entrySet()) {
				Object v = field.getValue();
				// Only the first non-null value fixes a type: values null, 5 and "x" give BIGINT.
				if (types.getOrDefault(field.getKey(), Types.NULL) == Types.NULL) {
					types.put(field.getKey(), v == null ? Types.NULL : v instanceof Boolean ? Types.BOOLEAN
							: v instanceof Integer || v instanceof Long ? Types.BIGINT : v instanceof Number ? Types.DECIMAL : Types.VARCHAR);
				}
			}
		}
		List<ColumnInfo> list = new ArrayList<>();
		// Columns that only ever held null become VARCHAR.
		types.forEach((name, type) -> list.add(new ColumnInfo(name, type == Types.NULL ? Types.VARCHAR : type)));
		return list.toArray(new ColumnInfo[0]);
	}

	/** col = literal, numbers compared as numbers; conditions joined by AND. */
	private static boolean matches(Condition condition, Map<String, Object> row) {
		// The condition must be a tree of Comparisons joined by AND; every other leaf is tested as
		// equality of a column, on the left, with a literal, on the right.
		Comparison c = (Comparison) condition;
		if (c.getOperator().equalsIgnoreCase("AND")) {
			return matches((Condition) c.getFirst(), row) && matches((Condition) c.getSecond(), row);
		}
		Object value = row.get(((Record) c.getFirst()).getName());
		String literal = c.getSecond().getValue().asString(null);
		if (value instanceof Number && c.getSecond().getValue().getValueType() == ValueType.NUMBER) {
			// Example: an Integer 5 against the number literal 5.0 matches, because compareTo
			// ignores scale where string equality would not.
			return new BigDecimal(value.toString()).compareTo(new BigDecimal(literal)) == 0;
		}
		// A null column value never matches.
		return value != null && value.toString().equals(literal);
	}

	@Override
	public boolean next() {
		return moveCursor(rowIndex + 1);
	}

	@Override
	public boolean moveCursor(int index) {
		// Accepts -1 through size - 1; an index out of that range leaves rowIndex as it was.
		if (index < -1 || index >= page.size()) {
			return false;
		}
		rowIndex = index;
		return true;
	}

	@Override
	public Object getValue(int column) {
		// column is a zero-based index into the columns, looked up in the row by the column's
		// name.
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
