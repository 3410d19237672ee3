/*
 * Subclasses supply the name and both bounds. count, the number of units back, is a mutable field
 * they read, and source gives the settings.
 */
package TorreRio;

/**
 * A named period of dates (LAST_N_QUARTERS and the like) that reaches count units back: its start
 * and end as date-time values, written by the settings' date formatter.
 */
abstract class PeriodBase {

	protected final ConfigSource source;
	protected int count;

	protected PeriodBase(ConfigSource source) {
		this.source = source;
	}

	public abstract String getName();

	public abstract TypedValue getStart();

	public abstract TypedValue getEnd();
}
