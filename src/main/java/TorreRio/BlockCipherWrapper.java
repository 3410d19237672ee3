/*
 * Gives the base class a CBC block cipher's sizes and builds JCE transforms for encryption and
 * decryption from a raw key and IV. Subclasses change the transformation and how the parameters
 * are built.
 */
package TorreRio;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES ("aes") or Triple DES ("3des", "tripledes") in CBC mode with PKCS#7 padding, through the
 * named provider.
 */
class BlockCipherWrapper extends CipherSpecBase {

	protected final String algorithm;
	protected String transformation;
	private final String provider;

	BlockCipherWrapper(String name, String provider) {
		this.provider = provider;
		// Any name starting with aes is taken as AES; every other name becomes DESede.
		boolean aes = name.startsWith("aes");
		algorithm = aes ? "AES" : "DESede";
		transformation = algorithm + "/CBC/PKCS7Padding";
		blockSize = aes ? 128 : 64;
		feedbackSize = blockSize;
		keySize = aes ? 256 : 192;
		legalBlockSizes = new KeySpec[] { new KeySpec(blockSize, blockSize, 0) };
		// Keys run from 128 bits up to keySize in 64-bit steps: 128, 192 or 256 for AES, and 128
		// or 192 for DESede.
		legalKeySizes = new KeySpec[] { new KeySpec(128, keySize, 64) };
		mode = 1;
		padding = 1;
	}

	@Override
	public CipherTransform createEncryptor(byte[] key, byte[] iv) throws CryptoException {
		return new JceTransform(transformation, provider, Cipher.ENCRYPT_MODE, new SecretKeySpec(key, algorithm), parameters(iv));
	}

	@Override
	public CipherTransform createDecryptor(byte[] key, byte[] iv) throws CryptoException {
		return new JceTransform(transformation, provider, Cipher.DECRYPT_MODE, new SecretKeySpec(key, algorithm), parameters(iv));
	}

	protected AlgorithmParameterSpec parameters(byte[] iv) {
		return iv == null ? null : new IvParameterSpec(iv);
	}
}
