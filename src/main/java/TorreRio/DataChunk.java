package TorreRio;

/**
 * A chunk of data handed to a ByteSink.
 */
public interface DataChunk {
}
