/*
 * Keeps a write end (length) and a read cursor (position) over one array, which doubles when it is
 * full, for example from 16 to 32 bytes.
 */
package TorreRio;

import java.util.Arrays;

/**
 * The bytes of QUIC frames, written at the end and read from the front, with QUIC's
 * variable-length integers (RFC 9000, 16): the two high bits of the first byte give the length,
 * 1, 2, 4 or 8 bytes, and the rest is the value in network byte order.
 */
class FrameBuffer {

	private byte[] data = new byte[16];
	private int length;
	private int position;

	public void writeByte(int value) {
		if (length == data.length) {
			data = Arrays.copyOf(data, length * 2);
		}
		data[length++] = (byte) value;
	}

	public void writeVarInt(long value) {
		// Picks the smallest form: below 0x40 one byte, below 0x4000 two, below 0x40000000 four,
		// otherwise eight; for example 300 gets prefix 1 and two bytes.
		int prefix = value < 0x40 ? 0 : value < 0x4000 ? 1 : value < 0x40000000 ? 2 : 3;
		int count = 1 << prefix;
		for (int i = count - 1; i >= 0; i--) {
			int b = (int) (value >>> (8 * i)) & 0xff;
			// The prefix goes into the top two bits of the first byte written, the most
			// significant one, so 300 is written as 0x41 0x2C.
			writeByte(i == count - 1 ? b | prefix << 6 : b);
		}
	}

	public long readVarInt() {
		int first = data[position] & 0xff;
		// Reading 0x41 gives count 2 and value 0x01; then 0x01 << 8 | 0x2C = 300.
		int count = 1 << (first >> 6);
		long value = first & 0x3f;
		for (int i = 1; i < count; i++) {
			value = value << 8 | (data[position + i] & 0xff);
		}
		position += count;
		return value;
	}

	/**
	 * The bytes written so far, to send.
	 */
	public byte[] toArray() {
		return Arrays.copyOf(data, length);
	}
}
