/*
 * Keeps a row's values in its own LinkedHashMap copy, so later changes to the caller's map do not
 * reach it.
 */
package TorreRio;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A row of named values, in the order they were set.
 */
public class SettingsStore {

	protected final LinkedHashMap<String, Object> values;

	public SettingsStore(Map<String, ?> values) {
		this.values = new LinkedHashMap<String, Object>(values);
	}

	/**
	 * The value as text; a missing or null value gives null.
	 */
	public String getValue(String name) {
		Object value = values.get(name);
		// Any value type is read through toString, so an Integer 5 gives "5".
		return value == null ? null : value.toString();
	}
}
