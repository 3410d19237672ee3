package TorreRio;

/**
 * Switches read by the toolkit's classes when they are created.
 */
public class FeatureFlags {

	/** Lets CipherSpec take keys from 32 bits instead of 112. */
	public static boolean allowShortKeys = false;
}
