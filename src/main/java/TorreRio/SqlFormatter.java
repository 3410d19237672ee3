/*
 * Holds a dialect's writing choices and turns nodes into SQL by calling each node's toSql with
 * itself, so the nodes read the package-visible flags as they write. Names go through identifier,
 * which quotes them only when quoteIdentifiers is set and escapes the format's closing quote
 * character. Lists and select items are joined with ", ".
 */
package TorreRio;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes statement trees as SQL text in one dialect's conventions.
 */
public class SqlFormatter {

	private final String quoteFormat;
	final String parameterMarker;
	final boolean upperCaseFunctions;
	private final boolean quoteIdentifiers;
	final boolean aliasTablesWithAs;
	final boolean booleansAsNumbers;
	final boolean limitAsTop;

	/**
	 * @param quoteFormat        the format of a quoted identifier, such as "\"%s\"" or "[%s]"
	 * @param parameterMarker    what stands for a statement parameter, such as "?"
	 * @param upperCaseFunctions writes function names in upper case
	 * @param quoteIdentifiers   quotes column, table and alias names
	 * @param aliasTablesWithAs  writes "t AS x" rather than "t x"
	 * @param booleansAsNumbers  writes boolean literals as 1 and 0
	 * @param limitAsTop         writes a limit as SELECT TOP n rather than LIMIT n
	 */
	public SqlFormatter(String quoteFormat, String parameterMarker, boolean upperCaseFunctions, boolean quoteIdentifiers,
			boolean aliasTablesWithAs, boolean booleansAsNumbers, boolean limitAsTop) {
		this.quoteFormat = quoteFormat;
		this.parameterMarker = parameterMarker;
		this.upperCaseFunctions = upperCaseFunctions;
		this.quoteIdentifiers = quoteIdentifiers;
		this.aliasTablesWithAs = aliasTablesWithAs;
		this.booleansAsNumbers = booleansAsNumbers;
		this.limitAsTop = limitAsTop;
	}

	/**
	 * Wraps a name that is already escaped in the quote format.
	 */
	public String quote(String name) {
		return String.format(quoteFormat, name);
	}

	/**
	 * Writes a name, escaping the closing quote by doubling it, e.g. a]b becomes [a]]b].
	 */
	String identifier(String name) {
		if (!quoteIdentifiers)
			return name;
		// The closing quote is the last character of the format: "]" for "[%s]" and a double quote
		// for "\"%s\"".
		String close = quoteFormat.substring(quoteFormat.length() - 1);
		return quote(name.replace(close, close + close));
	}

	/**
	 * Null parts are left out and the rest are quoted one by one: parts dbo and t give [dbo].[t]
	 * in bracket form, and a null first part gives just [t].
	 */
	String tableName(EntityType table) {
		List<String> parts = new ArrayList<>();
		for (String part : table.getNameParts())
			if (part != null)
				parts.add(identifier(part));
		return String.join(".", parts);
	}

	public String format(Expression node) {
		return node.toSql(this);
	}

	/**
	 * Writes an operand; a nested query or condition goes in parentheses.
	 */
	String operand(Expression node) {
		// Without the parentheses, a subquery used as an operand would run into the surrounding
		// text; with them it comes out as (SELECT ...).
		return node instanceof SqlStatement || node instanceof Condition ? "(" + format(node) + ")" : format(node);
	}

	String formatList(List<? extends Expression> nodes) {
		List<String> parts = new ArrayList<>();
		for (Expression node : nodes)
			parts.add(format(node));
		return String.join(", ", parts);
	}

	/**
	 * Writes select items with their aliases; no items is *.
	 */
	String formatColumns(List<Record> columns) {
		if (columns.isEmpty())
			return "*";
		List<String> parts = new ArrayList<>();
		for (Record column : columns)
			parts.add(format(column) + (column.getAlias() != null ? " AS " + identifier(column.getAlias()) : ""));
		return String.join(", ", parts);
	}
}
