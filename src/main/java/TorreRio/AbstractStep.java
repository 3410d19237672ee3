/*
 * Runs a request step: execute calls configure and then the handler's send, so configure must set
 * handler before it returns. applySettings copies the context's connection settings onto that
 * handler.
 */
package TorreRio;

/**
 * Base of the request steps: a step is configured from a context, then its handler sends the
 * request.
 */
public abstract class AbstractStep {

	protected HttpStepHandler handler;

	public abstract void configure(ConnectionContext ctx) throws ProcessingException;

	public abstract String getDescription();

	/**
	 * Hands the context's authentication (authscheme, user, password, oauthaccesstoken), user agent
	 * and custom URL parameters to the handler.
	 */
	protected void applySettings(ConnectionContext ctx) {
		// handler must be set before this is called, since every line writes to it.
		handler.authScheme = ctx.getString("authscheme");
		handler.user = ctx.getString("user");
		handler.password = ctx.getString("password");
		handler.accessToken = ctx.getString("oauthaccesstoken");
		handler.userAgent = ctx.getString("useragent");
		handler.urlParameters = ctx.getString("customurlparams");
	}

	/**
	 * Configures the step from the context and sends its request; gives the response body.
	 */
	public String execute(ConnectionContext ctx) throws ProcessingException {
		configure(ctx);
		return handler.send();
	}
}
