/*
 * Holds embedded RSB script texts per product and serves them by script file name. A static
 * initializer fills a two-level table, from product name to script name to script text, with every
 * key upper-cased. forProduct, or its shortcut forBusinessCentral, returns a registry whose script
 * table is that product's shared inner table, or an empty table for an unknown product. getScript
 * and hasScript upper-case the requested name, so lookups ignore case, and listScriptNames returns
 * the keys as stored.
 */
package TorreRio;

import java.util.Enumeration;
import java.util.Hashtable;

public class RsbScriptRegistry  {
    /**
     * forProduct hands these inner tables to instances by reference rather than copying them.
     */
    private static Hashtable<String, Hashtable<String, String>> productScripts = new Hashtable<String, Hashtable<String, String>>();

    // Embedded RSB scripts, keyed by upper-case product name and then by script file name
    static  {
        Hashtable<String, String> scripts;

        // One inner table per product; each put below adds to it.
        scripts = new Hashtable<String, String>();
        // The product key is upper-cased here as hasProduct and forProduct upper-case their
        // argument, so any casing of the product name finds it.
        productScripts.put("D365BusinessCentral".toUpperCase(), scripts);
        // Pushes the result of the product's procedure-execution operation, declaring wildcard
        // input and output names.
        scripts.put("SYS_CALL.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
                + "  <rsb:info title=\"sys_call\" description=\"This is a system table which allows you call a stored procedure. Normally you do not use this table directly.\">"
                + "  <input name=* description=\"The query we want to execute.\"/>"
                + "  <output name=* desc='The query result.'/>"
                + "  </rsb:info>"
                + "  <rsb:push op=\"dynamics365navadoExecProcedure\"/>"
                + "</rsb:script>"
                + "  ");
        // Sets the input prefix to odata, then calls the product's test-connection operation with
        // the input attributes; the script has no push element.
        scripts.put("SYS_CONNECT.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
                + "  <rsb:info title=\"Sys_Connect\" description=\"This is a system table that you can use to test a connection.\">"
                + "  </rsb:info>"
                + "  "
                + "  <rsb:set attr=\"_input.prefix\" value=\"odata\"/>"
                + "  <rsb:call op=\"dynamics365navadoTestConnection\"  in=\"_input\">"
                + "  </rsb:call>"
                + "</rsb:script>");
        // One nested script per method: GET calls the search operation, MERGE update, POST insert
        // and DELETE delete, each pushing the call's result; the Table input is marked required.
        scripts.put("SYS_DATA.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
                + "  <rsb:info title=\"sys_data\" description=\"This is a system table that provides data from the specified OData service. Normally you do not use this table directly. It is used when you access data from Dynamics NAV.\">"
                + "    <input name=\"*\" desc=\"Input varies depending on the table.\" />"
                + "    <input name=\"Table\" desc=\"The name of the table.\" required=\"true\" />"
                + "  </rsb:info>"
                + "  <rsb:script method=\"GET\">"
                + "    <rsb:call op=\"dynamics365navadoExecuteSearch\" in=\"_input\">"
                + "      <rsb:push/>"
                + "    </rsb:call>"
                + "  </rsb:script>"
                + "  <rsb:script method=\"MERGE\">"
                + "    <rsb:call op=\"dynamics365navadoExecuteUpdate\" input=\"_input\">"
                + "      <rsb:push />"
                + "    </rsb:call>"
                + "  </rsb:script>"
                + "  <rsb:script method=\"POST\">"
                + "    <rsb:call op=\"dynamics365navadoExecuteInsert\" input=\"_input\">"
                + "     <rsb:push />"
                + "    </rsb:call>"
                + "  </rsb:script>"
                + "  <rsb:script method=\"DELETE\">"
                + "    <rsb:call op=\"dynamics365navadoExecuteDelete\" input=\"_input\">"
                + "      <rsb:push />"
                + "    </rsb:call>"
                + "    </rsb:script>"
                + "</rsb:script>");
        // Declares the attributes of an index listing and pushes the shared core index-listing
        // operation, with a TableName input.
        scripts.put("SYS_INDEXES.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
                + "  <rsb:info title=\"Sys_Indexes\" description=\"This is a system table that lists the indexes of the table.\">"
                + "    <attr name=\"IndexName\"                    desc=\"The name of the index.\" />"
                + "    <attr name=\"ColumnName\"                   desc=\"The name of the column.\" />"
                + "    <attr name=\"CatalogName\"                  desc=\"The name of the catalog.\" />"
                + "    <attr name=\"SchemaName\"                   desc=\"The name of the schema.\" />"
                + "    <attr name=\"TableName\"                    desc=\"The name of the table.\" />"
                + "    <attr name=\"IsUnique\"   xs:type=\"boolean\" desc=\"Indicates whether the index value is unique.\"/>"
                + "    <attr name=\"IsPrimary\"  xs:type=\"boolean\" desc=\"Indicates whether the column is primary key.\"  />"
                + "    <attr name=\"Type\"                         desc=\"The type of the column.\" />"
                + "    <attr name=\"SortOrder\"                    desc=\"The order used in the collation of the index.\" />"
                + "        <input name=\"TableName\" desc=\"The name of the table to list indexes for.\" />"
                + "  </rsb:info>"
                + "  <rsb:push op=\"coreListIndexes\" />"
                + "</rsb:script>");
        // Calls the schema-listing operation and pushes its results.
        scripts.put("SYS_SCHEMAS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
                + "  <rsb:info title=\"sys_schemas\" description=\"This lists the available schemas.\">"
                + "  </rsb:info>"
                + "      <rsb:call op=\"dynamics365navadoListSchemas\" > "
                + "    <rsb:push/>"
                + "   </rsb:call>"
                + "</rsb:script>");
        // Takes a procedureName input and pushes the results of the procedure-parameter listing
        // operation.
        scripts.put("SYS_SPPARAMS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
                + "  <rsb:info title=\"Sys_ProcedureParameters\" description=\"This is a system table that provides a list of available parameters for a specified procedure.\">"
                + "  <input name=\"procedureName\" description=\"The name of procedures\"/>"
                + "  </rsb:info>"
                + "  "
                + "  <rsb:call op=\"dynamics365navadoListProcedureParams\">"
                + "    <rsb:push/>"
                + "   </rsb:call>"
                + "</rsb:script>");
        // Pushes the procedure-listing operation, with a procedureName input and wildcard outputs.
        scripts.put("SYS_SPS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
                + "  <rsb:info title=\"sys_sps\" description=\"This lists the available procedures.\">"
                + "  <input name=\"procedureName\" description=\"The name of procedures\"/>"
                + "  <output name=* desc='The parameter of procedures.'/>"
                + "  </rsb:info>"
                + "  "
                + "  <rsb:push op=\"dynamics365navadoListProcedures\"/>"
                + "</rsb:script>");
        // Declares column metadata attributes and TableName and SchemaName inputs, then pushes the
        // column-listing results.
        scripts.put("SYS_TABLECOLUMNS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
                + "  <rsb:info title=\"sys_tablecolumns\" description=\"This script lists the table columns.\">"
                + "      <attr name=\"ColumnName\" desc=\"The name of the column.\" />"
                + "    <attr name=\"IsKey\" desc=\"Whether or not the column is a key.\" xs:type=\"boolean\" />"
                + "    <attr name=\"SystemDataType\" desc=\"The data type of the column.\" />"
                + "    <attr name=\"IsReadOnly\" desc=\"Whether or not the column is read-only.\" xs:type=\"boolean\" />"
                + "    <attr name=\"Description\" desc=\"The description of the column.\" />"
                + "    <input name=\"TableName\" desc=\"The name of the table to describe.\" />"
                + "\t<input name=\"SchemaName\" desc=\"The name of the schema to describe.\" />"
                + "  </rsb:info>"
                + "  <rsb:call op=\"dynamics365navadoListColumns\" >"
                + "    <rsb:push />"
                + "  </rsb:call>"
                + "</rsb:script>");
        // Calls the table-listing operation and then the view-listing operation, pushing the
        // results of both, so one run yields tables followed by views.
        scripts.put("SYS_TABLES.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
                + "  <rsb:info title=\"sys_tables\" description=\"This lists the available tables.\">"
                + "  <attr name=\"Id\" />"
                + "  <attr name=\"SchemaName\" />"
                + "  <attr name=\"CatalogName\" />"
                + "  <attr name=\"TableType#\" />"
                + "  <attr name=\"TableName\" desc=\"The name of the table.\" />"
                + "  </rsb:info>"
                + "  "
                + "  <rsb:call op=\"dynamics365navadoListTables\">"
                + "    <rsb:push/>"
                + "  </rsb:call>"
                + "  "
                + "  <rsb:call op=\"dynamics365navadoListViews\">"
                + "    <rsb:push/>"
                + "  </rsb:call>"
                + "   "
                + "</rsb:script>");
        // Pushes the admin consent URL operation, with a callback URL and a state as inputs and a
        // URL as output.
        scripts.put("GETADMINCONSENTURL.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
                + "\t<rsb:info title=\"GetAdminConsentURL\" \t\tdescription=\"Gets the admin consent URL that must be opened separately by an admin of a given domain to grant access to your application. Only needed when using custom OAuth credentials.\">"
                + "  \t\t<input name=\"CallbackUrl\" description=\"The URL the user will be redirected to after authorizing your application. This value must match the Reply URL in the Azure AD app settings.\"/>"
                + "        <input name=\"State\"              desc=\"The same value for state that you sent when you requested the authorization code.\" />"
                + "    \t\t<output name=\"URL\" desc=\"The authorization URL, entered into a Web browser to obtain the verifier token and authorize your app.\"/>"
                + "\t\t</rsb:info>"
                + "\t\t    <rsb:push op=\"dynamics365navadoGetAdminConsentURL\" />"
                + "\t</rsb:script>");
        // Calls the product's access-token operation and pushes its result; AuthMode defaults to
        // APP, and the Verifier, callback, state and prompt inputs are passed along as given.
        scripts.put("GETOAUTHACCESSTOKEN.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
                + "\t<rsb:info title=\"GetOAuthAccessToken\" description=\"Gets the auth token used to authenticate to the service.\">"
                + "\t\t<input name=\"AuthMode\"           description=\"The type of authentication you are attempting. Use App for a Windows application, or Web for Web-based applications.\" default=\"APP\" />"
                + "     <input name=\"Verifier\"           description=\"A verifier returned by the service that must be input to return the access token. Needed only when using the Web auth mode. Obtained by navigating to the URL returned in GetOAuthAuthorizationUrl.\" />"
                + "     <input name=\"CallbackUrl\"        description=\"The URL the user will be redirected to after authorizing your application.\" />"
                + "     <input name=\"State\"          \t desc=\"This field indicates any state that may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to Dynamics authorization server and back. Uses include redirecting the user to the correct resource in your site, using nonces, and mitigating cross-site request forgery.\" />"
                + "    <input name=\"Prompt\"          \t description=\"Defaults to 'select_account' which prompts the user to select account while authenticating. Set to 'None', for no prompt, 'login' to force user to enter their credentials or 'consent' to trigger the OAuth consent dialog after the user signs in, asking the user to grant permissions to the app.\" />"
                + "            <output name=\"OAuthAccessToken\"       description=\"The OAuth access token.\"/>"
                + "    <output name=\"*\"                      description=\"Other outputs that may be returned by the data source.\"/>"
                + "\t</rsb:info>"
                + "\t\t\t<rsb:call op=\"dynamics365navadoGetOAuthAccessToken\">"
                + "\t\t<rsb:push/>"
                + "\t</rsb:call>"
                + "\t</rsb:script>");
        // Calls the authorization-URL operation with callback URL, state and prompt inputs and
        // pushes the resulting URL.
        scripts.put("GETOAUTHAUTHORIZATIONURL.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
                + "\t<rsb:info title=\"GetOAuthAuthorizationUrl\" description=\"Gets an authorization URL from the data source. The authorization URL can be used to generate a verifier required to obtain the OAuth token.\">"
                + "    <input name=\"CallbackURL\"        description=\"The URL the user will be redirected to after authorizing your application.\" />"
                + "    <input name=\"State\"          \t desc=\"This field indicates any state that may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to Dynamics authorization server and back. Uses include redirecting the user to the correct resource in your site, using nonces, and mitigating cross-site request forgery.\" />"
                + "    <input name=\"Prompt\"          \t description=\"Defaults to 'select_account' which prompts the user to select account while authenticating. Set to 'None', for no prompt, 'login' to force user to enter their credentials or 'consent' to trigger the OAuth consent dialog after the user signs in, asking the user to grant permissions to the app.\" />"
                + "        <output name=\"Url\"    description=\"The authorization url that will need to be opened for the user to authorize your app.\"/>"
                + "\t</rsb:info>"
                + "\t\t  \t<rsb:call op=\"dynamics365navadoGetOAuthAuthorizationURL\" >"
                + "\t\t<rsb:push />"
                + "\t</rsb:call>"
                + "\t</rsb:script>");
        // Reuses the same access-token operation as GETOAUTHACCESSTOKEN.RSB, first setting
        // GrantType to REFRESH on the input and authMode to WEB; OAuthRefreshToken is the required
        // input.
        scripts.put("REFRESHOAUTHACCESSTOKEN.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
                + "  <rsb:info title=\"RefreshOAuthAccessToken\" description=\"Obtains an updated OAuthAccessToken if passed a token to refresh.\">"
                + "    <input name=\"OAuthRefreshToken\"  desc=\"The refresh token returned from the original authorization code exchange.\" required=true />"
                + "    <output name=\"OAuthAccessToken\"          desc='The new OAuthAccessToken returned from the service.'/>"
                + "    <output name=\"OAuthRefreshToken\" desc='A token that may be used to obtain a new access token.'/>"
                + "    <output name=\"ExpiresIn\"         desc='The remaining lifetime on the access token.'/>"
                + "  </rsb:info>"
                + "  <rsb:set attr=\"_input.GrantType\" value=\"REFRESH\" />"
                + "  <rsb:set attr=\"authMode\" value=\"WEB\"/>"
                + "  <rsb:call op=\"dynamics365navadoGetOAuthAccessToken\">"
                + "    <rsb:push />"
                + "  </rsb:call>"
                + "\t</rsb:script>");
        // Marked hidden; pushes the core license-install operation and requires a product key and
        // a file location.
        scripts.put("SYS_ACTIVATELICENSE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
                + "  <rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\">"
                + "    <input name=\"ProductKey\"   required =\"true\"     desc=\"The product key to be activated.\"/>"
                + "    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>"
                + "  </rsb:info>"
                + "  <rsb:push op=\"coreInstallLicense\"/>"
                + "</rsb:script>");
        // Marked hidden; pushes the core metadata-cache clear, where CacheType takes All, Tables,
        // Views, TableColumns, Procedures or ProcedureParameters and Name a table or procedure
        // name.
        scripts.put("SYS_CLEARMETADATACACHE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
                + "  <rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\">"
                + "    <input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" />"
                + "    <input name=\"Name\" desc=\"The table or procedure name.\"/>"
                + "  </rsb:info>"
                + "  <rsb:push op=\"coreClearMetadataCache\"/>"
                + "</rsb:script>");
        // Shares the license-install operation with SYS_ACTIVATELICENSE.RSB but requires a name,
        // an email and a file location instead of a product key.
        scripts.put("SYS_INSTALLTRIALLICENSE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
                + "  <rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\">"
                + "    <input name=\"Name\"         required =\"true\"     desc=\"The user name.\"/>"
                + "    <input name=\"Email\"        required =\"true\"     desc=\"The user email address.\"/>"
                + "    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>"
                + "  </rsb:info>"
                + "  <rsb:push op=\"coreInstallLicense\"/>"
                + "</rsb:script>");
        // Info-only internal script with no call or push; it declares a NextPageToken string
        // column of size 255 marked as an api_call extension.
        scripts.put("SYS_EXTENSIONCOLUMNS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
                + "  <rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\">"
                + "    <attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" />"
                + "  </rsb:info>"
                + "</rsb:script>");
}

    /**
     * Either an empty table owned by this instance or a product's shared inner table, depending on
     * forProduct.
     */
    private Hashtable<String, String> scripts;

    /**
     * Instances come only from forProduct, which replaces the empty table set here when the
     * product is known.
     */
    private RsbScriptRegistry() {
        scripts = new Hashtable<String, String>();
    }

    /**
     * Null or empty names and names not stored give null; otherwise the name is upper-cased before
     * lookup, so sys_tables.rsd finds SYS_TABLES.RSD.
     */
    public String getScript(String name) {
        String ret = null;

        if(name != null && name.length() > 0) {
            String upperName = name.toUpperCase();
            if(scripts.containsKey(upperName)) {
                ret = scripts.get(upperName);
            }
        }

        return ret;
    }

    /**
     * True exactly when getScript finds text, so null and empty names give false.
     */
    public boolean hasScript(String name) {
        return getScript(name) != null;
    }

    /**
     * Copies the keys into an array sized from the table; names come back upper-cased as stored,
     * in the Hashtable's enumeration order, which is unspecified.
     */
    public String[] listScriptNames() {
        Enumeration<String> e = scripts.keys();
        String[] ret = new String[scripts.size()];
        int index = 0;

        while(e.hasMoreElements()) {
            ret[index++] = e.nextElement();
        }
        return ret;
    }

    /**
     * Shortcut to forProduct with the one product name the static initializer registers.
     */
    public static RsbScriptRegistry forBusinessCentral() throws ProcessingException {
        return forProduct("D365BusinessCentral");
    }

    /**
     * Case-insensitive check against the static table; a null product throws NullPointerException
     * from toUpperCase.
     */
    public static boolean hasProduct(String product) {
        String upperProduct = product.toUpperCase();
        return productScripts.containsKey(upperProduct);
    }

    /**
     * An unknown product does not throw: it yields a registry with an empty table, where every
     * lookup returns null and listScriptNames returns an empty array. A null product throws
     * NullPointerException.
     */
    public static RsbScriptRegistry forProduct(String product) throws ProcessingException {
        String upperProduct = product.toUpperCase();
        RsbScriptRegistry ret = new RsbScriptRegistry();

        if(productScripts.containsKey(upperProduct)) {
            // The shared inner table is assigned, not copied, so all registries for one product
            // read the same script texts.
            ret.scripts = productScripts.get(upperProduct);
        }
        return ret;
    }
}
