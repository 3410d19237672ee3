/*
 * Maps the exact lower-case type names through a switch; "INT" or "integer" are unknown, and a
 * null name throws NullPointerException from the switch.
 */
package TorreRio;

import java.sql.Types;

/**
 * The java.sql.Types codes of the engine's type names.
 */
public class DataTypes {

	public static int toSqlType(String typeName) throws ProcessingException {
		switch (typeName) {
		case "string":
			return Types.VARCHAR;
		case "tinyint":
			return Types.TINYINT;
		case "short":
			return Types.SMALLINT;
		case "int":
			return Types.INTEGER;
		case "long":
			return Types.BIGINT;
		case "float":
			return Types.FLOAT;
		case "double":
			return Types.DOUBLE;
		case "decimal":
			return Types.DECIMAL;
		case "boolean":
			return Types.BOOLEAN;
		case "date":
			return Types.DATE;
		case "time":
			return Types.TIME;
		case "datetime":
			return Types.TIMESTAMP;
		case "uuid":
			// The engine's own code: java.sql.Types has none for a uuid.
			return 66647;
		default:
			// Raised as a ProcessingException with code "sql:function", such as "Unknown datatype:
			// varchar.".
			throw ErrorFactory.create("sql:function", "Unknown datatype: {0}.", typeName);
		}
	}
}
