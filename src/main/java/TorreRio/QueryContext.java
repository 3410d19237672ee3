/*
 * Pairs one statement with an option map that applyOptions fills. getStatement and getRoot hand
 * back the same object, and getSelect narrows it only when it is a select.
 */
package TorreRio;

import java.util.EnumMap;
import java.util.Map;

/**
 * A statement being run, with the options applied to it.
 */
public class QueryContext {

	private final SqlStatement statement;
	private final Map<OptionKey, Object> options = new EnumMap<>(OptionKey.class);

	public QueryContext(SqlStatement statement) {
		this.statement = statement;
	}

	public SqlStatement getStatement() {
		return statement;
	}

	/**
	 * The root node of the statement tree, which is the statement itself.
	 */
	public SqlStatement getRoot() {
		return statement;
	}

	/**
	 * The statement when it is a select, else null.
	 */
	public SelectStatement getSelect() {
		return statement instanceof SelectStatement ? (SelectStatement) statement : null;
	}

	/**
	 * Sets the options; the defaults, when given, fill those that are not set yet.
	 */
	public void applyOptions(Map<OptionKey, Object> values, Map<OptionKey, Object> defaults) {
		// Given values overwrite options already set, while defaults only fill gaps: values {A:1}
		// with defaults {A:9, B:2} give {A:1, B:2}, and a later call keeps earlier keys it does
		// not name.
		options.putAll(values);
		if (defaults != null)
			defaults.forEach(options::putIfAbsent);
	}
}
