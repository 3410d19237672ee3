/*
 * Reads a catalog row's schema name as text, null when the row has no such entry; storage comes
 * from SettingsStore.
 */
package TorreRio;

import java.util.Map;

/**
 * A row of the catalog that a provider wrote: a company's schema row or a table's row.
 */
public class SchemaRecord extends SettingsStore {

	public SchemaRecord(Map<String, ?> values) {
		super(values);
	}

	/**
	 * The row's schema name (BaseSchemaName).
	 */
	public String getName() {
		return getValue("BaseSchemaName");
	}
}
