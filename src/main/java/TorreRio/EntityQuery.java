/*
 * Builds the first page's url from the url and entityset parameters. fetchPage then reads each
 * page and leaves the next link in a field, which execute reads to decide whether to go on. Every
 * request is sent through send, on a fresh context.
 */
package TorreRio;

import java.util.ArrayList;
import java.util.Arrays;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads an entity set of the service ({"value":[...]}) page by page, following @odata.nextLink;
 * each request goes through HttpRequestStep.
 */
public class EntityQuery {

	private String nextLink;

	/**
	 * All the entities of the parameters' entityset under their url, every page.
	 */
	public EntityRecord[] execute(ConnectionContext context, ConnectionParameters parameters) throws ProcessingException {
		String base = parameters.getValue("url");
		// A base with or without a trailing slash gives the same url: ".../api" and ".../api/"
		// both lead to ".../api/Items"; a missing url parameter throws NullPointerException.
		String url = (base.endsWith("/") ? base : base + "/") + parameters.getValue("entityset");
		ArrayList<EntityRecord> records = new ArrayList<EntityRecord>();
		do {
			records.addAll(Arrays.asList(fetchPage(context, parameters, url)));
			// Later pages use the service's nextLink as given, not rebuilt from the parameters.
			url = nextLink;
		} while (url != null);
		return records.toArray(new EntityRecord[0]);
	}

	/**
	 * One page of entities from the url; getNextLink then gives the next page's url, or null.
	 */
	public EntityRecord[] fetchPage(ConnectionContext context, ConnectionParameters parameters, String url) throws ProcessingException {
		JSONObject page = new JSONObject(send(context, parameters, url, parameters.getValue("urltype"), "GET", null));
		// A page without this key gives null, which ends execute's loop.
		nextLink = page.optString("@odata.nextLink", null);
		// A page without "value" throws org.json's JSONException, not ProcessingException.
		JSONArray value = page.getJSONArray("value");
		EntityRecord[] records = new EntityRecord[value.length()];
		for (int i = 0; i < records.length; i++) {
			records[i] = new EntityRecord(value.getJSONObject(i).toMap());
		}
		return records;
	}

	public String getNextLink() {
		return nextLink;
	}

	/**
	 * Sends one request through an HttpRequestStep configured from the parameters, the url, urltype,
	 * httpmethod and body; gives the response body.
	 */
	public static String send(ConnectionContext context, ConnectionParameters parameters, String url, String urltype, String httpmethod, String body) throws ProcessingException {
		ConnectionContext step = new ConnectionContext();
		// Passing the connection on keeps getString's fallback to the connection properties.
		step.setObject("connection", context.getObject("connection"));
		for (String name : parameters.names()) {
			step.setObject(name, parameters.getValue(name));
		}
		// Set after the parameters, so these four win over any parameter of the same name, case
		// ignored.
		step.setObject("url", url);
		step.setObject("urltype", urltype);
		step.setObject("httpmethod", httpmethod);
		step.setObject("body", body);
		return new HttpRequestStep().execute(step);
	}
}
