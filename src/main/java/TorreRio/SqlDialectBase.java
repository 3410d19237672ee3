/*
 * Gives dialect subclasses defaults to override: each must supply its formatter, and quoting, type
 * mapping, value conversion and feature flags default to pass-through answers. buildSelect makes a
 * new SqlBuilder from the type mapper's formatter for every call. A dialect therefore changes
 * select text by overriding getFormatter or getTypeMapper.
 */
package TorreRio;

import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.List;

/**
 * The base of the SQL dialects: plain SQL with double-quoted names and no conversions. A builder
 * returns null for a clause the dialect does not write.
 */
public abstract class SqlDialectBase {

	/**
	 * False unless it is set; it is read through allowsOutOfRange.
	 */
	private boolean allowOutOfRange;

	/**
	 * The formatter that writes the dialect's SQL; each dialect gives its own.
	 */
	public abstract SqlFormatter getFormatter();

	/**
	 * The dialect whose formatter writes values and types.
	 */
	public SqlDialectBase getTypeMapper() {
		return this;
	}

	public String getDriverClassName() {
		return null;
	}

	public String getVersion() throws Exception {
		return null;
	}

	public boolean supportsLimit() {
		return true;
	}

	public boolean supportsMerge() {
		return false;
	}

	public boolean supportsSequences() {
		return true;
	}

	public String getQuoteFormat() {
		return "\"%s\"";
	}

	public String quoteIdentifier(String identifier) {
		// The identifier passes through escapeString with null quotes and is then put in the quote
		// format, so in this base order gives "order" in double quotes.
		return String.format(getQuoteFormat(), escapeString(identifier, null, null));
	}

	public String escapeString(String value, String openQuote, String closeQuote) {
		return value;
	}

	/**
	 * A new dialect of the same class.
	 */
	protected SqlDialectBase newInstance() {
		try {
			// Needs an accessible no-argument constructor; without one, the reflection error is
			// wrapped in an IllegalStateException.
			return getClass().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public int mapJdbcType(int type) {
		return type;
	}

	public Object convertValue(Object value, int targetType) throws SQLException {
		return value;
	}

	/**
	 * Whether convertValue gives null for a value out of the target's range instead of failing.
	 */
	public boolean allowsOutOfRange() {
		return allowOutOfRange;
	}

	public void setAllowsOutOfRange(boolean allow) {
		this.allowOutOfRange = allow;
	}

	public String buildSelect(QueryContext query) throws Exception {
		// A null root gives "", because formatExpression writes nothing for no node.
		return SqlBuilder.create(getTypeMapper()).formatExpression(query.getRoot());
	}

	public String buildMerge(String tableWithSchema, String dataSource, List<String> cols, int[] keyColumns) throws Exception {
		// Throws for any arguments, before they are looked at.
		throw new SQLFeatureNotSupportedException("MERGE");
	}

	public String buildRenameTable(SqlStatement statement) throws Exception {
		return null;
	}

	public String buildColumnDefinition(ColumnDefinition columnDefinition) throws Exception {
		return null;
	}

	public String buildPrimaryKey(ColumnCollection<ColumnDefinition> columns) throws Exception {
		return null;
	}

	public String buildAlterClause(AlterClause clause) throws Exception {
		return null;
	}
}
