/*
 * Buffers bytes in both directions between a protocol stream and a subclass: enqueueOutgoing and
 * receive append to two queues, sendPending writes the outgoing queue through writeBytes, and
 * processIncoming hands the incoming queue to deliver. Both queues are checked against bufferLimit
 * to toggle writability and read enabling, giving flow control. Every onEvent ends with pump,
 * which drains whichever queue is larger first.
 */
package TorreRio;

abstract class DualBufferStream extends AbstractStreamBase {

    private ByteQueue incomingBuffer;
    private ByteQueue outgoingBuffer;
    private int bufferLimit;
    private int timeout;
    private boolean writing;
    private boolean canFlush;
    private boolean canRead;
    /**
     * Held as 0 or 1 and exposed only through the boolean accessors.
     */
    private int enabled;

    public DualBufferStream(Object notifier, Object lock) {
        super(notifier, lock);
        incomingBuffer = new ByteQueue();
        outgoingBuffer = new ByteQueue();
        // Default limit is 16 MiB; it is compared against queue sizes in bytes.
        bufferLimit = 16777216;
        timeout = 60;
        writing = false;
        canFlush = true;
        canRead = true;
        enabled = 0;
    }

    public void setEnabled(boolean enabled) {
        if (enabled) {
            this.enabled = 1;
        } else {
            this.enabled = 0;
        }
    }

    public boolean isEnabled() {
        return enabled == 1;
    }

    public void setBufferLimit(int bufferLimit) {
        this.bufferLimit = bufferLimit;
    }

    @Override
    public int getTimeout() {
        return timeout;
    }

    @Override
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setCanRead(boolean canRead) {
        // Locked on the base class's stateLock, unlike setCanFlush, which writes its flag
        // unguarded.
        synchronized (stateLock) {
            this.canRead = canRead;
        }
    }

    public void setCanFlush(boolean canFlush) {
        this.canFlush = canFlush;
    }

    private void writeOutgoing(byte[] data) {
        synchronized (outgoingBuffer) {
            outgoingBuffer.append(data);
        }
    }

    private void writeIncoming(byte[] data) {
        synchronized (incomingBuffer) {
            incomingBuffer.append(data);
        }
    }

    protected void sendPending() {
        // Guards against a nested call writing the same snapshot twice while a write is already
        // under way.
        if (writing) {
            return;
        }
        if (isOpen() && canFlush) {
            writing = true;
            byte[] outgoing;
            synchronized (outgoingBuffer) {
                outgoing = outgoingBuffer.toArray();
            }
            int len = outgoing.length;
            try {
                if (outgoing != null && outgoing.length > 0) {
                    writeBytes(outgoing);
                }
            } catch (ProtocolException e) {
                if (e.getCode() == 135) {
                    canFlush = false;
                    len = getBytesWritten();
                } else {
                    throw e;
                }
            } finally {
                writing = false;
            }
            synchronized (outgoingBuffer) {
                // Removes only the sent prefix, so bytes appended by enqueueOutgoing after the
                // snapshot stay queued.
                if (len == outgoingBuffer.size()) {
                    outgoingBuffer.clear();
                } else {
                    outgoingBuffer.remove(0, len);
                }
            }
            setWritable(outgoingBuffer.size() < bufferLimit);
        }
    }

    protected void processIncoming() {
        if (canRead) {
            byte[] incoming = null;
            int len = -1;
            try {
                synchronized (incomingBuffer) {
                    incoming = incomingBuffer.toArray();
                    len = incoming.length;
                }
                if (incoming != null && incoming.length > 0) {
                    deliver(incoming);
                }
            } catch (ProtocolException e) {
                // With code 135 reading stops, yet the snapshot is still removed below, so those
                // bytes are dropped, not retried.
                if (e.getCode() == 135) {
                    canRead = false;
                } else {
                    throw e;
                }
            }
            synchronized (incomingBuffer) {
                incomingBuffer.remove(0, len);
            }

            // Reading is re-enabled only below the limit, while receive disables it only above it,
            // so a queue exactly at the limit changes neither.
            if (incomingBuffer.size() < bufferLimit) {
                if (isOpen() && (!isReadEnabled())) {
                    setReadEnabled(true);
                }
            }
        }
    }

    public void pump() {
        // Drains the larger queue first: with 10 bytes outgoing and 3 incoming, sendPending runs
        // before processIncoming.
        if (outgoingBuffer.size() > incomingBuffer.size()) {
            sendPending();
            processIncoming();
        } else {
            processIncoming();
            sendPending();
        }
    }

    public void enqueueOutgoing(byte[] buf) {
        // Bytes offered while neither open nor connecting are discarded.
        if (isOpen() || isConnecting()) {
            writeOutgoing(buf);
            setWritable(outgoingBuffer.size() < bufferLimit);
        }
    }

    public boolean isOutgoingEmpty() {
        return outgoingBuffer.size() == 0;
    }

    public boolean isIncomingEmpty() {
        return incomingBuffer.size() == 0;
    }

    @Override
    public void receive(byte[] buf, boolean flush) {
        writeIncoming(buf);
        // Back-pressure: once the incoming queue passes bufferLimit, reading is turned off until
        // processIncoming drains it.
        if (incomingBuffer.size() > bufferLimit) {
            if (isOpen() && isReadEnabled()) {
                setReadEnabled(false);
            }
        }
        super.receive(buf, flush);
    }

    @Override
    public void resumeWriting() {
        // Clears the stop set by a code-135 failure so sendPending writes again.
        setCanFlush(true);
        super.resumeWriting();
    }

    protected abstract void setWritable(boolean val);

    protected abstract void deliver(byte[] incoming);

    @Override
    void onEvent(int event) throws ProtocolException {
        super.onEvent(event);
        pump();
    }
}
