/*
 * One final StringBuilder, appended to in place and never replaced.
 */
package TorreRio;

/**
 * The text a writer builds.
 */
class Chunk {

	final StringBuilder text = new StringBuilder();
}
