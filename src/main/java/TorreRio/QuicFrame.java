/*
 * Each subclass supplies read and write for its own fields; type is protected and never set here.
 */
package TorreRio;

/**
 * A QUIC frame: its type, and its fields read from and written to a FrameBuffer.
 */
abstract class QuicFrame {

	protected int type;

	public abstract void read(FrameBuffer buf);

	public abstract void write(FrameBuffer buf);
}
