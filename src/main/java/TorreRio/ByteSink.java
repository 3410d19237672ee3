package TorreRio;

/**
 * Represents an interface for a sink byte destination.
 */
public interface ByteSink
{

	void write(byte[] buffer, int offset, int length);

	void writeBytes(byte[] buffer, int offset, int length);

	void writeChunk(DataChunk chunk);

	void flush();
}
