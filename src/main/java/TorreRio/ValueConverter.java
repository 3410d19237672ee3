/*
 * Each asX method returns the default for null and otherwise goes through toNumber. A Number
 * narrows as Java does, so asInt of 3.9 gives 3, and an out-of-range value keeps only its
 * low-order bits.
 */
package TorreRio;

import java.math.BigDecimal;

/**
 * Coerces the values that SQL functions receive (text, numbers, booleans, dates) to the type a function
 * works in. A null value gives the default; text that is no number or date is an error.
 */
public class ValueConverter {

	public String asString(Object value, String defaultValue) {
		return value == null ? defaultValue : value.toString();
	}

	public int asInt(Object value, int defaultValue) throws ProcessingException {
		return value == null ? defaultValue : toNumber(value).intValue();
	}

	public long asLong(Object value, long defaultValue) throws ProcessingException {
		return value == null ? defaultValue : toNumber(value).longValue();
	}

	public double asDouble(Object value, double defaultValue) throws ProcessingException {
		return value == null ? defaultValue : toNumber(value).doubleValue();
	}

	/** A date value as it is; text as DateValue reads it. */
	public DateValue asDate(Object value, DateValue defaultValue) throws ProcessingException {
		if (value == null) {
			return defaultValue;
		}
		// A value of any other type is read through its toString.
		return value instanceof DateValue ? (DateValue) value : DateValue.parse(value.toString());
	}

	private Number toNumber(Object value) throws ProcessingException {
		if (value instanceof Number) {
			return (Number) value;
		}
		if (value instanceof Boolean) {
			// Booleans count as 1 and 0, so asDouble(true, d) gives 1.0.
			return (Boolean) value ? 1 : 0;
		}
		try {
			// Text is trimmed and read by BigDecimal, which accepts forms such as " 12.5 " and
			// "1e3"; anything else becomes a ProcessingException that names the value.
			return new BigDecimal(value.toString().trim());
		} catch (NumberFormatException e) {
			throw ErrorFactory.create("Function", "The value '{0}' is not a number.", value);
		}
	}
}
