/*
 * Keeps bytes in an array that at least doubles when full and never shrinks; size marks the end of
 * the queued bytes.
 */
package TorreRio;

import java.util.Arrays;

/**
 * A growing queue of bytes: appended at the end, removed from anywhere, most often the front.
 */
class ByteQueue {

	private byte[] buffer = new byte[0];
	private int size;

	public void append(byte[] data) {
		if (size + data.length > buffer.length) {
			// Growing to at least double keeps repeated appends cheap; the max covers an append
			// larger than the current capacity, including the first one into the empty array.
			buffer = Arrays.copyOf(buffer, Math.max(size + data.length, buffer.length * 2));
		}
		ByteArrayUtils.copy(data, 0, buffer, size, data.length);
		size += data.length;
	}

	public void remove(int offset, int length) {
		ByteArrayUtils.copy(buffer, offset + length, buffer, offset, size - offset - length);
		size -= length;
	}

	/**
	 * Removes the first length bytes.
	 */
	public void consume(int length) {
		remove(0, length);
	}

	public void clear() {
		size = 0;
	}

	public int size() {
		return size;
	}

	public byte[] toArray() {
		return Arrays.copyOf(buffer, size);
	}

	/**
	 * The backing array: the queued bytes are its first size() bytes.
	 */
	public byte[] getBuffer() {
		return buffer;
	}
}
