/*
 * Adds to the case-insensitive named properties a way to get a TypeConverter built from them,
 * through fromClientSettings on each call.
 */
package TorreRio;

/**
 * The settings that the engine's parts read, with the date formatter they give.
 */
public class ConfigSource extends ConnectionSettings {

	/**
	 * A converter made from these settings as the client's: its DateTimeStringFormat,
	 * DateStringFormat and TimeStringFormat properties.
	 */
	public TypeConverter getDateFormatter() {
		return TypeConverter.fromClientSettings(this);
	}
}
