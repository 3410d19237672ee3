/*
 * Adds nothing to FactoryBase, so all of its behavior is inherited.
 */
package TorreRio;

public class DefaultFactory extends FactoryBase {
}
