/*
 * Decodes one BER element from a buffer that may arrive in pieces, and encodes one from tag and
 * data. read parses the header through readHeader, then hands the content to consume, which closes
 * the element through finishRead. The header fields and the finished flag persist between calls,
 * so a partial read resumes where it stopped. Subclasses override consume to parse constructed
 * content.
 */
package TorreRio;

/**
 * One BER element: tag, length and content. It is written from data, and read by read(buffer,
 * offset) calls that each return the offset reached; while the element is not finished, the caller
 * calls again with the bytes from that offset on and more after them. As it stands the codec takes
 * any primitive element whole into data; subclasses read other contents in consume.
 */
abstract class AbstractBlockCodec {
	int tag;
	byte[] data = new byte[0];

	/**
	 * Set once readHeader has the whole header; later calls skip straight to consume, so the
	 * caller must then pass bytes from the content offset on.
	 */
	boolean headerParsed;
	boolean indefiniteLength;
	boolean finished;
	int parsedTag;
	int parsedLength;

	public void write(DataWriter writer) throws ProtocolException {
		DataWriter element = new DataWriter();
		element.write(data);
		element.wrapWithTag(tag);
		writer.write(element.toByteArray());
	}

	public int read(byte[] buffer, int offset) {
		if (finished) {
			return offset;
		}
		if (!headerParsed) {
			int contentOffset = readHeader(buffer, offset);
			// readHeader left offset unchanged, so nothing is consumed and the caller retries from
			// the same offset with more bytes.
			if (!headerParsed) {
				return offset;
			}
			offset = contentOffset;
		}
		return consume(buffer, offset);
	}

	protected int consume(byte[] buffer, int offset) {
		// The content must be all there; otherwise the element stays unfinished and the caller
		// retries from the content offset.
		if (offset + parsedLength > buffer.length) {
			return offset;
		}
		data = ByteArrayUtils.copyRange(buffer, offset, parsedLength);
		return finishRead(buffer, offset + parsedLength);
	}

	/**
	 * Reads a tag and a length at offset and returns the offset of the content, or offset itself
	 * when the header is not all there (headerParsed then stays false). The end-of-contents
	 * element (two zero bytes) sets finished.
	 */
	protected int readHeader(byte[] buffer, int offset) {
		if (offset + 2 > buffer.length) {
			return offset;
		}
		int lengthByte = buffer[offset + 1] & 0xFF;
		// A length byte above 0x80 gives the count of length octets that follow; exactly 0x80 is
		// the indefinite form, and up to 0x7F is the length itself. E.g. 82 01 F4 gives two octets
		// and a length of 500.
		int lengthOctets = lengthByte > 0x80 ? lengthByte & 0x7F : 0;
		if (offset + 2 + lengthOctets > buffer.length) {
			return offset;
		}
		parsedTag = buffer[offset] & 0xFF;
		indefiniteLength = lengthByte == 0x80;
		parsedLength = lengthOctets > 0 || indefiniteLength ? 0 : lengthByte;
		for (int i = 0; i < lengthOctets; i++) {
			parsedLength = (parsedLength << 8) | (buffer[offset + 2 + i] & 0xFF);
		}
		headerParsed = true;
		if (parsedTag == 0 && lengthByte == 0) {
			finished = true;
		}
		return offset + 2 + lengthOctets;
	}

	/**
	 * Reads the trailer, which is the end-of-contents of an indefinite-length element, and
	 * finishes the element.
	 */
	protected int finishRead(byte[] buffer, int offset) {
		if (indefiniteLength) {
			if (offset + 2 > buffer.length) {
				return offset;
			}
			offset += 2;
		}
		finished = true;
		return offset;
	}
}
