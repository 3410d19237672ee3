/*
 * Callbacks that receive item status by index and URI, and table rows as JSON text or raw bytes
 * keyed by id column and value.
 */
package TorreRio;

public  interface ArchiveCallback {

    void onStatus(int itemIndex, String itemUri);

    void onRow(String table, String idColumn, String idValue, String json);

    void onBlob(String table, String idColumn, String idValue, byte[] data);
}
