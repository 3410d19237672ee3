/*
 * onFetch may throw any exception and receives the result set that is about to fetch.
 */
package TorreRio;

/**
 * Told before a CachedResultSet reads more rows from its source.
 */
public interface RecordListener {
	void onFetch(CachedResultSet rs) throws Exception;
}
