/*
 * Holds a symmetric cipher's settings and checks each one against the subclass's legal sizes
 * before storing it. The no-argument factory methods pass the stored key and IV to the subclass's
 * createEncryptor or createDecryptor. Sizes are in bits, and keys and IVs are copied on entry. The
 * block size must be set before the IV, because setIv compares against it. JceTransform, the
 * nested base of the concrete transforms, wraps one initialised javax.crypto cipher.
 */
package TorreRio;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;

import org.bouncycastle.jcajce.provider.BouncyCastleFipsProvider;

/**
 * A symmetric algorithm's sizes (in bits), key and IV. setKey, setIv and the size setters check
 * their values against the legal sizes; the subclass creates the encryptor and decryptor.
 */
public abstract class CipherSpecBase {

	protected KeySpec[] legalKeySizes;
	protected KeySpec[] legalBlockSizes;
	/**
	 * 0 until setBlockSize runs, and while it is 0 setIv rejects every non-empty IV.
	 */
	protected int blockSize;
	protected int feedbackSize;
	protected int keySize;
	protected int mode;
	protected int padding;
	protected byte[] key;
	protected byte[] iv;

	public abstract CipherTransform createEncryptor(byte[] key, byte[] iv) throws CryptoException;

	public abstract CipherTransform createDecryptor(byte[] key, byte[] iv) throws CryptoException;

	/**
	 * Creates an encryptor on the key and IV set. Without an IV, the AES and Triple DES ciphers
	 * (BlockCipherWrapper) choose one; CipherSpec's Blowfish CBC needs one set.
	 */
	public CipherTransform createEncryptor() throws CryptoException {
		// Passes null for a key or IV that was never set.
		return createEncryptor(key, iv);
	}

	public CipherTransform createDecryptor() throws CryptoException {
		return createDecryptor(key, iv);
	}

	public void setKey(byte[] key) throws CryptoException {
		// A 16-byte key checks as 128 bits; the clone keeps later changes to the caller's array
		// out of this spec.
		keySize = checkSize(legalKeySizes, key.length * 8, "key");
		this.key = key.clone();
	}

	/** The IV is one block. */
	public void setIv(byte[] iv) throws CryptoException {
		// Example: a 64-bit block needs an 8-byte IV; 16 bytes count as 128 bits and are rejected.
		if (iv.length * 8 != blockSize) {
			throw new CryptoException("Invalid IV size: " + iv.length * 8 + " bits for a block of " + blockSize + " bits.");
		}
		this.iv = iv.clone();
	}

	public void setBlockSize(int bits) throws CryptoException {
		blockSize = checkSize(legalBlockSizes, bits, "block");
	}

	public void applyBlockSize(int bits) throws CryptoException {
		setBlockSize(bits);
	}

	public void applyKeySize(int bits) throws CryptoException {
		// Checks and records a size only; the stored key is left as it is.
		keySize = checkSize(legalKeySizes, bits, "key");
	}

	public void setFeedbackSize(int bits) {
		feedbackSize = bits;
	}

	/**
	 * Gives bits back unchanged as soon as one spec allows it; otherwise the error names the size
	 * kind.
	 */
	private static int checkSize(KeySpec[] legal, int bits, String what) throws CryptoException {
		for (KeySpec spec : legal) {
			if (spec.allows(bits)) {
				return bits;
			}
		}
		throw new CryptoException("Invalid " + what + " size: " + bits + " bits.");
	}

	/**
	 * A CipherTransform over a javax.crypto cipher, created through the named provider (the
	 * BouncyCastle FIPS provider is registered on first use) or, without one, the JDK's.
	 */
	protected static class JceTransform implements CipherTransform {

		private final Cipher cipher;

		protected JceTransform(String transformation, String provider, int opmode, Key key, AlgorithmParameterSpec params)
				throws CryptoException {
			try {
				// Any missing named provider causes the BouncyCastle FIPS provider to be added to
				// the process-wide provider list before the lookup.
				if (provider != null && Security.getProvider(provider) == null) {
					Security.addProvider(new BouncyCastleFipsProvider());
				}
				cipher = provider == null ? Cipher.getInstance(transformation) : Cipher.getInstance(transformation, provider);
				cipher.init(opmode, key, params);
			} catch (GeneralSecurityException e) {
				// Lookup and init failures, such as a bad key length, surface as CryptoException
				// prefixed with the transformation.
				throw new CryptoException(transformation + ": " + e.getMessage(), e);
			}
		}

		@Override
		public boolean isBlockCipher() {
			return true;
		}

		@Override
		public int getBlockSize() {
			return cipher.getBlockSize();
		}

		@Override
		public int getIvSize() {
			// 0 when the cipher holds no IV.
			return cipher.getIV() == null ? 0 : cipher.getIV().length;
		}

		/** Returns the bytes written, which may lag the input by what padding or a tag holds back. */
		@Override
		public int processBytes(byte[] in, int inOffset, int inCount, byte[] out, int outOffset) throws Exception {
			return cipher.update(in, inOffset, inCount, out, outOffset);
		}

		@Override
		public byte[] doFinal(byte[] in, int inOffset, int inCount) throws Exception {
			// Besides giving the final output, javax.crypto resets the cipher to its initialised
			// state, so the transform can take another message.
			return cipher.doFinal(in, inOffset, inCount);
		}
	}
}
