/*
 * Holds per-run state for schema providers: connection properties that are set once and reused,
 * and request parameters that initialize replaces on every call.
 */
package TorreRio;

/**
 * Base of the providers that write schema rows: the connection's properties and the request
 * parameters of one run.
 */
public abstract class SchemaProviderBase {

	protected ConnectionProperties connectionProperties;
	protected ConnectionParameters parameters;

	/**
	 * Starts a run with empty request parameters, on the context's connection unless one is set.
	 */
	protected void initialize(ConnectionContext context) {
		// Properties already set, by a subclass or an earlier run, are kept.
		if (connectionProperties == null) {
			connectionProperties = (ConnectionProperties) context.getObject("connection");
		}
		parameters = new ConnectionParameters();
	}
}
