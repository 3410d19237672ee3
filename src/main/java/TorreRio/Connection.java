/*
 * Implements the JDBC connection surface for the service. The constructor copies the caller's
 * properties into a ConnectionProperties, sets them as the "connection" object of a fresh
 * ConnectionContext and runs the provider configuration once, turning a ProcessingException into
 * an SQLException. Subclasses supply statements and createMetaData. This class only tracks the
 * closed flag, sends log messages to the DriverManager log and answers every transaction,
 * metadata, LOB and client-info call by throwing.
 */
package TorreRio;

import java.sql.*;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * A connection to the service, which reads and inserts, opened with its connection properties. The driver's
 * package gives it its statements and result set metadata.
 */
public abstract class Connection implements java.sql.Connection, ConfiguredEntity {
	/**
	 * Package-visible so the driver's other classes read the same properties; names ignore case,
	 * as in ConnectionSettings.
	 */
	final ConnectionProperties settings = new ConnectionProperties();
	/**
	 * Set by close and never cleared; checkOpen reads it.
	 */
	private boolean closed;

	/**
	 * Takes the connection properties and checks them as the provider reads them, so that a
	 * missing or wrong setting fails here.
	 */
	protected Connection(Properties properties) throws SQLException {
		// stringPropertyNames includes the defaults of the Properties and skips entries that are
		// not Strings. Two names that differ only in case fall on one key, and which value remains
		// is not fixed, since the set's order is not.
		for (String name : properties.stringPropertyNames()) {
			settings.setProperty(name, properties.getProperty(name));
		}
		ConnectionContext context = new ConnectionContext();
		// Under this name, ConnectionContext.getString falls back to these properties, so the
		// provider sees every connection property as a context value.
		context.setObject("connection", settings);
		try {
			// Neither the connector nor the provider object is kept in a field; a configuration
			// failure aborts construction.
			new ConnectorBase().configureFrom(context, new BusinessCentralProvider());
		} catch (ProcessingException e) {
			throw StatementBase.toSQLException(e);
		}
	}

	/** The metadata of a result set's columns. */
	public abstract ResultSetMetaData createMetaData(ColumnInfo[] columns, SqlStatement query) throws SQLException;

	@Override
	public void log(int level, String message, Object detail) {
		// Any level other than 0, 2 included, is written as a warning, and detail fills {0}: level
		// 1, "Row {0} skipped" and 5 give "WARNING Row 5 skipped". DriverManager.println prints
		// only when a log writer is set.
		DriverManager.println((level == 0 ? "ERROR " : "WARNING ") + ErrorFactory.format(message, detail));
	}

	protected void checkOpen() throws SQLException {
		// The only place where the closed flag turns into an error.
		if (closed) {
			throw new SQLException("The connection is closed.");
		}
	}

	@Override
	public java.sql.Statement createStatement() throws SQLException {
		// Forward-only and read-only are the JDBC default pair; the two-argument form then adds
		// close-at-commit holdability.
		return createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
	}

	@Override
	public java.sql.Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		// Ends in the three-argument createStatement, which this abstract class leaves to its
		// subclass.
		return createStatement(resultSetType, resultSetConcurrency, ResultSet.CLOSE_CURSORS_AT_COMMIT);
	}

	@Override
	public void close() {
		// Only marks the connection closed: nothing is released here, and a second call has no
		// further effect.
		closed = true;
	}

	@Override
	public boolean isClosed() {
		return closed;
	}

	/**
	 * From here on, each method throws at once without checking the closed flag, so transactions,
	 * prepared and callable statements, database metadata, savepoints, LOBs, timeouts and wrapper
	 * queries are unavailable whether the connection is open or closed.
	 */
	public PreparedStatement prepareStatement(String sql) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public CallableStatement prepareCall(String sql) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public String nativeSQL(String sql) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setAutoCommit(boolean autoCommit) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Even the read of auto-commit throws, so JDBC code that checks it before working fails here.
	 */
	public boolean getAutoCommit() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void commit() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void rollback() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Throws; only result-set metadata, through createMetaData, is offered.
	 */
	public DatabaseMetaData getMetaData() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setReadOnly(boolean readOnly) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean isReadOnly() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setCatalog(String catalog) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public String getCatalog() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setTransactionIsolation(int level) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int getTransactionIsolation() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * getWarnings and clearWarnings throw too, rather than return null or do nothing.
	 */
	public SQLWarning getWarnings() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void clearWarnings() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public PreparedStatement prepareStatement(String sql, int type, int concurrency) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public CallableStatement prepareCall(String sql, int type, int concurrency) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Map<String, Class<?>> getTypeMap() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setTypeMap(Map<String, Class<?>> map) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setHoldability(int holdability) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int getHoldability() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Savepoint setSavepoint() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Savepoint setSavepoint(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void rollback(Savepoint savepoint) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void releaseSavepoint(Savepoint savepoint) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public PreparedStatement prepareStatement(String sql, int type, int concurrency, int holdability) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public CallableStatement prepareCall(String sql, int type, int concurrency, int holdability) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Clob createClob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Blob createBlob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public NClob createNClob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public SQLXML createSQLXML() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Throws instead of reporting liveness; isClosed is the only state query.
	 */
	public boolean isValid(int timeout) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * The client-info setters throw SQLClientInfoException, the type their signatures declare.
	 */
	public void setClientInfo(String name, String value) throws SQLClientInfoException { throw new SQLClientInfoException(); }
	public void setClientInfo(Properties properties) throws SQLClientInfoException { throw new SQLClientInfoException(); }
	public String getClientInfo(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Properties getClientInfo() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setSchema(String schema) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public String getSchema() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void abort(Executor executor) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int getNetworkTimeout() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * unwrap and isWrapperFor throw too, so no interface, this class's own included, can be
	 * reached by unwrapping.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean isWrapperFor(Class<?> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
