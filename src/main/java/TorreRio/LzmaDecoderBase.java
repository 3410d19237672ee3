/*
 * Holds the decoding state and the probability tables an LZMA decoder reads. reset puts back the
 * state, the four rep distances and every table, and the nested length and literal tables have
 * their own reset. Each probability starts at 1024, half of LZMA's 11-bit scale, so both bit
 * values start out equally likely.
 */
package TorreRio;

import java.util.Arrays;

/**
 * The state an LZMA decoder keeps between symbols: the state machine, the four last distances and
 * the adaptive probabilities of each decision.
 */
public abstract class LzmaDecoderBase {
	static final short PROB_INIT = 1024;
	static final int STATES = 12;

	final int posMask;
	final State state = new State();
	final int[] reps = new int[4];

	final short[][] isMatch;
	final short[] isRep = new short[STATES];
	final short[] isRep0 = new short[STATES];
	final short[] isRep1 = new short[STATES];
	final short[] isRep2 = new short[STATES];
	final short[][] isRep0Long;
	/**
	 * One row of 64 slot probabilities for each of the four length states that getDistState gives.
	 */
	final short[][] distSlots = new short[4][64];
	// Slots 4 to 13 read (slot >> 1) - 1 reverse bits with their own probabilities.
	final short[][] distSpecial = { new short[2], new short[2], new short[4], new short[4], new short[8],
			new short[8], new short[16], new short[16], new short[32], new short[32] };
	final short[] distAlign = new short[16];

	LzmaDecoderBase(int posBits) {
		// posBits 2 gives posMask 3, so isMatch and isRep0Long get 4 columns per state, picked by
		// position & posMask.
		posMask = (1 << posBits) - 1;
		isMatch = new short[STATES][1 << posBits];
		isRep0Long = new short[STATES][1 << posBits];
	}

	public void reset() {
		state.value = 0;
		Arrays.fill(reps, 0);
		// Groups the single arrays into one extra table so that one loop fills all of them.
		for (short[][] table : new short[][][] { isMatch, isRep0Long, distSlots, distSpecial,
				{ isRep, isRep0, isRep1, isRep2, distAlign } }) {
			for (short[] probs : table) {
				Arrays.fill(probs, PROB_INIT);
			}
		}
	}

	/**
	 * Lengths 2, 3 and 4 have their own distance slot probabilities; longer ones share the last.
	 */
	final int getDistState(int len) {
		// Length 2 gives 0, length 4 gives 2, and 5 or more give 3.
		return Math.min(len - 2, 3);
	}

	/**
	 * Which kinds of symbol came last: 0 to 6 after a literal, 7 to 11 after a match or rep.
	 */
	static final class State {
		int value;

		int get() {
			return value;
		}

		boolean isLiteral() {
			return value < 7;
		}

		void updateLiteral() {
			// Example: after a literal, states 0 to 3 go to 0, state 8 goes to 5 and state 11 goes
			// to 5.
			value = value < 4 ? 0 : value < 10 ? value - 3 : value - 6;
		}

		void updateMatch() {
			// A match leads to 7 after a literal, and to 10 after another match or rep.
			value = value < 7 ? 7 : 10;
		}

		void updateLongRep() {
			value = value < 7 ? 8 : 11;
		}

		void updateShortRep() {
			value = value < 7 ? 9 : 11;
		}
	}

	static class LengthDecoderBase {
		final short[] choice = new short[2];
		/**
		 * low and mid have 8 probabilities (3 bits) for each of 16 position states, high has 256
		 * (8 bits), and choice picks between them.
		 */
		final short[][] low = new short[16][8];
		final short[][] mid = new short[16][8];
		final short[] high = new short[256];

		void reset() {
			Arrays.fill(choice, PROB_INIT);
			Arrays.fill(high, PROB_INIT);
			for (int i = 0; i < low.length; i++) {
				Arrays.fill(low[i], PROB_INIT);
				Arrays.fill(mid[i], PROB_INIT);
			}
		}
	}

	static class LiteralDecoderBase {
		private final int lc;
		private final int lpMask;

		LiteralDecoderBase(int lc, int lp) {
			this.lc = lc;
			lpMask = (1 << lp) - 1;
		}

		/**
		 * The high lc bits of the previous byte and the low lp bits of the position.
		 */
		final int getCoderIndex(int prevByte, int pos) {
			// Example: lc 3, lp 2, previous byte 0xA5 and position 6 give 0xA5 >> 5 = 5 and (6 &
			// 3) << 3 = 16, so index 21.
			return (prevByte >> (8 - lc)) + ((pos & lpMask) << lc);
		}

		static class LiteralCoderBase {
			// 0x100 for plain literals, then 0x200 used while a literal follows the match byte.
			final short[] probs = new short[0x300];

			void reset() {
				Arrays.fill(probs, PROB_INIT);
			}
		}
	}
}
