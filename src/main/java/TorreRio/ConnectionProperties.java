/*
 * Adds typed and catalog reads over the inherited case-insensitive properties. getBoolean parses
 * through StringUtils, getCatalog reads one property, and getRecords asks CatalogService for this
 * connection's schema rows.
 */
package TorreRio;

/**
 * A connection's properties as the providers read them: typed values, the catalog, and the catalog's
 * schema rows.
 */
public class ConnectionProperties extends ConfigSource {

	/**
	 * "true"/"1" or "false"/"0"; an unset property gives the default, other text is an error.
	 */
	public boolean getBoolean(String name, boolean defaultValue) throws ProcessingException {
		return StringUtils.toBoolean(getProperty(name), defaultValue);
	}

	/**
	 * The catalog that holds the companies' schemas: the Catalog property.
	 */
	public String getCatalog() {
		return getProperty("Catalog");
	}

	/**
	 * The schema row of each company that the service holds under the catalog.
	 */
	public SchemaRecord[] getRecords(String catalog) throws ProcessingException {
		// The service's list is copied into a new array.
		return CatalogService.schemas(this, null).toArray(new SchemaRecord[0]);
	}
}
