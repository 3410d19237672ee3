/*
 * Tracks a connector's request parameters and whether it is enabled and set up; beforeConfigure
 * resets the parameters, and afterConfigure runs setup only when the connector is enabled and not
 * yet set up.
 */
package TorreRio;

/**
 * Base of the connectors: holds the request parameters that a provider descriptor gives, and is set
 * up once after each configuration.
 */
public abstract class AbstractProvider {

	protected ConnectionParameters parameters = new ConnectionParameters();
	protected String odataVersion;
	protected boolean initialized;
	private boolean active = true;

	public abstract void setup(ConnectionContext context) throws ProcessingException;

	public abstract String getProviderName();

	public void setEnabled(boolean enabled) {
		this.active = enabled;
	}

	/**
	 * Starts a configuration with empty parameters.
	 */
	protected void beforeConfigure(ConnectionContext context) {
		parameters = new ConnectionParameters();
	}

	/**
	 * Sets an enabled connector up, once per configuration.
	 */
	protected void afterConfigure(ConnectionContext context) throws ProcessingException {
		if (active && !initialized) {
			setup(context);
			// Set only after setup returns, so a setup that throws is tried again on the next
			// afterConfigure; beforeConfigure does not clear it.
			initialized = true;
		}
	}
}
