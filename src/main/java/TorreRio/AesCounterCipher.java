package TorreRio;

/**
 * AES block cipher with a per-unit tweak (XTS style), using ciphertext stealing for a partial last block.
 */
class AesCounterCipher implements CipherTransform {

    private int[] tweakRoundKeys;
    private int[] dataRoundKeys;
    private int rounds;
    private byte[] counterBlock = null;
    long counter;
    private boolean encrypting;
    protected byte[] block = null;
    public int rekeyInterval;
    
    AesCounterCipher(byte[] key, boolean encrypting) {
        this.rounds = 10;
        this.tweakRoundKeys = null;
		this.encrypting = encrypting;
        this.rekeyInterval = 512;
        
        // The first half of the key is used for the data blocks,
        // the second half for the tweak.
        
        int dataKeyOffset = 0;
        // The key length should be even. For example, a 32-byte key splits into two 16-byte
        // halves.
        int tweakKeyOffset = key.length / 2;
        int tweakKeySize = tweakKeyOffset;
        int dataKeySize = tweakKeyOffset;

        tweakRoundKeys = new int[64];
        dataRoundKeys = new int[64];

        int[] temp;
        block = new byte[16];

        temp = new int[64];
        // cipherBlock uses dataRoundKeys in both directions, so it must receive the data-key
        // schedule for the chosen direction.
        if (encrypting) {
            rounds = AesCore.expandKey(key, dataKeyOffset, dataKeySize, dataRoundKeys, temp);
        } else {
            rounds = AesCore.expandKey(key, dataKeyOffset, dataKeySize, temp, dataRoundKeys);
        }

        // The tweak is always encrypted with tweakRoundKeys, even when decrypting.
        AesCore.expandKey(key, tweakKeyOffset, tweakKeySize, tweakRoundKeys, temp);
    }

    /**
     * Gets a flag indicating whether this cipher supports encrypting multiple
     * buffers and optionally calling doFinal at the end.
     *
     * @return true if this cipher supports multiple buffers and doFinal calls.
     */
    @Override
    public boolean isBlockCipher() {
        return true;
    }

    /**
     * Gets the block size of this cipher in bytes.
     *
     * @return the block size in bytes.
     */
    @Override
    public int getBlockSize() {
        return 16;
    }

    /**
     * Returns the size of a valid iv for this cipher.
     *
     * @return the size of a valid iv.
     */
    @Override
    public int getIvSize() {
        return 16;
    }

    /**
     * Encrypts or decrypts the whole blocks of the given buffer.
     * @param in the input buffer.
     * @param inOffset the offset of the beginning of the data in the input buffer.
     * @param inCount the number of bytes to process.
     * @param out the output buffer.
     * @param outOffset the start of the data in the output buffer.
     * @return the number of bytes processed.
     * @throws Exception if an error occurs during the operation.
     */
    @Override
    public int processBytes(byte[] in, int inOffset, int inCount, byte[] out, int outOffset) throws Exception
    {
        // Rounds down to whole blocks. For example, 40 bytes process 32 and return 32; the caller
        // has to pass the last 8 bytes to doFinal.
        int count = inCount / 16 * 16;
        processBlocks(in, inOffset, count, out, outOffset, false);
        return count;
    }

    /**
     * Encrypts or decrypts the remaining portion of the given buffer, including a partial last block.
     * @param in the input buffer.
     * @param inOffset the offset of the beginning of the data in the input buffer.
     * @param inCount the number of bytes to process.
     * @return the processed bytes.
     * @throws Exception if an error occurs during the operation.
     */
    @Override
    public byte[] doFinal(byte[] in, int inOffset, int inCount) throws Exception{
        // A count of 1 to 15 throws. A count of 0 returns an empty array.
        byte[] out = new byte[inCount];
        processBlocks(in, inOffset, inCount, out, 0, true);
        return out;
    }

    public void setCounter(long counter) {
        this.counter = counter;
    }

    public void setRekeyInterval(int rekeyInterval) {
        this.rekeyInterval = rekeyInterval;
    }

    private void nextCounterBlock() {
        ByteArrayUtils.putLong(counter, counterBlock, 0, 16);
        AesCore.encryptBlock(counterBlock, tweakRoundKeys, rounds);
    }

    /**
     * Multiplies the tweak by x in GF(2^128) with bytes in little-endian order. A carry out of
     * byte 15 folds back into byte 0 as 0x87.
     */
    private void doubleBlock() {
        int temp = 0;
        int bit = 0;
        for (int i = 0; i < 16; i++) {
            temp = (byte) (counterBlock[i] >> 7 & 1);
            counterBlock[i] = (byte) ((counterBlock[i] << 1) + (bit) & 0xFF);
            bit = temp;
        }
        if (bit != 0)
            counterBlock[0] ^= 0x87;
    }

    private void cipherBlock() {
        if (encrypting)
            AesCore.encryptBlock(block, dataRoundKeys, rounds);
        else
            AesCore.decryptBlock(block, dataRoundKeys, rounds);
    }

    private void processBlocks(byte[] in, int inOffset, int inCount, byte[] out, int outOffset, boolean doFinal) throws CryptoException {
        if (inCount == 0)
            return;

        // Ciphertext stealing needs at least one whole block.
        if (inCount < 16) {
            throw new CryptoException("Invalid Input.");
        }

        int numBlocks = inCount / 16;
        int remainder = inCount % 16;

        if (!doFinal && remainder > 0) {
            throw new CryptoException("Invalid Input.");
        }

        // the last whole block is handled together with the partial block
        if (remainder != 0)
            numBlocks--;

        // The tweak is computed only once and is then kept and doubled across calls. A later
        // setCounter takes effect only at the next rekey.
        if (counterBlock == null) {
            counterBlock = new byte[16];
            nextCounterBlock();
        }

        int i = 0;
        for (int length = inCount; i < numBlocks && length > 0; length -= 16, i++) {
            System.arraycopy(in, inOffset, block, 0, 16);

            inOffset += 16;

            // rekeyInterval must be at least 16, or this modulo divides by zero. With 512, the
            // counter advances every 32 blocks. i counts blocks within this call only.
            if (i % (rekeyInterval / 16) == 0 && i != 0) {
                counter++;
                nextCounterBlock();
            }

            for (int j = 0; j < 16; j++)
                block[j] ^= counterBlock[j];

            cipherBlock();

            for (int j = 0; j < 16; j++)
                block[j] ^= counterBlock[j];

            doubleBlock();
            System.arraycopy(block, 0, out, outOffset, 16);

            outOffset+=16;
        }

        // Rekeys ahead of the next block when the number of processed blocks lands on the
        // interval.
        if (i % (rekeyInterval / 16) == 0 && i != 0) {
            counter++;
            nextCounterBlock();
        }

        if (remainder > 0) {
            byte[] pad = new byte[16];

            // Decryption uses the two last tweaks in reverse order. The current tweak is saved in
            // pad, the doubled tweak handles the full block, and then pad is restored for the
            // final block.
            if (!encrypting) {
                System.arraycopy(counterBlock, 0, pad, 0, 16);
                doubleBlock();
            }

            System.arraycopy(in, inOffset, block, 0, 16);

            inOffset += 16;

            for (int j = 0; j < 16; j++)
                block[j] ^= counterBlock[j];

            cipherBlock();

            for (int j = 0; j < 16; j++)
                block[j] ^= counterBlock[j];

            if (encrypting)
                doubleBlock();

            // The head of the processed block becomes the partial output. Its tail stays in block
            // and pads the remaining input bytes copied over its head.
            byte[] partialBlock = new byte[remainder];
            System.arraycopy(block, 0, partialBlock, 0, remainder);

            System.arraycopy(in, inOffset, block, 0, remainder);

            if (!encrypting) {
                System.arraycopy(pad, 0, counterBlock, 0, 16);
            }

            for (int j = 0; j < 16; j++)
                block[j] ^= counterBlock[j];

            cipherBlock();

            for (int j = 0; j < 16; j++)
                block[j] ^= counterBlock[j];

            // The rebuilt full block is written first, followed by the partial block.
            System.arraycopy(block, 0, out, outOffset, 16);

            outOffset+=16;

            System.arraycopy(partialBlock, 0, out, outOffset, remainder);
        }
    }
}
