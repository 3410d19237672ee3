/*
 * Carries the target table and renders it through the formatter's table-name form, with a leading
 * space as RenameColumnAction uses.
 */
package TorreRio;

/**
 * RENAME TO new table.
 */
public class RenameTableAction extends AlterAction {

	private final EntityType newTable;

	public RenameTableAction(EntityType newTable) {
		super(AlterType.RENAME_TABLE);
		this.newTable = newTable;
	}

	public EntityType getNewTable() {
		return newTable;
	}

	@Override
	String toSql(SqlFormatter formatter) {
		return " RENAME TO " + formatter.tableName(newTable);
	}
}
