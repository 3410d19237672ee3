/*
 * Holds a select's parts and writes them as SQL through a SqlFormatter, whose limitAsTop flag
 * decides where the limit goes. Its table is the first FROM entry, so code that asks for one table
 * sees only that entry. accept hands the items, the FROM entries, the WHERE condition and the
 * ORDER BY expressions to the rewrite visitor in that order, and stores what comes back. A
 * rewriter can therefore replace any of them.
 */
package TorreRio;

import java.util.ArrayList;
import java.util.List;

/**
 * SELECT items FROM tables [WHERE condition] [ORDER BY items] with an optional limit and offset.
 * No items means SELECT *.
 */
public class SelectStatement extends QueryStatement {

	private NodeList<TableReference> tables;
	private Condition where;
	private final ColumnCollection<OrderItem> orderBy = new ColumnCollection<>();
	/**
	 * 0 means no limit: toSql writes neither TOP nor LIMIT unless the value is above 0.
	 */
	private int limit;
	private int offset;
	private final List<TypedValue> params = new ArrayList<>();

	public SelectStatement(ColumnCollection<Record> columns, NodeList<TableReference> tables, Condition where) {
		super(null, columns);
		this.tables = tables;
		this.where = where;
	}

	@Override
	public EntityType getTable() {
		return tables.isEmpty() ? null : tables.get(0).getTable();
	}

	public NodeList<TableReference> getTables() {
		return tables;
	}

	public void setTables(NodeList<TableReference> tables) {
		this.tables = tables;
	}

	public TableReference getFrom() {
		return tables.isEmpty() ? null : tables.get(0);
	}

	public Condition getWhere() {
		return where;
	}

	public ColumnCollection<OrderItem> getOrderBy() {
		return orderBy;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * Adds a value that the statement's SQL takes as a parameter.
	 */
	public void addParam(TypedValue value) {
		// The value is marked before it is stored, so every entry in params is marked; entries
		// stay in the order they were added.
		value.markParameter();
		params.add(value);
	}

	public List<TypedValue> getParams() {
		return params;
	}

	@Override
	String toSql(SqlFormatter f) {
		StringBuilder sql = new StringBuilder("SELECT ");
		// With limitAsTop and a limit of 10 this writes "SELECT TOP 10 " before the items;
		// otherwise the limit is written at the end.
		if (f.limitAsTop && limit > 0)
			sql.append("TOP ").append(limit).append(' ');
		sql.append(f.formatColumns(columns)).append(" FROM ").append(f.formatList(tables));
		if (where != null)
			sql.append(" WHERE ").append(f.format(where));
		for (int i = 0; i < orderBy.size(); i++) {
			OrderItem item = orderBy.get(i);
			// Every item gets an explicit direction: an item on price with Desc and a second on id
			// with Asc give " ORDER BY price DESC, id ASC".
			sql.append(i == 0 ? " ORDER BY " : ", ").append(f.format(item.expression));
			sql.append(item.getDirection() == SortDirection.Asc ? " ASC" : " DESC");
		}
		if (!f.limitAsTop && limit > 0)
			sql.append(" LIMIT ").append(limit);
		// An offset of 20 gives " OFFSET 20" in LIMIT form and " OFFSET 20 ROWS" in TOP form,
		// whatever the limit.
		if (offset > 0)
			sql.append(" OFFSET ").append(offset).append(f.limitAsTop ? " ROWS" : "");
		return sql.toString();
	}

	@Override
	void accept(RewriteVisitor visitor) throws Exception {
		// The base class visits the items first; FROM entries are then replaced by index, so the
		// list keeps its order, and a null WHERE comes back as null.
		super.accept(visitor);
		for (int i = 0; i < tables.size(); i++)
			tables.set(i, (TableReference) visitor.visit(tables.get(i)));
		where = (Condition) visitor.visit(where);
		for (OrderItem item : orderBy)
			item.expression = visitor.visit(item.expression);
	}
}
