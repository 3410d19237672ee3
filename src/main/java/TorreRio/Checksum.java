/*
 * update takes byte ranges in turn, and getValue reads the total so far.
 */
package TorreRio;

/**
 * A running checksum over bytes.
 */
public interface Checksum {
	void update(byte[] data, int offset, int length);

	long getValue();
}
