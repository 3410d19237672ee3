/*
 * Writes one schema row per entity set into the ConnectionContext. writeTables reads connection
 * settings and the base URL, then either writes entity sets for one resolved company or, when no
 * company name resolves, loops over the CData records and writes a set per record. writeEntitySets
 * builds each entity's href from the base URL and company path, and writeEntityAttributes sets the
 * row values and commits the row. For company-scoped URLs, findParentRelation adds parent-keyed
 * hrefs to line-type entities.
 */
package TorreRio;

import java.util.ArrayList;
import java.util.Iterator;

public class EntitySetSchemaWriter extends BaseSchemaProcessor implements ConfigurableProvider, SchemaTableContract
{

	private String companyName;
	private String baseUrl;
	private boolean useSimpleNames;
	private boolean companyScoped;
	/**
	 * Names already handed out in the current company's pass; StringUtils.uniqueName consults it
	 * so simplified table names do not repeat.
	 */
	private ArrayList<String> simpleNames;



	@Override
	public void writeTables(ConnectionContext c) throws ProcessingException
	{
		// Returns without writing any rows when the catalog service declines the context.
		if (!CatalogService.canProcess(c))
		{
			return;
		}
		BusinessCentralProvider provider = new BusinessCentralProvider();
		super.prepare(c);
		this.cacheable = false;
		this.initialized = true;
		provider.applyConnectionParams(c, this.connectionParameters);
		this.metadata = provider.loadMetadata(c);
		this.companyName = BusinessCentralProvider.resolveCompany(c, this.settings);
		this.baseUrl = this.connectionParameters.getValue("url");
		// An empty url setting stops the run here, before any path is built from it.
		StringUtils.requireNotEmpty(this.baseUrl, "There was a problem when building the URL.");
		this.companyScoped = BusinessCentralProvider.isCommonServicePath(this.baseUrl);
		this.useSimpleNames = this.settings.getBoolean("UseSimpleNames", false);
		if (this.useSimpleNames)
		{
			this.simpleNames = new ArrayList();
		}

		if (!StringUtils.isEmpty(this.companyName))
		{
			String entityPath = BusinessCentralProvider.buildCompanyPath(c, null, this.companyName, this.baseUrl);
			this.writeEntitySets(c, this.loadSchemaGroup(c, this.connectionParameters), this.companyName, entityPath);
		}
		else
		{
			try
			{
				SchemaRecord[] cDatasets = this.settings.getRecords("CData");
				// O grupo de esquemas é carregado uma vez e reutilizado para todos os registros
				SchemaGroup schemaGroup = null;
				for (int i = 0; i < cDatasets.length; i++)
				{
					// The schema group is loaded only on the first record, so with no CData
					// records nothing is loaded or written.
					if (i == 0)
					{
						schemaGroup = this.loadSchemaGroup(c, this.connectionParameters);
					}

					String entityPath = BusinessCentralProvider.buildCompanyPath(c, cDatasets[i], cDatasets[i].getName(), this.baseUrl);
					if (this.useSimpleNames)
					{
						// Cleared per record, so the same simplified name may recur under
						// different companies but not within one.
						this.simpleNames.clear();
					}

					this.writeEntitySets(c, schemaGroup, cDatasets[i].getName(), entityPath);
				}
			}
			catch (Exception e)
			{
				// Any failure in the per-record loop, including a ProcessingException, is
				// rewrapped as a "500" error carrying the original message.
				throw ErrorFactory.create("500", "An error occurred when retrieving the schemas. Error: {0}", StringUtils.errorMessage(e), e);
			}
		}
	}


	@Override
	public String getDescription()
	{
		return "";
	}


	private void writeEntitySets(ConnectionContext c, SchemaGroup schemaGroup, String baseSchemaName, String companyPath) throws ProcessingException
	{
		String url = this.baseUrl;
		// Ensures a trailing slash so appended paths join correctly.
		if (!url.endsWith("/"))
		{
			url = url + "/";
		}
		Iterator itTables = schemaGroup.tables.iterator();
		while (itTables.hasNext())
		{
			TableDefinition td = (TableDefinition) itTables.next();
			Iterator itColumns = td.columns.iterator();
			while (itColumns.hasNext())
			{
				// Each column of each table yields one row, with the column's name used as the
				// entity name.
				ColumnDefinition cd = (ColumnDefinition) itColumns.next();
				String tableName = cd.name;
				String fullCompanyUrl = url + (!StringUtils.isEmpty(companyPath) ? companyPath : "");
				String tableHref;
				// Entidades fora do escopo da empresa ficam diretamente sob a URL base
				if (!StringUtils.equalsIgnoreCase(tableName, "company") && !StringUtils.equalsIgnoreCase(tableName, "companies") && !StringUtils.equalsIgnoreCase(tableName, "subscriptions") && !StringUtils.equalsIgnoreCase(tableName, "entitydefinitions"))
				{
					// Single quotes are doubled before URL-encoding, which writes a space as %20.
					String encodedName = StringUtils.replace(tableName, "'", "''");
					encodedName = StringUtils.urlEncode(encodedName);
					tableHref = fullCompanyUrl + encodedName;
				}
				else
				{
					// These four names are appended as given, without quote doubling or encoding.
					tableHref = url + tableName;
				}

				this.writeEntityAttributes(c, tableHref, baseSchemaName, tableName, fullCompanyUrl, this.companyScoped);
			}
		}
	}


	public void writeEntityAttributes(ConnectionContext c, String tableHref, String baseSchemaName, String tableName, String fullCompanyUrl, boolean companyScoped) throws ProcessingException
	{
		c.setValue("BaseSchemaName", baseSchemaName);
		// With UseSimpleNames, TableName is the simplified, de-duplicated name; entity always
		// keeps the original name.
		c.setValue("TableName", this.useSimpleNames ? StringUtils.uniqueName(this.simpleNames, StringUtils.simplifyName(tableName), true) : tableName);
		c.setValue("other:TableHref", tableHref);
		c.setValue("other:TableKind", "EntitySet");
		c.setValue("other:fullCompanyUrl", fullCompanyUrl);
		c.setValue("TableType", "TABLE");
		c.setValue("entity", tableName);
		if (companyScoped)
		{
			ParentRelation pr = findParentRelation(tableName);
			if (pr != null)
			{
				c.setValue("other:isParentKeyRequired", "true");
				c.setValue("other:parentRequiredFieldName", pr.parentKeyField);
				// For salesOrderLines this gives the company URL plus
				// "salesOrders/salesOrderLines" and "salesOrders({DocumentId})/salesOrderLines",
				// the braces left as a placeholder for the key.
				c.setValue("other:expandFromParentsHref", fullCompanyUrl + pr.parentEntity + "/" + pr.childEntity);
				c.setValue("other:expandFromParentHref", fullCompanyUrl + pr.parentEntity + "({" + pr.parentKeyField + "})/" + pr.childEntity);
			}
		}
		// One commitRow per call, so each call produces exactly one row.
		c.commitRow();
	}


	public static ParentRelation findParentRelation(String tableName)
	{
		ParentRelation pr = null;
		// Matching is case-insensitive, while childEntity keeps the caller's spelling; names not
		// listed return null.
		switch (tableName.toLowerCase())
		{

			case "salesinvoicelines":
				pr = new ParentRelation();
				pr.childEntity = tableName;
				pr.parentKeyField = "DocumentId";
				pr.parentEntity = "salesInvoices";
				break;

			case "salesquotelines":
				pr = new ParentRelation();
				pr.childEntity = tableName;
				pr.parentKeyField = "DocumentId";
				pr.parentEntity = "salesQuotes";
				break;

			case "salesorderlines":
				pr = new ParentRelation();
				pr.childEntity = tableName;
				pr.parentKeyField = "DocumentId";
				pr.parentEntity = "salesOrders";
				break;

			case "salescreditmemolines":
				pr = new ParentRelation();
				pr.childEntity = tableName;
				pr.parentKeyField = "DocumentId";
				pr.parentEntity = "salesCreditMemos";
				break;

			case "purchaseinvoicelines":
				pr = new ParentRelation();
				pr.childEntity = tableName;
				pr.parentKeyField = "DocumentId";
				pr.parentEntity = "purchaseInvoices";
				break;

			case "generalledgerentryattachments":
				pr = new ParentRelation();
				pr.childEntity = tableName;
				pr.parentKeyField = "generalLedgerEntryNumber";
				pr.parentEntity = "generalLedgerEntries";
				break;

			case "vendorpayments":
				pr = new ParentRelation();
				pr.childEntity = tableName;
				pr.parentKeyField = "journalId";
				pr.parentEntity = "vendorPaymentJournals";
				break;

			case "applyvendorentries":
				pr = new ParentRelation();
				// Unlike the other cases, the child is fixed to vendorPayments rather than the
				// given name.
				pr.childEntity = "vendorPayments";
				pr.parentKeyField = "journalId";
				pr.parentEntity = "vendorPaymentJournals";
		}

		return pr;
	}


}
