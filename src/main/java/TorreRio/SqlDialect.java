/*
 * Builds dialect SQL for table renames, column definitions, primary-key clauses and column
 * renames. Each identifier passes through quoteName, which doubles embedded double quotes with
 * escapeString and hands the result to the shared formatter's quote. The rename builders return
 * null for any statement or clause they don't handle.
 */
package TorreRio;

import java.util.ArrayList;

public class SqlDialect extends SqlDialectBase
{
	@Override
	public String buildRenameTable(SqlStatement statement) throws Exception
	{
		if (statement instanceof AlterStatement)
		{
			AlterAction alterAction = ((AlterStatement)statement).getAction();
			if (alterAction instanceof RenameTableAction)
			{
				RenameTableAction renameAction = (RenameTableAction)alterAction;
				StringBuilder builder = new StringBuilder();

				builder.append("RENAME TABLE ");
				// Without a table the output has no old name and reads RENAME TABLE, then TO and
				// the new name.
				if (statement.getTable() != null)
					builder.append(formatTableName(statement.getTable()));
				builder.append(" TO ");
				builder.append(formatTableName(renameAction.getNewTable()));

				return builder.toString();
			}
		}
		return null;
	}

	@Override
	public String buildColumnDefinition(ColumnDefinition columnDefinition) throws Exception
	{
		StringBuilder builder = new StringBuilder();
		builder.append(quoteName(columnDefinition.name));
		builder.append(" ").append(SqlTypeMapper.toSqlType(columnDefinition.dataType, columnDefinition.size, columnDefinition.scale));

		// Add the null specification for the column.
		if (!columnDefinition.nullable || columnDefinition.primaryKey)
		{
			// Primary-key columns get NOT NULL even when they are marked nullable.
			builder.append(" NOT NULL");
		}

		// Add the unique specification for the column.
		if (columnDefinition.unique)
		{
			builder.append(" UNIQUE");
		}

		// Add the identity specification for the column.
		if (!StringUtils.isNullOrEmpty(columnDefinition.identity))
		{
			// Only the keyword is emitted; the identity value itself is not written.
			builder.append(" IDENTITY");
		}

		// Add the default specification for the column.
		if (!StringUtils.isNullOrEmpty(columnDefinition.defaultValue))
		{
			// The default text is appended as given, not quoted or escaped.
			builder.append(" DEFAULT ").append(columnDefinition.defaultValue);
		}

		return builder.toString();
	}

	@Override
	public String buildPrimaryKey(ColumnCollection<ColumnDefinition> columns) throws Exception
	{
		StringBuilder builder = new StringBuilder();
		for (ColumnDefinition c : columns)
		{
			if (c.primaryKey)
			{
				// Keys are comma-separated in column order; columns id (key), name and code (key)
				// yield PRIMARY KEY( with the quoted id and the quoted code, then ).
				if (builder.length() > 0)
					builder.append(", ");
				builder.append(quoteName(c.name));
			}
		}

		// With no key columns the base class decides the clause.
		if (builder.length() > 0)
		{
			builder.insert(0, "PRIMARY KEY(");
			builder.append(")");

			return builder.toString();
		}
		else
			return super.buildPrimaryKey(columns);
	}

	@Override
	public String buildAlterClause(AlterClause clause) throws Exception
	{
		if (clause instanceof AlterAction)
		{
			AlterAction alterAction = (AlterAction)clause;
			if (AlterType.RENAME_COLUMN == alterAction.getType())
			{
				StringBuilder builder = new StringBuilder();
				builder.append(" RENAME ");
				// The cast depends on every RENAME_COLUMN action being a RenameColumnAction.
				RenameColumnAction action = (RenameColumnAction)clause;
				builder.append(quoteName(action.getOldColumn().getName()));
				builder.append(" TO ");
				builder.append(quoteName(action.getNewColumn().getName()));
				return builder.toString();
			}
		}
		return null;
	}

	@Override
	public String escapeString(String value, String openQuote, String closeQuote)
	{
		if (StringUtils.isNullOrEmpty(value))
			return value;

		// An empty quote string turns escaping off.
		if ((openQuote != null && openQuote.length() == 0) || (closeQuote != null && closeQuote.length() == 0))
			return value;

		if (null == openQuote || null == closeQuote)
		{
			openQuote = closeQuote = "\"";
		}

		// Only the first closing-quote character is escaped; openQuote matters only in the null
		// and empty checks.
		char closingQuote = closeQuote.charAt(0);

		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < value.length(); ++i)
		{
			char current = value.charAt(i);

			// Each closing quote is doubled, so a"b becomes a""b.
			if (current == closingQuote)
				builder.append(current /* escaped */);
			builder.append(current);
		}

		return builder.toString();
	}

	@Override
	public SqlFormatter getFormatter()
	{
		return formatter;
	}
	/**
	 * Static, so every SqlDialect shares one formatter.
	 */
	private static SqlFormatter formatter = new SqlFormatter("\"%s\"", "?", false, true, false, false, false);

	private String formatTableName(EntityType entityType)
	{
		ArrayList parts = new ArrayList();

		String[] nameParts = entityType.getNameParts();
		for (int i = 0; i < nameParts.length; ++i)
		{
			String part = nameParts[i];
			if (part != null)
			{
				// For parts a, b, c, d, e, the part d is inserted at index 0 and e at index 1,
				// giving d, e, a, b, c; null parts are skipped.
				String escapedName = quoteName(part);
				// Parts after the first three are placed in front of them.
				if (i < 3)
					parts.add(escapedName);
				else
					parts.add(i - 3, escapedName);
			}
		}

		// The collected names are joined with the DOT keyword text.
		return StringUtils.join(SqlKeyword.DOT.text, parts);
	}

	private String quoteName(String unquotedName)
	{
		return formatter.quote(escapeString(unquotedName, "\"", "\""));
	}
}
