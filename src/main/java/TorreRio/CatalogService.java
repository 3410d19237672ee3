package TorreRio;

import java.sql.Types;

/**
 * The driver's catalog: types and the service's schemas and tables.
 */
class CatalogService {

	/**
	 * Maps a java.sql.Types type to the one type its family is handled as, e.g. BIT to BOOLEAN
	 * and NVARCHAR to VARCHAR.
	 */
	static int normalizeType(int sqlType) {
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
