/*
 * A case-insensitive string map: setting "URL" after "url" replaces the value, and names gives a
 * live, sorted view of the keys.
 */
package TorreRio;

import java.util.Set;
import java.util.TreeMap;

/**
 * The parameters that a provider sets for a connection's requests (url, authscheme, password,
 * company, odataversion, ...); names ignore case.
 */
public class ConnectionParameters {

	private final TreeMap<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	public void set(String name, String value) {
		values.put(name, value);
	}

	/**
	 * A parameter never set gives null.
	 */
	public String getValue(String name) {
		return values.get(name);
	}

	public Set<String> names() {
		return values.keySet();
	}
}
