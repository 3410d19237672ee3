/*
 * Implements the SQL CAST function. evaluate takes the value as its first argument, a type name as
 * its second, and an optional precision and scale after those, then converts the value to the
 * mapped SQL type. getTargetType maps type names and their aliases to a SQL type, while
 * getPrecision and getScale read the numeric arguments; for time and timestamp targets, scale
 * comes from the third argument. Most targets format the value to a string and parse it back as
 * the target type. Time targets end in convertDateTime, which truncates fractional seconds to the
 * scale, and getCastArgs applies the same helpers to a parsed call's argument nodes.
 */
package TorreRio;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.sql.Types;

public class CastFunction extends AbstractFunction {
	/**
	 * Built lazily by getCalendarBuilder and then reused on later calls to this instance.
	 */
	private TimeValue.Builder timeParseBuilder;
	private boolean extended;

	/**
	 * Constructor of the CastFunction class. Default constructor without the <i>extended</i> flag.
	 * 
	 * */
	public CastFunction() {

		this(false);
	}

	/**
	 * Constructor of the CastFunction class. Used to create an <i>extended</i> CAST function.
	 * 
	 *  */
	public CastFunction(boolean extended) {

		super("CAST", -99, 2, 255);
		this.extended = extended;
	}

	@Override
	public Object evaluate(EvalContext evc, Object[] args) throws Exception {

		// A null array or fewer than two arguments gives null, and so does a null value below.
		if (args != null && args.length > 1) {
			// Both are resolved before the type dispatch. For TIME and TIMESTAMP targets the scale
			// is the third argument, for other targets the fourth, and it is -1 when absent.
			int destType = getTargetType(args);
			int scale = getScale(args);

			Object result = args[0];

			if (result == null) {
				return null;
			}

			if (destType == Types.DATE) {
				// A value of any other type is formatted and reparsed as a timestamp. Only year,
				// month and day are kept, so the time of day is dropped.
				if (!(result instanceof DateValue)) {
					String strValue = TypeConverter.defaultInstance.formatValue(result);
					result = TypeConverter.defaultInstance.parseValue(strValue, Types.TIMESTAMP, 0);
				}

				DateValue dateValue = (DateValue) result;

				return TypeConverter.dateOf(dateValue.getYear(), dateValue.getMonth(), dateValue.getDay());
			}
			if (destType == Types.TIME) {
				// The UseRSBTime setting, false by default, makes convertDateTime return a
				// TimeValue instead of a time-only DateValue.
				boolean rsbTime = evc.getSettings().getBoolean(ConfigKey.UseRSBTime, false);

				if (!(result instanceof TimeValue) && !(result instanceof DateValue)) {
					String strValue = TypeConverter.defaultInstance.formatValue(result);
					// The context's date parser is tried first as a TIME. If it throws, the string
					// is parsed as a full timestamp and its time part is used.
					try {
						return convertDateTime(evc.getDateParser().parseValue(strValue, Types.TIME, scale), scale,
								rsbTime);
					} catch (Exception e) {
						return convertDateTime(
								(DateValue) TypeConverter.defaultInstance.parseValue(strValue, Types.TIMESTAMP, scale),
								scale, rsbTime);
					}
				}

				return convertDateTime(result, scale, rsbTime);
			}
			if (destType == Types.TIMESTAMP) {
				if (result instanceof DateValue) {
					DateValue dateValue = (DateValue) result;

					// Kind 2 is a time-only value, as the VARCHAR branch shows by formatting it as
					// HH:mm:ss, so its time is placed on 1900-01-01.
					if (dateValue.getKind() == 2) {
						result = new DateValue(1900, 1, 1, dateValue.getHour(), dateValue.getMinute(),
								dateValue.getSecond(), dateValue.getMillisecond());
					}
				} else if (result instanceof TimeValue) {
					TimeValue timeValue = (TimeValue) result;
					result = new DateValue(1900, 1, 1, timeValue.getHour(), timeValue.getMinute(),
							timeValue.getSecond(), timeValue.getMillisecond());
				} else {
					boolean isTimeCast = false;

					// A string that parses as a strict time is still converted by asDate, and the
					// flag then moves its time of day onto 1900-01-01.
					if (result instanceof String) {
						try {
							TimeValue.parse((String) result, getCalendarBuilder());
							isTimeCast = true;
						} catch (Exception e) {
							// Not time cast
						}
					}

					result = converter.asDate(result, null);

					// Change back to time
					if (isTimeCast) {
						DateValue dt = (DateValue) result;
						result = new DateValue(1900, 1, 1, dt.getHour(), dt.getMinute(), dt.getSecond(),
								dt.getMillisecond());
					}

				}

				int precision = -1;

				// Get the precision
				if (args.length >= 3) {
					// Precision here is the third argument, the same one getScale reads for this
					// target.
					precision = converter.asInt(args[2], -1);
				}

				// Above 7 the value is kept as it is. From 4 to 7 the ticks are truncated to that
				// many fractional digits: precision 5 gives p = 100, so ticks 123456789 become
				// 123456700.
				if (precision > 7) {
					return result;
				} else if (precision > 3) {
					long ticks = ((DateValue) result).toTicks();
					int p = (int) Math.pow(10, 7 - precision);
					ticks = (ticks / p) * p;
					((DateValue) result).setTicks(ticks);

					return result;
				} else if (precision > -1) {
					// Precision 0 to 3 truncates milliseconds toward the past, also before 1970,
					// then multiplies by 10000 back into ticks. For example, precision 1 gives
					// p = 100, so 12345 ms becomes 12300. Sub-millisecond ticks are lost here.
					long millis = ((DateValue) result).getDate().getTime();
					int p = (int) Math.pow(10, 3 - precision);
					millis = Math.floorDiv(millis, p) * p;

					long ticks = (millis + 62135596800000L) * 10000;
					return new DateValue(ticks);
				}

				// A missing precision (-1), or any value below -1, returns the converted value
				// untouched.
				return result;
			}
			if (destType == Types.DECIMAL) {
				// Precision is the third argument and scale the fourth, each -1 when missing. A
				// scale greater than the precision is rejected first.
				int precision = getPrecision(args);

				if (scale > precision) {
					throw ErrorFactory.create("CAST", "The scale should be less than or equal to the precision.",
							new Object[0]);
				}

				if (precision > -1) {
					String bigDecString = TypeConverter.defaultInstance.formatValue(result);
					if (bigDecString == null || bigDecString.equals("")) {
						return BigDecimal.ZERO;
					}
					// nonNegative is false only for a leading minus sign, which is then skipped. The
					// count is of characters before the first '.', and a lone leading 0 counts as
					// none: "-123.45" gives 3, "0.75" gives 0.
					boolean nonNegative = true;
					if (bigDecString.charAt(0) == '-') {
						nonNegative = false;
					}
					int end = bigDecString.length();
					int integerDigits = 0;
					boolean inIntegerPart = true;

					for (int i = nonNegative ? 0 : 1; i < end; i++) {
						if (bigDecString.charAt(i) == '.') {
							if (integerDigits == 1) {
								if (i - 1 >= 0 && bigDecString.charAt(i - 1) == '0') {
									integerDigits = 0;
								}
							}
							inIntegerPart = false;
						} else if (inIntegerPart){
							integerDigits++;
						}
					}

					// The integer digits must fit in the precision, so casting "12345" with
					// precision 4 fails here.
					if (precision < integerDigits) {
						throw ErrorFactory.create("CAST", "The precision '{0}' specified in the CAST function is invalid.",
								new Object[] { precision });
					}
					BigDecimal value = (BigDecimal) evc.getNumberParser().parseValue(bigDecString, destType, -1);
					// A missing scale counts as 0, so the value is rounded to a whole number
					// below.
					if (scale == -1) {
						scale = 0;
					}

					// The scale must fit in the digits left after the integer part. Precision 5
					// and scale 3 on "123.4" gives 3 > 5 - 3, so the cast fails.
					if (scale > (precision - integerDigits)) {
						throw ErrorFactory.create("CAST", "The scale '{0}' specified in the CAST function is invalid.",
								new Object[] { scale });
					}

					String appendZero = evc.getSettings().getProperty("AppendZeroSuffixToDecimal");

					// More digits than the scale are rounded HALF_UP: "1.005" at scale 2 gives 1.01.
					// AppendZeroSuffixToDecimal defaults to true, which also pads: "2" gives 2.00.
					return StringUtils.toBoolean(appendZero, true) || value.scale() > scale ? value.setScale(scale, RoundingMode.HALF_UP) : value ;
				}

				// Without a precision, no digit checks run and the scale, possibly -1, goes
				// straight to the default parser.
				String bigDecString = TypeConverter.defaultInstance.formatValue(result);

				return TypeConverter.defaultInstance.parseValue(bigDecString, destType, scale);

			}
			if (destType == Types.BIGINT) {
				String s = TypeConverter.defaultInstance.formatValue(result);

				// The value is rounded toward zero. The math context keeps only the integer
				// digits, with CEILING for negatives and FLOOR for positives, so -12.7 becomes -12
				// and 12.7 becomes 12. Magnitudes below 1 are handled first because precision
				// minus scale would be 0 or less: 0.05 has precision 1 and scale 2.
				BigDecimal bdecimal = new BigDecimal(s);
				// Round the value to integer value as per requirement.
				if (bdecimal.abs().compareTo(BigDecimal.ONE) < 0) {
					bdecimal = BigDecimal.ZERO;
				} else if (bdecimal.compareTo(BigDecimal.ZERO) < 0) {
					bdecimal = bdecimal.round(new MathContext(bdecimal.precision() - bdecimal.scale(),
							RoundingMode.CEILING));
				} else {
					bdecimal = bdecimal.round(new MathContext(bdecimal.precision() - bdecimal.scale(),
							RoundingMode.FLOOR));
				}

				// longValueExact throws when the rounded value lies outside the long range, and
				// that is reported as a cast error naming the original text.
				try {
					result = bdecimal.longValueExact();
				} catch (Exception e) {
					throw ErrorFactory.create("Function",
							ErrorFactory.format("The value '{0}' can't be cast to LONG.", new Object[] { s }),
							new Object[0]);
				}
				return result;
			}
			if (destType == Types.INTEGER) {
				String s = TypeConverter.defaultInstance.formatValue(result);

				try {
					// The string is parsed as a double, checked against the int range, then
					// truncated toward zero: "3.9" gives 3 and "-3.9" gives -3. Any failure,
					// including the range error, leaves through the catch with the same message.
					Double d = Double.parseDouble(s);

					if (d < Integer.MIN_VALUE || d > Integer.MAX_VALUE) {
						throw ErrorFactory.create("Function",
								ErrorFactory.format("The value '{0}' can't be cast to INTEGER.", new Object[] { s }),
								new Object[0]);
					}

					result = d.intValue();
				} catch (Exception e) {
					throw ErrorFactory.create("Function",
							ErrorFactory.format("The value '{0}' can't be cast to INTEGER.", new Object[] { s }),
							new Object[0]);
				}

				return result;
			}

			if (destType == Types.SMALLINT) {
				String s = TypeConverter.defaultInstance.formatValue(result);

				Float f;
				try {
					// This follows the same pattern with a float and the short range, but a parse
					// failure carries the parser's own message.
					f = Float.parseFloat(s);
				} catch (Exception e) {
					throw ErrorFactory.create("Function", StringUtils.errorMessage(e), new Object[0]);
				}

				if (f < Short.MIN_VALUE || f > Short.MAX_VALUE) {
					throw ErrorFactory.create("Function",
							ErrorFactory.format("The value '{0}' can't be cast to SHORT", new Object[] { s }),
							new Object[0]);
				}

				result = Short.valueOf(f.shortValue());

				return result;
			}

			if (destType == Types.VARCHAR) {
				// Kind 1 is formatted as a date only, and kind 2 as a time that shows milliseconds
				// only when they are nonzero. Any other kind goes to the default formatter.
				if (result instanceof DateValue) {
					DateValue d = (DateValue) result;
					if (1 == d.getKind()) {
						return d.format("yyyy-MM-dd");
					}
					if (2 == d.getKind()) {
						if (d.getMillisecond() != 0) {
							return d.format("HH:mm:ss.fff");
						}
						return d.format("HH:mm:ss");
					}

					return TypeConverter.defaultInstance.formatValue(d);
				}

				if (result instanceof byte[]) {
					// Byte arrays are decoded as windows-1252, one character per byte.
					return (new String((byte[]) result, Charset.forName("windows-1252")));
				}

				return TypeConverter.defaultInstance.formatValue(result);
			}

			// uuid target type
			if (destType == 66647) {
				String s = TypeConverter.defaultInstance.formatValue(result).trim();

				// A 32-character value is split 8-4-4-4-12 and joined with hyphens. Any other
				// length is returned trimmed but otherwise unchanged.
				if (s.length() == 32) {
					String part1 = s.substring(0, 8);
					String part2 = s.substring(8, 12);
					String part3 = s.substring(12, 16);
					String part4 = s.substring(16, 20);
					String part5 = s.substring(20);

					s = part1 + "-" + part2 + "-" + part3 + "-" + part4 + "-" + part5;
				}

				return s;
			}

			// Remaining targets are formatted and then reparsed with the target type and scale.
			String s = TypeConverter.defaultInstance.formatValue(result);
			return TypeConverter.defaultInstance.parseValue(s, destType, scale);
		}
			return null;
	}

	@Override
	public boolean isExtended() {
		// Returns the flag given to the constructor, which the no-argument constructor sets to
		// false.
		return extended;
	}

	/**
	 * Gets the target type, precision and scale of a CAST function call.
	 * 
	 *  */
	public static int[] getCastArgs(FunctionCall call) throws Exception {
		// Argument nodes are copied into the positions evaluate uses. Position 0, the value, stays
		// null because only the type, precision and scale are read.
		ColumnCollection args = call.getArguments();
		Object[] castArgs = new Object[args.size()];

		if (args.size() >= 2) {
			ArgumentNode param = (ArgumentNode) args.get(1);
			castArgs[1] = param.getValue().getString(null);
		}
		if (args.size() >= 3) {
			ArgumentNode param = (ArgumentNode) args.get(2);
			castArgs[2] = param.getValue().getInt(-1);
		}
		if (args.size() >= 4) {
			ArgumentNode param = (ArgumentNode) args.get(3);
			castArgs[3] = param.getValue().getInt(-1);
		}

		return new int[] { getTargetType(castArgs), getPrecision(castArgs), getScale(castArgs) };
	}

	public static int getTargetType(Object[] args) throws Exception {
		// The datetime prefix is tested before the date prefix, so names such as datetime2 map to
		// datetime. Note that float maps to double while real maps to float.
		String s = StringUtils.normalize((String) args[1]);
		String typeName;
		if (s.equals("varchar") || s.equals("string") || s.equals("nvarchar") || s.equals("nchar")
				|| s.equals("char")) {
			typeName = "string";
		} else if (s.equals("tinyint")) {
			typeName = "tinyint";
		} else if (s.equals("short") || s.equals("smallint") || s.equals("int16")) {
			typeName = "short";
		} else if (s.equals("int") || s.equals("integer") || s.equals("int32")) {
			typeName = "int";
		} else if (s.equals("long") || s.equals("bigint") || s.equals("int64")) {
			typeName = "long";
		} else if (s.equals("real")) {
			typeName = "float";
		} else if (s.equals("double") || s.equals("float")) {
			typeName = "double";
		} else if (s.equals("decimal") || s.equals("numeric") || s.equals("number")) {
			typeName = "decimal";
		} else if (s.equals("bool") || s.equals("boolean") || s.equals("bit")) {
			typeName = "boolean";
		} else if (s.startsWith("datetime") || s.equals("timestamp")) {
			typeName = "datetime";
		} else if (s.startsWith("date")) {
			typeName = "date";
		} else if (s.equals("time")) {
			typeName = "time";
		} else if (s.equals("guid") || s.equals("uuid")) {
			typeName = "uuid";
		} else if (s.equals("binary") || s.equals("varbinary") || s.equals("longvarbinary")) {
			// Binary types get their own message rather than the unknown-type one.
			throw ErrorFactory.create("sql:function", "{0} is not supported as a target type for CAST.",
					new Object[] { s });
		} else {
			throw ErrorFactory.create("sql:function", "Unknown datatype: {0}.", new Object[] { s });
		}

		 return DataTypes.toSqlType(typeName);
	}

	/**
	 * Gets the precision of the value in <code>args</code>
	 * 
	 *  */
	public static int getPrecision(Object[] args) throws Exception {
		try {
			if (args.length < 3) {
				return -1;
			}

			// A missing third argument gives -1. Conversion errors are rethrown as a plain
			// Exception that carries only the message text.
			return converter.asInt(args[2], -1);
		} catch (Exception ce) {
			throw new Exception(StringUtils.errorMessage(ce));
		}
	}

	/**
	 * Gets the scale of the value in <code>args</code>
	 * 
	 *  */
	public static int getScale(Object[] args) throws Exception {
		try {
			int destType = getTargetType(args);

			// Time and timestamp targets take no separate precision, so their scale is the third
			// argument.
			if (destType == Types.TIMESTAMP || destType == Types.TIME) {
				return args.length >= 3 ? converter.asInt(args[2], -1) : -1;
			}

			return args.length < 4 ? -1 : converter.asInt(args[3], -1);

		} catch (Exception ce) {
			throw new Exception(StringUtils.errorMessage(ce));
		}
	}

	/** Converts <code>value</code> to a time value subject
	 *  to the <code>scale</code> and <code>useRsbTime</code> properties.
	 * 
	 *  @param value the value to be converted
	 *  @param scale the scale property of the value
	 *  @param useRsbTime whether a TimeValue is produced instead of a DateValue
	 *  @returns the converted value
	 *  @throws Exception if scale is less than -1 or there is
	 *          some other error.
	 */
	private Object convertDateTime(Object value, int scale, boolean useRsbTime) throws Exception {
		// A DateValue gives a time built from its hour, minute and second plus its sub-second
		// ticks. One tick is 100 ns, so toTicks() % 10000000 times 100 is nanoseconds.
		if (value instanceof DateValue) {
			DateValue dateValue = (DateValue) value;

			if (useRsbTime) {
				if (scale == -1) {
					return TimeValue.of(dateValue.getHour(), dateValue.getMinute(), dateValue.getSecond(),
							(int) (dateValue.toTicks() % 10000000) * 100);
				} else if (scale > -1) {
					// nanoseconds
					int nanos = (int) (dateValue.toTicks() % 10000000) * 100;

					if (scale <= 9) {
						// Truncates to the given number of fractional digits: scale 3 gives p =
						// 1000000, so 123456700 ns become 123000000. Scales above 9 keep every
						// digit.
						int p = (int) Math.pow(10, 9 - scale);
						nanos = (nanos / p) * p;
					}

					return TimeValue.of(dateValue.getHour(), dateValue.getMinute(), dateValue.getSecond(), nanos);
				}

				throw ErrorFactory.create("CAST", "The scale value '{0}' is invalid in CAST function.",
						new Object[] { scale });
			}

			if (scale == -1) {
				Object v = TypeConverter.timeOf(dateValue.getHour(), dateValue.getMinute(), dateValue.getSecond(),
						dateValue.getMillisecond());

				// Ticks below the millisecond are moved into the range 0 to 9999 when the
				// remainder is negative, and are kept only when nonzero.
				long tm = dateValue.toTicks() % 10000;

				if (tm != 0) {
					if (tm < 0) {
						tm = 10000 + tm;
					}
					((DateValue) v).setTicks(dateValue.getMillisecond() * 10000 + tm);
				}

				return v;
			} else if (scale > -1) {
				// nanoseconds
				int nanos = (int) (dateValue.toTicks() % 10000000) * 100;

				// A negative remainder is wrapped into the range 0 to 999999999 before truncation.
				if (nanos < 0) {
					nanos = 1000000000 + nanos;
				}

				if (scale <= 9) {
					int p = (int) Math.pow(10, 9 - scale);
					nanos = (nanos / p) * p;
				}

				// The nanos in the time value is upto milliseconds only
				Object v = TypeConverter.timeOf(dateValue.getHour(), dateValue.getMinute(), dateValue.getSecond(),
						nanos / 1000000);

				// The time holds whole milliseconds. When the truncated nanoseconds still have
				// sub-millisecond digits, its ticks are set from nanos / 100.
				if ((nanos % 1000000) > 0) {
					((DateValue) v).setTicks(nanos / 100);
				}

				return v;
			}

			throw ErrorFactory.create("CAST", "The scale value '{0}' is invalid in CAST function.",
					new Object[] { scale });
		} else if (scale == -1) {
			// Input that is not a DateValue is returned unchanged when there is no scale. With a
			// scale it must be a TimeValue, and its nanoseconds are truncated the same way.
			return value;
		} else if (scale > -1) {
			TimeValue tv = (TimeValue) value;
			int nano = tv.getNanos();

			if (scale <= 9) {
				int p = (int) Math.pow(10, 9 - scale);
				nano = (nano / p) * p;
			}

			return TimeValue.of(tv.getHour(), tv.getMinute(), tv.getSecond(), nano);
		}

		throw ErrorFactory.create("CAST", "The scale value '{0}' is invalid in CAST function.",
				new Object[] { scale });
	}

	private TimeValue.Builder getCalendarBuilder() {
		// Non-lenient, so in evaluate only a well-formed time string counts as a time cast.
		if (timeParseBuilder == null) {
			timeParseBuilder = TimeValue.newBuilder();
			timeParseBuilder.lenient = false;
		}

		return timeParseBuilder;
	}
}
