/*
 * Builds the S-box tables once at class load, expands a key into two round-key arrays, and runs
 * both directions through one crypt routine that differs only in S-box, row shift and MixColumns
 * coefficients. Callers call expandKey first and pass its round count and the matching key array
 * to encryptBlock or decryptBlock.
 */
package TorreRio;

/**
 * The AES block cipher of FIPS-197 on round keys of 32-bit words. Decryption is the equivalent
 * inverse cipher (section 5.3.5), whose round keys expandKey derives, so both directions run the
 * same rounds with their own tables.
 */
class AesCore {

	private static final byte[] SBOX = new byte[256];
	private static final byte[] INV_SBOX = new byte[256];
	private static final int[] MIX = { 2, 3, 1, 1 };
	private static final int[] INV_MIX = { 14, 11, 13, 9 };

	static {
		// The S-box is the multiplicative inverse in GF(2^8), then the affine transformation.
		for (int a = 0; a < 256; a++) {
			int inverse = 0;
			// The inverse is found by trying each b until a * b is 1; for a of 0 the search is
			// skipped and the inverse stays 0.
			for (int b = 1; a != 0 && inverse == 0; b++) {
				inverse = multiply(a, b) == 1 ? b : 0;
			}
			int s = inverse;
			// XORs in the inverse rotated left by 1, 2, 3 and 4 bits, which is the matrix part of
			// the affine transformation.
			for (int i = 0, x = inverse; i < 4; i++) {
				x = ((x << 1) | (x >>> 7)) & 0xFF;
				s ^= x;
			}
			s ^= 0x63;
			SBOX[a] = (byte) s;
			INV_SBOX[s] = (byte) a;
		}
	}

	/** Multiplies in GF(2^8) modulo x^8 + x^4 + x^3 + x + 1. */
	private static int multiply(int a, int b) {
		int product = 0;
		for (; b != 0; b >>>= 1) {
			if ((b & 1) != 0) {
				product ^= a;
			}
			// Doubles a; when its top bit was set, XOR with 0x11B both reduces modulo the
			// polynomial and clears bit 8. E.g. 0x80 doubled gives 0x100 ^ 0x11B = 0x1B.
			a = (a << 1) ^ ((a & 0x80) != 0 ? 0x11B : 0);
		}
		return product;
	}

	/**
	 * Expands a key of length bytes (16, 24 or 32) at offset into the encryption round keys enc
	 * and the decryption round keys dec, and returns the number of rounds.
	 */
	static int expandKey(byte[] key, int offset, int length, int[] enc, int[] dec) {
		int nk = length / 4;
		// nk of 4, 6 or 8 words gives 10, 12 or 14 rounds, so enc and dec must each hold 4 *
		// (rounds + 1) words: 44, 52 or 60.
		int rounds = nk + 6;
		int rcon = 1;
		for (int i = 0; i < 4 * (rounds + 1); i++) {
			if (i < nk) {
				enc[i] = (key[offset + 4 * i] & 0xFF) << 24 | (key[offset + 4 * i + 1] & 0xFF) << 16
						| (key[offset + 4 * i + 2] & 0xFF) << 8 | (key[offset + 4 * i + 3] & 0xFF);
				continue;
			}
			int t = enc[i - 1];
			if (i % nk == 0) {
				// Every nk-th word takes RotWord, SubWord and the round constant in its top byte;
				// rcon doubles in GF(2^8) each time.
				t = subWord(t << 8 | t >>> 24) ^ rcon << 24;
				rcon = multiply(rcon, 2);
			} else if (nk > 6 && i % nk == 4) {
				t = subWord(t);
			}
			enc[i] = enc[i - nk] ^ t;
		}
		// The decryption keys are the encryption keys in reverse round order, with InvMixColumns
		// applied to those of the inner rounds.
		byte[] state = new byte[16];
		for (int r = 0; r <= rounds; r++) {
			java.util.Arrays.fill(state, (byte) 0);
			// Running a zero state through addRoundKey unpacks round key rounds - r into bytes, so
			// mixColumns can transform it.
			addRoundKey(state, enc, rounds - r);
			if (r > 0 && r < rounds) {
				mixColumns(state, INV_MIX);
			}
			for (int c = 0; c < 4; c++) {
				dec[4 * r + c] = (state[4 * c] & 0xFF) << 24 | (state[4 * c + 1] & 0xFF) << 16
						| (state[4 * c + 2] & 0xFF) << 8 | (state[4 * c + 3] & 0xFF);
			}
		}
		return rounds;
	}

	/** Encrypts the 16 bytes of block in place. */
	static void encryptBlock(byte[] block, int[] roundKeys, int rounds) {
		crypt(block, roundKeys, rounds, SBOX, 1, MIX);
	}

	/** Decrypts the 16 bytes of block in place, on the decryption round keys. */
	static void decryptBlock(byte[] block, int[] roundKeys, int rounds) {
		crypt(block, roundKeys, rounds, INV_SBOX, 3, INV_MIX);
	}

	// The state is column-major: byte 4 * c + r is row r of column c. Row r shifts left by
	// shift * r columns, which is ShiftRows for 1 and InvShiftRows for 3.
	private static void crypt(byte[] state, int[] roundKeys, int rounds, byte[] box, int shift, int[] mix) {
		addRoundKey(state, roundKeys, 0);
		byte[] old = new byte[16];
		for (int round = 1; round <= rounds; round++) {
			System.arraycopy(state, 0, old, 0, 16);
			for (int i = 0; i < 16; i++) {
				int row = i & 3;
				// Each output byte is taken from the old state shifted by shift * row columns,
				// then passed through the box; e.g. with shift 1, byte 1 (row 1, column 0) takes
				// old byte 5 (row 1, column 1).
				state[i] = box[old[((i / 4 + shift * row) & 3) * 4 + row] & 0xFF];
			}
			if (round < rounds) {
				mixColumns(state, mix);
			}
			addRoundKey(state, roundKeys, round);
		}
	}

	private static void mixColumns(byte[] state, int[] mix) {
		for (int c = 0; c < 16; c += 4) {
			int[] column = { state[c] & 0xFF, state[c + 1] & 0xFF, state[c + 2] & 0xFF, state[c + 3] & 0xFF };
			for (int row = 0; row < 4; row++) {
				int value = 0;
				for (int j = 0; j < 4; j++) {
					value ^= multiply(mix[(j - row) & 3], column[j]);
				}
				state[c + row] = (byte) value;
			}
		}
	}

	private static void addRoundKey(byte[] state, int[] roundKeys, int round) {
		for (int i = 0; i < 16; i++) {
			state[i] ^= (byte) (roundKeys[4 * round + i / 4] >>> (24 - 8 * (i & 3)));
		}
	}

	private static int subWord(int word) {
		int result = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			result |= (SBOX[word >>> shift & 0xFF] & 0xFF) << shift;
		}
		return result;
	}
}
