package TorreRio;

/**
 * Marks the parts that the engine configures from a connection context.
 */
public interface ConfigurableProvider {
}
