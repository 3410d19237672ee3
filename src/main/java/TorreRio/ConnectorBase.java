package TorreRio;

public class ConnectorBase extends AbstractProvider implements ConfigurableProvider
{
	protected boolean enabled = true;

	/**
	 * The descriptor's params go in between beforeConfigure and afterConfigure; odataVersion is
	 * read after applyConnectionParams because resolving the URL can change it.
	 */
	protected void configureFrom(ConnectionContext context, ProviderDescriptor providerDescriptor) throws ProcessingException
	{
		super.beforeConfigure(context);

		// set the default values.
		this.setEnabled(enabled);
		// Cleared so the connector is set up again with the new parameters.
		this.initialized = false;
		providerDescriptor.applyConnectionParams(context, parameters);
		odataVersion = providerDescriptor.getOdataVersion(context);

		super.afterConfigure(context);
	}

	/**
	 * No further setup is done here.
	 */
	@Override
	public void setup(ConnectionContext context) throws ProcessingException
	{

	}
	
	/**
	 * Returns the provider name for this connector.
	 * @return The provider name.
	 */
	@Override
	public String getProviderName()
	{
	  return "";
	}
}
