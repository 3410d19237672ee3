package TorreRio;

/**
 * Options a dialect applies to a query before it is rewritten and written out.
 */
public enum OptionKey {
	/** Full-text predicates stand alone as conditions (SEARCH(...) = TRUE becomes the predicate). */
	PredictTrue
}
