/*
 * Holds the state a concrete cipher fills in: subclasses implement initialize to pick the
 * algorithm spec, record the direction and build the transform.
 */
package TorreRio;

/**
 * A symmetric cipher chosen by name: initialize sets up the algorithm's wrapper and creates the
 * transform that encrypts or decrypts.
 */
public abstract class SymmetricCipherBase {

	protected CipherSpecBase cipher;
	protected boolean encrypt;
	protected CipherTransform transform;

	public abstract void initialize(String algorithm, byte[] key, byte[] iv, boolean encrypt, int blockSize, int keySize,
			String parameters) throws CryptoException;
}
