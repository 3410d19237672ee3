/*
 * Compares the SQL text that the generic SqlDialect and SqlServerDialect build from the same
 * statement trees. The generic dialect uses double-quoted names, TRUE/FALSE and LIMIT; SQL Server
 * uses brackets, 1/0, TOP, ROW_NUMBER paging and MERGE. Helper methods build the nodes (tables,
 * columns, comparisons, function calls and typed literals), and each test passes them through a
 * build method, often wrapped in a QueryContext, then compares whole strings. Building can change
 * the tree itself, so some tests read back parameters or literal types afterwards.
 */
package TorreRio;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class SqlDialectTest {

	final SqlDialect dialect = new SqlDialect();
	/**
	 * JUnit creates a new instance for each test method, so the setAllowsOutOfRange(true) call in
	 * the last test doesn't reach other tests.
	 */
	final SqlServerDialect server = new SqlServerDialect();

	static EntityType table(String schema, String name) {
		return new EntityType(null, schema, name);
	}

	static ColumnDefinition column(String name, int type, boolean key) {
		ColumnDefinition c = new ColumnDefinition();
		c.name = name;
		c.dataType = type;
		c.primaryKey = key;
		return c;
	}

	/**
	 * A Record with only a name stands for a column reference.
	 */
	static Record col(String name) {
		return new Record(name, null, null);
	}

	static Comparison cmp(Expression a, String op, Expression b) {
		// BINARY comparisons take their operator as text, so the same node serves for =, > and the
		// AND/OR joins that nest other comparisons.
		return new Comparison(a, ComparisonKind.BINARY, op, b, null);
	}

	static FunctionCall call(String name, Expression... args) {
		ColumnCollection<Expression> list = new ColumnCollection<>();
		list.addAll(Arrays.asList(args));
		return new FunctionCall(name, null, list, null);
	}

	static TypedValue bool(boolean b) {
		return new TypedValue(ValueType.BOOLEAN, String.valueOf(b));
	}

	static TypedValue text(String s) {
		return new TypedValue(ValueType.STRING, s);
	}

	static NodeList<TableReference> from(String name) {
		NodeList<TableReference> tables = new NodeList<>();
		tables.add(new TableReference(table(null, name), null));
		return tables;
	}

	@Test
	void renameTableQuotesEachNamePart() throws Exception {
		SqlStatement rename = new AlterStatement(table("s", "t"), new RenameTableAction(table("s", "u")));
		// Schema and table are quoted separately and joined with a dot.
		assertEquals("RENAME TABLE \"s\".\"t\" TO \"s\".\"u\"", dialect.buildRenameTable(rename));
		// A double quote inside a name is doubled.
		assertEquals("RENAME TABLE \"a\"\"b\" TO \"c\"",
				dialect.buildRenameTable(new AlterStatement(table(null, "a\"b"), new RenameTableAction(table(null, "c")))));
		// Other ALTER actions and non-ALTER statements give null rather than an exception.
		assertNull(dialect.buildRenameTable(new AlterStatement(table("s", "t"), new RenameColumnAction(col("a"), col("b")))));
		assertNull(dialect.buildRenameTable(new SelectStatement(null, from("t"), null)));
	}

	@Test
	void columnDefinitionsAndPrimaryKey() throws Exception {
		ColumnDefinition id = column("id", Types.INTEGER, true);
		id.unique = true;
		id.identity = "1";
		id.defaultValue = "0";
		// Clause order is type, NOT NULL, UNIQUE, IDENTITY, DEFAULT. id gets NOT NULL without
		// nullable being set, while amount needs nullable = false for it.
		assertEquals("\"id\" INTEGER NOT NULL UNIQUE IDENTITY DEFAULT 0", dialect.buildColumnDefinition(id));
		ColumnDefinition name = column("name", Types.VARCHAR, false);
		name.size = 20;
		// size becomes the length in parentheses, and size and scale together give DECIMAL(10, 2).
		assertEquals("\"name\" VARCHAR(20)", dialect.buildColumnDefinition(name));
		ColumnDefinition amount = column("amount", Types.DECIMAL, false);
		amount.size = 10;
		amount.scale = 2;
		amount.nullable = false;
		assertEquals("\"amount\" DECIMAL(10, 2) NOT NULL", dialect.buildColumnDefinition(amount));

		ColumnCollection<ColumnDefinition> columns = new ColumnCollection<>();
		columns.addAll(Arrays.asList(id, name, column("code", Types.CHAR, true)));
		// Only primary-key columns are listed, in collection order. The result is null when none
		// qualify or the collection is empty.
		assertEquals("PRIMARY KEY(\"id\", \"code\")", dialect.buildPrimaryKey(columns));
		columns.removeIf(c -> c.primaryKey);
		assertNull(dialect.buildPrimaryKey(columns));
		assertNull(dialect.buildPrimaryKey(new ColumnCollection<>()));
	}

	@Test
	void alterClauseRenamesAColumnOnly() throws Exception {
		// Only a column rename gives a clause, and it starts with a space so it can be appended to
		// the ALTER head.
		assertEquals(" RENAME \"a\" TO \"b\"", dialect.buildAlterClause(new RenameColumnAction(col("a"), col("b"))));
		assertNull(dialect.buildAlterClause(new RenameTableAction(table(null, "t"))));
	}

	@Test
	void escapeStringDoublesTheClosingQuote() {
		assertNull(dialect.escapeString(null, "\"", "\""));
		assertEquals("", dialect.escapeString("", "\"", "\""));
		// Only the closing quote is doubled. An empty closing quote leaves the text as it is, null
		// quotes fall back to the double quote, and with brackets ] becomes ]] while [ stays.
		assertEquals("a\"b", dialect.escapeString("a\"b", "", "\""));
		assertEquals("a\"\"b", dialect.escapeString("a\"b", null, null));
		assertEquals("a]]b[", dialect.escapeString("a]b[", "[", "]"));
	}

	SelectStatement page(boolean ordered) {
		ColumnCollection<Record> items = new ColumnCollection<>();
		items.addAll(Arrays.asList(col("a"), col("b")));
		SelectStatement s = new SelectStatement(items, from("t"), cmp(col("a"), "=", text("x")));
		if (ordered) {
			s.getOrderBy().add(new OrderItem(col("a"), SortDirection.Asc));
			s.getOrderBy().add(new OrderItem(col("b"), SortDirection.Desc));
		}
		s.setOffset(20);
		s.setLimit(10);
		return s;
	}

	@Test
	void limitWithOffsetBecomesRowNumberQuery() throws Exception {
		SelectStatement s = page(true);
		// Offset 20 and limit 10 cover rows 21 to 30, hence RowNum >= 21 AND RowNum < 31. The
		// statement's ORDER BY moves into OVER and is replaced by ORDER BY RowNum outside.
		assertEquals("SELECT * FROM (SELECT ROW_NUMBER() OVER (ORDER BY [a] ASC ,[b] DESC ) AS RowNum, [a], [b] FROM t"
				+ " WHERE [a] = 'x') AS RowConstrainedResult WHERE RowNum >= 21 AND RowNum < 31 ORDER BY RowNum",
				server.buildSelect(new QueryContext(s)));
		// Building also adds two parameters to the statement, 30 (offset plus limit) and then 10,
		// and the formatter renders a parameter as ?.
		assertEquals(2, s.getParams().size());
		assertEquals(30, s.getParams().get(0).getValue().getInt(0));
		assertEquals(10, s.getParams().get(1).getValue().getInt(0));
		assertEquals("?", server.createFormatter().format(s.getParams().get(0)));
	}

	@Test
	void pagingWithoutOrderByIsError403() {
		// ROW_NUMBER needs an ORDER BY, so paging without one fails with code 403.
		ProcessingException e = assertThrows(ProcessingException.class, () -> server.buildSelect(new QueryContext(page(false))));
		assertEquals("403", e.getCode());
	}

	@Test
	void otherSelectsAreFormattedAsTheyAre() throws Exception {
		SelectStatement s = new SelectStatement(new ColumnCollection<>(), from("t]x"), cmp(col("flag"), "=", bool(true)));
		s.setLimit(5);
		// With no offset, SQL Server uses TOP and the generic dialect LIMIT. An empty item list
		// becomes *, and true becomes 1 against TRUE. The ] in the table name is doubled inside
		// brackets, while double quotes leave it as it is.
		assertEquals("SELECT TOP 5 * FROM [t]]x] WHERE [flag] = 1", server.buildSelect(new QueryContext(s)));
		assertEquals("SELECT * FROM \"t]x\" WHERE \"flag\" = TRUE LIMIT 5", dialect.buildSelect(new QueryContext(s)));
		SelectStatement nested = new SelectStatement(new ColumnCollection<>(), from("t"), cmp(cmp(cmp(col("Active"), "=", bool(true)), "OR",
				cmp(col("Blocked"), "=", bool(false))), "AND", cmp(col("Balance"), ">", new TypedValue(ValueType.NUMBER, "0"))));
		// Every nested comparison gets its own parentheses in both dialects.
		assertEquals("SELECT * FROM [t] WHERE (([Active] = 1) OR ([Blocked] = 0)) AND ([Balance] > 0)", server.buildSelect(new QueryContext(nested)));
		assertEquals("SELECT * FROM \"t\" WHERE ((\"Active\" = TRUE) OR (\"Blocked\" = FALSE)) AND (\"Balance\" > 0)", dialect.buildSelect(new QueryContext(nested)));
	}

	@Test
	void predictQueryGetsSqlServerRewrites() throws Exception {
		Comparison flag = cmp(col("flag"), "=", bool(true));
		// SEARCH in any letter case becomes CONTAINS. Several columns are grouped in parentheses,
		// = true drops the comparison, = false becomes NOT, and SEARCH on the right of = true is
		// handled too. CHARINDEX arguments come out swapped, with the column first.
		Condition where = cmp(cmp(cmp(cmp(call("SEARCH", col("c1"), col("c2"), text("x")), "=", bool(true)), "AND",
				cmp(call("search", col("c"), text("y")), "=", bool(false))), "AND",
				cmp(bool(true), "=", call("SEARCH", col("d"), text("z")))), "AND",
				cmp(cmp(call("CHARINDEX", text("a"), col("c")), ">", new TypedValue(ValueType.NUMBER, "0")), "AND", flag));
		PredictQuery q = new PredictQuery(new ColumnCollection<>(), from("t"), where);
		assertEquals("SELECT * FROM [t] WHERE (((CONTAINS(([c1], [c2]), 'x')) AND (NOT (CONTAINS([c], 'y')))) AND (CONTAINS([d], 'z')))"
				+ " AND ((CHARINDEX([c], 'a') > 0) AND ([flag] = 1))", server.buildSelect(new QueryContext(q)));
		// Rewriting the flag comparison changed its literal's SQL type to INTEGER, so the tree is
		// modified in place.
		assertEquals(Types.INTEGER, flag.getSecond().getValue().getSqlType());
	}

	@Test
	void mergeUpdatesOnlyNonKeyColumns() throws Exception {
		// The key indexes choose the ON columns, and only non-key columns go into UPDATE SET. When
		// every column is a key, the WHEN MATCHED branch is left out.
		assertEquals("MERGE [t] AS A USING #s AS B ON (A.[id]=B.[id]) WHEN MATCHED THEN UPDATE SET A.[name]=B.[name]"
				+ " WHEN NOT MATCHED THEN INSERT ([id],[name]) VALUES (B.[id],B.[name]);",
				server.buildMerge("[t]", "#s", Arrays.asList("id", "name"), new int[] { 0 }));
		assertEquals("MERGE [t] AS A USING #s AS B ON (A.[id]=B.[id] AND A.[k]=B.[k]) WHEN NOT MATCHED THEN INSERT ([id],[k])"
				+ " VALUES (B.[id],B.[k]);", server.buildMerge("[t]", "#s", Arrays.asList("id", "k"), new int[] { 0, 1 }));
	}

	@Test
	void sqlServerNamesTypesAndValues() throws Exception {
		assertEquals("[a]]b]", server.quoteIdentifier("a]b"));
		// BOOLEAN maps to INTEGER, and boolean values convert to 1 or 0. A non-boolean value under
		// the BOOLEAN type passes through unchanged.
		assertEquals(Types.INTEGER, server.mapJdbcType(Types.BOOLEAN));
		assertEquals(Types.VARCHAR, server.mapJdbcType(Types.VARCHAR));
		assertEquals(1, server.convertValue(true, Types.BOOLEAN));
		assertEquals(0, server.convertValue(false, Types.BOOLEAN));
		assertEquals("x", server.convertValue("x", Types.BOOLEAN));
		assertEquals("com.microsoft.sqlserver.jdbc.SQLServerDriver", server.getDriverClassName());
		assertEquals("10.0.0", server.getVersion());
	}

	@Test
	void timestampsOutsideSqlServerRangeAreRefusedOrNull() throws Exception {
		Timestamp early = Timestamp.valueOf("1700-01-01 00:00:00");
		Timestamp fine = Timestamp.valueOf("2020-05-01 10:00:00");
		// 1700 is before the range SQL Server accepts, so it throws ValueRangeException. A DATE at
		// 9999-12-31 23:59:59.5 throws an SQLException.
		assertThrows(ValueRangeException.class, () -> server.convertValue(early, Types.TIMESTAMP));
		assertThrows(SQLException.class, () -> server.convertValue(Timestamp.valueOf("9999-12-31 23:59:59.5"), Types.DATE));
		// An in-range value comes back as the same object.
		assertSame(fine, server.convertValue(fine, Types.TIMESTAMP));
		server.setAllowsOutOfRange(true);
		// Once out-of-range values are allowed, they convert to null instead of throwing.
		assertNull(server.convertValue(early, Types.TIMESTAMP));
	}
}
