package TorreRio;

/**
 * A provider that writes the catalog's schema rows to the context.
 */
public interface MetadataProvider {

	String getName();

	void applyCompanyParams(ConnectionContext context) throws ProcessingException;
}
