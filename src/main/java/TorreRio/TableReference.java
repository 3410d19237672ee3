/*
 * Holds one FROM item as a small tree: a leaf has a table, a group has only left, and a join has
 * left, type, right and an optional ON condition. toSql prints the tree recursively through the
 * formatter, and accept walks it so that a visitor can replace each join's condition.
 */
package TorreRio;

/**
 * An item of a FROM clause: a table, a parenthesized group, or a join of two items.
 */
public class TableReference extends Expression {

	private final EntityType table;
	private final String alias;
	private final TableReference left;
	private final JoinType type;
	private final TableReference right;
	private Condition on;

	public TableReference(EntityType table, String alias) {
		this(table, alias, null, null, null, null);
	}

	/**
	 * A group: the given item in parentheses.
	 */
	public TableReference(String alias, TableReference group) {
		this(null, alias, group, null, null, null);
	}

	TableReference(TableReference left, JoinType type, TableReference right, Condition on) {
		this(null, null, left, type, right, on);
	}

	private TableReference(EntityType table, String alias, TableReference left, JoinType type, TableReference right, Condition on) {
		this.table = table;
		this.alias = alias;
		this.left = left;
		this.type = type;
		this.right = right;
		this.on = on;
	}

	public boolean isJoin() {
		return type != null;
	}

	/**
	 * The table, or for a group or join the first table in it.
	 */
	public EntityType getTable() {
		// Follows left down to the first leaf; for a join only its left item is searched, never
		// the right.
		return table != null ? table : left.getTable();
	}

	public String getTableName() {
		return table == null ? null : table.getName();
	}

	@Override
	String toSql(SqlFormatter f) {
		String sql;
		if (table != null)
			sql = f.tableName(table);
		else if (type == null)
			sql = "(" + f.format(left) + ")";
		else
			sql = f.format(left) + type.text + f.format(right) + (on != null ? " ON " + f.format(on) : "");
		// Any node may carry an alias, so a group prints as its parenthesized text followed by "
		// AS g" or " g", depending on aliasTablesWithAs.
		return alias == null ? sql : sql + (f.aliasTablesWithAs ? " AS " : " ") + f.identifier(alias);
	}

	@Override
	void accept(RewriteVisitor visitor) throws Exception {
		if (left != null)
			left.accept(visitor);
		if (right != null)
			right.accept(visitor);
		// Children are visited first, and the visitor gets the ON condition even when it is null,
		// as it always is for leaves and groups.
		on = (Condition) visitor.visit(on);
	}
}
