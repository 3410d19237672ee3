/*
 * Drives an insert against the service. prepare reads the connection and the statement from the
 * context and looks up the target table's schema row; a subclass's process adjusts the request
 * fields; complete builds the JSON body from the statement's columns, POSTs it and may write the
 * returned entity back as a row. prepare must run before complete, because complete posts to
 * requestUri and entitySet, which prepare sets.
 */
package TorreRio;

import org.json.JSONObject;

/**
 * Base of the handlers that send a statement's change to the service: prepare finds the table, the
 * handler sets the request, complete sends it.
 */
public abstract class BaseHandler {

	protected ConnectionContext variables;
	protected ConnectionProperties configuration;
	protected ConnectionProperties company;
	/** The URL that the table's entity set is posted under; its company URL unless a handler sets another. */
	protected String requestUri;
	protected String format;
	protected String version;
	protected boolean contentExpected;
	protected boolean filteredExpand;
	protected boolean bulkOperations;
	protected boolean headAsGet;
	private String entitySet;

	public abstract void process(ConnectionContext context) throws ProcessingException;

	public abstract String getSuffix();

	/**
	 * Takes the connection and the query ("connection", "query") from the context, and the table's
	 * row: its entity set, and its company URL as the request URI.
	 */
	protected void prepare(ConnectionContext context) throws ProcessingException {
		variables = context;
		configuration = (ConnectionProperties) context.getObject("connection");
		company = configuration;
		EntityType entity = ((QueryContext) context.getObject("query")).getStatement().getEntityType();
		SettingsStore table = BusinessCentralProvider.getSchemaForTable(configuration, context, entity);
		entitySet = table.getValue("entity");
		requestUri = table.getValue("other:fullCompanyUrl");
	}

	/**
	 * Sends the statement's columns as one JSON entity (numbers and booleans as such), POST to the request URI followed by the
	 * entity set, with the parameters the provider gives; the entity the service returns is written
	 * as the context's row when content is expected.
	 */
	protected void complete(ConnectionContext context) throws ProcessingException {
		ColumnCollection<Record> columns = ((QueryContext) context.getObject("query")).getStatement().getColumns();
		JSONObject entity = new JSONObject();
		for (int i = 0; i < columns.size(); i++) {
			ValueHolder value = columns.get(i).getExpression().getValue();
			// A null value becomes JSON null so that its key is still sent; other values go in as
			// toObject gives them.
			entity.put(columns.get(i).getName(), value.isNull() ? JSONObject.NULL : value.toObject());
		}
		ConnectorBase connector = new ConnectorBase();
		connector.configureFrom(context, new BusinessCentralProvider());
		// The URL is requestUri followed directly by the entity set name, with nothing added
		// between them.
		String response = EntityQuery.send(context, connector.parameters, requestUri + entitySet, "insert", "POST", entity.toString());
		if (contentExpected) {
			JSONObject stored = new JSONObject(response);
			for (String name : stored.keySet()) {
				// Every returned property is stored as text, so a nested object arrives as its
				// JSON string, and the row is committed once after all of them.
				context.setValue(name, String.valueOf(stored.get(name)));
			}
			context.commitRow();
		}
	}
}
