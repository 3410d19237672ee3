/*
 * Keeps catalog, schema and name in one array; getNameParts returns that array itself, so writes
 * to it show through getName and getSchema.
 */
package TorreRio;

/**
 * The table a statement names: catalog, schema (the company) and table name.
 */
public class EntityType {

	private final String[] nameParts;

	public EntityType(String catalog, String schema, String name) {
		this.nameParts = new String[] { catalog, schema, name };
	}

	public String getName() {
		return nameParts[2];
	}

	public String getSchema() {
		return nameParts[1];
	}

	/**
	 * Catalog, schema and name, in that order; a part that is not given is null.
	 */
	public String[] getNameParts() {
		return nameParts;
	}
}
