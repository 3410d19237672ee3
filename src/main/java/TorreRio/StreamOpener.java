package TorreRio;

import java.io.InputStream;

/**
 * Opens column data as an InputStream.
 */
public interface StreamOpener {
    /**
     * Opens an InputStream to the data of the specified column.
     */
    public InputStream open(ConnectionProperties connectionProps, ColumnInfo column, ConnectionParameters parameters) throws Exception;
}
