/*
 * Adds the kind of change to an ALTER TABLE clause, fixed at construction and read through
 * getType.
 */
package TorreRio;

/**
 * An ALTER TABLE clause that changes the table, of the given type.
 */
public abstract class AlterAction extends AlterClause {

	private final AlterType type;

	AlterAction(AlterType type) {
		this.type = type;
	}

	public AlterType getType() {
		return type;
	}
}
