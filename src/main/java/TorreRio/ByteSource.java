package TorreRio;

/**
 * Supplies a ChunkedInputStream with data, one chunk at a time; the stream's caller implements it.
 */
interface ByteSource {

	/**
	 * Appends the next chunk to store, or nothing once the data has run out.
	 */
	void readInto(ByteStore store);
}
