/*
 * Checks the stream classes by driving them by hand. ChunkedInputStream pulls bytes from a
 * callback, and TestStream subclasses DualBufferStream to record what it transmits and delivers.
 * The DualBufferStream tests depend on event order: outgoing data is kept only after CONNECTING
 * and sent only after CONNECTED. Frames, line splitting and ObjectHandle state are checked
 * separately.
 */
package TorreRio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.HexFormat;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

class StreamsTest {

	@Test
	void chunkedInputStreamReadsChunksLargerThanItsBuffer() throws Exception {
		byte[] big = new byte[200_000];
		new Random(1).nextBytes(big);
		ArrayDeque<byte[]> chunks = new ArrayDeque<>(List.of(big, new byte[] { 1, 2, 3 }));
		// The callback is asked for more whenever the stream runs dry, and appending nothing ends
		// it; the 200000-byte chunk must pass through although it is larger than the stream's own
		// buffer.
		ChunkedInputStream in = new ChunkedInputStream(store -> {
			if (!chunks.isEmpty()) {
				store.append(chunks.poll());
			}
		});
		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		expected.writeBytes(big);
		expected.writeBytes(new byte[] { 1, 2, 3 });
		assertArrayEquals(expected.toByteArray(), in.readAllBytes());
	}

	@Test
	void chunkedInputStreamOverEmptySourceEnds() throws Exception {
		ChunkedInputStream in = new ChunkedInputStream(store -> {
		});
		assertEquals(-1, in.read());
		assertEquals(-1, in.read(new byte[4], 0, 4));
	}

	/** A stream over a transport that takes at most accept bytes a write, or throws failure. */
	static class TestStream extends DualBufferStream {
		final ByteArrayOutputStream sent = new ByteArrayOutputStream();
		final ByteArrayOutputStream delivered = new ByteArrayOutputStream();
		/**
		 * Caps the bytes each transmit takes; a short count leaves the rest queued in the stream.
		 */
		int accept = Integer.MAX_VALUE;
		ProtocolException failure;

		TestStream() {
			super(null, new Object());
		}

		@Override
		protected int transmit(byte[] data) {
			if (failure != null) {
				throw failure;
			}
			int n = Math.min(accept, data.length);
			sent.write(data, 0, n);
			return n;
		}

		@Override
		protected void setWritable(boolean val) {
		}

		@Override
		protected void deliver(byte[] incoming) {
			delivered.writeBytes(incoming);
		}

		String sent() {
			return sent.toString(StandardCharsets.US_ASCII);
		}
	}

	static byte[] ascii(String s) {
		return s.getBytes(StandardCharsets.US_ASCII);
	}

	@Test
	void dualBufferStreamDropsDataUntilConnectingAndSendsWhenOpen() {
		TestStream s = new TestStream();
		// Before CONNECTING, enqueued bytes are dropped, so the queue stays empty.
		s.enqueueOutgoing(ascii("lost"));
		assertTrue(s.isOutgoingEmpty());
		s.onEvent(AbstractStreamBase.CONNECTING);
		s.enqueueOutgoing(ascii("abc"));
		// While connecting, pump sends nothing; the CONNECTED event then flushes the queue by
		// itself.
		s.pump();
		assertEquals("", s.sent());
		s.onEvent(AbstractStreamBase.CONNECTED);
		assertEquals("abc", s.sent());
		assertTrue(s.isOutgoingEmpty());
	}

	@Test
	void dualBufferStreamKeepsUnsentBytesOnCode135UntilResumeWriting() {
		TestStream s = new TestStream();
		s.onEvent(AbstractStreamBase.CONNECTED);
		s.accept = 2;
		s.enqueueOutgoing(ascii("abcdef"));
		s.pump();
		assertEquals("ab", s.sent());
		s.accept = Integer.MAX_VALUE;
		// After a short write, pump sends nothing more even once the transport would take
		// everything; only resumeWriting drains the rest.
		s.pump();
		assertEquals("ab", s.sent());
		s.resumeWriting();
		assertEquals("abcdef", s.sent());
		assertTrue(s.isOutgoingEmpty());
	}

	@Test
	void dualBufferStreamPassesOtherErrorsThroughAndKeepsTheQueue() {
		TestStream s = new TestStream();
		s.onEvent(AbstractStreamBase.CONNECTED);
		s.failure = new ProtocolException(7, "broken");
		s.enqueueOutgoing(ascii("abc"));
		// Any other transport error propagates with its code and leaves the bytes queued, so the
		// next pump sends them.
		assertEquals(7, assertThrows(ProtocolException.class, s::pump).getCode());
		s.failure = null;
		s.pump();
		assertEquals("abc", s.sent());
	}

	@Test
	void dualBufferStreamPausesReadingAboveTheLimitAndResumesBelow() {
		TestStream s = new TestStream();
		s.onEvent(AbstractStreamBase.CONNECTED);
		s.setBufferLimit(4);
		// Five buffered bytes exceed the limit of 4, so reading pauses and nothing is delivered;
		// the later receive with true hands all six over and reading resumes.
		s.receive(ascii("abcde"), false);
		assertFalse(s.isReadEnabled());
		assertEquals(0, s.delivered.size());
		s.receive(ascii("f"), true);
		assertEquals("abcdef", s.delivered.toString(StandardCharsets.US_ASCII));
		assertTrue(s.isReadEnabled());
		assertTrue(s.isIncomingEmpty());
	}

	@Test
	void stopSendingFrameWritesAndReadsVariableLengthIntegers() {
		FrameBuffer buf = new FrameBuffer();
		new StopSendingFrame(37, 15293).write(buf);
		new StopSendingFrame(494878333L, 151288809941952652L).write(buf);
		// RFC 9000, A.1: 1-, 2-, 4- and 8-byte encodings
		assertArrayEquals(HexFormat.of().parseHex("05257bbd059d7f3e7dc2197c5eff14e88c"), buf.toArray());
		StopSendingFrame f = new StopSendingFrame();
		assertEquals(5, buf.readVarInt());
		f.read(buf);
		assertEquals("STOP_SENDING: (StreamId: 37, AppErrorCode: 15293)", f.toString());
		assertEquals(5, buf.readVarInt());
		f.read(buf);
		assertEquals(494878333L, f.streamId);
		assertEquals(151288809941952652L, f.appErrorCode);
	}

	/** A source with lines of at most four characters, that keeps the text it is started with. */
	static class FourColumns implements TextSource {
		String started;

		public int getMaxLength() {
			return 4;
		}

		public void init(String text) {
			started = text;
		}
	}

	@Test
	void lineLimitWriterSplitsLinesAtTheSourcesMaximum() {
		FourColumns source = new FourColumns();
		LineLimitWriter w = new LineLimitWriter(source);
		// Lines break at the source's maximum of four characters, with no newline after the last
		// partial line.
		w.write("abcdefghij");
		w.finish();
		assertEquals("abcd\nefgh\nij", w.getText());
		assertEquals("ab", source.started);
		assertSame(source, w.getSource());
	}

	@Test
	void lineLimitWriterEndsTheFirstLineAtTheWindowsColumn() {
		LineLimitWriter w = new LineLimitWriter(new FourColumns());
		// The window's column of 2 shortens only the first line; later lines take the full four.
		w.setWindow(() -> 2);
		w.write("abcdefgh");
		w.finish();
		assertEquals("ab\ncdef\ngh", w.getText());
	}

	@Test
	void lineLimitWriterEndsASingleLineWithANewlineAndKeepsSpaces() {
		LineLimitWriter w = new LineLimitWriter(new FourColumns());
		w.write("a b");
		w.finish();
		// A text shorter than the maximum still ends with a newline, and spaces are not used as
		// break points.
		assertEquals("a b\n", w.getText());
	}

	@Test
	void objectHandleCreatesItsStateOnceThroughTheBase() {
		ObjectHandle h = new ObjectHandle("target");
		assertInstanceOf(HandleImpl.class, h.getState());
		assertSame(h.getState(), h.getState());
	}
}
