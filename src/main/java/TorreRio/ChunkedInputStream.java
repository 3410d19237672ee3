/*
 * Reads bytes from a ByteSource through two stages: refill() asks the source to fill the pending
 * ByteStore, then moves up to one buffer's worth of it into the data array, which both read
 * methods drain by position. A refill that leaves count at 0 is taken as end of stream, so read()
 * returns -1 and a bulk read stops early.
 */
package TorreRio;

import java.io.IOException;
import java.io.InputStream;

class ChunkedInputStream extends InputStream {
    private ByteStore pending;
    private byte[] data;
    private int position;
    private int count;
    private ByteSource source;

    ChunkedInputStream(ByteSource source) {
        pending = new ByteStore();
        data = new byte[131072];
        position = 0;
        count = 0;
        this.source = source;
    }

    @Override
    public int read() throws IOException {
        int unsignedByte;
        if (position >= count) {
            refill();
            if (count == 0) {
                return -1;
            }
        }

        // Convert byte to unsigned int
        unsignedByte = data[position++] & 0xff;
        return unsignedByte;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        // Get first byte
        int bytesRead = read();
        if (bytesRead == -1) {
            return bytesRead;
        } else {
            b[off] = (byte) bytesRead;
        }
        bytesRead = 1;
        ++off;
        --len;

        // Get the remaining bytes
        while (len > 0) {
            // Refill bytes if necessary
            if (position >= count) {
                refill();
                if (count == 0) {
                    // No more remaining bytes
                    break;
                }
            }

            // Copy as many bytes as possible to b
            int remainingBytesInBuf;
            // Copies the smaller of what the caller still wants and what is buffered: with len 10
            // and 4 bytes left, 4 are copied and the loop refills for the rest.
            if (len < count - position) {
                remainingBytesInBuf = len;
            } else {
                remainingBytesInBuf = count - position;
            }

            ByteArrayUtils.copy(data, position, b, off, remainingBytesInBuf);
            len -= remainingBytesInBuf;
            position += remainingBytesInBuf;
            off += remainingBytesInBuf;
            bytesRead += remainingBytesInBuf;
        }

        return bytesRead;
    }

    @Override
    public int available() throws IOException {
        // Always reports 0, so callers cannot learn how many bytes are buffered without reading.
        return 0;
    }

    void refill() {
        position = 0;
        count = 0;
        // Refill pending if necessary
        if (pending.size() <= 0) {
            // The source is asked for more only once pending is empty, so bytes left over from an
            // earlier large fill are served first.
            this.source.readInto(pending);
        }
        if (pending.size() > 0) {
            count = pending.size();
            // Caps one move at the data array's length: with 200000 bytes pending, 131072 are
            // copied and 68928 stay in pending for the next refill.
            if(count >= data.length)
            	count = data.length;
			ByteArrayUtils.copy(
            pending.getBuffer(), 0, 
            data, 0,
            count);
            pending.consume(count);
        }
    }
}
