/*
 * Keeps the decoder state (range, code and read position) that every decode call shares. The
 * constructor checks the header and loads the code. Each decodeBit first normalizes, then splits
 * range by the probability and adapts it, and the tree and direct-bit readers are loops over that
 * same state.
 */
package TorreRio;

/**
 * The LZMA range decoder over a buffer of compressed bytes. Probabilities are 11-bit values that
 * adapt by a shift of 5 after each decoded bit.
 */
public class RangeDecoder {
	private final byte[] buffer;
	private int pos;
	private final int end;
	private int range = 0xFFFFFFFF;
	private int code;

	public RangeDecoder(byte[] buffer, int offset, int length) throws DataErrorException {
		this.buffer = buffer;
		pos = offset;
		end = offset + length;
		// The encoder always starts with a zero byte; the next four fill the code.
		if (length < 5 || buffer[pos++] != 0) {
			throw new DataErrorException();
		}
		for (int i = 0; i < 4; i++) {
			code = (code << 8) | (buffer[pos++] & 0xFF);
		}
	}

	public void normalize() throws DataErrorException {
		// When range drops below 2^24, one more input byte is shifted into code and range is
		// scaled up by 256; running out of input is a data error.
		if ((range & 0xFF000000) == 0) {
			if (pos >= end) {
				throw new DataErrorException();
			}
			code = (code << 8) | (buffer[pos++] & 0xFF);
			range <<= 8;
		}
	}

	/**
	 * All input read and the code back at zero, as the encoder leaves it when it flushes.
	 */
	public boolean isFinishedOK() {
		return pos == end && code == 0;
	}

	public int decodeBit(short[] probs, int index) throws DataErrorException {
		normalize();
		int prob = probs[index];
		// bound is range's share for a 0 bit: with range 0xFFFFFFFF and prob 1024, bound is
		// 0x1FFFFF * 1024 = 0x7FFFFC00, about half.
		int bound = (range >>> 11) * prob;
		// The compare is unsigned because code and range use all 32 bits.
		if (Integer.compareUnsigned(code, bound) < 0) {
			range = bound;
			// A 0 moves prob toward 2048 by a 32nd of the gap, so 1024 becomes 1056.
			probs[index] = (short) (prob + ((2048 - prob) >>> 5));
			return 0;
		}
		range -= bound;
		code -= bound;
		// A 1 lowers prob by a 32nd of itself, so 1024 becomes 992.
		probs[index] = (short) (prob - (prob >>> 5));
		return 1;
	}

	/**
	 * Reads log2(probs.length) bits, highest first.
	 */
	public int decodeBitTree(short[] probs) throws DataErrorException {
		int symbol = 1;
		do {
			// With 8 probabilities, symbol runs 1, then 2-3, then 4-7, then 8-15 through three
			// bits, and subtracting 8 gives 0-7; index 0 is never used.
			symbol = (symbol << 1) | decodeBit(probs, symbol);
		} while (symbol < probs.length);
		return symbol - probs.length;
	}

	/**
	 * Reads log2(probs.length) bits, lowest first.
	 */
	public int decodeReverseBitTree(short[] probs) throws DataErrorException {
		int symbol = 1;
		int result = 0;
		for (int i = 0; symbol < probs.length; i++) {
			int bit = decodeBit(probs, symbol);
			symbol = (symbol << 1) | bit;
			// The first bit decoded becomes bit 0 of the result.
			result |= bit << i;
		}
		return result;
	}

	/**
	 * Reads count bits of probability one half, highest first.
	 */
	public int decodeDirectBits(int count) throws DataErrorException {
		int result = 0;
		for (int i = 0; i < count; i++) {
			normalize();
			// Each bit halves range and compares code to it, with no probability to adapt.
			range >>>= 1;
			result <<= 1;
			if (Integer.compareUnsigned(code, range) >= 0) {
				code -= range;
				result |= 1;
			}
		}
		return result;
	}
}
