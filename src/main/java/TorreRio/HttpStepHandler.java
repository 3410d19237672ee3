/*
 * Builds one HttpURLConnection per send from fields set beforehand: setRequest fixes the url, the
 * Accept type and the method, the package-visible auth fields pick the scheme, and send returns
 * the response text or throws. The handler keeps its url, method and Accept between calls.
 */
package TorreRio;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.json.JSONObject;

/**
 * Sends a step's HTTP request: BASIC sends the user and password, NTLM and Negotiate answer the
 * server's challenge with them, and an OAuth access token goes as a Bearer header. The request
 * body is the context's "body" value.
 */
public class HttpStepHandler {

	private final ConnectionContext context;
	private String url;
	private String method = "GET";
	private String accept = "application/json";
	/**
	 * The code that owns the handler sets these directly before send; none of them is checked
	 * here.
	 */
	String authScheme;
	String user;
	String password;
	String accessToken;
	String userAgent;
	String urlParameters;

	public HttpStepHandler(ConnectionContext context) {
		this.context = context;
	}

	/**
	 * The urltype "metadata" asks for the service's $metadata document under the url; any other
	 * asks for the url's JSON. The custom URL parameters are added unless the url holds them.
	 */
	public void setRequest(String url, String urltype, String httpmethod) {
		if (StringUtils.equalsIgnoreCase(urltype, "metadata")) {
			url = (url.endsWith("/") ? url : url + "/") + "$metadata";
			accept = "application/xml";
		}
		if (!StringUtils.isNullOrEmpty(urlParameters) && !url.contains(urlParameters)) {
			// Example: with urlParameters "a=1" that url becomes ".../$metadata?a=1"; a url that
			// already holds "?" gets "&a=1" instead.
			url = url + (url.contains("?") ? "&" : "?") + urlParameters;
		}
		this.url = url;
		// A null or empty method keeps the one set before, which is GET at first.
		if (!StringUtils.isNullOrEmpty(httpmethod)) {
			method = httpmethod;
		}
	}

	/**
	 * Sends the request; a status of 400 or more is an error with that status as its code and the
	 * service's error message.
	 */
	public String send() throws ProcessingException {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			connection.setRequestProperty("Accept", accept);
			if (!StringUtils.isNullOrEmpty(userAgent)) {
				connection.setRequestProperty("User-Agent", userAgent);
			}
			// BASIC, then NTLM or Negotiate, take precedence, so the token is sent only when
			// neither scheme is named.
			if (StringUtils.equalsIgnoreCase(authScheme, "BASIC")) {
				// A null user or password counts as empty: user "u" with no password encodes "u:".
				String pair = (user == null ? "" : user) + ":" + (password == null ? "" : password);
				connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8)));
			} else if (StringUtils.equalsIgnoreCase(authScheme, "NTLM") || StringUtils.equalsIgnoreCase(authScheme, "Negotiate")) {
				// The authenticator answers only when the server challenges, and gives the user
				// and password.
				connection.setAuthenticator(new Authenticator() {
					@Override
					protected PasswordAuthentication getPasswordAuthentication() {
						return new PasswordAuthentication(user, (password == null ? "" : password).toCharArray());
					}
				});
			} else if (!StringUtils.isNullOrEmpty(accessToken)) {
				connection.setRequestProperty("Authorization", "Bearer " + accessToken);
			}
			// Only a non-null body turns on output, which is sent as UTF-8 JSON; the method stays
			// as set.
			String body = context.getString("body");
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			int status = connection.getResponseCode();
			// Error responses are read from the error stream, which can be null; the text is then
			// empty.
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
			if (status >= 400) {
				// Example: {"error":{"message":"bad key"}} gives "bad key"; JSON without such an
				// error message, or text that does not start with "{", keeps the whole body.
				String message = text.startsWith("{") ? new JSONObject(text).optJSONObject("error", new JSONObject()).optString("message", text) : text;
				throw ErrorFactory.create(String.valueOf(status), "The service answered {0} {1}: {2}", status, method + " " + url, message);
			}
			return text;
		} catch (java.io.IOException ex) {
			// I/O failures on the connection or its streams become code "500", with the cause
			// passed along.
			throw ErrorFactory.create("500", "The request to {0} failed: {1}", url, StringUtils.errorMessage(ex), ex);
		}
	}
}
