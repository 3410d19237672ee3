package TorreRio;

/**
 * The state behind a HandleBase.
 */
interface HandleState {
}
