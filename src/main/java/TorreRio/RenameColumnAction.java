/*
 * Holds the old and new column as Records but renders only their names through the formatter, so
 * any expression or alias on them is left out of the SQL.
 */
package TorreRio;

/**
 * RENAME COLUMN old TO new.
 */
public class RenameColumnAction extends AlterAction {

	private final Record oldColumn;
	private final Record newColumn;

	public RenameColumnAction(Record oldColumn, Record newColumn) {
		super(AlterType.RENAME_COLUMN);
		this.oldColumn = oldColumn;
		this.newColumn = newColumn;
	}

	public Record getOldColumn() {
		return oldColumn;
	}

	public Record getNewColumn() {
		return newColumn;
	}

	@Override
	String toSql(SqlFormatter formatter) {
		// The leading space separates this text from whatever it is appended to.
		return " RENAME COLUMN " + formatter.identifier(oldColumn.getName()) + " TO " + formatter.identifier(newColumn.getName());
	}
}
