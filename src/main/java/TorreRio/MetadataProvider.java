/*
 * Names a provider and writes schema rows into a ConnectionContext.
 */
package TorreRio;

/**
 * A provider that writes the catalog's schema rows to the context.
 */
public interface MetadataProvider {

	String getName();

	void writeSchemas(ConnectionContext context) throws ProcessingException;
}
