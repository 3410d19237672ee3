/*
 * Adapts the engine's zero-based QueryResultSet cursor to the JDBC ResultSet interface, which
 * counts rows and columns from one. The constructor takes the rows from the owning statement and
 * reads the column array once. Every read then goes through value, which checks that the set is
 * open, that the cursor is on a row and that the column is in range, and records wasNull. The
 * numeric getters convert through number, and the label forms resolve the label with findColumn
 * first. Engine exceptions are turned into SQLException by StatementBase.toSQLException.
 */
package TorreRio;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.Calendar;
import java.util.Map;

/**
 * The rows that a statement ran, read through its QueryResultSet. Read-only: what would change
 * rows is not supported.
 */
public class ResultSetBase implements ResultSet {
	/**
	 * The statement that produced these rows; getStatement returns it and getMetaData asks it for
	 * its query.
	 */
	protected final OwningStatement statement;
	protected final Connection connection;
	/**
	 * The engine cursor that every move and read is passed to; close closes it.
	 */
	protected final QueryResultSet rows;
	/**
	 * Read once in the constructor and kept; column indexes are checked against its length, and
	 * findColumn and getMetaData use it without asking rows again.
	 */
	protected final ColumnInfo[] columns;
	/**
	 * True only after next returned true; it turns false when next returns false and when
	 * beforeFirst rewinds. While it is false, value refuses to read and getRow reports 0.
	 */
	private boolean onRow;
	/**
	 * Whether the last successful read through value was null. The typed getters return 0 or false
	 * for null, so this is the only way to tell a stored zero from a missing value.
	 */
	private boolean wasNull;
	/**
	 * Set by close; after that, checkOpen makes row, metadata and type calls fail.
	 */
	private boolean closed;

	public ResultSetBase(OwningStatement s, Connection conn) throws SQLException {
		this.statement = s;
		this.connection = conn;
		// The rows come from the statement and not from conn; conn is used only to build metadata.
		this.rows = s.getRows();
		try {
			// Reading the columns here means an engine failure shows up at construction, converted
			// to SQLException like every other engine error.
			this.columns = rows.getColumns();
		} catch (Exception e) {
			throw StatementBase.toSQLException(e);
		}
	}

	/**
	 * Guards the calls that touch rows, metadata or the cursor type; close, isClosed, wasNull,
	 * getStatement and findColumn do not call it.
	 */
	private void checkOpen() throws SQLException {
		if (closed) {
			throw new SQLException("The result set is closed.");
		}
	}

	/**
	 * The central read path for every getter. Checks run in order (closed, then on a row, then
	 * index range), so a closed set reports closed even for a bad index. JDBC columns start at 1
	 * and the engine's at 0, so getObject(1) reads rows.getValue(0); with 3 columns, index 4 is
	 * rejected before the engine is asked.
	 */
	private Object value(int column) throws SQLException {
		checkOpen();
		if (!onRow) {
			throw new SQLException("The cursor is not on a row.");
		}
		if (column < 1 || column > columns.length) {
			throw new SQLException("Column index out of range: " + column);
		}
		try {
			Object v = rows.getValue(column - 1);
			// Updated only when the read succeeds; a failed read leaves the previous wasNull in
			// place.
			wasNull = v == null;
			return v;
		} catch (Exception e) {
			throw StatementBase.toSQLException(e);
		}
	}

	/**
	 * Turns a column value into a Number for the typed getters. Null gives 0 with wasNull set, and
	 * a Number passes through as is. Anything else is parsed from its trimmed text, so " 42 "
	 * becomes 42 and "4e2" becomes 400. Text that does not parse, such as "abc", raises
	 * SQLException carrying the NumberFormatException.
	 */
	private Number number(int column) throws SQLException {
		Object v = value(column);
		try {
			return v == null ? 0 : v instanceof Number ? (Number) v : new BigDecimal(v.toString().trim());
		} catch (NumberFormatException e) {
			throw new SQLException("The value [" + v + "] is not a number.", e);
		}
	}

	@Override
	public boolean next() throws SQLException {
		checkOpen();
		try {
			onRow = rows.next();
		} catch (Exception e) {
			throw StatementBase.toSQLException(e);
		}
		return onRow;
	}

	@Override
	public void beforeFirst() throws SQLException {
		checkOpen();
		try {
			if (!rows.moveCursor(-1)) {
				throw new SQLException("The cursor can't move back: the rows before it are not kept.");
			}
		} catch (Exception e) {
			throw StatementBase.toSQLException(e);
		}
		onRow = false;
	}

	@Override
	public boolean first() throws SQLException {
		beforeFirst();
		return next();
	}

	@Override
	public boolean absolute(int row) throws SQLException {
		if (row < 1) {
			throw new SQLFeatureNotSupportedException("Only positive row numbers are supported.");
		}
		if (!onRow || getRow() >= row) {
			beforeFirst();
		}
		// The loop body is empty because the condition does the stepping, stopping at the target
		// row or when next returns false.
		while (getRow() < row && next()) {
		}
		return onRow;
	}

	@Override
	public int getRow() throws SQLException {
		checkOpen();
		try {
			return onRow ? rows.getRowIndex() + 1 : 0;
		} catch (Exception e) {
			throw StatementBase.toSQLException(e);
		}
	}

	@Override
	public int getType() throws SQLException {
		checkOpen();
		return rows.getCursorType();
	}

	@Override
	public void close() throws SQLException {
		if (closed) {
			return;
		}
		closed = true;
		try {
			rows.close();
		} catch (Exception e) {
			throw StatementBase.toSQLException(e);
		}
	}

	@Override
	public boolean isClosed() {
		return closed;
	}

	@Override
	public boolean wasNull() {
		return wasNull;
	}

	@Override
	public java.sql.Statement getStatement() {
		// Returns the owning statement, even after close.
		return statement;
	}

	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		checkOpen();
		return connection.createMetaData(columns, statement.getQuery());
	}

	@Override
	public int findColumn(String columnLabel) throws SQLException {
		for (int i = 0; i < columns.length; i++) {
			if (columns[i].name.equalsIgnoreCase(columnLabel)) {
				return i + 1;
			}
		}
		throw new SQLException("Unknown column: " + columnLabel);
	}

	@Override
	public Object getObject(int columnIndex) throws SQLException {
		// Returns the engine's value with no conversion.
		return value(columnIndex);
	}

	@Override
	public String getString(int columnIndex) throws SQLException {
		// Any non-null value is rendered with toString; null stays null rather than becoming the
		// text "null".
		Object v = value(columnIndex);
		return v == null ? null : v.toString();
	}

	@Override
	public boolean getBoolean(int columnIndex) throws SQLException {
		// Booleans pass through. Numbers are true when non-zero, so 0.5 is true. Other values are
		// true only when their trimmed text is "true" in any case, so the texts "yes" and "1" are
		// false. Null gives false, with wasNull set.
		Object v = value(columnIndex);
		return v instanceof Boolean ? (Boolean) v : v != null && (v instanceof Number ? ((Number) v).doubleValue() != 0 : Boolean.parseBoolean(v.toString().trim()));
	}

	@Override
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		// Goes through the Number's text so any Number type converts: Integer 7 gives 7, and
		// Double 0.1 gives 0.1 rather than its binary expansion. wasNull is checked here because
		// number turns null into 0.
		Number n = number(columnIndex);
		return wasNull ? null : new BigDecimal(n.toString());
	}

	/**
	 * The narrowing getters use Number's conversions, which truncate and wrap rather than fail: a
	 * BigDecimal 3.9 gives 3 from getInt, and 300 gives 44 from getByte.
	 */
	public byte getByte(int columnIndex) throws SQLException { return number(columnIndex).byteValue(); }
	public short getShort(int columnIndex) throws SQLException { return number(columnIndex).shortValue(); }
	public int getInt(int columnIndex) throws SQLException { return number(columnIndex).intValue(); }
	public long getLong(int columnIndex) throws SQLException { return number(columnIndex).longValue(); }
	public float getFloat(int columnIndex) throws SQLException { return number(columnIndex).floatValue(); }
	public double getDouble(int columnIndex) throws SQLException { return number(columnIndex).doubleValue(); }
	/**
	 * The label forms look the label up with findColumn on every call and then defer to the index
	 * form, so they follow the same conversion and null rules.
	 */
	public Object getObject(String columnLabel) throws SQLException { return getObject(findColumn(columnLabel)); }
	public String getString(String columnLabel) throws SQLException { return getString(findColumn(columnLabel)); }
	public boolean getBoolean(String columnLabel) throws SQLException { return getBoolean(findColumn(columnLabel)); }
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException { return getBigDecimal(findColumn(columnLabel)); }
	public byte getByte(String columnLabel) throws SQLException { return getByte(findColumn(columnLabel)); }
	public short getShort(String columnLabel) throws SQLException { return getShort(findColumn(columnLabel)); }
	public int getInt(String columnLabel) throws SQLException { return getInt(findColumn(columnLabel)); }
	public long getLong(String columnLabel) throws SQLException { return getLong(findColumn(columnLabel)); }
	public float getFloat(String columnLabel) throws SQLException { return getFloat(findColumn(columnLabel)); }
	public double getDouble(String columnLabel) throws SQLException { return getDouble(findColumn(columnLabel)); }

	/**
	 * Everything from here on throws SQLFeatureNotSupportedException, a subclass of SQLException,
	 * so callers that catch SQLException also catch these. Scaled BigDecimal, bytes, dates, times
	 * and streams have no conversion here; only the types handled above can be read.
	 */
	public BigDecimal getBigDecimal(int a, int b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public byte[] getBytes(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Date getDate(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Time getTime(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Timestamp getTimestamp(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public InputStream getAsciiStream(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public InputStream getUnicodeStream(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public InputStream getBinaryStream(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public BigDecimal getBigDecimal(String a, int b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public byte[] getBytes(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Date getDate(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Time getTime(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Timestamp getTimestamp(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public InputStream getAsciiStream(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public InputStream getUnicodeStream(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public InputStream getBinaryStream(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Warnings and cursor names are not kept, so these throw too, clearWarnings included.
	 */
	public SQLWarning getWarnings() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void clearWarnings() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public String getCursorName() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Reader getCharacterStream(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Reader getCharacterStream(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Position questions throw; getRow, which returns 0 when not on a row, is the position that
	 * can be asked.
	 */
	public boolean isBeforeFirst() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean isAfterLast() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean isFirst() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean isLast() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Only forward steps, a rewind to before the first row, and absolute are offered. last,
	 * afterLast, relative and previous throw, as do the fetch direction and size settings.
	 */
	public void afterLast() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean last() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean relative(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean previous() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setFetchDirection(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int getFetchDirection() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setFetchSize(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int getFetchSize() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * rowUpdated, rowInserted and rowDeleted throw rather than answering false, as do the
	 * insert-row moves and every row edit.
	 */
	public int getConcurrency() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean rowUpdated() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean rowInserted() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean rowDeleted() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void insertRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void deleteRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void refreshRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void cancelRowUpdates() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void moveToInsertRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void moveToCurrentRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Holdability, typed and mapped getObject, unwrap and isWrapperFor all throw, so a caller
	 * probing with isWrapperFor gets an exception, not false.
	 */
	public int getHoldability() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public <T> T getObject(int a, Class<T> b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public <T> T getObject(String a, Class<T> b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public <T> T unwrap(Class<T> a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean isWrapperFor(Class<?> a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Object getObject(int a, Map<String, Class<?>> b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Object getObject(String a, Map<String, Class<?>> b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Large-object, array, row id, XML, URL and national-character reads by index throw, as do the
	 * Calendar forms of the date and time reads.
	 */
	public Ref getRef(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Blob getBlob(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Clob getClob(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Array getArray(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public RowId getRowId(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public NClob getNClob(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public SQLXML getSQLXML(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public URL getURL(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public String getNString(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Reader getNCharacterStream(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Date getDate(int a, Calendar b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Time getTime(int a, Calendar b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Timestamp getTimestamp(int a, Calendar b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Every update by index throws, updateNull and the stream forms included, whatever value is
	 * passed.
	 */
	public void updateNull(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBoolean(int a, boolean b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateByte(int a, byte b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateShort(int a, short b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateInt(int a, int b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateLong(int a, long b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateFloat(int a, float b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateDouble(int a, double b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBigDecimal(int a, BigDecimal b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateString(int a, String b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBytes(int a, byte[] b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateDate(int a, Date b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateTime(int a, Time b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateTimestamp(int a, Timestamp b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateObject(int a, Object b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateRef(int a, Ref b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBlob(int a, Blob b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateClob(int a, Clob b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateArray(int a, Array b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateRowId(int a, RowId b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNString(int a, String b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNClob(int a, NClob b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateSQLXML(int a, SQLXML b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateObject(int a, Object b, int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateAsciiStream(int a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateAsciiStream(int a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateAsciiStream(int a, InputStream b, int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBinaryStream(int a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBinaryStream(int a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBinaryStream(int a, InputStream b, int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateCharacterStream(int a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateCharacterStream(int a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateCharacterStream(int a, Reader b, int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNCharacterStream(int a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNCharacterStream(int a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBlob(int a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBlob(int a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateClob(int a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateClob(int a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNClob(int a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNClob(int a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * The label forms of the unsupported reads throw without first looking the label up, so an
	 * unknown label gives SQLFeatureNotSupportedException and not the unknown-column error.
	 */
	public Ref getRef(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Blob getBlob(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Clob getClob(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Array getArray(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public RowId getRowId(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public NClob getNClob(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public SQLXML getSQLXML(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public URL getURL(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public String getNString(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Reader getNCharacterStream(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Date getDate(String a, Calendar b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Time getTime(String a, Calendar b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Timestamp getTimestamp(String a, Calendar b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Updates by label throw the same way, and none of them calls findColumn.
	 */
	public void updateNull(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBoolean(String a, boolean b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateByte(String a, byte b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateShort(String a, short b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateInt(String a, int b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateLong(String a, long b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateFloat(String a, float b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateDouble(String a, double b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBigDecimal(String a, BigDecimal b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateString(String a, String b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBytes(String a, byte[] b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateDate(String a, Date b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateTime(String a, Time b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateTimestamp(String a, Timestamp b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateObject(String a, Object b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateRef(String a, Ref b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBlob(String a, Blob b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateClob(String a, Clob b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateArray(String a, Array b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateRowId(String a, RowId b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNString(String a, String b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNClob(String a, NClob b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateSQLXML(String a, SQLXML b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateObject(String a, Object b, int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateAsciiStream(String a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateAsciiStream(String a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateAsciiStream(String a, InputStream b, int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBinaryStream(String a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBinaryStream(String a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBinaryStream(String a, InputStream b, int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateCharacterStream(String a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateCharacterStream(String a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateCharacterStream(String a, Reader b, int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNCharacterStream(String a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNCharacterStream(String a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBlob(String a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBlob(String a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateClob(String a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateClob(String a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNClob(String a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNClob(String a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
