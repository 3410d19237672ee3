/*
 * Loading the class registers one instance with DriverManager. connect turns a matching URL into a
 * TorreRio Connection, whose anonymous subclass supplies this driver's statement and result-set
 * metadata classes.
 */
package cdata.jdbc.d365businesscentral;

import TorreRio.ColumnInfo;
import TorreRio.Connection;
import TorreRio.SqlStatement;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The driver's start: DriverManager finds it through META-INF/services/java.sql.Driver. It opens
 * jdbc:d365businesscentral:Name=Value;... URLs, the URL's properties merged over the given ones.
 */
public class D365BusinessCentralDriver implements Driver {
	private static final String PREFIX = "jdbc:d365businesscentral:";

	static {
		try {
			DriverManager.registerDriver(new D365BusinessCentralDriver());
		} catch (SQLException e) {
			// A failed registration makes class initialization fail, so the class cannot be used
			// without being registered.
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public java.sql.Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			// Returning null instead of throwing is the JDBC contract that lets DriverManager try
			// the other registered drivers.
			return null;
		}
		Properties properties = new Properties();
		if (info != null) {
			properties.putAll(info);
		}
		// Pairs are split on ";" and at the first "=", then trimmed, and they are set after the
		// info copy, so the URL wins. For example "User=me; Key = a=b;junk" gives User=me and
		// Key=a=b, while "junk" or "=x" are skipped; a value cannot hold ";".
		for (String pair : url.substring(PREFIX.length()).split(";")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				properties.setProperty(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
			}
		}
		return new Connection(properties) {
			@Override
			public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
				// checkOpen runs before any statement is built.
				checkOpen();
				return new D365BusinessCentralStatement(this, resultSetType, resultSetConcurrency, resultSetHoldability);
			}

			@Override
			public ResultSetMetaData createMetaData(ColumnInfo[] columns, SqlStatement query) throws SQLException {
				return new D365BusinessCentralResultSetMetaData(this, columns, query);
			}
		};
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int getMajorVersion() { return 1; }
	public int getMinorVersion() { return 0; }
	public boolean jdbcCompliant() { return false; }
	public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
}
