/*
 * Adds a case-insensitive string map to the typed SettingStore, so "user" and "User" read and
 * write one property; a later set replaces the value.
 */
package TorreRio;

import java.util.TreeMap;

/**
 * A connection's settings: typed settings by ConfigKey, and named properties whose names are
 * matched ignoring case.
 */
public class ConnectionSettings extends SettingStore {

	private final TreeMap<String, String> properties = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	public void setProperty(String name, String value) {
		properties.put(name, value);
	}

	/**
	 * A property never set gives null.
	 */
	public String getProperty(String name) {
		return properties.get(name);
	}
}
