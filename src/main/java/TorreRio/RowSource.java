/*
 * Callers check hasNext before each next and call close when they are done.
 */
package TorreRio;

/**
 * Where a CachedResultSet reads its further pages from; next gives the next page.
 */
public interface RowSource {
	boolean hasNext() throws Exception;

	Object next() throws Exception;

	void close() throws Exception;
}
