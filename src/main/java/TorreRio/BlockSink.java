/*
 * Callers implement write to take each piece of a value's bytes as it arrives.
 */
package TorreRio;

/**
 * Receives the content of a value as it is read, piece by piece.
 */
public interface BlockSink {

	void write(byte[] buffer, int offset, int length);
}
