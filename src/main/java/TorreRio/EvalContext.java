/*
 * Carries the settings a function call is evaluated with, and the converter from the settings'
 * getDateFormatter, read once when the context is built; both parser getters return that same
 * converter.
 */
package TorreRio;

/**
 * What a function call is evaluated with: the connection's settings, and the converter made from
 * them that parses text to the SQL type asked for (dates and times in the settings' formats).
 */
public class EvalContext {

	private final ConfigSource settings;
	private final TypeConverter parser;

	public EvalContext(ConfigSource settings) {
		this.settings = settings;
		this.parser = settings.getDateFormatter();
	}

	public ConfigSource getSettings() {
		return settings;
	}

	public TypeConverter getDateParser() {
		return parser;
	}

	public TypeConverter getNumberParser() {
		return parser;
	}
}
