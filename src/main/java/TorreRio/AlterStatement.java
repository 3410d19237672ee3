/*
 * Builds an ALTER TABLE statement from a table and one action, appending the action's own SQL to
 * the formatted table name.
 */
package TorreRio;

/**
 * ALTER TABLE table action.
 */
public class AlterStatement extends SqlStatement {

	private final AlterAction action;

	public AlterStatement(EntityType table, AlterAction action) {
		super(StatementKind.ALTER, table, null);
		this.action = action;
	}

	public AlterAction getAction() {
		return action;
	}

	@Override
	String toSql(SqlFormatter formatter) {
		return "ALTER TABLE " + formatter.tableName(getTable()) + action.toSql(formatter);
	}
}
