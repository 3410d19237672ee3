/*
 * Reads a tagged byte block whose content comes either whole or as nested headed segments, which
 * happens when the length is indefinite or bit 0x20 of the tag is set. With a sink the content is
 * streamed to it; otherwise it is gathered in data. consume can run again and again as bytes
 * arrive, each time returning where the next call should resume, and it calls finishRead once the
 * content is complete.
 */
package TorreRio;

class BlockAssembler extends AbstractBlockCodec
{
  BlockSink sink = null;
  /**
   * Bytes of unsegmented content already sent to the sink by earlier calls.
   */
  int writtenToSink = 0;

  public BlockAssembler()
  {
    tag = 4;

  }

  public BlockAssembler(BlockSink sink)
  {
    tag = 4;
    this.sink = sink;
    writtenToSink = 0;
  }

  @Override
  public void write(DataWriter writer) throws ProtocolException
  {
    // Empty content is written as the tag with bit 0x20 set, a definite length and no content
    // bytes.
    if (data.length == 0)
    {
      DataWriter emptyElement = new DataWriter();
      emptyElement.setIndefiniteLength(false);
      emptyElement.wrapWithTag(tag | 0x20);
      writer.write(emptyElement.toByteArray());
    }
    else
    {
      super.write(writer);
    }
  }

  // Reads the content, either segment by segment or as a whole, and passes it to the sink or collects it in data.
  @Override
  protected int consume(byte[] buffer, int offset)
  {
    if (indefiniteLength)
    {
      while (!finished)
      {
        headerParsed = false;
        int contentOffset = readHeader(buffer, offset);
        indefiniteLength = true;
        if (finished)
          break;

        if (!headerParsed)
        {
          headerParsed = true;
          return offset;
        }

        if (finished)
          break;

        // A segment that is not wholly in the buffer is left for the next call, which rereads it
        // from its header.
        if (parsedTag <= 0 || contentOffset + parsedLength >= buffer.length)
          return offset;

        if (sink != null)
          sink.write(buffer, contentOffset, parsedLength);
        else
        {
          // Appends the segment to data: 3 bytes already held plus a 5-byte segment give an 8-byte
          // array.
          byte[] previous = ByteArrayUtils.copy(data);
          data = new byte[previous.length + parsedLength];
          System.arraycopy(previous, 0, data, 0, previous.length);
          System.arraycopy(buffer, contentOffset, data, previous.length, parsedLength);
        }
        offset = contentOffset + parsedLength;
      }
    }
    else if (headerParsed && offset + parsedLength <= buffer.length)
    {
      // Assemble data
      // Check new header
      if (((parsedTag) & 0x20) == 0x20)
      {
        // Nested segments are read up to the end of the enclosing content, after which the block
        // counts as finished.
        int limit = offset + parsedLength;

        while (!finished && offset < limit)
        {
          headerParsed = false;
          int contentOffset = readHeader(buffer, offset);
          if (finished || contentOffset > limit)
            break;

          if (!headerParsed)
          {
            headerParsed = true;
            break;
          }

          if (parsedTag <= 0 || (contentOffset + parsedLength) > buffer.length)
            break;

          if (sink != null)
            sink.write(buffer, contentOffset, parsedLength);
          else
          {
            byte[] previous = ByteArrayUtils.copy(data);
            data = new byte[previous.length + parsedLength];
            System.arraycopy(previous, 0, data, 0, previous.length);
            System.arraycopy(buffer, contentOffset, data, previous.length, parsedLength);
          }
          offset = contentOffset + parsedLength;
        }
        finished = true;
        return limit;
      }
      else
      {
        // What is left after the bytes already streamed to the sink by earlier calls.
        int rest = parsedLength - writtenToSink;
        if (sink != null)
          sink.write(buffer, offset, rest);
        else
          data = ByteArrayUtils.copyRange(buffer, offset, parsedLength);

        offset += rest;
      }
    }
    else if (headerParsed && sink != null && (parsedTag & 0x20) == 0)
    {
        // With parsedLength 100, writtenToSink 40 and 30 buffered bytes, 30 are written,
        // writtenToSink becomes 70 and the call returns early.
        int numToWrite = Math.min(parsedLength - writtenToSink, buffer.length - offset);
        sink.write(buffer, offset, numToWrite);
        offset += numToWrite;
        writtenToSink += numToWrite;

        if (writtenToSink < parsedLength)
          return offset;
    }
    else
    {
      // Nothing can be consumed yet, so the offset is returned unchanged.
      return offset;
    }

    return finishRead(buffer, offset);
  }

}
