/*
 * A fixed-size array with one write position: putByte and repeat advance it, and getByte and
 * repeat read behind it. A repeat cut off by the end of the array records its distance and its
 * remaining length.
 */
package TorreRio;

import java.util.Arrays;

/**
 * The output window of LzmaDecoder: decoded bytes are put at the position, and matches copy from
 * a distance behind it. A repeat that does not fit is kept pending until repeatPending.
 */
public class InByteStream {
	private final byte[] buffer;
	private int pos;
	private int pendingDistance;
	private int pendingLength;

	public InByteStream(int size) {
		buffer = new byte[size];
	}

	public int getPos() {
		return pos;
	}

	public boolean hasSpace() {
		return pos < buffer.length;
	}

	public void putByte(byte b) {
		buffer[pos++] = b;
	}

	/**
	 * The byte distance + 1 places back (0 is the last byte put); before the start it is 0.
	 */
	public int getByte(int distance) {
		// Example: after bytes A B C, getByte(0) is C and getByte(2) is A; getByte(3) gives 0.
		int index = pos - distance - 1;
		return index < 0 ? 0 : buffer[index] & 0xFF;
	}

	/**
	 * Copies length bytes from distance + 1 places back; the copy may overlap what it writes.
	 */
	public void repeat(int distance, int length) throws DataErrorException {
		// The distance must point at a byte already written.
		if (distance < 0 || distance >= pos) {
			throw new DataErrorException();
		}
		// Example: with pos 10, size 12 and length 5, two bytes are copied and 3 stay pending.
		int count = Math.min(length, buffer.length - pos);
		pendingDistance = distance;
		pendingLength = length - count;
		for (int i = 0; i < count; i++, pos++) {
			// Copying forward one byte at a time lets distance 0 repeat the last byte length
			// times.
			buffer[pos] = buffer[pos - distance - 1];
		}
	}

	public void repeatPending() throws DataErrorException {
		if (pendingLength > 0) {
			repeat(pendingDistance, pendingLength);
		}
	}

	public byte[] toByteArray() {
		return Arrays.copyOf(buffer, pos);
	}
}
