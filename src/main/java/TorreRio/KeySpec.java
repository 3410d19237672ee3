/*
 * Checks a bit size against an inclusive range and a step.
 */
package TorreRio;

/**
 * A range of legal key or block sizes in bits: minSize to maxSize in steps of skipSize (0 allows
 * minSize alone).
 */
public class KeySpec {

	public final int minSize;
	public final int maxSize;
	public final int skipSize;

	public KeySpec(int minSize, int maxSize, int skipSize) {
		this.minSize = minSize;
		this.maxSize = maxSize;
		this.skipSize = skipSize;
	}

	public boolean allows(int bits) {
		if (bits < minSize || bits > maxSize) {
			return false;
		}
		// Example: 128 to 256 by 64 allows 128, 192 and 256 but not 160; with step 0, only 128
		// passes.
		return skipSize == 0 ? bits == minSize : (bits - minSize) % skipSize == 0;
	}
}
