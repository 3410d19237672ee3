/*
 * Builds a JDK Blowfish cipher in CBC mode for encryption: the raw key bytes become a Blowfish
 * key, the IV becomes CBC parameters, and no provider is named.
 */
package TorreRio;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * CipherSpec's encryptor: mode 1 (CBC) with padding 1 (PKCS#7) over the JDK's Blowfish, the block
 * cipher of CipherSpec's sizes (a 64-bit block, keys of 32 to 448 bits). The feedback size of CBC
 * is the block.
 */
class CbcEncryptor extends CipherSpecBase.JceTransform {

	/**
	 * Shared with CbcDecryptor so both ends agree on mode and padding.
	 */
	static final String TRANSFORMATION = "Blowfish/CBC/PKCS5Padding";

	CbcEncryptor(byte[] key, byte[] iv, int mode, int padding, int feedbackSize) throws CryptoException {
		super(TRANSFORMATION, null, Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "Blowfish"), new IvParameterSpec(iv));
	}
}
