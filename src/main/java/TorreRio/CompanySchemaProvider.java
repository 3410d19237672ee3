/*
 * Emits schema rows for Business Central companies, either all of them or only the company named
 * by the connection. The service type is taken from the URL built by BusinessCentralProvider, and
 * it decides which entity set lists the companies. Each row holds the catalog, the schema name,
 * the company id and the company name, and commitRow ends it, so every value must be set before
 * each commit.
 */
package TorreRio;

import java.util.ArrayList;

public class CompanySchemaProvider extends SchemaProviderBase implements MetadataProvider {

	public CompanySchemaProvider()
	{
	}

	@Override
	public void writeSchemas(ConnectionContext context) throws ProcessingException {
		connectionProperties = (ConnectionProperties) context.getObject("connection");
		// schemaName may be null; in the simple-names branch, null means every company gets a row.
		String schemaName = BusinessCentralProvider.resolveCompany(context, connectionProperties);
		super.initialize(context);
		BusinessCentralProvider genericProvider = new BusinessCentralProvider();
		genericProvider.applyConnectionParams(context, parameters);
		String url = parameters.getValue("url");
		StringUtils.requireNotEmpty(url, "There was a problem when building the URL.");
		BusinessCentralProvider.ServiceType serviceType = BusinessCentralProvider.getServiceType(url);

		if (connectionProperties.getBoolean("UseSimpleNames", false)) {
			//	Expose each company under a unique simplified schema name
			ArrayList<String> simpleNames = new ArrayList<String>();

			for (EntityRecord company : fetchCompanies(context, serviceType)) {
				String companyName = company.getValue("name");
				String simpleName = StringUtils.simplifyName(companyName);
				// uniqueName is checked against the earlier names, so two companies whose names
				// simplify alike can get different schema names.
				simpleName = StringUtils.uniqueName(simpleNames, simpleName, true);

				// The match uses the simplified name, not the raw company name, so schemaName must
				// be given in simplified form here.
				if ((schemaName == null || StringUtils.equalsIgnoreCase(schemaName, simpleName))) {
					context.setValue("other:companyId", company.getValue("id"));
					context.setValue("other:companyName", companyName);
					context.setValue("BaseSchemaName", simpleName);
					context.setValue("BaseCatalogName", connectionProperties.getCatalog());
					context.commitRow();
				}
			}
		} else {
			//	Normal scenario
			if (!StringUtils.isNullOrEmpty(schemaName)) {
				// Only common-services URLs look up the company id with an extra query; other
				// service types store an empty id.
				if(serviceType == BusinessCentralProvider.ServiceType.COMMON_SERVICES){
					String companyId = findCompanyId(context, schemaName);
					context.setValue("other:companyId", companyId);
				}
				else {
					context.setValue("other:companyId", "");
				}


				context.setValue("BaseCatalogName", connectionProperties.getCatalog());
				context.setValue("BaseSchemaName", schemaName);
				context.setValue("other:companyName", schemaName);

				context.commitRow();
			} else {
				// With no schema name, each company returned by the query becomes one row, named
				// after its raw company name.
				for (EntityRecord company : fetchCompanies(context, serviceType)) {
					String companyName = company.getValue("name");

					context.setValue("BaseCatalogName", connectionProperties.getCatalog());
					context.setValue("BaseSchemaName", companyName);
					context.setValue("other:companyId", company.getValue("id"));
					context.setValue("other:companyName", companyName);

					context.commitRow();
				}
			}
		}
	}

	/**
	 * Overwrites urltype and entityset on the shared parameters, so any later use of parameters
	 * sees this search request.
	 */
	private EntityRecord[] fetchCompanies(ConnectionContext context, BusinessCentralProvider.ServiceType serviceType) throws ProcessingException {
		//	Search the entity set that lists the companies
		parameters.set("urltype", "search");
		// Web services list companies in the "Company" entity set; other service types use
		// "companies".
		parameters.set("entityset", serviceType == BusinessCentralProvider.ServiceType.WEB_SERVICES ? "Company" : "companies");

		try {
			//	Query the companies
			return context.executeQuery(new EntityQuery(), parameters);
		} catch (Exception ex) {
			// Any failure is rethrown as a "500" error that keeps the original exception.
			throw ErrorFactory.create("500", "An error occurred when retrieving the schemas. Error: {0}", StringUtils.errorMessage(ex), ex);
		}
	}

	private String findCompanyId(ConnectionContext context, String schemaName) throws ProcessingException {
		for (EntityRecord company : fetchCompanies(context, BusinessCentralProvider.ServiceType.COMMON_SERVICES)) {
			// The comparison ignores case and accepts either the name or the id, so schemaName may
			// hold an id; the first match wins.
			if (StringUtils.equalsIgnoreCase(schemaName, company.getValue("name")) || StringUtils.equalsIgnoreCase(schemaName, company.getValue("id"))) {
				return company.getValue("id");
			}
		}

		// Raised when no company matches, which stops the schema from being emitted.
		throw ErrorFactory.create("500", "Unable to find the Id for the '{0} company.", schemaName);
	}

	@Override
	public String getName() {
		return null;
	}

}
