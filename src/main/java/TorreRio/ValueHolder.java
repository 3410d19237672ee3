/*
 * Keeps the raw value apart from its written text. asString prefers the text, while getInt and
 * getBoolean look at the raw value's type first and parse the text only when the value is of some
 * other type.
 */
package TorreRio;

import java.math.BigDecimal;

/**
 * A value with its SQL type (java.sql.Types) and, for a literal, the text it was written as.
 */
public class ValueHolder {

	private final int sqlType;
	private final Object value;
	private final String text;

	public ValueHolder(int sqlType, Object value, String text) {
		this.sqlType = sqlType;
		this.value = value;
		this.text = text;
	}

	public int getSqlType() {
		return sqlType;
	}

	public ValueType getValueType() {
		return ValueType.of(sqlType);
	}

	boolean isNull() {
		return value == null;
	}

	public String asString(String defaultValue) {
		return value == null ? defaultValue : text != null ? text : value.toString();
	}

	/** The value as a number (BigDecimal), a Boolean or its text, by its type; null for none. */
	public Object toObject() {
		ValueType type = getValueType();
		// A NUMBER goes through its text, so "12.50" keeps scale 2; text that BigDecimal cannot
		// read throws NumberFormatException.
		return value == null ? null : type == ValueType.NUMBER ? new BigDecimal(asString("")) : type == ValueType.BOOLEAN ? (Object) getBoolean(false) : asString("");
	}

	public String getString(String defaultValue) {
		return asString(defaultValue);
	}

	public int getInt(int defaultValue) {
		// The trimmed text must be a plain integer; "1.5" throws NumberFormatException.
		return value == null ? defaultValue : value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(asString(null).trim());
	}

	public boolean getBoolean(boolean defaultValue) {
		if (value == null)
			return defaultValue;
		if (value instanceof Boolean)
			return (Boolean) value;
		if (value instanceof Number)
			return ((Number) value).intValue() != 0;
		String s = asString(null).trim();
		// Only "1" and "true", in any case, count as true; text such as "yes" or "2" gives false.
		return "1".equals(s) || "true".equalsIgnoreCase(s);
	}
}
