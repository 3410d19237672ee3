/*
 * Reuses the CBC wrapper's key handling, swapping in an AEAD transformation and a GCM parameter
 * spec built from the nonce.
 */
package TorreRio;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.GCMParameterSpec;

/**
 * AES in GCM ("aes-gcm", "aesgcm") or CCM ("aes-ccm") mode with a 128-bit tag, which the
 * encryptor appends and the decryptor checks. The IV is the nonce.
 */
class AeadCipherWrapper extends BlockCipherWrapper {

	AeadCipherWrapper(String name, String provider) {
		super(name, provider);
		transformation = name.equals("aes-ccm") ? "AES/CCM/NoPadding" : "AES/GCM/NoPadding";
	}

	/** The nonce needn't be a block: its length is checked by the cipher. */
	@Override
	public void setIv(byte[] iv) {
		// Cloned so that later changes to the caller's array do not alter the nonce held here.
		this.iv = iv.clone();
	}

	@Override
	protected AlgorithmParameterSpec parameters(byte[] iv) {
		return iv == null ? null : new GCMParameterSpec(128, iv);
	}
}
