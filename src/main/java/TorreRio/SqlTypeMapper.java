/*
 * Turns a java.sql.Types code, a size and a scale into the type text of a column definition, with
 * JDBCType supplying the name.
 */
package TorreRio;

import java.sql.JDBCType;
import java.sql.Types;

/**
 * Names SQL types for column definitions.
 */
final class SqlTypeMapper {

	private SqlTypeMapper() {
	}

	/**
	 * The name of a java.sql.Types type; character and binary types take a size, decimal types a
	 * size and scale, e.g. VARCHAR(20) and DECIMAL(10, 2). A size of 0 or less writes none.
	 */
	static String toSqlType(int dataType, int size, int scale) {
		// JDBCType.valueOf throws IllegalArgumentException for a code it does not know.
		String name = JDBCType.valueOf(dataType).getName();
		switch (dataType) {
			case Types.CHAR: case Types.VARCHAR: case Types.NCHAR: case Types.NVARCHAR: case Types.BINARY: case Types.VARBINARY:
				return size > 0 ? name + "(" + size + ")" : name;
			case Types.DECIMAL: case Types.NUMERIC:
				// The scale is written even when it is 0, so size 10 and scale 0 give DECIMAL(10,
				// 0); with no size the scale is dropped as well.
				return size > 0 ? name + "(" + size + ", " + scale + ")" : name;
			default:
				return name;
		}
	}
}
