package TorreRio;

/**
 * The component a result set is read for; it logs what happens while the rows are read.
 */
public interface ConfiguredEntity {
	/** Logs the message with its {0} argument; level 0 is an error, 1 a warning. */
	void log(int level, String message, Object detail);
}
