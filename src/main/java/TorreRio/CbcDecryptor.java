/*
 * Initialises the shared Blowfish CBC transformation of CbcEncryptor for decryption, so ciphertext
 * reads back only under the encryptor's key and IV.
 */
package TorreRio;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * CipherSpec's decryptor, the inverse of CbcEncryptor.
 */
class CbcDecryptor extends CipherSpecBase.JceTransform {

	CbcDecryptor(byte[] key, byte[] iv, int mode, int padding, int feedbackSize) throws CryptoException {
		super(CbcEncryptor.TRANSFORMATION, null, Cipher.DECRYPT_MODE, new SecretKeySpec(key, "Blowfish"), new IvParameterSpec(iv));
	}
}
