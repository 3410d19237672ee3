/*
 * Describes a result set's columns to JDBC callers from a fixed ColumnInfo array and the statement
 * that produced the rows. Each per-column getter first passes its index through column(), so a bad
 * index fails the same way everywhere before any name or type is read. Names and type codes come
 * straight from the ColumnInfo entries, and the type name is derived from the stored
 * java.sql.Types code. The table name comes from the statement, so every column reports the same
 * table.
 */
package TorreRio;

import java.sql.JDBCType;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

/**
 * Names and types the columns of a result set; column indexes start at 1.
 */
public class ResultSetMetaDataBase implements ResultSetMetaData {
	protected final Connection connection;
	/**
	 * One entry per result column, in result order, so entry i describes JDBC column i + 1; the
	 * array is kept as passed.
	 */
	protected final ColumnInfo[] columns;
	/**
	 * The source of getTableName for every column.
	 */
	protected final SqlStatement query;

	public ResultSetMetaDataBase(Connection connection, ColumnInfo[] columns, SqlStatement query) throws SQLException {
		this.connection = connection;
		this.columns = columns;
		this.query = query;
	}

	/**
	 * Maps a JDBC index to its entry: with three columns, 1 gives columns[0] and 3 gives
	 * columns[2], while 0 or 4 throws SQLException; with no columns every index throws.
	 */
	private ColumnInfo column(int column) throws SQLException {
		if (column < 1 || column > columns.length) {
			throw new SQLException("Column index out of range: " + column);
		}
		return columns[column - 1];
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public String getColumnName(int column) throws SQLException {
		return column(column).name;
	}

	@Override
	public String getColumnLabel(int column) throws SQLException {
		// The label is always the column name, since no separate alias is kept.
		return column(column).name;
	}

	@Override
	public int getColumnType(int column) throws SQLException {
		return column(column).type;
	}

	@Override
	public String getColumnTypeName(int column) throws SQLException {
		// JDBCType.valueOf turns the stored code into its enum, so Types.VARCHAR gives "VARCHAR";
		// a code that JDBCType does not know makes valueOf throw IllegalArgumentException rather
		// than SQLException.
		return JDBCType.valueOf(column(column).type).getName();
	}

	@Override
	public String getTableName(int column) throws SQLException {
		// Called only for its range check, so a bad index still fails even though the answer does
		// not depend on the column.
		column(column);
		return query.getTableName();
	}

	/**
	 * None of the following are answered: each throws SQLFeatureNotSupportedException for any
	 * index, so callers must be ready to catch it.
	 */
	public boolean isAutoIncrement(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean isCaseSensitive(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean isSearchable(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean isCurrency(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int isNullable(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean isSigned(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int getColumnDisplaySize(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public String getSchemaName(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int getPrecision(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int getScale(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public String getCatalogName(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean isReadOnly(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean isWritable(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean isDefinitelyWritable(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public String getColumnClassName(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public <T> T unwrap(Class<T> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean isWrapperFor(Class<?> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
