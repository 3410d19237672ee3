package cdata.jdbc.d365businesscentral;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.*;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.BusinessCentralStandIn;

/** The driver, started through DriverManager against the stand-in, which pages every two rows. */
class D365BusinessCentralDriverTest {
	private BusinessCentralStandIn standIn;

	@BeforeEach
	void start() throws Exception {
		standIn = new BusinessCentralStandIn(0, "/api/v2.0", "key", "token", 2);
	}

	@AfterEach
	void stop() {
		standIn.stop();
	}

	private Connection connect(String more) throws SQLException {
		return DriverManager.getConnection("jdbc:d365businesscentral:OrganizationUrl=" + standIn.url() + ";AuthScheme=AccessKey;AccessKey=key;" + more);
	}

	private List<String> query(String more, String sql, String column) throws SQLException {
		try (Connection c = connect(more); ResultSet rs = c.createStatement().executeQuery(sql)) {
			List<String> values = new ArrayList<>();
			while (rs.next()) {
				values.add(rs.getString(column));
			}
			return values;
		}
	}

	private String error(String more, String sql) {
		return assertThrows(SQLException.class, () -> {
			try (Connection c = connect(more)) {
				c.createStatement().executeQuery(sql);
			}
		}).getMessage();
	}

	@Test
	void selectReadsEveryPageWithTypedColumns() throws Exception {
		try (Connection c = connect("Company=Contoso Ltd."); Statement s = c.createStatement(); ResultSet rs = s.executeQuery("SELECT * FROM customers")) {
			ResultSetMetaData md = rs.getMetaData();
			assertEquals(5, md.getColumnCount());
			assertEquals("number", md.getColumnName(rs.findColumn("number")));
			assertEquals(Types.VARCHAR, md.getColumnType(rs.findColumn("number")));
			assertEquals(Types.DECIMAL, md.getColumnType(rs.findColumn("balanceDue")));
			assertTrue(rs.next());
			assertEquals("C10000", rs.getString("number"));
			assertEquals(1200.5, rs.getDouble(rs.findColumn("balanceDue")));
			assertEquals(new BigDecimal("1200.5"), rs.getBigDecimal("balanceDue"));
			assertTrue(rs.next());
			assertEquals(0, rs.getInt("balanceDue"));
			assertTrue(rs.next());
			assertEquals("Alpine Ski House", rs.getObject("displayName"));
			assertEquals(3, rs.getRow());
			assertFalse(rs.next());
		}
	}

	@Test
	void whereColumnListAndCompany() throws Exception {
		assertEquals(List.of("C30000"), query("Company=Contoso Ltd.", "SELECT number FROM customers WHERE city = 'Denver'", "number"));
		assertEquals(List.of("Adatum Corporation"), query("Company=Contoso Ltd.", "select displayName, city from customers where city = 'Seattle' and balanceDue = 1200.50", "displayName"));
		assertEquals(List.of(), query("Company=Contoso Ltd.", "SELECT * FROM customers WHERE city = 'Seattle' AND balanceDue = 0", "number"));
		assertEquals(List.of("Northwind Traders"), query("", "SELECT displayName FROM [Fabrikam, Inc.].customers", "displayName"));
		try (Connection c = connect("Company=Contoso Ltd."); ResultSet rs = c.createStatement().executeQuery("SELECT city, number FROM customers")) {
			assertEquals(2, rs.getMetaData().getColumnCount());
			assertEquals("number", rs.getMetaData().getColumnName(2));
		}
	}

	@Test
	void sqlFunctionsAndRepeatedColumnsInTheSelectList() throws Exception {
		try (Connection c = connect("Company=Contoso Ltd."); ResultSet rs = c.createStatement().executeQuery("SELECT number, SQUARE(inventory), RIGHT(displayName, 5), MONTHNAME('2024-03-05'), "
				+ "ROUND(SQUARE(unitPrice), 1), DATE_FORMAT('2024-03-05', '%Y/%m/%d'), DATEADD('month', 1, '2024-01-31'), JSON_AVG('[1, null, 5]'), CAST(inventory, 'string'), number FROM items WHERE number = '1100'")) {
			ResultSetMetaData md = rs.getMetaData();
			assertEquals(10, md.getColumnCount());
			assertEquals("SQUARE", md.getColumnLabel(2));
			assertEquals("number1", md.getColumnLabel(10));
			assertTrue(rs.next());
			assertEquals(1600.0, rs.getDouble(2));
			assertEquals(List.of("1100", "Wheel", "March", "4290.3", "2024/03/05", "2024-02-29T00:00:00+00:00", "3.0", "40", "1100"),
					List.of(rs.getString(1), rs.getString(3), rs.getString(4), rs.getString(5), rs.getString(6), rs.getString(7), rs.getString(8), rs.getString(9), rs.getString(10)));
			assertFalse(rs.next());
		}
		assertEquals(List.of("C10000", "C20000", "C30000"), query("Company=Contoso Ltd.", "SELECT number, number FROM customers", "number1"));
		assertEquals("Unknown function: FOO", error("Company=Contoso Ltd.", "SELECT FOO(number) FROM items"));
		assertEquals("You must provide a positive number for the characters to count.", error("Company=Contoso Ltd.", "SELECT RIGHT(number, -1) FROM items"));
	}

	@Test
	void scrollableStatementGoesBackThroughTheCache() throws Exception {
		try (Connection c = connect("Company=Contoso Ltd."); ResultSet rs = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY).executeQuery("SELECT number FROM customers")) {
			while (rs.next()) {
			}
			assertTrue(rs.first());
			assertEquals("C10000", rs.getString(1));
			assertTrue(rs.absolute(3));
			assertEquals("C30000", rs.getString(1));
			assertEquals(3, rs.getRow());
			assertTrue(rs.absolute(2));
			assertEquals("C20000", rs.getString(1));
			assertFalse(rs.absolute(4));
		}
	}

	@Test
	void forwardOnlyStatementGoesBackOnlyOnTheFirstPage() throws Exception {
		try (Connection c = connect("Company=Contoso Ltd."); ResultSet rs = c.createStatement().executeQuery("SELECT number FROM customers")) {
			assertTrue(rs.next());
			assertTrue(rs.first());
			assertEquals("C10000", rs.getString(1));
			assertTrue(rs.absolute(3));
			assertThrows(SQLException.class, rs::first);
		}
	}

	@Test
	void insertThenSelect() throws Exception {
		try (Connection c = connect("Company=Contoso Ltd."); Statement s = c.createStatement()) {
			assertEquals(1, s.executeUpdate("INSERT INTO items (number, displayName) VALUES ('1200', 'Saddle ''Pro''')"));
			ResultSet rs = s.executeQuery("SELECT displayName FROM items WHERE number = '1200'");
			assertTrue(rs.next());
			assertEquals("Saddle 'Pro'", rs.getString(1));
			assertEquals(1, s.executeUpdate("INSERT INTO salesInvoiceLines (documentId, itemId, quantity) VALUES ('b0000001-0000-0000-0000-000000000001', 'a0000001-0000-0000-0000-000000000002', 7)"));
			rs = s.executeQuery("SELECT quantity FROM salesInvoiceLines WHERE documentId = 'b0000001-0000-0000-0000-000000000001'");
			assertTrue(rs.next() && rs.next());
			assertEquals(7, rs.getInt(1));
		}
	}

	@Test
	void systemTablesListCompaniesAndTables() throws Exception {
		assertEquals(List.of("Contoso Ltd.", "Fabrikam, Inc."), query("", "SELECT * FROM sys_schemas", "BaseSchemaName"));
		assertTrue(query("", "SELECT TableName FROM sys_tables WHERE BaseSchemaName = 'Fabrikam, Inc.'", "TableName").containsAll(List.of("customers", "items", "salesInvoiceLines")));
	}

	@Test
	void errorsReachTheCallerWithTheirMessage() {
		assertEquals("The OrganizationUrl connection property is required.", assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:d365businesscentral:AuthScheme=AccessKey")).getMessage());
		assertTrue(assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:d365businesscentral:OrganizationUrl=ftp://host")).getMessage().contains("must start with https:// or http://"));
		assertEquals("OAuthAccessToken is required for InitiateOAuth=OFF.", error("AuthScheme=OAuth;InitiateOAuth=OFF", "SELECT * FROM sys_schemas"));
		assertTrue(error("AccessKey=wrong", "SELECT * FROM sys_schemas").contains("The credentials provided are incorrect."));
		assertTrue(error("Company=Contoso Ltd.", "SELECT * FROM vendors").contains("[vendors]"));
		assertEquals("Expected FROM at: customers", error("Company=Contoso Ltd.", "SELECT number customers"));
		assertEquals("Unexpected text in the statement: ORDER", error("Company=Contoso Ltd.", "SELECT * FROM customers ORDER BY number"));
	}

	@Test
	void closingStatementsAndConnections() throws Exception {
		Connection c = connect("Company=Contoso Ltd.");
		Statement s = c.createStatement();
		ResultSet rs = s.executeQuery("SELECT * FROM customers");
		assertSame(s, rs.getStatement());
		assertSame(c, s.getConnection());
		s.close();
		assertTrue(rs.isClosed());
		assertThrows(SQLException.class, rs::next);
		assertThrows(SQLException.class, () -> s.executeQuery("SELECT * FROM customers"));
		c.close();
		assertTrue(c.isClosed());
		assertThrows(SQLException.class, c::createStatement);
	}
}
