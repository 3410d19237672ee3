/*
 * Answers catalog questions by running the schema providers on a fresh context that holds only the
 * connection and the filter names, then searching the rows they write. It also checks required
 * connection properties, fills {Name} templates and folds SQL types into the families the driver
 * handles.
 */
package TorreRio;

import java.sql.Types;
import java.util.ArrayList;

/**
 * The driver's catalog: types, and the service's schemas and tables (a company's schema row from
 * CompanySchemaProvider, a table's row from EntitySetSchemaWriter, run on a context of the
 * connection).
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
	public static boolean canProcess(ConnectionContext context) {
		String catalog = context.getString("CatalogName");
		ConnectionProperties connection = (ConnectionProperties) context.getObject("connection");
		// Also true when the connection has no catalog set, so any catalog name then matches.
		return StringUtils.isNullOrEmpty(catalog) || StringUtils.isNullOrEmpty(connection.getCatalog()) || StringUtils.equalsIgnoreCase(catalog, connection.getCatalog());
	}

	/**
	 * The company's schema row, or null when the service has none of that name.
	 */
	public static SchemaRecord findSchema(ConnectionProperties connection, String catalog, String name) throws ProcessingException {
		// The provider is asked for rows of that name, and the first whose name matches ignoring
		// case is returned.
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
		// A fresh context keeps the provider's rows apart from the caller's, so getRows returns
		// only what writeSchemas wrote.
		ConnectionContext context = new ConnectionContext();
		context.setObject("connection", connection);
		context.setObject("SchemaName", schemaName);
		new CompanySchemaProvider().writeSchemas(context);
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
			// The first matching row wins; table must not be null, since equals is called on it.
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
	 * The template with each {Name} replaced by the value of that name, ignoring case.
	 */
	public static String fillTemplate(ArrayList<NameValuePair> values, String template) {
		for (NameValuePair pair : values) {
			// The name is quoted so that regex characters in it are taken literally, and the value
			// goes through quoteReplacement so that $ and \ in it are not read as group
			// references. E.g. {id} with value 7 turns /items({ID}) into /items(7).
			template = template.replaceAll("(?i)" + java.util.regex.Pattern.quote("{" + pair.getName() + "}"), java.util.regex.Matcher.quoteReplacement(pair.getValue()));
		}
		return template;
	}

	/**
	 * Maps a java.sql.Types type to the one type its family is handled as, e.g. BIT to BOOLEAN
	 * and NVARCHAR to VARCHAR.
	 */
	static int normalizeType(int sqlType) {
		// Types outside the listed families, such as DECIMAL or DATE, come back unchanged.
		switch (sqlType) {
			case Types.BIT:
				return Types.BOOLEAN;
			case Types.CHAR: case Types.NCHAR: case Types.NVARCHAR: case Types.LONGVARCHAR: case Types.LONGNVARCHAR:
				return Types.VARCHAR;
			case Types.TINYINT: case Types.SMALLINT:
				return Types.INTEGER;
			case Types.NUMERIC:
				return Types.DECIMAL;
			case Types.FLOAT: case Types.REAL:
				return Types.DOUBLE;
			default:
				return sqlType;
		}
	}
}
