/*
 * Checks the rewrite rules that turn several FROM entries into explicit joins and make select-item
 * names unique. Each test applies a rule to a hand-built statement and renders it back to SQL. The
 * helpers build an unfiltered SELECT * over plain table names, render it through SqlDialect, and
 * run ImplicitJoinBuilder, whose boolean says whether anything changed.
 */
package TorreRio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SqlRewriteTest {

	/**
	 * Each name becomes its own FROM entry, the implicit-join shape the rules look for.
	 */
	static SelectStatement select(String... tables) {
		NodeList<TableReference> from = new NodeList<>();
		for (String t : tables)
			from.add(new TableReference(new EntityType(null, null, t), null));
		return new SelectStatement(new ColumnCollection<>(), from, null);
	}

	static String sql(SqlStatement statement) throws Exception {
		return new SqlDialect().buildSelect(new QueryContext(statement));
	}

	static boolean join(JoinMode mode, SqlStatement statement) throws Exception {
		return new ImplicitJoinBuilder(mode, new RewriteContext(), new ArrayList<>()).apply(statement);
	}

	@Test
	void implicitJoinBecomesNestedJoinsOfTheModesKind() throws Exception {
		SelectStatement s = select("a", "b", "c");
		assertTrue(join(JoinMode.ImplicitCrossJoin, s));
		// The three entries collapse into one join node, and the first table still names the
		// statement.
		assertEquals(1, s.getTables().size());
		assertEquals("SELECT * FROM \"a\" CROSS JOIN \"b\" CROSS JOIN \"c\"", sql(s));
		assertEquals("a", s.getTableName());

		String[][] modes = { { "ImplicitNaturalJoin", "\"a\" NATURAL JOIN \"b\"" }, { "ImplicitInnerJoin", "\"a\" INNER JOIN \"b\"" },
				{ "ImplicitCommaJoin", "\"a\", \"b\"" } };
		for (String[] m : modes) {
			SelectStatement two = select("a", "b");
			assertTrue(join(JoinMode.valueOf(m[0]), two));
			assertTrue(two.getFrom().isJoin(), m[0]);
			assertEquals("SELECT * FROM " + m[1], sql(two));
		}
	}

	@Test
	void singleTableIsLeftAlone() throws Exception {
		SelectStatement s = select("a");
		// A single table and a statement that is not a SELECT both report no change.
		assertFalse(join(JoinMode.ImplicitCrossJoin, s));
		assertFalse(s.getFrom().isJoin());
		assertFalse(join(JoinMode.ImplicitCrossJoin, new InsertStatement(new EntityType(null, null, "a"), null)));
	}

	@Test
	void compoundSidesAndNestedQueriesAreJoinedOnTheirOwn() throws Exception {
		SelectStatement inner = select("c", "d");
		SelectStatement left = new SelectStatement(new ColumnCollection<>(), select("a").getTables(),
				new Comparison(new Record("x", null, null), ComparisonKind.BINARY, "IN", inner, null));
		CompoundStatement union = new CompoundStatement(left, "UNION", select("e", "f"));
		// Each UNION side and the subquery inside IN are joined on their own; the single-table
		// left FROM stays as it is.
		assertTrue(join(JoinMode.ImplicitInnerJoin, union));
		assertEquals("SELECT * FROM \"a\" WHERE \"x\" IN (SELECT * FROM \"c\" INNER JOIN \"d\")"
				+ " UNION SELECT * FROM \"e\" INNER JOIN \"f\"", sql(union));
	}

	@Test
	void outerJoinWrapsTheJoinItNests() throws Exception {
		SelectStatement s = select("a", "b", "c");
		new JoinRewriter(null, new ArrayList<>(), JoinType.LEFT).rewrite(s, new RewriteContext());
		// LEFT joins nest to the right, keeping b and c together inside parentheses.
		assertEquals("SELECT * FROM \"a\" LEFT JOIN (\"b\" LEFT JOIN \"c\")", sql(s));
	}

	@Test
	void uniqueAliasRuleRenamesDuplicateItems() throws Exception {
		ColumnCollection<Record> items = new ColumnCollection<>();
		items.add(new Record("a", null, null));
		items.add(new Record("A", null, null));
		items.add(new Record("b", null, "a1"));
		items.add(new Record("a", null, null));
		items.add(new Record(null, new TypedValue(ValueType.NUMBER, "1"), null));
		SelectStatement s = new SelectStatement(items, select("t").getTables(), null);
		List<Exception> warnings = new ArrayList<>();
		assertTrue(new UniqueAliasRule(new RewriteContext(), warnings).apply(s));
		// Names clash ignoring case, and each clash takes the first free numbered suffix. A
		// becomes A1, the alias a1 clashes with A1 and becomes a11, the second a skips a1 to get
		// a2, and the unnamed literal is left alone.
		assertEquals("SELECT \"a\", \"A\" AS \"A1\", \"b\" AS \"a11\", \"a\" AS \"a2\", 1 FROM \"t\"", sql(s));
	}

	@Test
	void uniqueAliasRuleTakesEachSideOfACompoundAndNoOtherStatement() throws Exception {
		ColumnCollection<Record> l = new ColumnCollection<>();
		l.add(new Record("a", null, null));
		ColumnCollection<Record> r = new ColumnCollection<>();
		r.add(new Record("a", null, null));
		r.add(new Record("a", null, null));
		CompoundStatement union = new CompoundStatement(new SelectStatement(l, select("t").getTables(), null), "UNION ALL",
				new SelectStatement(r, select("u").getTables(), null));
		UniqueAliasRule rule = new UniqueAliasRule(new RewriteContext(), new ArrayList<>());
		assertTrue(rule.apply(union));
		// Names are made unique within each side only, so the right side renames its second a
		// while the left keeps its a.
		assertEquals("SELECT \"a\" FROM \"t\" UNION ALL SELECT \"a\", \"a\" AS \"a1\" FROM \"u\"", sql(union));
		assertFalse(rule.apply(new InsertStatement(new EntityType(null, null, "t"), l)));
	}
}
