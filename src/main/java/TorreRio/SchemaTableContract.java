/*
 * Lets callers ask a provider for its description and have it write table rows into a connection
 * context, with failures reported as ProcessingException.
 */
package TorreRio;

/**
 * A provider that writes the catalog's table rows to the context.
 */
public interface SchemaTableContract {

	String getDescription();

	void writeTables(ConnectionContext c) throws ProcessingException;
}
