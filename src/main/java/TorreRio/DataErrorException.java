/*
 * An IOException with one fixed message, so decoding failures travel the same path as I/O errors.
 */
package TorreRio;

import java.io.IOException;

/**
 * Compressed data that does not decode: a bad range coder state, a distance before the start of
 * the output, or input that ends too soon.
 */
public class DataErrorException extends IOException {

	public DataErrorException() {
		super("Compressed data is corrupt");
	}
}
