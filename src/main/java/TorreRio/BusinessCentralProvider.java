package TorreRio;

import java.util.Hashtable;

/**
 * Builds the connection parameters: the service URL, the auth scheme and the default company.
 */
public class BusinessCentralProvider extends ProviderDescriptor {
  /**
   * Per-instance value; resolveServiceUrl sets it to "3.0" for ODataV3 URLs, so getOdataVersion
   * depends on that call having run first.
   */
  private String odataVersion = "4.0";
  private Hashtable endpointTemplates = new Hashtable();

  @Override
  public String getConsumerKey() {
    // Fixed OAuth consumer credentials passed to OAuthHelper.configure when no other auth scheme
    // applies.
    return "OrM+XXDiSgLTY2tEz3bkC3WtZJWy9anSm4NQzmVNqCS5UYGbiDpsr2dK+bcoJ0Rm";
  }

  @Override
  public String getConsumerSecret() {
    return "5OCPUGLz4RRW3t8fXosPcdJS5tqOlzjbVbAdn8kpW8aqMRfVsG9X5tunq0uPofjU";
  }

  protected BusinessCentralProvider() {
    // The only template registered; any other api name gets null from getEndpointTemplate.
    this.endpointTemplates.put("salesinvoicelines_insert", "salesInvoices({DocumentId})/");
  }

  /** An enumeration of service types supported by the Business Central driver. */
  public static enum ServiceType {
    COMMON_SERVICES,

    WEB_SERVICES,

    CUSTOM_SERVICES,

  }

  /**
   * Checks whether the specified url is a custom endpoint.
   *
   * @param url The url to evaluate.
   * @return True if a custom endpoint; otherwise, false.
   */
  public static boolean isCustomServicePath(String url) {
    // Custom means a path with "/api/" that is not one of the standard v1.0 or v2.0 API paths,
    // e.g. "/api/pub/grp/v1.0" counts as custom.
    return StringUtils.contains(url, "/api/", false) && !StringUtils.contains(url, "/api/v2.0", false) && !StringUtils.contains(url, "/api/v1.0", false);
  }

  /**
   * Checks whether the specified url is a common service endpoint.
   *
   * @param url The url to evaluate.
   * @return True if a common service endpoint; otherwise, false.
   */
  public static boolean isCommonServicePath(String url) {
    return StringUtils.contains(url, "/api/v2.0", false) || StringUtils.contains(url, "/api/v1.0", false);
  }

  /**
   * Returns the BusinessCentralProvider.ServiceType for the specified url.
   *
   * @param url The url to evaluate.
   * @return the BusinessCentralProvider.ServiceType for the specified url.
   */
  public static ServiceType getServiceType(String url) {
    if (isCustomServicePath(url)) {
      return ServiceType.CUSTOM_SERVICES;
    } else if (isCommonServicePath(url)) {
      return ServiceType.COMMON_SERVICES;
    } else {
      // Any URL without "/api/", such as the ODataV4 paths, counts as web services.
      return ServiceType.WEB_SERVICES;
    }
  }

  /**
   * Returns the company part of the API request URL.
   *
   * @param context The connection context.
   * @param company The optional company. If not specified, it is looked up by companyName.
   * @param companyName The company name used for the lookup.
   * @param serviceUrl The service url that determines the service type.
   * @return The company part of the API request URL.
   *
   */
  public static String buildCompanyPath(ConnectionContext context, SchemaRecord company, String companyName, String serviceUrl)
      throws ProcessingException {
    ConnectionProperties connection = (ConnectionProperties) context.getObject("connection");
    ServiceType serviceType = getServiceType(serviceUrl);
    // Without a record, the company is looked up by name in the connection's catalog.
    if (company == null)
      company = CatalogService.findSchema(connection, connection.getCatalog(), companyName);

    // Web services address the company by its URL-encoded name inside quotes; common services use
    // the company id without quotes; custom services return "", since their company is sent as a
    // URL parameter.
    if (serviceType == ServiceType.WEB_SERVICES) {
      String name = company.getValue("other:companyName");
      return "Company('" + StringUtils.urlEncode(name) + "')/";
    } else if (serviceType == ServiceType.COMMON_SERVICES) {
      String companyId = company.getValue("other:companyId");
      return "companies(" + companyId + ")/";
    }
    return "";
  }

  /**
   * Applies parameters provided in the connection string.
   *
   * @param context The connection context.
   * @param builder Connection parameters.
   */
  @Override
  public void applyConnectionParams(ConnectionContext context, ConnectionParameters builder) throws ProcessingException {
    ConnectionSettings connection = (ConnectionSettings) context.getObject("connection");
    // Stops early when OrganizationUrl is missing, before it is read.
    CatalogService.requireProperty(connection, "OrganizationUrl");

    String orgUrl = connection.getProperty("OrganizationUrl");
    this.validateOrganizationUrl(orgUrl);

    String defaultCompany = null;
    // This can change odataVersion, so it has to come before getOdataVersion below.
    String serviceUrl = this.resolveServiceUrl(orgUrl, connection);
    boolean isCustomService = isCustomServicePath(serviceUrl);

    defaultCompany = resolveCompany(context, (ConnectionProperties) connection);

    if (isCustomService) {
      QueryContext queryContext = (QueryContext) context.getObject("query");
      SqlStatement statement = (queryContext != null) ? queryContext.getStatement() : null;

      // A custom service takes the table's schema as its company when none is configured; it fails
      // only if a statement exists and neither value is set.
      if (StringUtils.isNullOrEmpty(defaultCompany) && statement != null) {
        EntityType entity = statement.getTable();
        defaultCompany = entity.getSchema();
        if (StringUtils.isNullOrEmpty(defaultCompany)) {
          throw ErrorFactory.create("500", "Unable to detect the company/schema when building the URL for the Custom Service Type.");
        }
      }


      // The companies, subscriptions and entitydefinitions tables get no company URL parameter.
      if (statement != null && !isSpecialEntity(statement.getTableName()))
      {
        builder.set("customurlparams", "company=" + StringUtils.urlEncode(getCompanyDisplayName((ConnectionProperties) connection, defaultCompany)));
      }
    }



    if (StringUtils.equalsIgnoreCase(connection.getProperty("CDataApp"), "CloudHub")) {
      builder.set("UseCDataCallback", "true");
      builder.set("ISCDataApp", "true");
    }

    // AccessKey with authscheme accesskey becomes BASIC with the key as password; NTLM and
    // Negotiate pass through; any other scheme falls back to OAuth.
    if (!StringUtils.isNullOrEmpty(connection.getProperty("AccessKey"))
        && StringUtils.equalsIgnoreCase(connection.getProperty("authscheme"), "accesskey")) {
      // Basic Authentication
      builder.set("authscheme", "BASIC");
      builder.set("password", connection.getProperty("AccessKey"));
    } else if (StringUtils.equalsIgnoreCase(connection.getProperty("authscheme"), "NTLM")) {
      builder.set("authscheme", "NTLM");
    } else if (StringUtils.equalsIgnoreCase(connection.getProperty("authscheme"), "Negotiate")) {
      builder.set("authscheme", "Negotiate");
    } else {
      // OAuth Authentication
      builder.set("authscheme", "NONE");
      // OAuth needs either an access token or InitiateOAuth other than OFF.
      if (!StringUtils.isNullOrEmpty(connection.getProperty("oauthaccesstoken"))
          || !StringUtils.equalsIgnoreCase(connection.getProperty("initiateoauth"), "OFF")) {
        OAuthHelper.configure(connection, builder, getConsumerKey(), getConsumerSecret());
      } else {
        throw new ProcessingException("500", "OAuthAccessToken is required for InitiateOAuth=OFF.");
      }
    }



    // Set even when no company was resolved.
    builder.set("company", defaultCompany);

    // The API host rejects the accesskey scheme; this check looks only at the scheme, not at
    // whether AccessKey is set.
    if (StringUtils.contains(serviceUrl, "api.businesscentral.dynamics.com", true)
        && StringUtils.equalsIgnoreCase(connection.getProperty("authscheme"), "accesskey")) {
      throw new ProcessingException("500", "Online SaaS version of Business Central does not support Basic Authentication."); // this is not supported
    }

    builder.set("odataversion", this.getOdataVersion(context));
    builder.set("url", serviceUrl);

    builder.set("useragent", "Sample Driver Engine - www.driver.example");
    // Retry waits are read from the Retry-After header as seconds.
    builder.set("retryHeaderTimeToWaitName", "Retry-After");
    builder.set("retryHeaderTimeUnit", "second");
  }

  /**
   * Returns the OData version.
   *
   * @param context The connection context.
   * @return The OData version.
   */
  @Override
  public String getOdataVersion(ConnectionContext context) throws ProcessingException {
    return this.odataVersion;
  }

  /**
   * Resolves the service base url from the organization url.
   *
   * @param orgUrl        The organization URL specified in the connection settings.
   * @param connection    The connection properties.
   * @return The service base url.
   */
  public String resolveServiceUrl(String orgUrl, ConnectionSettings connection) throws ProcessingException {
    String serviceUrl;
    // URLs already on the API host are used unchanged; the startsWith check is case-sensitive.
    if (orgUrl.startsWith("https://api.businesscentral.dynamics.com")) {
      if (orgUrl.contains("/ODataV3"))
        this.odataVersion = "3.0";
      serviceUrl = orgUrl;
    } else {
      serviceUrl = normalizeServiceUrl(orgUrl, connection);
    }
    return serviceUrl;
  }

  public static String normalizeServiceUrl(String url, ConnectionSettings connection) throws ProcessingException {
    // Only URLs on the web client host are rewritten; any other URL is returned as given.
    if (url.indexOf("://businesscentral.dynamics.com/") > -1) {
      String endpointType = connection.getProperty("EndpointType");
      if (StringUtils.isNullOrEmpty(endpointType))
        endpointType = "CSProduction";


      String tenantId = null;
      String environment = null;

      String cleanUrl = url;

      if (cleanUrl.toLowerCase().startsWith("http://"))
        cleanUrl = cleanUrl.substring(7);
      else
        cleanUrl = cleanUrl.substring(8);


      // For "host/t1/env1", tenantId is "t1" and environment is "env1"; missing segments stay null.
      String[] slices = cleanUrl.split("/");

      if (slices.length >= 2)
        tenantId = slices[1];
      if (slices.length >= 3)
        environment = slices[2];

      // CSProduction never uses tenantId; without a third segment it picks a fixed sandbox or
      // default path.
      if (StringUtils.equalsIgnoreCase(endpointType, "CSProduction")) {
        if (environment == null) {
          boolean useSandbox = false;
          try {
            // An unparsable UseSandbox value is treated as false.
            useSandbox = StringUtils.toBoolean(connection.getProperty("UseSandbox"), false);
          } catch (Exception ex) {
          }
          if (useSandbox)
            url = "https://api.businesscentral.dynamics.com/v2.0/sandbox/api/v2.0";
          else
            url = "https://api.businesscentral.dynamics.com/v1.0/api/v2.0";
        } else
          url = ErrorFactory.format("https://api.businesscentral.dynamics.com/v2.0/{0}/api/v2.0", environment);
      } else if (StringUtils.equalsIgnoreCase(endpointType, "CSTesting")) {
        if (environment == null) {
          boolean useSandbox = false;
          try {
            useSandbox = StringUtils.toBoolean(connection.getProperty("UseSandbox"), false);
          } catch (Exception ex) {
          }
          if (useSandbox)
            url = ErrorFactory.format("https://api.businesscentral.dynamics.com/v2.0/{0}/sandbox/api/v2.0", tenantId);
          else
            url = ErrorFactory.format("https://api.businesscentral.dynamics.com/v1.0/{0}/api/v2.0", tenantId);
        } else
          url = ErrorFactory.format("https://api.businesscentral.dynamics.com/v2.0/{0}/{1}/api/v2.0", new String[] {tenantId, environment});
      } else if (StringUtils.equalsIgnoreCase(endpointType, "WSProduction")) {
        // The WS endpoint types produce ODataV4 paths, which getServiceType classifies as web
        // services.
        url = "https://api.businesscentral.dynamics.com/v1.0/ODataV4/";
      } else if (StringUtils.equalsIgnoreCase(endpointType, "WSTesting")) {
        url = ErrorFactory.format("https://api.businesscentral.dynamics.com/v1.0/{0}/ODataV4/", tenantId);
      } else
        throw new ProcessingException("500", "Unrecognized EndpointType [" + endpointType + "]");
    }

    return url;
  }


  /**
   * Resolves the company to use as the default.
   *
   * @param context       The connection context.
   * @param connection    The connection properties, or null to take them from the context.
   * @return The default company name.
   */
  public static String resolveCompany(ConnectionContext context, ConnectionProperties connection) throws ProcessingException {
    String defaultCompany;
    if (connection == null) {
      connection = (ConnectionProperties) context.getObject("connection");
    }


    // Precedence is the connection's company, then the context's SchemaName, then the context's
    // company; the result may still be null or empty.
    defaultCompany = connection.getProperty("company");
    if (StringUtils.isNullOrEmpty(defaultCompany)) {
      defaultCompany = context.getString("SchemaName");
      if (StringUtils.isNullOrEmpty(defaultCompany)) {
        defaultCompany = context.getString("company");
      }
    }
    return defaultCompany;
  }


  /**
   * Returns the table metadata for the specified entity type.
   * @param connection connection
   * @param context connection context
   * @param entityType entity type
   * @throws ProcessingException failure
   */
  public static SettingsStore getSchemaForTable(ConnectionProperties connection, ConnectionContext context, EntityType entityType)
      throws ProcessingException {

    if (connection == null) {
      connection = (ConnectionProperties) context.getObject("connection");
    }

    String companyName = resolveCompany(context, connection);
    // The table's own schema is used only when no company is configured.
    if (StringUtils.isNullOrEmpty(companyName))
      companyName = entityType.getSchema();

    if (StringUtils.isNullOrEmpty(companyName))
      throw ErrorFactory.create("500", "Unable to detect the schema for table [{0}].", entityType.getName());

    return CatalogService.findTable(connection, connection.getCatalog(), companyName, entityType.getName(), true, false);
  }

  /**
   * Returns the company display name for the specified dimensions value.
   *
   * @param connection Connection properties.
   * @param companyDimValue Company dimension value.
   * @return The company display name for the specified dimensions value.
   *
   */
  public static String getCompanyDisplayName(ConnectionProperties connection, String companyDimValue) throws ProcessingException {
    // With UseSimpleNames, the value must match a known schema and is replaced by its
    // other:companyName; otherwise it is returned unchanged.
    if (connection.getBoolean("UseSimpleNames", false)) {
      SchemaRecord company = CatalogService.findSchema(connection, connection.getCatalog(), companyDimValue);
      if (company == null)
        throw ErrorFactory.create("500", "An error occurred when retrieving the schemas. Error: {0}", companyDimValue);
      return company.getValue("other:companyName");
    }

    return companyDimValue;
  }



  /**
   * Validates the specified organization url.
   * @param orgUrl The organization url.
   * @throws ProcessingException If the url is invalid or incomplete.
   */
  private void validateOrganizationUrl(String orgUrl) throws ProcessingException
  {
      // The prefix check ignores case; a bare web client host, with or without a trailing slash,
      // is rejected as incomplete.
      if (!orgUrl.toLowerCase().startsWith("http://") && ! orgUrl.toLowerCase().startsWith("https://"))
        throw new ProcessingException("500", "The specified Organization URL is invalid. The url must start with https:// or http://.");
      else if (StringUtils.equalsIgnoreCase(orgUrl, "https://businesscentral.dynamics.com/")
          || StringUtils.equalsIgnoreCase(orgUrl, "https://businesscentral.dynamics.com")
          || StringUtils.equalsIgnoreCase(orgUrl, "http://businesscentral.dynamics.com/")
          || StringUtils.equalsIgnoreCase(orgUrl, "http://businesscentral.dynamics.com"))
        throw new ProcessingException("500", "The specified URL is incomplete for a Business Central connection. Please go to http://home.dynamics.com. Then click on your Business Central application. Use the URL created in the browser to connect.");
  }


  /**
   * Returns the endpoint template of the specified API.
   * @param apiName The api name.
   * @return The endpoint template, or null if none exists.
   */
  public String getEndpointTemplate(String apiName) {
    return (String) this.endpointTemplates.get(apiName);
  }


  /**
   * Checks whether a template exists for the specified api.
   *
   * @param apiName The api name.
   * @return True if a template exists; otherwise, false.
   */
  public boolean hasEndpointTemplate(String apiName) {
    return this.endpointTemplates.containsKey(apiName);
  }

  /**
   * Checks whether the specified tableName is a special API.
   *
   * @param tableName The table name.
   * @return True if tableName is a special API; otherwise, false.
   */
  public static boolean isSpecialEntity(String tableName) {
    // Name matching ignores case.
    return StringUtils.equalsIgnoreCase(tableName, "companies")
        || StringUtils.equalsIgnoreCase(tableName, "subscriptions")
        || StringUtils.equalsIgnoreCase(tableName, "entitydefinitions");
  }

}
