package TorreRio;

/**
 * Adler-32 checksum implementation (RFC 1950, zlib format).
 *
 * @see Checksum
 */
public class Adler32Checksum implements Checksum {
	
	int modulus,            // Modulus
    	a,                  // Sum A
    	b;                  // Sum B
	
	public Adler32Checksum() {
        modulus = 65521;    // the largest prime smaller than 2^16; 
        a = 1;
        b = 0;
    }

    /**
	 * Adds all bytes to the checksum
	 * 
	 * @param data byte array to use for update
	 * @param offset offset into the byte array where to start
	 * @param length length to process from the given byte array
	 */
	@Override
	public void update(byte[] data, int offset, int length)
	{
        for (int i = offset; i < offset + length; i++) {
            // Bytes are taken as unsigned
            a = (a + (data[i] & 0xFF)) % modulus;
            // Reducing at every step keeps both sums below 65521, so int never overflows. B adds
            // the running A, so byte order changes the result.
            b = (b + a) % modulus;
        }
    }

	/**
	 * Returns The current checksum
	 * 
	 * @return Current checksum value, ranging from 0 to 2^32
	 */
	@Override
	public long getValue()
	{
        // B fills the high 16 bits and A the low 16, so a new instance gives 1.
        return ((long) b << 16) + a;
    }

    /**
     * Returns the current checksum as a byte array.
     * 
     * @return Current Adler-32 checksum.
     */
    public byte[] toBytes() {
        long checksum = getValue();
        byte[] bytes = new byte[4];
        for (int i = 0; i < bytes.length; i++) {
            // Most significant byte first, so a value of 1 gives {0, 0, 0, 1}.
            bytes[i] = (byte) ((checksum >> (8 * (3 - i))) & 0xFF);
        }
        return bytes;
    }
}
