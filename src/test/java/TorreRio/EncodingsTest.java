/*
 * Tests the LZMA decoder and the BER block codecs (octet strings, extension lists and a two-stage
 * composite) by round-tripping bytes. LZMA input comes from the tukaani xz encoder, so the decoder
 * is checked against an independent implementation, and damaged streams must raise
 * DataErrorException. Codecs are written through DataWriter and compared with hand-written hex.
 * They are then read back through readInPieces, which checks that read reports how far it got and
 * picks up correctly when input arrives split.
 */
package TorreRio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.LZMAOutputStream;

class EncodingsTest {

	static byte[] hex(String text) {
		// Spaces are stripped so expected bytes can be grouped as tag, length and content.
		return HexFormat.of().parseHex(text.replace(" ", ""));
	}

	static byte[] written(AbstractBlockCodec codec) throws ProtocolException {
		DataWriter writer = new DataWriter();
		codec.write(writer);
		return writer.toByteArray();
	}

	/** Hands the bytes over in pieces, each call getting what the last left unread and one more piece. */
	static <T extends AbstractBlockCodec> T readInPieces(T codec, byte[] bytes, int piece) {
		byte[] buffer = new byte[0];
		for (int next = 0; next < bytes.length && !codec.finished; next += piece) {
			byte[] more = Arrays.copyOfRange(bytes, next, Math.min(bytes.length, next + piece));
			buffer = Arrays.copyOf(buffer, buffer.length + more.length);
			System.arraycopy(more, 0, buffer, buffer.length - more.length, more.length);
			// read returns the offset where it stopped. The bytes from there on are carried into
			// the next call with the next piece appended, so a codec that stops mid-header sees
			// that header again.
			buffer = Arrays.copyOfRange(buffer, codec.read(buffer, 0), buffer.length);
		}
		// The loop also ends when the input runs out, so both checks are needed: the codec
		// finished and nothing was left unconsumed.
		assertTrue(codec.finished);
		assertEquals(0, buffer.length);
		return codec;
	}

	static byte[] lzma(byte[] data, int lc, int lp, int pb) throws Exception {
		LZMA2Options options = new LZMA2Options();
		options.setLcLp(lc, lp);
		options.setPb(pb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (LZMAOutputStream lzma = new LZMAOutputStream(out, options, false)) {
			lzma.write(data);
		}
		return out.toByteArray();
	}

	static byte[] unlzma(byte[] packed, int size, int lc, int lp, int pb) throws Exception {
		// The window is sized to the original length, and decode fills it. lc, lp and pb are
		// passed in here rather than read from the packed bytes, so they must match the encoder's.
		InByteStream window = new InByteStream(size);
		new LzmaDecoder(window, new RangeDecoder(packed, 0, packed.length), lc, lp, pb).decode();
		return window.toByteArray();
	}

	/**
	 * Random bytes (fixed seed 9, so every run sees the same data), a two-byte repeat and a
	 * repeated sentence give the encoder runs to store as literals and repeats at short range.
	 * Writing the same noise again at the end adds a match about 5,300 bytes back.
	 */
	static byte[] sample() {
		byte[] noise = new byte[3000];
		new Random(9).nextBytes(noise);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(noise);
		out.writeBytes("ab".repeat(700).getBytes(StandardCharsets.US_ASCII));
		out.writeBytes("The quick brown fox jumps over the lazy dog. ".repeat(20).getBytes(StandardCharsets.US_ASCII));
		out.writeBytes(noise);
		return out.toByteArray();
	}

	@Test
	void lzmaDecodesStandardEncoderOutput() throws Exception {
		byte[] data = sample();
		// Each triple is lc, lp, pb. Three settings split the context differently, and each decode
		// uses the values its encode used.
		for (int[] p : new int[][] { { 3, 0, 2 }, { 1, 3, 4 }, { 0, 2, 0 } }) {
			assertArrayEquals(data, unlzma(lzma(data, p[0], p[1], p[2]), data.length, p[0], p[1], p[2]));
		}
	}

	@Test
	void lzmaCorruptDataIsDataError() throws Exception {
		byte[] data = sample();
		byte[] packed = lzma(data, 3, 0, 2);
		byte[] flipped = packed.clone();
		// Three kinds of damage: one byte flipped mid-stream, a stream cut three bytes short, and
		// a first byte set to 1.
		flipped[packed.length / 2] ^= 0x55;
		assertThrows(DataErrorException.class, () -> unlzma(flipped, data.length, 3, 0, 2));
		byte[] truncated = Arrays.copyOf(packed, packed.length - 3);
		assertThrows(DataErrorException.class, () -> unlzma(truncated, data.length, 3, 0, 2));
		byte[] badStart = packed.clone();
		badStart[0] = 1;
		assertThrows(DataErrorException.class, () -> unlzma(badStart, data.length, 3, 0, 2));
	}

	@Test
	void octetStringWritesPrimitiveEmptyAndLongValues() throws Exception {
		BlockAssembler value = new BlockAssembler();
		value.data = "hello".getBytes(StandardCharsets.US_ASCII);
		// Short form: tag 04, length 05, then the five content bytes.
		assertArrayEquals(hex("04 05 68656c6c6f"), written(value));
		// A codec with no data assigned writes constructed tag 24 with length 0, not 04 00.
		assertArrayEquals(hex("24 00"), written(new BlockAssembler()));
		value.data = new byte[300];
		byte[] bytes = written(value);
		// 300 bytes need long-form length: 82 means two length bytes follow, and 012c is 300. That
		// gives 4 header bytes plus 300 content bytes, or 304.
		assertArrayEquals(hex("04 82 012c"), Arrays.copyOf(bytes, 4));
		assertEquals(304, bytes.length);
	}

	@Test
	void octetStringReadsPrimitiveConstructedAndIndefinite() {
		// Whole, then in pieces of 3 bytes; gathered into data, then streamed to a sink.
		for (String bytes : new String[] { "04 06 616263646566", "24 0a 0403616263 0403646566", "24 80 0403616263 0403646566 0000" }) {
			// The three inputs are primitive; constructed with definite length 0a holding two
			// 5-byte chunks; and constructed with indefinite length 80, closed by 0000. All must
			// give the same six bytes whole or in 3-byte pieces.
			for (int piece : new int[] { 100, 3 }) {
				assertEquals("abcdef", new String(readInPieces(new BlockAssembler(), hex(bytes), piece).data, StandardCharsets.US_ASCII));
				ByteArrayOutputStream streamed = new ByteArrayOutputStream();
				// With a sink, content goes to it as it is read instead of being gathered into
				// data.
				readInPieces(new BlockAssembler(streamed::write), hex(bytes), piece);
				assertEquals("abcdef", streamed.toString(StandardCharsets.US_ASCII));
			}
		}
		// A primitive value streamed over two calls, the second holding the rest and two NULLs.
		ByteArrayOutputStream split = new ByteArrayOutputStream();
		BlockAssembler codec = new BlockAssembler(split::write);
		// The first call consumes the 04 0a header and three content bytes (5 in all) and streams
		// them at once, though seven bytes are still owed.
		assertEquals(5, codec.read(hex("04 0a 303132"), 0));
		// The second call takes exactly the seven owed bytes and stops, leaving the two NULLs (05
		// 00) unread.
		assertEquals(7, codec.read(hex("33343536373839 0500 0500"), 0));
		assertEquals("0123456789", split.toString(StandardCharsets.US_ASCII));
	}

	static ExtensionAttribute extension(String content) {
		ExtensionAttribute extension = new ExtensionAttribute();
		extension.data = hex(content);
		return extension;
	}

	@Test
	void extensionsWriteAndReadBack() throws Exception {
		AttributeList list = new AttributeList();
		// Each data value is the inside of one extension: an OID, a BOOLEAN and an OCTET STRING.
		list.attributes.add(extension("0603551d13 0101ff 0405 30030101ff"));
		list.attributes.add(extension("0603551d0f 0404 030205a0"));
		byte[] bytes = written(list);
		// Each extension gets its own 30 SEQUENCE header (0f = 15, 0b = 11), and the list wraps
		// them in 30 1e, since 2 + 15 + 2 + 11 = 30.
		assertArrayEquals(hex("30 1e 300f 0603551d13 0101ff 0405 30030101ff 300b 0603551d0f 0404 030205a0"), bytes);

		AttributeList read = new AttributeList();
		// read returns the offset after the list, here the whole input.
		assertEquals(bytes.length, read.read(bytes, 0));
		assertEquals(2, read.attributes.size());
		assertInstanceOf(ExtensionAttribute.class, read.attributes.get(0));
		assertArrayEquals(hex("0603551d13 0101ff 0405 30030101ff"), read.attributes.get(0).data);
		assertArrayEquals(hex("0603551d0f 0404 030205a0"), read.attributes.get(1).data);
	}

	@Test
	void nonExtensionElementIsError222() {
		AttributeList list = new AttributeList();
		list.attributes.add(new AttributeBase() {
		});
		// Any element that isn't an ExtensionAttribute makes write fail with code 222.
		assertEquals(222, assertThrows(ProtocolException.class, () -> written(list)).getCode());
	}

	@Test
	void compositeWritesOneSequenceAndReadsStageByStage() throws Exception {
		CompositeCodec codec = new CompositeCodec();
		codec.firstStage.tag = 2;
		codec.firstStage.data = new byte[] { 1 };
		codec.secondStage.data = "hello".getBytes(StandardCharsets.US_ASCII);
		byte[] bytes = written(codec);
		// firstStage with tag 2 writes INTEGER 02 01 01 and secondStage an octet string, both
		// inside one SEQUENCE of length 0a (3 + 7).
		assertArrayEquals(hex("30 0a 020101 0405 68656c6c6f"), bytes);
		// Pieces down to one byte make each stage resume mid-header, and the tag written in
		// firstStage must come back in parsedTag.
		for (int piece : new int[] { 100, 3, 1 }) {
			CompositeCodec read = readInPieces(new CompositeCodec(), bytes, piece);
			assertEquals(2, read.firstStage.parsedTag);
			assertArrayEquals(new byte[] { 1 }, read.firstStage.data);
			assertEquals("hello", new String(read.secondStage.data, StandardCharsets.US_ASCII));
		}
	}
}
