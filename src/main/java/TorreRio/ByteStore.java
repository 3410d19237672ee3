package TorreRio;

/**
 * The bytes a ByteSource hands to a ChunkedInputStream: a ByteQueue under the name its callers use.
 */
class ByteStore extends ByteQueue {
}
