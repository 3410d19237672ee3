package TorreRio;

/**
 * A record of catalog metadata that a SchemaMetadataSource reads and stores.
 */
public class CatalogInfo {
}
