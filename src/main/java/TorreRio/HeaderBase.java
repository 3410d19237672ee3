package TorreRio;

/**
 * The base of a header that writes itself as JSON in toString.
 */
abstract class HeaderBase {
}
