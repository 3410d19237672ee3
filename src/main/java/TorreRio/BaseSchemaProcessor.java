/*
 * Turns service metadata into table definitions. prepare picks up the connection and starts empty
 * request parameters, and metadata must be loaded by a subclass before loadSchemaGroup reads it.
 */
package TorreRio;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Base of the providers that write table rows from the service's metadata.
 */
public abstract class BaseSchemaProcessor {

	protected boolean cacheable = true;
	protected boolean initialized;
	/** The request parameters of this run. */
	protected ConnectionParameters connectionParameters;
	/** The connection's properties. */
	protected ConnectionProperties settings;
	protected Document metadata;

	/**
	 * Starts a run on the context's connection, with empty request parameters.
	 */
	protected void prepare(ConnectionContext c) {
		settings = (ConnectionProperties) c.getObject("connection");
		connectionParameters = new ConnectionParameters();
	}

	/**
	 * The loaded metadata's entity containers (EDMX of OData v3 or v4), each as a table definition
	 * whose columns are its entity sets.
	 */
	protected SchemaGroup loadSchemaGroup(ConnectionContext c, ConnectionParameters parameters) {
		SchemaGroup group = new SchemaGroup();
		// The wildcard namespace finds these elements under whatever namespace the document
		// declares, so one pass covers both versions.
		NodeList containers = metadata.getElementsByTagNameNS("*", "EntityContainer");
		for (int i = 0; i < containers.getLength(); i++) {
			Element container = (Element) containers.item(i);
			TableDefinition table = new TableDefinition();
			table.name = container.getAttribute("Name");
			// Only EntitySet names are taken, each as a column with just its name set; a container
			// with no sets still yields an empty table.
			NodeList sets = container.getElementsByTagNameNS("*", "EntitySet");
			for (int j = 0; j < sets.getLength(); j++) {
				ColumnDefinition column = new ColumnDefinition();
				column.name = ((Element) sets.item(j)).getAttribute("Name");
				table.columns.add(column);
			}
			group.tables.add(table);
		}
		return group;
	}
}
