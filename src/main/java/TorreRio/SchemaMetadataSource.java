/*
 * Reads and stores metadata for seven kinds of item: catalogs, schemas, tables, procedures,
 * columns, foreign keys and indexes. Each create method takes the same filter arguments as its get
 * counterpart, in the same order, followed by the array of records to store. Every method may
 * throw Exception.
 */
package TorreRio;

public interface SchemaMetadataSource
{
	CatalogInfo[] getCatalogs() throws Exception;

	SchemaRecord[] getSchemas(String catalogName) throws Exception;

	/**
	 * Tables are described as SettingsStore records rather than a dedicated info type.
	 */
	SettingsStore[] getTables(String catalogName, String schemaName, String tableName, String[] types) throws Exception;

	ProcedureInfo[] getProcedures(String catalogName, String schemaName, String procedureNamePattern) throws Exception;

	ColumnInfo[] getColumns(String catalog, String schemaPattern, String tablePattern) throws Exception;

	ForeignKeyInfo[] getForeignKeys(String catalog, String schemaPattern, String tablePattern) throws Exception;

	IndexInfo[] getIndexes(String catalog, String schemaPattern, String tablePattern) throws Exception;

	void createCatalogs(CatalogInfo[] catalogInfos) throws Exception;

	void createSchemas(String catalogName, SchemaRecord[] schemaRecords) throws Exception;

	void createTables(String catalogName, String schemaName, String tableName, String[] types, SettingsStore[] tableInfos) throws Exception;

	void createProcedures(String catalog, String schemaPattern, String procedureNamePattern, ProcedureInfo[] procedures) throws Exception;

	void createColumns(String catalog, String schemaPattern, String tablePattern, ColumnInfo[] columns) throws Exception;

	void createForeignKeys(String catalog, String schemaPattern, String tablePattern, ForeignKeyInfo[] keys) throws Exception;

	void createIndexes(String catalog, String schemaPattern, String tableName, IndexInfo[] indexes) throws Exception;

}
