/*
 * Turns ISO date-time text into a java.util.Date; the constructor is private, so a FallbackParser
 * exists only after parse has succeeded.
 */
package TorreRio;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.Date;

/**
 * The last reader of date text that DateValue's patterns leave: ISO-8601 date-times with an
 * offset, a zone id ("2024-01-15T10:30:00+01:00[Europe/Paris]") or neither (read in the default
 * zone), and nanosecond fractions.
 */
public class FallbackParser {

	private final Date value;

	private FallbackParser(Date value) {
		this.value = value;
	}

	public static FallbackParser parse(String text) throws ProcessingException {
		try {
			// parseBest tries ZonedDateTime first, which an offset or a zone id allows, then
			// LocalDateTime for text with neither; blanks around the text are trimmed first.
			TemporalAccessor parsed = DateTimeFormatter.ISO_DATE_TIME.parseBest(text.trim(), ZonedDateTime::from, LocalDateTime::from);
			ZonedDateTime time = parsed instanceof ZonedDateTime ? (ZonedDateTime) parsed : ((LocalDateTime) parsed).atZone(ZoneId.systemDefault());
			return new FallbackParser(Date.from(time.toInstant()));
		} catch (RuntimeException e) {
			// Any runtime failure, including text without a time part or null text, becomes an
			// error coded "ParseException".
			throw ErrorFactory.create("ParseException", "Error parsing date value [{0}].", text);
		}
	}

	public Date getValue() {
		return value;
	}
}
