/*
 * Holds a QUIC STOP_SENDING frame's stream id and application error code. It reads them as two
 * variable-length integers and writes them after the 0x05 type byte, which both constructors also
 * set.
 */
package TorreRio;

/**
 * Represents a QUIC STOP_SENDING frame.
 * 
 */
class StopSendingFrame extends QuicFrame {
	public long streamId;
	public long appErrorCode;

	public StopSendingFrame() {
		type = 0x05;
	}

	public StopSendingFrame(long streamId, long appErrorCode) {
		type = 0x05;
		this.streamId = streamId;
		this.appErrorCode = appErrorCode;
	}
	
	@Override
	public void read(FrameBuffer buf) {
		streamId = buf.readVarInt();		
		appErrorCode = buf.readVarInt();
	}

	@Override
	public void write(FrameBuffer buf) {
		buf.writeByte(0x05);
		buf.writeVarInt(streamId);
		buf.writeVarInt(appErrorCode);
	}
	
	@Override
	public String toString() {
		return "STOP_SENDING: (StreamId: " + streamId + ", AppErrorCode: " + appErrorCode + ")";
	}
}
