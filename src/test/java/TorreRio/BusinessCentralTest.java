/*
 * Exercises the Business Central provider against three BusinessCentralStandIn services, one for
 * each URL path style: the API path, ODataV4 web services and a custom API path. Helpers build a
 * ConnectionContext from name/value pairs, run applyConnectionParams and build insert queries. The
 * tests then check the derived parameters, the schema and table rows the writers produce, records
 * sent to the services and raw requests. The services are started once and shared, so rows one
 * test inserts remain for the later tests.
 */
package TorreRio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.BusinessCentralStandIn;

class BusinessCentralTest {

	/**
	 * CONTOSO is compared with the companyId in schema rows and is used to read rows back; INVOICE
	 * is the DocumentId given to a new line.
	 */
	static final String CONTOSO = "11111111-0000-0000-0000-000000000001";
	static final String INVOICE = "b0000001-0000-0000-0000-000000000001";
	static BusinessCentralStandIn api;
	static BusinessCentralStandIn web;
	static BusinessCentralStandIn custom;

	@BeforeAll
	static void start() throws Exception {
		// All three get the key and token that key() and the OAuth tests send, and stop() shuts
		// them down after the class.
		api = new BusinessCentralStandIn(0, "/api/v2.0", "k3y", "t0ken", 2);
		web = new BusinessCentralStandIn(0, "/ODataV4", "k3y", "t0ken", 2);
		custom = new BusinessCentralStandIn(0, "/api/pub/grp/v1.0", "k3y", "t0ken", 2);
	}

	@AfterAll
	static void stop() {
		api.stop();
		web.stop();
		custom.stop();
	}

	/**
	 * Properties come as name, value pairs, so an odd count throws ArrayIndexOutOfBoundsException.
	 */
	static ConnectionContext context(String... properties) {
		ConnectionProperties connection = new ConnectionProperties();
		for (int i = 0; i < properties.length; i += 2) {
			connection.setProperty(properties[i], properties[i + 1]);
		}
		ConnectionContext context = new ConnectionContext();
		context.setObject("connection", connection);
		return context;
	}

	/**
	 * The access-key base set. The extra pairs are applied afterwards, so key(url, "AccessKey",
	 * "wrong") replaces the key.
	 */
	static ConnectionContext key(String url, String... more) {
		ConnectionContext context = context("OrganizationUrl", url, "AuthScheme", "AccessKey", "User", "me", "AccessKey", "k3y");
		for (int i = 0; i < more.length; i += 2) {
			((ConnectionSettings) context.getObject("connection")).setProperty(more[i], more[i + 1]);
		}
		return context;
	}

	/**
	 * Uses a fresh ConnectionParameters on each call, so derived values never carry over from an
	 * earlier call.
	 */
	static ConnectionParameters parameters(ConnectionContext context) throws ProcessingException {
		ConnectionParameters parameters = new ConnectionParameters();
		new BusinessCentralProvider().applyConnectionParams(context, parameters);
		return parameters;
	}

	static String serviceUrl(String... properties) throws ProcessingException {
		return parameters(context(properties)).getValue("url");
	}

	/**
	 * Fails the test unless applying parameters throws ProcessingException, and returns that
	 * exception's message.
	 */
	static String error(ConnectionContext context) {
		return assertThrows(ProcessingException.class, () -> parameters(context)).getMessage();
	}

	/**
	 * Columns come as name, value pairs: a Number becomes a NUMBER literal and anything else a
	 * STRING, so quantity 4 is numeric and an id is text. A null schema leaves the entity type
	 * without one.
	 */
	static QueryContext query(String schema, String table, Object... columns) {
		ColumnCollection<Record> records = new ColumnCollection<>();
		for (int i = 0; i < columns.length; i += 2) {
			ValueType type = columns[i + 1] instanceof Number ? ValueType.NUMBER : ValueType.STRING;
			records.add(new Record((String) columns[i], new TypedValue(type, columns[i + 1].toString()), null));
		}
		return new QueryContext(new InsertStatement(new EntityType(null, schema, table), records));
	}

	static List<String> values(List<SchemaRecord> rows, String name) {
		List<String> values = new ArrayList<>();
		rows.forEach(row -> values.add(row.getValue(name)));
		return values;
	}

	/**
	 * An access key maps to BASIC with the key as password. The OData version follows the URL: 4.0
	 * here, and 3.0 for an ODataV3 path.
	 */
	@Test
	void connectionParametersOfAnApiUrlWithAnAccessKey() throws Exception {
		ConnectionParameters p = parameters(key(api.url(), "Company", "Contoso Ltd."));
		assertEquals(api.url(), p.getValue("url"));
		assertEquals("BASIC", p.getValue("authscheme"));
		assertEquals("k3y", p.getValue("password"));
		assertEquals("Contoso Ltd.", p.getValue("company"));
		assertEquals("4.0", p.getValue("odataversion"));
		assertEquals("3.0", parameters(context("OrganizationUrl", "https://api.businesscentral.dynamics.com/v2.0/t/ODataV3/", "OAuthAccessToken", "x")).getValue("odataversion"));
	}

	@Test
	void webClientUrlsByEndpointType() throws Exception {
		String host = "https://api.businesscentral.dynamics.com/";
		String tenant = "https://businesscentral.dynamics.com/t1", env = tenant + "/env1";
		// A web-client URL is rewritten to the API host. An environment segment gives v2.0 plus
		// the environment, a tenant alone gives v1.0, and UseSandbox ("true" or "1") puts in the
		// sandbox environment.
		assertEquals(host + "v2.0/env1/api/v2.0", serviceUrl("OAuthAccessToken", "x", "OrganizationUrl", env));
		assertEquals(host + "v1.0/api/v2.0", serviceUrl("OAuthAccessToken", "x", "OrganizationUrl", tenant));
		assertEquals(host + "v2.0/sandbox/api/v2.0", serviceUrl("OAuthAccessToken", "x", "UseSandbox", "true", "OrganizationUrl", tenant));
		// CSTesting also keeps the tenant segment. WSProduction and WSTesting target ODataV4 under
		// v1.0 and drop the environment, and WSTesting keeps the tenant.
		assertEquals(host + "v2.0/t1/env1/api/v2.0", serviceUrl("OAuthAccessToken", "x", "EndpointType", "CSTesting", "OrganizationUrl", env));
		assertEquals(host + "v1.0/t1/api/v2.0", serviceUrl("OAuthAccessToken", "x", "EndpointType", "CSTesting", "OrganizationUrl", tenant));
		assertEquals(host + "v2.0/t1/sandbox/api/v2.0", serviceUrl("OAuthAccessToken", "x", "EndpointType", "CSTesting", "UseSandbox", "1", "OrganizationUrl", tenant));
		assertEquals(host + "v1.0/ODataV4/", serviceUrl("OAuthAccessToken", "x", "EndpointType", "WSProduction", "OrganizationUrl", env));
		assertEquals(host + "v1.0/t1/ODataV4/", serviceUrl("OAuthAccessToken", "x", "EndpointType", "WSTesting", "OrganizationUrl", env));
		assertEquals("Unrecognized EndpointType [Other]", error(context("OAuthAccessToken", "x", "EndpointType", "Other", "OrganizationUrl", env)));
	}

	@Test
	void customServiceUrlTakesTheCompanyAsAParameter() throws Exception {
		// The custom path gets the company as an encoded query parameter, with space as %20 and
		// comma as %2C. The companies table gets no parameter, and with simple names the company
		// is recovered from the query's schema.
		ConnectionContext context = key(custom.url(), "Company", "Contoso Ltd.");
		context.setObject("query", query(null, "customers"));
		assertEquals("company=Contoso%20Ltd.", parameters(context).getValue("customurlparams"));
		context.setObject("query", query(null, "companies"));
		assertNull(parameters(context).getValue("customurlparams"));

		ConnectionContext bySchema = key(custom.url(), "UseSimpleNames", "true");
		bySchema.setObject("query", query("Fabrikam__Inc_", "items"));
		assertEquals("company=Fabrikam%2C%20Inc.", parameters(bySchema).getValue("customurlparams"));
		ConnectionContext none = key(custom.url());
		none.setObject("query", query(null, "items"));
		// Without a Company or a schema on the query there is no company to add, which is an
		// error.
		assertEquals("Unable to detect the company/schema when building the URL for the Custom Service Type.", error(none));
	}

	@Test
	void authSchemes() throws Exception {
		// AuthScheme names match ignoring case and come back in a fixed spelling. OAuth maps to
		// NONE and passes the token on, with a client id filled in.
		assertEquals("NTLM", parameters(context("OrganizationUrl", api.url(), "AuthScheme", "NTLM")).getValue("authscheme"));
		assertEquals("Negotiate", parameters(context("OrganizationUrl", api.url(), "AuthScheme", "negotiate")).getValue("authscheme"));
		ConnectionParameters oauth = parameters(context("OrganizationUrl", api.url(), "AuthScheme", "OAuth", "OAuthAccessToken", "t0ken"));
		assertEquals("NONE", oauth.getValue("authscheme"));
		assertEquals("t0ken", oauth.getValue("oauthaccesstoken"));
		assertNotNull(oauth.getValue("oauthclientid"));
		assertEquals("OAuthAccessToken is required for InitiateOAuth=OFF.", error(context("OrganizationUrl", api.url(), "InitiateOAuth", "OFF")));
		// An access key, which maps to Basic, is refused for a SaaS API host.
		assertEquals("Online SaaS version of Business Central does not support Basic Authentication.", error(key("https://api.businesscentral.dynamics.com/v2.0/t/api/v2.0")));
	}

	@Test
	void organizationUrlErrors() {
		// A missing URL, one without a scheme, and one without a tenant each give their own
		// message.
		assertEquals("The OrganizationUrl connection property is required.", error(context("AuthScheme", "NTLM")));
		assertTrue(error(key("businesscentral.dynamics.com/t1")).startsWith("The specified Organization URL is invalid."));
		assertTrue(error(key("https://businesscentral.dynamics.com/")).startsWith("The specified URL is incomplete"));
	}

	@Test
	void oneSchemaRowPerCompany() throws Exception {
		// Writes one schema row per company, in the service's order, with its id in
		// other:companyId.
		ConnectionContext context = key(api.url());
		new CompanySchemaProvider().writeSchemas(context);
		assertEquals(List.of("Contoso Ltd.", "Fabrikam, Inc."), values(context.getRows(), "BaseSchemaName"));
		assertEquals(CONTOSO, context.getRows().get(0).getValue("other:companyId"));
	}

	@Test
	void schemaRowsWithASchemaNameOrSimpleNames() throws Exception {
		ConnectionContext named = key(api.url());
		// SchemaName narrows the rows to the company with that name.
		named.setObject("SchemaName", "Fabrikam, Inc.");
		new CompanySchemaProvider().writeSchemas(named);
		assertEquals(List.of("22222222-0000-0000-0000-000000000002"), values(named.getRows(), "other:companyId"));

		ConnectionContext simple = key(api.url(), "UseSimpleNames", "true");
		// Simple names turn spaces and punctuation into underscores and keep the real name in
		// other:companyName.
		new CompanySchemaProvider().writeSchemas(simple);
		assertEquals(List.of("Contoso_Ltd_", "Fabrikam__Inc_"), values(simple.getRows(), "BaseSchemaName"));
		assertEquals(List.of("Contoso Ltd.", "Fabrikam, Inc."), values(simple.getRows(), "other:companyName"));

		ConnectionContext ws = key(web.url());
		// The web-service path gives one row with an empty companyId whatever SchemaName holds,
		// while an unknown name on the API path throws.
		ws.setObject("SchemaName", "Anything");
		new CompanySchemaProvider().writeSchemas(ws);
		assertEquals(List.of(""), values(ws.getRows(), "other:companyId"));

		ConnectionContext unknown = key(api.url());
		unknown.setObject("SchemaName", "Nobody");
		assertThrows(ProcessingException.class, () -> new CompanySchemaProvider().writeSchemas(unknown));
	}

	@Test
	void rejectedKeyIsASchemaError() {
		// A wrong key makes the service answer 401. The writer wraps this in a schema error whose
		// cause keeps the code.
		ConnectionContext context = key(api.url(), "AccessKey", "wrong");
		ProcessingException e = assertThrows(ProcessingException.class, () -> new CompanySchemaProvider().writeSchemas(context));
		assertTrue(e.getMessage().startsWith("An error occurred when retrieving the schemas. Error: The service answered 401"), e.getMessage());
		assertEquals("401", ((ProcessingException) e.getCause()).getCode());
	}

	@Test
	void oneTableRowPerEntitySet() throws Exception {
		// Table hrefs sit under the company's URL with its id. salesInvoiceLines also gets expand
		// hrefs through salesInvoices, one with a {DocumentId} placeholder, while customers gets
		// none and companies sits at the service root.
		ConnectionContext context = context("OrganizationUrl", api.url(), "OAuthAccessToken", "t0ken", "Company", "Contoso Ltd.");
		new EntitySetSchemaWriter().writeTables(context);
		List<SchemaRecord> rows = context.getRows();
		assertEquals(List.of("companies", "customers", "items", "salesInvoiceLines", "salesInvoices"), values(rows, "TableName").stream().sorted().toList());
		String company = api.url() + "/companies(" + CONTOSO + ")/";
		SchemaRecord lines = rows.stream().filter(r -> r.getValue("TableName").equals("salesInvoiceLines")).findFirst().get();
		assertEquals(company + "salesInvoiceLines", lines.getValue("other:TableHref"));
		assertEquals(company, lines.getValue("other:fullCompanyUrl"));
		assertEquals(company + "salesInvoices({DocumentId})/salesInvoiceLines", lines.getValue("other:expandFromParentHref"));
		assertEquals(company + "salesInvoices/salesInvoiceLines", lines.getValue("other:expandFromParentsHref"));
		SchemaRecord customers = rows.stream().filter(r -> r.getValue("TableName").equals("customers")).findFirst().get();
		assertNull(customers.getValue("other:expandFromParentHref"));
		SchemaRecord companies = rows.stream().filter(r -> r.getValue("TableName").equals("companies")).findFirst().get();
		assertEquals(api.url() + "/companies", companies.getValue("other:TableHref"));
	}

	@Test
	void tableRowsOfEveryCompanyWithSimpleNamesAndOfWebServices() throws Exception {
		// With simple names and no Company, every company's entity sets are listed: 5 sets × 2
		// companies = 10 rows.
		ConnectionContext context = key(api.url(), "UseSimpleNames", "true");
		new EntitySetSchemaWriter().writeTables(context);
		assertEquals(10, context.getRows().size());
		assertEquals(List.of("Contoso_Ltd_", "Fabrikam__Inc_"), values(context.getRows(), "BaseSchemaName").stream().distinct().toList());

		// On the web-service path the encoded company name goes into the URL as Company('name'),
		// and no expand hrefs are made.
		ConnectionContext ws = key(web.url(), "Company", "Contoso Ltd.");
		new EntitySetSchemaWriter().writeTables(ws);
		SchemaRecord lines = ws.getRows().stream().filter(r -> r.getValue("TableName").equals("salesInvoiceLines")).findFirst().get();
		assertEquals(web.url() + "/Company('Contoso%20Ltd.')/salesInvoiceLines", lines.getValue("other:TableHref"));
		assertNull(lines.getValue("other:expandFromParentHref"));

		// A CatalogName different from the Catalog property yields no rows.
		ConnectionContext otherCatalog = key(api.url(), "Catalog", "Main");
		otherCatalog.setObject("CatalogName", "Other");
		new EntitySetSchemaWriter().writeTables(otherCatalog);
		assertTrue(otherCatalog.getRows().isEmpty());
	}

	@Test
	void insertsReachTheService() throws Exception {
		// Column values are posted to the entity set: DocumentId arrives as documentId and 4 as a
		// JSON number. The id the service assigns comes back as the result row.
		ConnectionContext lines = key(api.url(), "Company", "Contoso Ltd.");
		lines.setObject("query", query(null, "salesInvoiceLines", "DocumentId", INVOICE, "itemId", "a0000001-0000-0000-0000-000000000002", "quantity", 4));
		new InsertResponder().process(lines);
		JSONObject line = api.rows(CONTOSO, "salesInvoiceLines").get(1);
		assertEquals(INVOICE, line.getString("documentId"));
		assertEquals(4, line.getInt("quantity"));
		assertEquals(line.getString("id"), lines.getRows().get(0).getValue("id"));

		ConnectionContext customer = context("OrganizationUrl", api.url(), "OAuthAccessToken", "t0ken");
		// A schema that names the company, with no Company property and the table spelled
		// Customers, still reaches the customers set; the new customer is the last row.
		customer.setObject("query", query("Contoso Ltd.", "Customers", "number", "C40000", "displayName", "Wide World Importers"));
		new InsertResponder().process(customer);
		List<JSONObject> customers = api.rows(CONTOSO, "customers");
		assertEquals("Wide World Importers", customers.get(customers.size() - 1).getString("displayName"));

		// Inserts also reach the web-service path.
		ConnectionContext webCustomer = key(web.url(), "Company", "Contoso Ltd.");
		webCustomer.setObject("query", query(null, "customers", "number", "C50000"));
		new InsertResponder().process(webCustomer);
		customers = web.rows(CONTOSO, "customers");
		assertEquals("C50000", customers.get(customers.size() - 1).getString("number"));
	}

	@Test
	void connectorAndRequestStep() throws Exception {
		// configureFrom applies the provider's parameters, sets the OData version and marks the
		// connector initialized.
		ConnectorBase connector = new ConnectorBase();
		connector.configureFrom(key(api.url()), new BusinessCentralProvider());
		assertEquals(api.url(), connector.parameters.getValue("url"));
		assertEquals("4.0", connector.odataVersion);
		assertTrue(connector.initialized);

		ConnectionContext step = context("User", "me");
		// HttpRequestStep takes url, urltype, httpmethod and credentials from the context. A bad
		// token gives a ProcessingException with code 401.
		step.setObject("url", api.url());
		step.setObject("urltype", "metadata");
		step.setObject("httpmethod", "GET");
		step.setObject("oauthaccesstoken", "t0ken");
		assertTrue(new HttpRequestStep().execute(step).contains("<EntitySet Name=\"salesInvoiceLines\""));
		step.setObject("oauthaccesstoken", "wrong");
		assertEquals("401", assertThrows(ProcessingException.class, () -> new HttpRequestStep().execute(step)).getCode());
		// The step context keeps earlier settings, so this request still has the wrong token set
		// beside BASIC and the key, and it succeeds.
		step.setObject("authscheme", "BASIC");
		step.setObject("password", "k3y");
		step.setObject("urltype", "search");
		step.setObject("url", api.url() + "/companies(" + CONTOSO + ")/customers");
		assertEquals(2, new JSONObject(new HttpRequestStep().execute(step)).getJSONArray("value").length());
	}

	@Test
	void entityQueryFollowsEveryPageWithTheCompanyParameter() throws Exception {
		// parameters() supplies the custom URL parameters, entityset names the set, and
		// executeQuery returns all three customers in order.
		ConnectionContext context = key(custom.url(), "Company", "Contoso Ltd.");
		context.setObject("query", query(null, "customers"));
		ConnectionParameters parameters = parameters(context);
		parameters.set("entityset", "customers");
		EntityRecord[] customers = context.executeQuery(new EntityQuery(), parameters);
		assertEquals(3, customers.length);
		assertEquals("Alpine Ski House", customers[2].getValue("displayName"));
	}
}
