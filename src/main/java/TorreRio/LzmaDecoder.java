/*
 * Decodes an LZMA-style range-coded stream into a window until the window has no space left. Each
 * step reads an is-match bit. A literal goes through a literal coder chosen from the previous byte
 * and position, while a match or repeated match returns a length and leaves the copy distance in
 * reps[0]. The nested decoders all share the state machine, the four-entry reps history and the
 * probability tables of the base class, and the constructor resets them before first use.
 */
package TorreRio;

import java.io.IOException;

public final class LzmaDecoder extends LzmaDecoderBase {
    public final InByteStream window;
    public final RangeDecoder rangeDecoder;

    private final LiteralDecoder literalDecoder;
    private final LengthDecoder lengthDecoder = new LengthDecoder();
    private final LengthDecoder repLengthDecoder = new LengthDecoder();

    public LzmaDecoder(InByteStream window, RangeDecoder rangeDecoder, int lc, int lp, int posBits) {
        super(posBits);
        this.window = window;
        this.rangeDecoder = rangeDecoder;
        literalDecoder = new LiteralDecoder(lc, lp);
        reset();
    }

    @Override
    public void reset() {
        super.reset();
        literalDecoder.reset();
        lengthDecoder.reset();
        repLengthDecoder.reset();
    }

    public void decode() throws IOException {
        window.repeatPending();

        while(window.hasSpace()) {
            int posState = window.getPos() & posMask;

            if(rangeDecoder.decodeBit(isMatch[state.get()], posState) == 0) {
                literalDecoder.decode();
            }
            else {
                // The isRep bit picks a freshly coded distance versus a recent one; either path
                // returns the length and leaves the distance to copy in reps[0].
                int len = (rangeDecoder.decodeBit(isRep, state.get()) == 0) ? decodeMatch(posState) : decodeRep(posState);
                window.repeat(reps[0], len);
            }
        }
        // Once the window is full, the range decoder is normalized and must report a clean finish,
        // otherwise the data is rejected.
        rangeDecoder.normalize();
        if(!rangeDecoder.isFinishedOK()) {
            throw new DataErrorException();
        }
    }

    private int decodeMatch(int posState) throws IOException {
        int len;
        state.updateMatch();
        // The distance history shifts down one slot and drops reps[3] before the new distance is
        // written to reps[0].
        reps[3] = reps[2];
        reps[2] = reps[1];
        reps[1] = reps[0];
        len = lengthDecoder.decodeLength(posState);
        int distSlot = rangeDecoder.decodeBitTree(distSlots[getDistState(len)]);

        if(distSlot < 4) {
            reps[0] = distSlot;
        }
        else {
            // higher slots carry extra distance bits after the two leading ones
            int numDirectBits = (distSlot >> 1) - 1;
            // The two leading bits are 1 and the slot's low bit, placed above the extra bits; slot
            // 9 gives 3 extra bits and base 24, and three reverse-coded bits then give 24 to 31.
            reps[0] = ((2 | distSlot & 1) << numDirectBits);
            if(distSlot < 14) {
                reps[0] |= rangeDecoder.decodeReverseBitTree(distSpecial[distSlot - 4]);
            }
            else {
                // From slot 14 on, the high extra bits come as direct bits shifted above the low
                // four, which come from the align tree; slot 14 has base 128 and 2 direct bits.
                reps[0] |= (rangeDecoder.decodeDirectBits(numDirectBits - 4) << 4);
                reps[0] |= rangeDecoder.decodeReverseBitTree(distAlign);
            }
        }
        return len;
    }

    private int decodeRep(int posState) throws IOException {
        // isRep0 0 then isRep0Long 0 is a one-byte copy at reps[0]; isRep0 0 then 1 keeps reps
        // unchanged and reads a full length.
        if(rangeDecoder.decodeBit(isRep0, state.get()) == 0) {
            if(rangeDecoder.decodeBit(isRep0Long[state.get()], posState) == 0) {
                state.updateShortRep();
                return 1;
            }
        }
        else {
            int distance;
            // The chosen older distance moves to the front: from [a, b, c, d], rep1 gives [b, a,
            // c, d], rep2 gives [c, a, b, d] and rep3 gives [d, a, b, c].
            if(rangeDecoder.decodeBit(isRep1, state.get()) == 0) {
                distance = reps[1];
            }
            else {
                if(rangeDecoder.decodeBit(isRep2, state.get()) == 0) {
                    distance = reps[2];
                }
                else {
                    distance = reps[3];
                    reps[3] = reps[2];
                }
                reps[2] = reps[1];
            }
            reps[1] = reps[0];
            reps[0] = distance;
        }
        state.updateLongRep();
        return repLengthDecoder.decodeLength(posState);
    }

    class LengthDecoder extends LzmaDecoderBase.LengthDecoderBase {
        private LengthDecoder() {
            super();
        }

        int decodeLength(int posState) throws IOException {
            // The first choice bit selects the per-posState low tree offset by 2, the second the
            // per-posState mid tree offset by 10, else the shared high tree offset by 18.
            if(rangeDecoder.decodeBit(choice, 0) == 0) {
                return 2 + rangeDecoder.decodeBitTree(low[posState]);
            }
            if(rangeDecoder.decodeBit(choice, 1) == 0) {
                return 10 + rangeDecoder.decodeBitTree(mid[posState]);
            }
            return 18 + rangeDecoder.decodeBitTree(high);
        }
    }

    class LiteralDecoder extends LzmaDecoderBase.LiteralDecoderBase {
        LiteralCoder[] literalCoders;

        LiteralDecoder(int lc, int lp) {
            super(lc, lp);
            // Addition binds before the shift, so there are 2 to the power lc + lp coders; lc 3
            // and lp 0 give 8.
            literalCoders = new LiteralCoder[1 << lc + lp];
            for(int i = 0; i < literalCoders.length; i++) {
                literalCoders[i] = new LiteralCoder();
            }
        }

        void reset() {
            for(int i = 0; i < literalCoders.length; i++) {
                literalCoders[i].reset();
            }
        }

        void decode() throws IOException {
            int index = getCoderIndex(window.getByte(0), window.getPos());
            literalCoders[index].decodeLiteral();
        }

        class LiteralCoder extends LzmaDecoderBase.LiteralDecoderBase.LiteralCoderBase {
            private LiteralCoder() {
                super();
            }

            void decodeLiteral() throws IOException {
                int symbol = 1;
                // symbol starts at 1 so its leading bit marks the depth; eight bits are appended
                // high bit first until it reaches 0x100, and the byte cast drops that leading bit.
                if(state.isLiteral()) {
                    do{
                        symbol = (symbol << 1) | rangeDecoder.decodeBit(probs, symbol);
                    }
                    while(symbol < 0x100);
                }
                else {
                    // bits of the byte at the last distance select the probabilities until they differ
                    int matchByte = window.getByte(reps[0]);
                    int offset = 0x100;
                    do {
                        matchByte <<= 1;
                        int bit = matchByte & offset;
                        int decodedBit = rangeDecoder.decodeBit(probs, offset + bit + symbol);
                        symbol = (symbol << 1) | decodedBit;
                        // offset stays 0x100 only while each decoded bit equals the match byte's
                        // bit; after the first mismatch it is 0, and the index falls back to
                        // symbol alone, as in the plain loop.
                        offset &= (0 - decodedBit) ^ ~bit;
                    }
                    while(symbol < 0x100);
                }
                window.putByte((byte)symbol);
                state.updateLiteral();
            }
        }
    }

}
