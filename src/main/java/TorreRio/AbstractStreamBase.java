/*
 * Tracks whether a transport connection is opening or open, and whether reading is paused, under a
 * lock the caller supplies so the owner can share it. State changes come through onEvent, driven
 * by the transport's CONNECTING, CONNECTED and DISCONNECTED events; receive and resumeWriting feed
 * DATA_RECEIVED and READY_TO_SEND into the same method. writeBytes records how much transmit took
 * and signals a partial write with code 135.
 */
package TorreRio;

/**
 * A byte stream over a transport: holds the connection state, writes bytes to the transport and
 * takes in the bytes it receives, and dispatches the transport's events to onEvent. A subclass
 * hands the bytes to the transport in transmit.
 */
abstract class AbstractStreamBase {

	/** Events the transport reports through onEvent. */
	static final int CONNECTING = 1;
	static final int CONNECTED = 2;
	static final int DISCONNECTED = 3;
	static final int DATA_RECEIVED = 4;
	static final int READY_TO_SEND = 5;

	protected final Object stateLock;
	private boolean open;
	private boolean connecting;
	private boolean readEnabled = true;
	/**
	 * Set only by writeBytes; it keeps the count from the last transmit, including after a partial
	 * write throws.
	 */
	private int bytesWritten;

	/**
	 * notifier is the owner of the stream; lock guards the connection state.
	 */
	public AbstractStreamBase(Object notifier, Object lock) {
		stateLock = lock;
	}

	public abstract int getTimeout();

	public abstract void setTimeout(int timeout);

	public boolean isOpen() {
		synchronized (stateLock) {
			return open;
		}
	}

	public boolean isConnecting() {
		synchronized (stateLock) {
			return connecting;
		}
	}

	public boolean isReadEnabled() {
		synchronized (stateLock) {
			return readEnabled;
		}
	}

	/**
	 * Pauses (false) or resumes (true) taking data from the transport.
	 */
	public void setReadEnabled(boolean readEnabled) {
		synchronized (stateLock) {
			this.readEnabled = readEnabled;
		}
	}

	/**
	 * Hands data to the transport and returns how many of its bytes the transport took.
	 */
	protected abstract int transmit(byte[] data);

	/**
	 * Writes data to the transport. When the transport takes only a part, throws code 135 and
	 * getBytesWritten tells how many bytes went out.
	 */
	protected void writeBytes(byte[] data) throws ProtocolException {
		bytesWritten = transmit(data);
		// E.g. transmit taking 6 of 10 bytes leaves bytesWritten at 6 and throws.
		if (bytesWritten < data.length) {
			throw new ProtocolException(135, "The transport took " + bytesWritten + " of " + data.length + " bytes.");
		}
	}

	public int getBytesWritten() {
		return bytesWritten;
	}

	/**
	 * Takes in bytes from the transport; flush dispatches them at once.
	 */
	public void receive(byte[] buf, boolean flush) {
		if (flush) {
			onEvent(DATA_RECEIVED);
		}
	}

	/**
	 * Called by the transport when it can take bytes again after code 135.
	 */
	public void resumeWriting() {
		onEvent(READY_TO_SEND);
	}

	void onEvent(int event) throws ProtocolException {
		synchronized (stateLock) {
			if (event == CONNECTING) {
				connecting = true;
			} else if (event == CONNECTED || event == DISCONNECTED) {
				connecting = false;
				// One assignment serves both events: CONNECTED opens the stream, DISCONNECTED
				// closes it, and either ends the connecting phase.
				open = event == CONNECTED;
			}
		}
	}
}
