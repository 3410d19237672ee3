package TorreRio;

/**
 * The base of the factories; DefaultFactory is its plain form.
 */
public class FactoryBase {
}
