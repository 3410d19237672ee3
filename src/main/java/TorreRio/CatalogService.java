package TorreRio;

import java.util.ArrayList;

/**
 * Finds rows of the catalog: a company's schema row by running CompanySchemaProvider, a table's row
 * by running EntitySetSchemaWriter, on a context of the connection.
 */
public class CatalogService {

	public static void requireProperty(ConnectionSettings connection, String name) throws ProcessingException {
		if (StringUtils.isNullOrEmpty(connection.getProperty(name))) {
			throw ErrorFactory.create("500", "The {0} connection property is required.", name);
		}
	}

	/**
	 * Whether a context asks for this connection's catalog: it names none, or the same.
	 */
	public static boolean canProcess(ConnectionContext c) {
		String catalog = c.getString("CatalogName");
		ConnectionProperties connection = (ConnectionProperties) c.getObject("connection");
		return StringUtils.isNullOrEmpty(catalog) || StringUtils.isNullOrEmpty(connection.getCatalog()) || StringUtils.equalsIgnoreCase(catalog, connection.getCatalog());
	}

	/**
	 * The company's schema row, or null when the service has none of that name.
	 */
	public static SchemaRecord findSchema(ConnectionProperties connection, String catalog, String name) throws ProcessingException {
		for (SchemaRecord row : schemas(connection, name)) {
			if (StringUtils.equalsIgnoreCase(row.getName(), name)) {
				return row;
			}
		}
		return null;
	}

	/**
	 * The rows CompanySchemaProvider writes for the schema name (null: every company).
	 */
	static ArrayList<SchemaRecord> schemas(ConnectionProperties connection, String schemaName) throws ProcessingException {
		ConnectionContext context = new ConnectionContext();
		context.setObject("connection", connection);
		context.setObject("SchemaName", schemaName);
		new CompanySchemaProvider().applyCompanyParams(context);
		return context.getRows();
	}

	/**
	 * The table's row in the schema (its TableName matched ignoring case unless caseSensitive); a
	 * missing table gives null, or an error when required.
	 */
	public static SettingsStore findTable(ConnectionProperties connection, String catalog, String schema, String table, boolean required, boolean caseSensitive)
			throws ProcessingException {
		ConnectionContext context = new ConnectionContext();
		context.setObject("connection", connection);
		context.setObject("CatalogName", catalog);
		context.setObject("SchemaName", schema);
		new EntitySetSchemaWriter().writeTables(context);
		for (SchemaRecord row : context.getRows()) {
			String name = row.getValue("TableName");
			if (caseSensitive ? table.equals(name) : table.equalsIgnoreCase(name)) {
				return row;
			}
		}
		if (required) {
			throw ErrorFactory.create("500", "The table [{0}] was not found in the schema [{1}].", table, schema);
		}
		return null;
	}

	public static String getKeyword(OperationType operation) {
		return operation.name();
	}

	/**
	 * The template with each {Name} replaced by the value of that name.
	 */
	public static String fillTemplate(ArrayList<NameValuePair> values, String template) {
		for (NameValuePair pair : values) {
			template = template.replace("{" + pair.getName() + "}", pair.getValue());
		}
		return template;
	}
}
