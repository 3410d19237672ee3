/*
 * Formats a date value as text from a pattern of percent specifiers. It returns null when the date
 * or the pattern is null or empty, or when the date can't be read. Each specifier maps to a
 * DateValue format string or getter, and a few specifiers throw a not-supported error instead.
 */
package TorreRio;

public class DateFormatFunction extends AbstractFunction {

	public DateFormatFunction( )
	{
		super( "DATE_FORMAT", 12, 2, 2 );	
	}
	
	@Override
	public Object evaluate(EvalContext ctxt, Object[] args) throws Exception {
		checkArguments( args );

		if( isNull( args[0] ))
			return null;
		
		String format = converter.asString( args[1], null );		
		if (StringUtils.isEmpty( format ))
			return null;
		
		Object oDate = args[0];

		DateValue date = null;
		// A string date is parsed, and a parse failure is swallowed and leaves date null, so the
		// call returns null rather than throwing. A value that is neither a String nor a DateValue
		// also gives null.
		if (oDate instanceof String) {
			try {
				date = DateValue.parse((String) oDate);
			} catch (Exception e) {
			}
		} else {
			if( oDate instanceof DateValue ) {
				date = (DateValue) oDate;
			}
		}
		if( date == null ) {
			return null;
		}

		StringBuilder sbOut = new StringBuilder();
		char c;
		// foundPct is a two-state scanner: a '%' sets it and the next character clears it and
		// picks the specifier. A trailing lone '%' is therefore dropped, and "%%" writes a single
		// '%'.
		boolean foundPct = false;
		for( int i=0; i<format.length(); i++ ) 
		{
			c = format.charAt(i);
			
			if( c == '%' && !foundPct )
				foundPct = true;
			else if( !foundPct )
				sbOut.append(c);
			else 
			{
				foundPct = false;
				
				switch( c )
				{
				case 'a':
					sbOut.append(date.format("ddd"));
					break;
				case 'b':
					sbOut.append(date.format("MMM"));
					break;
				case 'c':
					// %c and %e write the month and day unpadded through the getters, while %m and
					// %d pad them through format.
					sbOut.append(date.getMonth());
					break;
				case 'D':		
				case 'M':
					throw ErrorFactory.create( "Function", ErrorFactory.format( "The format '{0}' in DATE_FORMAT function is not yet supported.", "%" + c ) );		
				case 'd':
					sbOut.append(date.format("dd"));
					break;
				case 'e':
					sbOut.append(date.getDay());
					break;
				case 'f':
					// The microseconds: DateValue formats a fraction after a dot.
					sbOut.append(date.format(".ffffff").substring(1));
					break;
				case 'H':
					sbOut.append(date.format("HH"));
					break;
				case 'h':
				case 'I':
					sbOut.append(date.format("hh"));
					break;
				case 'i':
					sbOut.append(date.format("mm"));
					break;
				case 'j':
					// Day of year padded to three digits, so day 5 is written as 005.
					sbOut.append(String.format("%03d", (date.getDayOfYear())));
					break;
				case 'k':
					sbOut.append(date.getHour());
					break;
				case 'l':
					sbOut.append(date.format("h"));
					break;
				case 'm':
					sbOut.append(date.format("MM"));
					break;
				case 'p':	
					// Hour 12 counts as PM and hour 0 as AM.
					if (date.getHour() >= 12) {
						sbOut.append("PM");
					} else {
						sbOut.append("AM");
					}
					break;
				case 'r': 	
					sbOut.append(date.format("hh:mm:ss a"));
					break;
				case 'S':
				case 's':
					sbOut.append(date.format("ss"));
					break;
				case 'T':
					sbOut.append(date.format("HH:mm:ss"));
					break;
				case 'U':
					// Sunday is the first day, and the days before the year's first Sunday are
					// week 00. %V is the week of the calendar, padded to two digits.
					sbOut.append(String.format("%02d", sundayWeek(date)));
					break;
				case 'u':
					throw ErrorFactory.create( "Function", ErrorFactory.format( "The format '{0}' in DATE_FORMAT function is not yet supported.", "%" + c ) );		
				case 'V':
					sbOut.append(String.format("%02d", (date.getWeekOfYear())));
					break;
				case 'v':
					throw ErrorFactory.create( "Function", ErrorFactory.format( "The format '{0}' in DATE_FORMAT function is not yet supported.", "%" + c ) );		
				case 'W':
					sbOut.append(date.format("dddd"));
				break;
				case 'w':
					sbOut.append(date.getDayOfWeek());
					break;
				case 'X':
					// The year of the Sunday-first week: the days before the first Sunday are in
					// the last week of the year before.
					sbOut.append(String.format("%04d", date.getYear() - (sundayWeek(date) == 0 ? 1 : 0)));
					break;
				case 'x':
					throw ErrorFactory.create( "Function", ErrorFactory.format( "The format '{0}' in DATE_FORMAT function is not yet supported.", "%" + c ) );		
				case 'Y':
					sbOut.append(date.format("yyyy"));
					break;
				case 'y':
					sbOut.append(date.format("yy"));
					break;
				case '%':
					sbOut.append( '%' );
					break;

				// An unknown specifier writes its letter without the '%', so "%Q" gives "Q".
				default:
					sbOut.append(c);
					break;
				}
			}
		}
		
		return sbOut.toString();
	}

	/**
	 * Counts the Sunday-started weeks reached by this day, with days before the first Sunday in
	 * week 0. For example, day 1 with getDayOfWeek 3 gives (1+6-3)/7 = 0, and day 5 with
	 * getDayOfWeek 0 gives (5+6-0)/7 = 1.
	 */
	private static int sundayWeek(DateValue date) {
		return (date.getDayOfYear() + 6 - date.getDayOfWeek()) / 7;
	}

}
