/*
 * A public, mutable list that starts empty; writers add definitions to it and read them back
 * directly.
 */
package TorreRio;

import java.util.ArrayList;

/**
 * The service's metadata as the schema writers read it: one table definition per entity container,
 * whose columns are its entity sets.
 */
public class SchemaGroup {
	public ArrayList<TableDefinition> tables = new ArrayList<TableDefinition>();
}
