/*
 * Copies OAuth client credentials and the connection's access token into a ConnectionParameters
 * set, in one static call that keeps no state.
 */
package TorreRio;

/**
 * Puts the OAuth client (consumer key and secret) and the connection's OAuthAccessToken into the
 * request parameters; the token is sent as a Bearer header. Getting a token interactively needs the
 * sign-in service, which is not part of this driver: without a token the service refuses the
 * requests.
 */
public class OAuthHelper {

	public static void configure(ConnectionSettings connection, ConnectionParameters parameters, String consumerKey, String consumerSecret) {
		parameters.set("oauthclientid", consumerKey);
		parameters.set("oauthclientsecret", consumerSecret);
		// The token is read from the connection's OAuthAccessToken property at the time of this
		// call.
		parameters.set("oauthaccesstoken", connection.getProperty("OAuthAccessToken"));
	}
}
