/*
 * Implementations return from processBytes the count written into out, and from doFinal a new
 * array with the remaining output.
 */
package TorreRio;

/**
 * Encrypts or decrypts data: processBytes takes the whole blocks, doFinal the rest.
 */
public interface CipherTransform {

	boolean isBlockCipher();

	int getBlockSize();

	int getIvSize();

	int processBytes(byte[] in, int inOffset, int inCount, byte[] out, int outOffset) throws Exception;

	byte[] doFinal(byte[] in, int inOffset, int inCount) throws Exception;
}
