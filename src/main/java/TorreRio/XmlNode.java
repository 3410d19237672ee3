package TorreRio;

/**
 * A node of an XML document; callers implement it.
 */
interface XmlNode {
}
