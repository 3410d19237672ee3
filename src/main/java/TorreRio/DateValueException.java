/*
 * A ProcessingException whose code is always "DateValue"; only the message varies.
 */
package TorreRio;

/**
 * An error of DateValue: text that reads as no date, an unknown time zone or interval, a year out
 * of range.
 */
public class DateValueException extends ProcessingException {

	public DateValueException(String message) {
		super("DateValue", message);
	}
}
