/*
 * Builds the request for an insert statement. process calls prepare, reads the query from the
 * shared variables, and may set requestUri from the provider's insert template. It then sets the
 * request flags, JSON format and OData version, and calls complete last, once all of them are in
 * place.
 */
package TorreRio;

import java.util.ArrayList;

public class InsertResponder extends BaseHandler implements ConfigurableProvider
{
    @Override
	public void process(ConnectionContext context) throws ProcessingException 
	{
        BusinessCentralProvider provider = new BusinessCentralProvider();
        super.prepare(context);

        QueryContext qc = (QueryContext) variables.getObject("query");
        EntityType entity = qc.getStatement().getEntityType();
        String templateKey = entity.getName() + "_" + CatalogService.getKeyword(OperationType.INSERT);
		// The key is lowercased before lookup, so a name Customer with keyword Insert becomes
		// customer_insert.
		templateKey = templateKey.toLowerCase();
		// Without a matching template, requestUri keeps whatever value it held before this method
		// ran.
		if (provider.hasEndpointTemplate(templateKey)) {
            // Request URI is the company URL followed by the filled insert template
            SettingsStore schema = BusinessCentralProvider.getSchemaForTable(configuration, context, entity);
            ColumnCollection<Record> records = qc.getStatement().getColumns();
            // Template placeholders are filled from the column name/value pairs, in column order.
            String insertPath = CatalogService.fillTemplate(toRecordList(records), provider.getEndpointTemplate(templateKey));
            requestUri = schema.getValue("other:fullCompanyUrl") + insertPath;
		}
        filteredExpand = false;
        bulkOperations = true;
        this.contentExpected = true;
        headAsGet = true;
        // The company is resolved even when no template matched.
        provider.resolveCompany(context, company);
        useJsonFormat();
        version = provider.getOdataVersion(context);
        super.complete(context);
    }

    @Override
    public String getSuffix()
	{
        return "";
    }

    private ArrayList<NameValuePair> toRecordList(ColumnCollection<Record> records)
	{
        // One name/value pair per column, an empty string where no value is set
        ArrayList<NameValuePair> parameters = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            Record record = records.get(i);
            String value = record.getExpression().getValue().asString("");
            parameters.add(new NameValuePair(record.getName(), value));
        }
        return parameters;
    }

    private void useJsonFormat()
    {
        format = "JSON";
    }
}
