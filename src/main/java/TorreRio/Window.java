package TorreRio;

/**
 * The place a writer's text starts at; the caller implements it.
 */
public interface Window {

	/**
	 * The column the first line ends at.
	 */
	int getColumn();
}
