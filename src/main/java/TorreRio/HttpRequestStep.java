/*
 * Configures an HTTP request step. It builds a handler from the connection context, applies the
 * settings, then sets the request from the url, urltype and httpmethod values.
 */
package TorreRio;

/**
 * Class that implements the Http Request Step component.
 * 
 */
public class HttpRequestStep extends AbstractStep implements ConfigurableProvider {
	
	@Override
	public void configure(ConnectionContext ctx) throws ProcessingException {
		handler = new HttpStepHandler(ctx);
		applySettings(ctx);
		handler.setRequest(ctx.getString("url"), ctx.getString("urltype"), ctx.getString("httpmethod"));
	}

	@Override
	public String getDescription() {
		return "";
	}
}
