/*
 * Subclasses supply the OAuth client, the OData version and the request parameters, and
 * loadMetadata uses those parameters to fetch and parse the service's metadata.
 */
package TorreRio;

import java.io.StringReader;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Describes a service to the engine: the parameters its requests take, its OAuth client and its
 * OData version.
 */
public abstract class ProviderDescriptor {

	public abstract String getConsumerKey();

	public abstract String getConsumerSecret();

	public abstract String getOdataVersion(ConnectionContext context) throws ProcessingException;

	public abstract void applyConnectionParams(ConnectionContext context, ConnectionParameters builder) throws ProcessingException;

	/**
	 * Reads the service's $metadata (EDMX) with the parameters this descriptor gives.
	 */
	public Document loadMetadata(ConnectionContext context) throws ProcessingException {
		ConnectionParameters parameters = new ConnectionParameters();
		// The subclass fills the new parameter set first; its "url" entry is the address sent.
		applyConnectionParams(context, parameters);
		// A failing send throws its own ProcessingException before any parsing.
		String xml = EntityQuery.send(context, parameters, parameters.getValue("url"), "metadata", "GET", null);
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Namespace awareness keeps each EDMX element's namespace for lookups by namespace.
			factory.setNamespaceAware(true);
			return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception ex) {
			// Any parser failure, including malformed XML, becomes an error with code "500" and
			// the parser's message.
			throw ErrorFactory.create("500", "The service metadata could not be read: {0}", StringUtils.errorMessage(ex), ex);
		}
	}
}
