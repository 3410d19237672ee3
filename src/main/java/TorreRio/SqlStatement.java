/*
 * Stores what every statement shares and lets RewriteVisitor replace its column entries.
 * getTableName and getEntityType both go through getTable, so a subclass that overrides getTable
 * changes all three.
 */
package TorreRio;

/**
 * The base of every statement: its kind, the table it names and its columns.
 */
public abstract class SqlStatement extends Expression {

	private StatementKind kind;
	private final EntityType table;
	final ColumnCollection<Record> columns;

	SqlStatement(StatementKind kind, EntityType table, ColumnCollection<Record> columns) {
		this.kind = kind;
		this.table = table;
		// A null list becomes an empty one, so columns is never null and a select built without
		// items writes *.
		this.columns = columns != null ? columns : new ColumnCollection<>();
	}

	public StatementKind getKind() {
		return kind;
	}

	public void setKind(StatementKind kind) {
		this.kind = kind;
	}

	public EntityType getTable() {
		return table;
	}

	public EntityType getEntityType() {
		return getTable();
	}

	public String getTableName() {
		EntityType t = getTable();
		return t == null ? null : t.getName();
	}

	/**
	 * A select's items, or an insert's columns with their values.
	 */
	public ColumnCollection<Record> getColumns() {
		return columns;
	}

	@Override
	void accept(RewriteVisitor visitor) throws Exception {
		for (int i = 0; i < columns.size(); i++)
			columns.set(i, (Record) visitor.visit(columns.get(i)));
	}
}
