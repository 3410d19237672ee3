package TorreRio;

/**
 * A constant value of a query: its type and its text.
 */
public class TypedValue {

	private final ValueType type;
	private final String value;

	public TypedValue(ValueType type, String value) {
		this.type = type;
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
