package TorreRio;

public class CipherSpec extends CipherSpecBase
{
	// Sets the legal and default key, block and feedback sizes.
	public CipherSpec()
	{
		// Key sizes are in bits; the minimum of 112 drops to 32 only when
		// FeatureFlags.allowShortKeys is set.
		legalKeySizes = new KeySpec[] { new KeySpec(FeatureFlags.allowShortKeys ? 32 : 112, 448, 1) };
		legalBlockSizes = new KeySpec[] { new KeySpec(64, 64, 0) };
		blockSize = 64;
		feedbackSize = 64;
		keySize = 128;
		mode = 1;
		padding = 1;
	}

	// Creates an encryptor using the specified key and
	// initialization vector.
	@Override
	public CipherTransform createEncryptor(byte[] key, byte[] iv) throws CryptoException
	{
		return new CbcEncryptor(key, iv, mode, padding, feedbackSize);
	}

	// Creates a decryptor using the specified key and
	// initialization vector.
	@Override
	public CipherTransform createDecryptor(byte[] key, byte[] iv) throws CryptoException
	{
		return new CbcDecryptor(key, iv, mode, padding, feedbackSize);
	}

	// Generates a random key for use with this algorithm.
	public void generateKey() throws CryptoException
	{
		// keySize is in bits, so 128 gives a 16-byte key.
		setKey(BitUtils.randomBytes(keySize / 8));
	}

	// Generates a random initialization vector to be used for this
	// algorithm.
	public void generateIv() throws CryptoException
	{
		// The IV is one block: 64 bits gives 8 bytes.
		setIv(BitUtils.randomBytes(blockSize / 8));
	}

	// Assigns a new Key to be used for this algorithm.
	@Override
	public void setKey(byte[] key) throws CryptoException
	{
		super.setKey(key);
	}
}
