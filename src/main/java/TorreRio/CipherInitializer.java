/*
 * Creates a block-cipher or AEAD-cipher wrapper from the algorithm name and configures it with any
 * comma-separated name=value parameters, the key, the IV and the sizes. It then stores an
 * encryptor or a decryptor as the transform, chosen by the encrypt flag.
 */
package TorreRio;

public class CipherInitializer extends SymmetricCipherBase {

	@Override
	public void initialize(
			String algorithm,
			byte[] key,
			byte[] iv,
			boolean encrypt,
			int blockSize,
			int keySize,
			String parameters)
			throws CryptoException {
		// Lower-casing makes the name match regardless of case, so "AES-GCM" selects the AEAD
		// wrapper.
		String alg = algorithm.toLowerCase();
		String provider = "BCFIPS";

		if (alg.equals("aes") || alg.equals("3des") || alg.equals("tripledes")) {
			cipher = new BlockCipherWrapper(alg, provider);
		} else if (alg.equals("aes-gcm") || alg.equals("aesgcm") || alg.equals("aes-ccm")) {
			cipher = new AeadCipherWrapper(alg, provider);
		} else {
			throw new CryptoException("Could not create symmetric algorithm: \"" + algorithm + "\" not supported.");
		}

		//	Set the parameters for the provider
		int feedbackSize = 0;

		// An entry is skipped unless it splits into exactly two parts on '='. For example,
		// "BlockSize=128,Mode" applies BlockSize and ignores Mode.
		if (parameters.length() > 0) {
			String[] parameterList = parameters.split(",");
			for (int i = 0; i < parameterList.length; i++) {
				String param = parameterList[i];
				String[] details = param.split("=");

				if (details.length == 2) {
					ParameterToken field = new ParameterToken();
					ParameterToken value = new ParameterToken();
					field.setText(details[0]);
					value.setText(details[1]);

					if (field.matches("BlockSize")) {
						cipher.setBlockSize(value.toInt());
					} else if (field.matches("FeedbackSize")) {
						feedbackSize = value.toInt();
					}
				}
			}
		}

		// Initialize the BouncyCastle cipher
		cipher.setKey(key);
		// An empty IV is never passed to the wrapper, and sizes of zero or below are not applied.
		if (iv.length > 0) {
			cipher.setIv(iv);
		}
		if (feedbackSize > 0) {
			cipher.setFeedbackSize(feedbackSize);
		}
		// The blockSize argument is applied after any BlockSize parameter has been set.
		if (blockSize > 0) {
			cipher.applyBlockSize(blockSize);
		}
		if (keySize > 0) {
			cipher.applyKeySize(keySize);
		}
		this.encrypt = encrypt;
		if (this.encrypt) {
			this.transform = cipher.createEncryptor();
		} else {
			this.transform = cipher.createDecryptor();
		}
	}

}
