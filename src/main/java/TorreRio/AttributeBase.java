package TorreRio;

/**
 * An element of an AttributeListBase.
 */
abstract class AttributeBase extends AbstractBlockCodec {
}
