/*
 * Maps each kind to one JDBC type, and back again in of(), which first normalizes the code through
 * CatalogService.
 */
package TorreRio;

import java.sql.Types;

/**
 * The kind of a literal value, with the SQL type it is held as.
 */
public enum ValueType {
	STRING(Types.VARCHAR), NUMBER(Types.DECIMAL), BOOLEAN(Types.BOOLEAN), DATETIME(Types.TIMESTAMP);

	final int sqlType;

	ValueType(int sqlType) {
		this.sqlType = sqlType;
	}

	static ValueType of(int sqlType) {
		switch (CatalogService.normalizeType(sqlType)) {
			case Types.BOOLEAN:
				return BOOLEAN;
			case Types.INTEGER: case Types.BIGINT: case Types.DECIMAL: case Types.DOUBLE:
				return NUMBER;
			case Types.DATE: case Types.TIME: case Types.TIMESTAMP:
				return DATETIME;
			default:
				// Every other normalized code, character types included, reads as STRING.
				return STRING;
		}
	}
}
