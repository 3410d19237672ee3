/*
 * Accumulates bytes in one buffer. wrapWithTag takes everything written so far as content, resets
 * the buffer and writes tag, length and content, so wrapping repeatedly nests elements outward.
 */
package TorreRio;

import java.io.ByteArrayOutputStream;

/**
 * Builds BER encoded bytes: elements are written one after another, and wrapWithTag makes all
 * written so far the content of one element.
 */
class DataWriter {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private boolean indefiniteLength;

	/**
	 * When set, wrapped content gets the constructed form, length 0x80 and two zero bytes at the end.
	 */
	public void setIndefiniteLength(boolean indefiniteLength) {
		this.indefiniteLength = indefiniteLength;
	}

	public void write(byte[] bytes) {
		out.writeBytes(bytes);
	}

	public void wrapWithTag(int tag) {
		byte[] content = out.toByteArray();
		out.reset();
		if (indefiniteLength) {
			// 0x20 sets the constructed bit of the tag.
			out.write(tag | 0x20);
			out.write(0x80);
			out.writeBytes(content);
			out.writeBytes(new byte[2]);
			return;
		}
		out.write(tag);
		int length = content.length;
		if (length < 0x80) {
			// Short form: one length byte, so 5 bytes of content give 05.
			out.write(length);
		} else {
			// Long form: 0x80 plus the count of the length bytes that follow, highest first.
			int count = (39 - Integer.numberOfLeadingZeros(length)) / 8;
			out.write(0x80 | count);
			for (int shift = (count - 1) * 8; shift >= 0; shift -= 8) {
				// write keeps only the low 8 bits of each shifted value.
				out.write(length >>> shift);
			}
		}
		out.writeBytes(content);
	}

	public byte[] toByteArray() {
		return out.toByteArray();
	}
}
