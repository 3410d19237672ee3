/*
 * Carries named objects into a provider call and collects the rows the provider writes back.
 * setValue fills the current row, commitRow seals it into a SchemaRecord, and getRows then lists
 * every sealed row in order.
 */
package TorreRio;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeMap;

/**
 * What the engine hands a provider for one call: named objects and values ("connection", "query",
 * "SchemaName", "url", ...; names ignore case), and the rows the provider writes (setValue, then
 * commitRow).
 */
public class ConnectionContext {

	private final TreeMap<String, Object> objects = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
	private LinkedHashMap<String, String> row = new LinkedHashMap<String, String>();
	private final ArrayList<SchemaRecord> rows = new ArrayList<SchemaRecord>();

	public void setObject(String name, Object value) {
		objects.put(name, value);
	}

	public Object getObject(String name) {
		return objects.get(name);
	}

	/**
	 * The named value; one never set is read from the connection's properties, so a request sees
	 * the connection's User and Password unless a parameter replaces them.
	 */
	public String getString(String name) {
		Object value = objects.get(name);
		// A name set to null also falls back, since null and missing look the same here.
		if (value == null && objects.get("connection") instanceof ConnectionSettings) {
			return ((ConnectionSettings) objects.get("connection")).getProperty(name);
		}
		// Objects that are not strings come back through toString.
		return value == null ? null : value.toString();
	}

	/**
	 * Sets a value of the row being written.
	 */
	public void setValue(String name, String value) {
		// Setting a name twice in one row keeps the later value at the first position.
		row.put(name, value);
	}

	/**
	 * Ends the row being written; the next setValue starts a new one.
	 */
	public void commitRow() {
		rows.add(new SchemaRecord(row));
		// A fresh map rather than clear, so values set after commitRow never reach a committed
		// row.
		row = new LinkedHashMap<String, String>();
	}

	public ArrayList<SchemaRecord> getRows() {
		// The live list, not a copy.
		return rows;
	}

	public EntityRecord[] executeQuery(EntityQuery query, ConnectionParameters parameters) throws ProcessingException {
		return query.execute(this, parameters);
	}
}
