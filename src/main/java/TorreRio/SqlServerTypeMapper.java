/*
 * Supplies SQL Server's bracket quote format and a formatter built from it.
 */
package TorreRio;

/**
 * SQL Server's forms of names and values in SQL text: bracketed names, booleans as 1 and 0, and
 * TOP for a limit.
 */
class SqlServerTypeMapper extends SqlDialectBase {

	@Override
	public String getQuoteFormat() {
		return "[%s]";
	}

	@Override
	public SqlFormatter getFormatter() {
		// In order: bracket quoting, "?" as the marker, function names as written, quoted names,
		// tables aliased without AS, booleans as numbers, and the limit as TOP.
		return new SqlFormatter(getQuoteFormat(), "?", false, true, false, true, true);
	}
}
