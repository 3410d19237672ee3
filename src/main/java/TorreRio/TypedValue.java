/*
 * Wraps a ValueHolder and prints it as SQL. Once markParameter runs, toSql yields the formatter's
 * marker and isConstant stays false for good.
 */
package TorreRio;

/**
 * A literal value, or a statement parameter once it is added to a select's parameters.
 */
public class TypedValue extends ArgumentNode {

	private final ValueHolder value;
	private boolean parameter;

	public TypedValue(ValueType type, String text) {
		// The text serves as both the value and the written text, so a NUMBER literal keeps its
		// spelling, such as "1.50".
		this(new ValueHolder(type.sqlType, text, text));
	}

	public TypedValue(ValueHolder value) {
		this.value = value;
	}

	@Override
	public ValueHolder getValue() {
		return value;
	}

	public boolean isConstant() {
		return !parameter;
	}

	public boolean isNull() {
		return value.isNull();
	}

	void markParameter() {
		parameter = true;
	}

	@Override
	String toSql(SqlFormatter formatter) {
		if (parameter)
			return formatter.parameterMarker;
		if (isNull())
			return "NULL";
		switch (value.getValueType()) {
			case NUMBER:
				return value.asString(null);
			case BOOLEAN:
				boolean b = value.getBoolean(false);
				return formatter.booleansAsNumbers ? (b ? "1" : "0") : (b ? "TRUE" : "FALSE");
			default:
				// Strings and datetimes are quoted, with inner quotes doubled: O'Neil becomes
				// 'O''Neil'.
				return "'" + value.asString(null).replace("'", "''") + "'";
		}
	}
}
