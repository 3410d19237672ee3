package TorreRio;

/**
 * A running checksum over bytes.
 */
public interface Checksum {
	void update(byte[] data, int o, int l);

	long getValue();
}
