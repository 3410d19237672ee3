/*
 * Converts text into typed values selected by java.sql.Types codes, and formats typed values back
 * into text, following locale, date-format, GMT and null-replacement settings. The two factories
 * copy the shared default instance and then set fields from a configuration source, marking the
 * copy as client or server. parseValue sends each string to a private parser for its type code,
 * and those parsers read the same fields: the locale, decimalFormat, the preferred format arrays,
 * tickMode and the flags. formatValue picks a pattern from the kind of value and hands off to
 * formatValueWithPattern. Call setPreferredDateFormats to set tickMode and setLocale to replace
 * decimalFormat before parsing, since both are read only then.
 */
package TorreRio;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.sql.Clob;
import java.sql.Time;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.time.LocalDateTime;
import java.util.Locale;
import java.util.UUID;

/**
 * Each instance holds settings only and takes no locks. parseDecimal writes into the shared
 * decimalFormat and resolveEmptyDateMillis fills a field on first use, so one instance should not
 * parse on several threads at once.
 */
public class TypeConverter {
  /**
   * Default GMT flag that the three-argument parseValue passes on to timestamp parsing.
   */
  private boolean reportsGmtTime = false;
  /**
   * When set, parsed timestamps are shifted to UTC, and kind-0 dates are formatted in UTC with a
   * fixed "+00:00" suffix.
   */
  private boolean convertToGmt = false;
  /**
   * Format list for DATE, TIMESTAMP and LocalDateTime parsing; it can also hold tick-mode
   * keywords, which setPreferredDateFormats turns into tickMode. The server factory may store null
   * here.
   */
  private String[] preferredDateFormats = new String[0];
  private String[] preferredTimeFormats = new String[0];
  private String dateTimeFormat;
  private String dateFormat;
  private String timeFormat;
  /**
   * Pattern that formatValue uses for LocalDateTime values.
   */
  private String localDateTimeFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS";
  /**
   * When set, a type code with no parser of its own yields null in place of the raw string.
   */
  private boolean replaceInvalidDatesWithNull = false;
  /**
   * When set, an empty string, or any failure while parsing, yields null in place of a value or an
   * exception.
   */
  private boolean replaceInvalidTypesWithNull = false;
  /**
   * Built in the static block with Locale.US and its own decimalFormat; both factories copy it, so
   * its settings are the base for every converter they return.
   */
  public static TypeConverter defaultInstance;
  /**
   * Locale.US, used as the invariant locale: parsers compare against it to pick the fast
   * plain-Java path, and decimal formatting uses it when invariantDecimalString is set.
   */
  private static Locale defaultLocale = Locale.US;
  private CalendarInfo calendar;
  private Locale locale;
  private boolean useGmtForDates;
  private boolean useRsbTime;
  private boolean checkNumericDateRanges;
  private boolean useTimeZoneForTime;
  private TimeValue.TimeZoneInfo zone;
  private String binaryDataFormat;
  private boolean preferNetDateFormat;
  private boolean preferNetTimeFormat;
  private int defaultTimestampScale;
  /**
   * Only Client and Other change behaviour: in those modes, with useGmtForDates, short timestamp
   * text is read as GMT.
   */
  private Side mode;
  private Boolean booleanAsBit;
  /**
   * Negative means "not yet set"; resolveEmptyDateMillis then fills it from ClockUtil on first use
   * and keeps that value.
   */
  private long emptyDateMillis = -1L;
  /**
   * When set, BigDecimal output uses defaultLocale in place of the converter's locale.
   */
  private boolean invariantDecimalString;
  /**
   * Per-instance parser; parseDecimal turns on BigDecimal parsing and unlimited fraction digits in
   * it, and copy clones it so that those changes stay with one converter.
   */
  private DecimalFormat decimalFormat;
  /**
   * 0 means none, 1 means TIMETICKS and 2 means UNIXMILIS; set by setPreferredDateFormats and read
   * by the TIME parsers.
   */
  private int tickMode;
  /**
   * When set, BigDecimal output drops trailing zeros even if appendZeroSuffix is on.
   */
  private boolean trimFraction = false;
  /** 默认追加0后缀*/
  private boolean appendZeroSuffix = true;

  static {
    // The static block runs before any factory call, and copy clones decimalFormat, so these lines
    // must come first for copies to work.
    defaultInstance = new TypeConverter();
    defaultInstance.locale = defaultLocale;
    defaultInstance.decimalFormat = (DecimalFormat)DecimalFormat.getInstance(defaultInstance.locale);
  }

  /**
   * Private: instances come only from the static block and from copy. It reads the global
   * ConfigRegistry, so every copy starts from registry values before the copied fields are written
   * over them.
   */
  private TypeConverter() {
    this.useGmtForDates = ConfigRegistry.instance.getBoolean(ConfigKey.UseGMTForDates, false);
    this.useTimeZoneForTime = true;
    this.zone = TimeValue.createZoneInfo();
    this.dateTimeFormat = "yyyy-MM-dd'T'HH:mm:ss.fffzzz";
    this.binaryDataFormat = ConfigRegistry.instance.getString(ConfigKey.BinaryDataFormat, "BASE64");
    this.defaultTimestampScale = 3;
    this.mode = Side.Other;
    this.booleanAsBit = Boolean.FALSE;
    this.tickMode = 0;
  }

  /**
   * Builds a client-side converter. Both reportsGmtTime and convertToGmt come from the same
   * "convertdatetimetogmt" property. Any blank format property falls back to an ISO-style default,
   * and the preferred format lists are emptied, so tickMode ends up 0.
   */
  public static TypeConverter fromClientSettings(ConfigSource config) {
    TypeConverter converter = defaultInstance.copy();
    converter.setUseGmtForDates(config.getBoolean(ConfigKey.UseGMTForDates, false));
    converter.setReportsGmtTime(parseBooleanOrDefault(config, "convertdatetimetogmt", false));
    converter.setConvertToGmt(parseBooleanOrDefault(config, "convertdatetimetogmt", false));
    String dateTimeFormat = config.getProperty("DateTimeStringFormat");
    if (StringUtils.isNullOrEmpty(dateTimeFormat)) {
      dateTimeFormat = "yyyy-MM-dd'T'HH:mm:ss.fffzzz";
    }

    converter.setDateTimeFormat(dateTimeFormat);
    String dateFormat = config.getProperty("DateStringFormat");
    if (StringUtils.isNullOrEmpty(dateFormat)) {
      dateFormat = "yyyy-MM-dd";
    }

    converter.setDateFormat(dateFormat);
    String timeFormat = config.getProperty("TimeStringFormat");
    if (StringUtils.isNullOrEmpty(timeFormat)) {
      timeFormat = "HH:mm:ss.fff";
    }

    converter.setTimeFormat(timeFormat);
    converter.setPreferredDateFormats(new String[0]);
    converter.setPreferNetDateFormat(config.getBoolean(ConfigKey.PreferNETDateFormat, true));
    converter.setPreferredTimeFormats(new String[0]);
    converter.setPreferNetTimeFormat(config.getBoolean(ConfigKey.PreferNETTimeFormat, true));
    // Client mode lets parseDateWithFormats treat short timestamp text as GMT when useGmtForDates
    // is set.
    converter.setMode(Side.Client);
    converter.setBooleanAsBit(parseBooleanOrDefault(config, "BooleanAsBit", false));
    converter.setDefaultTimestampScale(3);
    converter.setUseRsbTime(config.getBoolean(ConfigKey.UseRSBTime, false));
    converter.setInvariantDecimalString(parseBooleanOrDefault(config, "invariantdecimalstring", false));
    converter.setAppendZeroSuffix(parseBooleanOrDefault(config, "AppendZeroSuffixToDecimal", true));
    return converter;
  }

  /**
   * Builds a server-side converter. The preferred formats come from both a property and a config
   * array, so tick keywords there can turn on tickMode. A fresh zone is built last, because its
   * ignoreTimeZone flag depends on useTimeZoneForTime, which is set first.
   */
  public static TypeConverter fromServerSettings(ConfigSource config) {
    TypeConverter converter = defaultInstance.copy();
    converter.setUseGmtForDates(config.getBoolean(ConfigKey.UseGMTForDates, false));
    converter.setUseTimeZoneForTime(config.getBoolean(ConfigKey.UseTimeZoneForTime, true));
    converter.setConvertToGmt(parseBooleanOrDefault(config, "convertdatetimetogmt", false));
    converter.setReportsGmtTime(config.getBoolean(ConfigKey.ReportsGMTTime, true));
    converter.setPreferredDateFormats(readPreferredDateFormats(config));
    converter.setPreferredTimeFormats(readPreferredTimeFormats(config));
    converter.setPreferNetDateFormat(config.getBoolean(ConfigKey.PreferNETDateFormat, true));
    converter.setPreferNetTimeFormat(config.getBoolean(ConfigKey.PreferNETTimeFormat, true));
    converter.setDateFormat("yyyy-MM-dd");
    converter.setLocalDateTimeFormat(config.getString(ConfigKey.SourceLocalDatetimeStringFormat, "yyyy-MM-dd'T'HH:mm:ss.SSS"));
    converter.setReplaceInvalidDatesWithNull(parseBooleanOrDefault(config, "replaceinvaliddateswithnull", false));
    converter.setReplaceInvalidTypesWithNull(parseBooleanOrDefault(config, "ReplaceInvalidTypesWithNull", false));
    converter.setMode(Side.Server);
    converter.setDefaultTimestampScale(parseIntOrDefault(config, "defaulttimestampscale", 3));
    // A blank EmptyDateValue becomes null, which parseEmptyDateValue turns into -1, the "not set"
    // marker.
    converter.setEmptyDateValue(StringUtils.defaultIfEmpty(config.getProperty("EmptyDateValue"), null));
    converter.setUseRsbTime(config.getBoolean(ConfigKey.UseRSBTime, false));
    converter.setCheckNumericDateRanges(config.getBoolean(ConfigKey.CheckNumericDateRanges, true));
    converter.setAppendZeroSuffix(parseBooleanOrDefault(config, "AppendZeroSuffixToDecimal", true));
    TimeValue.TimeZoneInfo zone = TimeValue.createZoneInfo();
    zone.ignoreTimeZone = !converter.useTimeZoneForTime;
    converter.setZone(zone);
    return converter;
  }

  /**
   * Kind 1 marks a date only; formatValue then picks dateFormat.
   */
  public static DateValue dateOf(int year, int month, int day) {
    DateValue date = new DateValue(year, month, day);
    date.setKind(1);
    return date;
  }

  /**
   * Kind 2 marks a time of day stored on day 1 of month 1 of year 1; formatValue then picks
   * timeFormat.
   */
  public static DateValue timeOf(int h, int m, int s, int ms) {
    DateValue time = new DateValue(1, 1, 1, h, m, s, ms);
    time.setKind(2);
    return time;
  }

  /**
   * Splits nanoseconds into whole milliseconds and leftover ticks. For example, 123456789 ns gives
   * 123 ms, and 456789 / 100 gives 4567 ticks.
   */
  public static DateValue fromLocalDateTime(LocalDateTime dt) {
    DateValue ret = new DateValue(dt.getYear(), dt.getMonthValue(), dt.getDayOfMonth(), dt.getHour(), dt.getMinute(), dt.getSecond(), dt.getNano() / 1000000);
    ret.setTicks(dt.getNano() % 1000000 / 100);
    return ret;
  }

  public void setDateTimeFormat(String format) {
    this.dateTimeFormat = format;
  }

  public void setLocalDateTimeFormat(String format) {
    this.localDateTimeFormat = format;
  }

  public void setDateFormat(String dateFormat) {
    this.dateFormat = dateFormat;
  }

  public void setTimeFormat(String timeFormat) {
    this.timeFormat = timeFormat;
  }

  /**
   * Joins the PreferredDateFormats property text with the config array, using ';' between pieces,
   * and splits the result. For example, "a;b" plus ["c"] gives "a;b;c" and then {a, b, c}. With
   * neither present it returns null, not an empty array.
   */
  private static String[] readPreferredDateFormats(ConfigSource config) {
    String[] array = config.getStringArray(ConfigKey.PreferredDateFormats, new String[0]);
    String preferedDateFormats = config.getProperty("PreferredDateFormats");
    StringBuilder buf = new StringBuilder();
    buf.append(null == preferedDateFormats ? "" : preferedDateFormats);

    for (String s : array) {
      // Adds a separator only when the text so far is non-empty and does not already end in ';',
      // so "a;" plus "b" gives "a;b", not "a;;b".
      if (buf.length() > 0 && buf.charAt(buf.length() - 1) != ';') {
        buf.append(";");
      }

      buf.append(s);
    }

    return buf.length() == 0 ? null : StringUtils.split(buf.toString(), ";");
  }

  /**
   * Same merge as readPreferredDateFormats, but for the PreferredTimeFormats property and config
   * array.
   */
  private static String[] readPreferredTimeFormats(ConfigSource config) {
    String[] array = config.getStringArray(ConfigKey.PreferredTimeFormats, new String[0]);
    String preferedTimeFormats = config.getProperty("PreferredTimeFormats");
    StringBuilder buf = new StringBuilder();
    buf.append(null == preferedTimeFormats ? "" : preferedTimeFormats);

    for (String s : array) {
      if (buf.length() > 0 && buf.charAt(buf.length() - 1) != ';') {
        buf.append(";");
      }

      buf.append(s);
    }

    return buf.length() == 0 ? null : StringUtils.split(buf.toString(), ";");
  }

  /**
   * A missing or malformed property gives default_value, because a ProcessingException from the
   * conversion is caught.
   */
  private static int parseIntOrDefault(ConnectionSettings connectionSettings, String name, int default_value) {
    try {
      return StringUtils.toInt(connectionSettings.getProperty(name), default_value);
    } catch (ProcessingException e) {
      return default_value;
    }
  }

  /**
   * A missing or malformed property gives default_value, because a ProcessingException from the
   * conversion is caught.
   */
  private static boolean parseBooleanOrDefault(ConnectionSettings connectionSettings, String name, boolean default_value) {
    try {
      return StringUtils.toBoolean(connectionSettings.getProperty(name), default_value);
    } catch (ProcessingException e) {
      return default_value;
    }
  }

  /**
   * Digits of fractional seconds kept on parsed timestamps; only 0, 1 and 2 truncate, and other
   * values leave milliseconds as they are.
   */
  public void setDefaultTimestampScale(int defaultTimestampScale) {
    this.defaultTimestampScale = defaultTimestampScale;
  }

  /**
   * Stores -1 for a blank or unparsable value, which makes resolveEmptyDateMillis fall back to the
   * clock.
   */
  public void setEmptyDateValue(String value) {
    this.emptyDateMillis = parseEmptyDateValue(value);
  }

  public void setMode(Side mode) {
    this.mode = mode;
  }

  public void setPreferNetDateFormat(boolean preferNetDateFormat) {
    this.preferNetDateFormat = preferNetDateFormat;
  }

  public void setPreferNetTimeFormat(boolean preferNetTimeFormat) {
    this.preferNetTimeFormat = preferNetTimeFormat;
  }

  public void setUseGmtForDates(boolean useGmtForDates) {
    this.useGmtForDates = useGmtForDates;
  }

  public void setUseTimeZoneForTime(boolean useTimeZoneForTime) {
    this.useTimeZoneForTime = useTimeZoneForTime;
  }

  public void setReportsGmtTime(boolean reportsGmtTime) {
    this.reportsGmtTime = reportsGmtTime;
  }

  public void setConvertToGmt(boolean convertToGmt) {
    this.convertToGmt = convertToGmt;
  }

  public void setReplaceInvalidDatesWithNull(boolean replaceInvalidDatesWithNull) {
    this.replaceInvalidDatesWithNull = replaceInvalidDatesWithNull;
  }

  /**
   * Scans the list and stops at the first TIMETICKS or UNIXMILIS entry, setting tickMode to 1 or
   * 2. If neither is found, or the list is null, tickMode stays 0.
   */
  public void setPreferredDateFormats(String[] preferredDateFormats) {
    this.preferredDateFormats = preferredDateFormats;
    this.tickMode = 0;
    if (preferredDateFormats != null) {
      for(int idx = 0; idx < preferredDateFormats.length; ++idx) {
        if ("TIMETICKS".equals(preferredDateFormats[idx])) {
          this.tickMode = 1;
          return;
        }

        if ("UNIXMILIS".equals(preferredDateFormats[idx])) {
          this.tickMode = 2;
          return;
        }
      }
    }

  }

  public void setPreferredTimeFormats(String[] preferredTimeFormats) {
    this.preferredTimeFormats = preferredTimeFormats;
  }

  public void setUseRsbTime(boolean useRsbTime) {
    this.useRsbTime = useRsbTime;
  }

  public void setCheckNumericDateRanges(boolean checkNumericDateRanges) {
    this.checkNumericDateRanges = checkNumericDateRanges;
  }

  public void setZone(TimeValue.TimeZoneInfo zone) {
    this.zone = zone;
  }

  public void setReplaceInvalidTypesWithNull(boolean replaceInvalidTypesWithNull) {
    this.replaceInvalidTypesWithNull = replaceInvalidTypesWithNull;
  }

  /**
   * Makes a new converter through the private constructor, then copies the listed fields. Fields
   * not assigned here, such as dateFormat, timeFormat, useGmtForDates and appendZeroSuffix, keep
   * the constructor's values; the factories set the ones they need again.
   */
  public TypeConverter copy() {
    TypeConverter result = new TypeConverter();
    result.reportsGmtTime = this.reportsGmtTime;
    result.useTimeZoneForTime = this.useTimeZoneForTime;
    // zone and both format arrays are the same objects as in the source, not duplicates, so a
    // change made through one converter is seen by the other. decimalFormat, which parsing
    // changes, is each converter's own clone.
    result.zone = this.zone;
    result.convertToGmt = this.convertToGmt;
    result.preferredDateFormats = this.preferredDateFormats;
    result.preferredTimeFormats = this.preferredTimeFormats;
    result.locale = this.locale;
    result.replaceInvalidDatesWithNull = this.replaceInvalidDatesWithNull;
    result.replaceInvalidTypesWithNull = this.replaceInvalidTypesWithNull;
    result.dateTimeFormat = this.dateTimeFormat;
    result.binaryDataFormat = this.binaryDataFormat;
    result.mode = this.mode;
    result.booleanAsBit = this.booleanAsBit;
    result.emptyDateMillis = this.emptyDateMillis;
    result.tickMode = this.tickMode;
    result.decimalFormat = (DecimalFormat)this.decimalFormat.clone();
    return result;
  }

  public void setCalendar(CalendarInfo calendar) {
    this.calendar = calendar;
  }

  public void setBooleanAsBit(Boolean booleanAsBit) {
    this.booleanAsBit = booleanAsBit;
  }

  public void setInvariantDecimalString(boolean invariantDecimalString) {
    this.invariantDecimalString = invariantDecimalString;
  }

  /**
   * Replaces decimalFormat with a fresh one for the new locale, which drops the settings
   * parseDecimal wrote into the old one.
   */
  public void setLocale(Locale locale) {
    this.locale = locale;
    this.decimalFormat = (DecimalFormat)DecimalFormat.getInstance(this.locale);
  }

  /**
   * Uses the instance's reportsGmtTime as the GMT flag for timestamps.
   */
  public Object parseValue(String value, int sqlType, int scale) throws ProcessingException {
    return this.parseValue(value, sqlType, scale, this.reportsGmtTime);
  }

  /**
   * Returns null for a null value, and for "" when replaceInvalidTypesWithNull is set. Otherwise
   * "" reaches the parser, and the numeric parsers turn it into zero. Any exception thrown inside
   * the switch becomes null when replaceInvalidTypesWithNull is set; otherwise it is rethrown as a
   * ProcessingException.
   */
  public Object parseValue(String value, int sqlType, int scale, boolean reportsGmtTime) throws ProcessingException {
    // String types VARCHAR and CHAR return the value unchanged, even when it is null or empty.
    if (sqlType != Types.VARCHAR) {
      if (sqlType != Types.CHAR) {
        if (value != null && (!this.replaceInvalidTypesWithNull || !"".equals(value))) {
          try {
            Object objValue;
            switch(sqlType) {
              case Types.TINYINT:
                objValue = this.parseByte(value);
                break;
              case Types.BIGINT:
                objValue = this.parseLong(value);
                break;
              case Types.LONGVARBINARY:
              case Types.VARBINARY:
              case Types.BINARY:
              case Types.BLOB:
                objValue = this.parseBinary(value);
                break;
              case Types.NULL:
                objValue = null;
                break;
              case Types.NUMERIC:
              case Types.DECIMAL:
                objValue = this.parseDecimal(value, scale);
                break;
              case Types.INTEGER:
                objValue = this.parseInt(value);
                break;
              case Types.SMALLINT:
                objValue = this.parseShort(value);
                break;
              case Types.FLOAT:
                objValue = this.parseFloat(value, scale);
                break;
              case Types.DOUBLE:
                objValue = this.parseDouble(value, scale);
                break;
              case Types.BOOLEAN:
                objValue = this.parseBoolean(value);
                break;
              case Types.DATE:
                try {
                  // DATE ignores the GMT flag and is parsed with the date-only path, so the result
                  // gets kind 1.
                  objValue = this.parseDateTime(value, false, this.preferredDateFormats, true);
                  break;
                } catch (ProcessingException ex) {
                  throw new ProcessingException("", ErrorFactory.format("Error parsing date value [{0}].", new Object[]{value}), ex);
                }
              case Types.TIME:
                // TIME uses the time format list, not the date list. The result is a TimeValue
                // when useRsbTime is set, and a kind-2 DateValue otherwise.
                objValue = this.parseTemporal(value, this.preferredTimeFormats);
                break;
              case Types.TIMESTAMP:
                try {
                  objValue = this.parseDateTime(value, reportsGmtTime, this.preferredDateFormats, false);
                  // Timestamps are read with the given GMT flag and then shifted to UTC if
                  // convertToGmt is set; DATE values never are.
                  if (this.convertToGmt && objValue != null) {
                    objValue = ((DateValue)objValue).toUtc();
                  }
                  break;
                } catch (ProcessingException ex) {
                  throw new ProcessingException("", ErrorFactory.format("Error parsing date value [{0}].", new Object[]{value}), ex);
                }
              // Type codes outside java.sql.Types that this converter maps to UUID and
              // LocalDateTime parsing.
              case 66647:
                objValue = this.parseUuid(value);
                break;
              case 132183:
                objValue = this.parseLocalDateTime(value);
                break;
              default:
                // Type codes with no parser of their own pass through as the raw string, or become
                // null when replaceInvalidDatesWithNull is set.
                if (this.replaceInvalidDatesWithNull) {
                  objValue = null;
                } else {
                  objValue = value;
                }
            }

            return objValue;
          } catch (Exception e) {
            if (this.replaceInvalidTypesWithNull) {
              return null;
            } else if (e instanceof ProcessingException) {
              throw (ProcessingException)e;
            } else {
              throw new ProcessingException("CoreTypeConverter", StringUtils.errorMessage(e), e);
            }
          }
        } else {
          return null;
        }
      } else {
        return value;
      }
    } else {
      return value;
    }
  }

  /**
   * Picks dateFormat for kind-1 DateValues, timeFormat for kind-2 DateValues and for TimeValues,
   * and localDateTimeFormat for LocalDateTime. When the chosen one is blank, or the value is of
   * another type, dateTimeFormat is used.
   */
  public String formatValue(Object value) {
    String format = this.dateTimeFormat;
    if (value instanceof DateValue) {
      int kind = ((DateValue)value).getKind();
      if (kind == 1) {
        if (!StringUtils.isNullOrEmpty(this.dateFormat)) {
          format = this.dateFormat;
        }
      } else if (kind == 2 && !StringUtils.isNullOrEmpty(this.timeFormat)) {
        format = this.timeFormat;
      }
    } else if (value instanceof TimeValue) {
      if (!StringUtils.isNullOrEmpty(this.timeFormat)) {
        format = this.timeFormat;
      }
    } else if (value instanceof LocalDateTime && !StringUtils.isNullOrEmpty(this.localDateTimeFormat)) {
      format = this.localDateTimeFormat;
    }

    return this.formatValueWithPattern(value, format);
  }

  /**
   * Formats by type: BigDecimal by scale and locale; Float and Double with no grouping and no
   * fraction cap; DateValue by pattern, optionally in UTC; TimeValue by toString; LocalDateTime by
   * pattern; Clob by reading it fully; Boolean as "1"/"0" when booleanAsBit is set; byte[] through
   * StringUtils; anything else by toString. Null gives null.
   */
  public String formatValueWithPattern(Object value, String dateFormat) {
    if (value == null) {
      return null;
    } else if (value instanceof BigDecimal) {
      // 精度超出255使用科学计数法
      if(((BigDecimal) value).scale() > 255){
        return ((BigDecimal) value).toEngineeringString();
      }

      // Grouping is turned off and the fraction cap is lifted, so output has no thousands
      // separators and no digits dropped. The decimal mark follows the chosen locale, for example
      // "1,5" in a comma locale and "1.5" in Locale.US.
      NumberFormat nf = NumberFormat.getInstance(this.invariantDecimalString ? defaultLocale : this.locale);
      nf.setMaximumFractionDigits(Integer.MAX_VALUE);
      nf.setGroupingUsed(false);
      // Setting the minimum fraction digits to the scale keeps trailing zeros. For example, 1.50
      // with scale 2 prints "1.50"; with trimFraction set, or appendZeroSuffix off, it prints
      // "1.5".
      if (!trimFraction && appendZeroSuffix) {
        nf.setMinimumFractionDigits(((BigDecimal)value).scale());
      }

      return nf.format(value);
    } else if (!(value instanceof Float) && !(value instanceof Double)) {
      if (value instanceof DateValue) {
        DateValue date = (DateValue)value;
        // Only kind-0 values, meaning full timestamps, are shifted; date-only and time-only values
        // are formatted as they are.
        if (this.convertToGmt && date.getKind() == 0) {
          DateValue utc = date.toUtc();
          int timeZoneStart = -1;

          // Walks back over the run of trailing 'z' and 'Z' letters. For
          // "yyyy-MM-dd'T'HH:mm:ss.fffzzz", timeZoneStart lands on the first 'z', so the UTC value
          // is formatted with "...ss.fff" and "+00:00" is appended.
          for(int i = dateFormat.length() - 1; i >= 0; --i) {
            char c = dateFormat.charAt(i);
            if (c != 'Z' && c != 'z') {
              break;
            }

            timeZoneStart = i;
          }

          String result = utc.format(timeZoneStart > -1 ? dateFormat.substring(0, timeZoneStart) : dateFormat, false, this.locale);
          return timeZoneStart != -1 ? result + "+00:00" : result;
        } else {
          return date.format(dateFormat, false, this.locale);
        }
      } else if (value instanceof TimeValue) {
        return ((TimeValue)value).toString();
      } else if (value instanceof LocalDateTime) {
        return DateTimeUtil.format((LocalDateTime)value, dateFormat, this.locale);
      } else {
        StringBuffer sb;
        char[] buffer;
        Reader r;
        // Reads the whole character stream in 255-char chunks. If reading throws, the error is
        // swallowed and the code drops to the generic branches below, which end in
        // value.toString().
        if (value instanceof Clob) {
          Clob clob = (Clob)value;
          sb = new StringBuffer();
          buffer = new char['\u00ff'];
          r = null;

          try {
            r = clob.getCharacterStream();

            while(true) {
              int len = r.read(buffer);
              if (len == -1) {
                return sb.toString();
              }

              sb.append(buffer, 0, len);
            }
          } catch (Exception e) {
            ;
          } finally {
            try {
              if (r != null) {
                r.close();
              }
            } catch (IOException e) {
              ;
            }

          }
        }

        // booleanAsBit is a Boolean that setBooleanAsBit can set to any value, and it is unboxed
        // here.
        if (value instanceof Boolean && this.booleanAsBit) {
          return ((Boolean)value).booleanValue() ? "1" : "0";
        } else if (value instanceof byte[]) {
          return StringUtils.bytesToString((byte[]) value);
        } else {
          return value.toString();
        }
      }
    } else {
      // Float and Double always use the converter's locale; invariantDecimalString does not apply
      // to them.
      NumberFormat nf = NumberFormat.getInstance(this.locale);
      nf.setMaximumFractionDigits(Integer.MAX_VALUE);
      nf.setGroupingUsed(false);
      return nf.format(value);
    }
  }

  /**
   * Tries the value with any trailing time part cut off first, and falls back to the untrimmed
   * text if the cut text is shorter than six characters or fails to parse. Only year, month and
   * day are kept from the result; any failure becomes a single conversion error naming the input.
   */
  public DateValue parseDate(String value) throws ProcessingException {
    if (StringUtils.isNullOrEmpty(value)) {
      return null;
    } else {
      try {
        DateValue converted;
        try {
          String trimmed = trimToDate(value);
          if (trimmed.length() < 6) {
            throw new Exception("Trimmed date is invalid, try parsing without being trimmed in the catch block");
          }

          converted = this.parseDateTime(trimmed, false, this.preferredDateFormats, true);
        } catch (Exception e) {
          converted = this.parseDateTime(value, false, this.preferredDateFormats, true);
        }
        return new DateValue(converted.getYear(), converted.getMonth(), converted.getDay());
      } catch (Exception e) {
        throw ErrorFactory.create("CoreTypeConverter", "Error convert '{0}' value to Date. Details: {1}", new Object[]{value, StringUtils.errorMessage(e)});
      }
    }
  }

  // Cuts a trailing time part off the value, keeping only the date portion.
  private static String trimToDate(String value) {
    // Scans from the end. It stops at a 'T', or at a space once two colons have been passed, and
    // otherwise remembers the leftmost space seen. For example, a value shaped "YYYY-MM-DD
    // hh:mm:ss" cuts at the space and keeps the first ten characters. Text with no colons, such as
    // "Mar 4 YYYY", cuts at the first space and leaves "Mar", which parseDate rejects as too
    // short.
    String trimmed = value.trim();
    int i = trimmed.length() - 1;
    int colons = 0;
    int lastSpace = -1;
    for (; i >= 0; i--) {
      char c = trimmed.charAt(i);
      if (c == 'T') {
        break;
      }
      if (c == ':') {
        colons++;
      } else if (Character.isSpaceChar(c)) {
        if (colons == 2) {
          break;
        }
        lastSpace = i;
      }
    }
    if (i == -1 && lastSpace != -1) {
      i = lastSpace;
    }
    // A cut at index 0 would leave nothing, so the whole trimmed text is returned in that case.
    if (i > 0) {
      return trimmed.substring(0, i);
    }
    return trimmed;
  }

  /**
   * Null or "" gives 0. Non-US locales go straight to locale-aware parsing; Locale.US tries
   * Integer.parseInt first. If that throws a ProcessingException, "true" and "false" in any case
   * map to 1 and 0.
   */
  private int parseInt(String value) throws ProcessingException {
    if (value != null && !value.equals("")) {
      try {
        return !this.locale.equals(defaultLocale) ? StringUtils.toInt(value, 0, this.locale) : this.parseInt(value, defaultLocale);
      } catch (ProcessingException e) {
        if (StringUtils.equalsIgnoreCase(value, "true")) {
          return 1;
        } else if (StringUtils.equalsIgnoreCase(value, "false")) {
          return 0;
        } else {
          throw e;
        }
      }
    } else {
      return 0;
    }
  }

  /**
   * Same flow as parseInt(String), but for long values.
   */
  private long parseLong(String value) throws ProcessingException {
    if (value != null && !value.equals("")) {
      try {
        return !this.locale.equals(defaultLocale) ? StringUtils.toLong(value, 0L, this.locale) : this.parseLong(value, defaultLocale);
      } catch (ProcessingException e) {
        if (StringUtils.equalsIgnoreCase(value, "true")) {
          return 1L;
        } else if (StringUtils.equalsIgnoreCase(value, "false")) {
          return 0L;
        } else {
          throw e;
        }
      }
    } else {
      return 0L;
    }
  }

  /**
   * Falls back to locale-aware parsing when plain Integer.parseInt rejects the text, for example
   * because of a grouping separator.
   */
  private int parseInt(String value, Locale culture) throws ProcessingException {
    try {
      return Integer.parseInt(value);
    } catch (Exception e) {
      return StringUtils.toInt(value, 0, culture);
    }
  }

  /**
   * Tries Long.parseLong, then BigInteger, then locale-aware parsing. BigInteger.longValue keeps
   * only the low 64 bits of a larger number.
   */
  private long parseLong(String value, Locale culture) throws ProcessingException {
    try {
      return Long.parseLong(value);
    } catch (Exception e) {
      try {
        return new BigInteger(value).longValue();
      } catch (Exception ex) {
        return StringUtils.toLong(value, 0L, culture);
      }
    }
  }

  private boolean parseBoolean(String value) throws ProcessingException {
    return StringUtils.toBoolean(value, false);
  }

  /**
   * Trims and upper-cases the text so the exponent marker matches DecimalFormat's 'E', then parses
   * it to a BigDecimal. "true" and "false" map to 1 and 0 when parsing throws. Null, or "" after
   * trimming, gives BigDecimal.ZERO.
   */
  private BigDecimal parseDecimal(String value, int scale) throws ProcessingException {
    if (value != null) {
      value = value.trim();
    }

    if (value != null && !value.equals("")) {
      value = value.toUpperCase();
      DecimalFormat formatter = this.decimalFormat;
      // These settings are written into this converter's own decimalFormat.
      formatter.setMaximumFractionDigits(Integer.MAX_VALUE);
      formatter.setParseBigDecimal(true);
      ParsePosition p = new ParsePosition(0);

      BigDecimal val;
      try {
        val = (BigDecimal)formatter.parse(value, p);
        // A first pass that stops before the end, for example at an "E+" exponent, is retried with
        // "E+" rewritten to "E", so "1.5E+3" becomes "1.5E3", which is 1500.
        if (p.getIndex() != value.length()) {
          value = value.replace("E+", "E");
          val = (BigDecimal)formatter.parse(value);
        }
      } catch (Exception e) {
        if (StringUtils.equalsIgnoreCase(value, "true")) {
          val = BigDecimal.ONE;
        } else {
          if (!StringUtils.equalsIgnoreCase(value, "false")) {
            throw ErrorFactory.create("ParseException", "Error parsing decimal value [{0}].", new Object[]{value});
          }

          val = BigDecimal.ZERO;
        }
      }

      // A negative scale leaves the value as parsed. Otherwise a larger scale pads it only when
      // appendZeroSuffix is set, so 1.5 at scale 2 becomes 1.50. An equal or smaller scale rounds
      // half-even, so 1.005 at scale 2 becomes 1.00.
      if (scale > -1 && val != null) {
        if (scale > val.scale()) {
          if (appendZeroSuffix) {
            val = val.setScale(scale, BigDecimal.ROUND_HALF_EVEN);
          }
        } else {
          val = val.setScale(scale, BigDecimal.ROUND_HALF_EVEN);
        }
      }

      return val;
    } else {
      return BigDecimal.ZERO;
    }
  }

  /**
   * Null or "" gives 0. A positive scale rounds half-up through the decimal string of the double,
   * so "2.345" at scale 2 gives 2.35. "true" and "false" map to 1.0 and 0.0 when a
   * ProcessingException is thrown.
   */
  private double parseDouble(String value, int scale) throws ProcessingException {
    if (value != null && !value.equals("")) {
      try {
        Double doubleValue;
        if (this.locale.equals(defaultLocale)) {
          doubleValue = StringUtils.toDouble(value.toString(), 0.0D);
        } else {
          doubleValue = StringUtils.toDouble(value.toString(), 0.0D, this.locale);
        }

        return scale <= 0 ? doubleValue : (new BigDecimal(Double.toString(doubleValue.doubleValue()))).setScale(scale, RoundingMode.HALF_UP).doubleValue();
      } catch (ProcessingException e) {
        if (StringUtils.equalsIgnoreCase(value, "true")) {
          return 1.0D;
        } else if (StringUtils.equalsIgnoreCase(value, "false")) {
          return 0.0D;
        } else {
          throw e;
        }
      }
    } else {
      return 0.0D;
    }
  }

  /**
   * Same flow as parseDouble, but using Float.toString before rounding.
   */
  private float parseFloat(String value, int scale) throws ProcessingException {
    if (value != null && !value.equals("")) {
      try {
        float floatValue;
        if (this.locale.equals(defaultLocale)) {
          floatValue = StringUtils.toFloat(value.toString(), 0.0F);
        } else {
          floatValue = StringUtils.toFloat(value.toString(), 0.0F, this.locale);
        }

        return scale <= 0 ? floatValue : (new BigDecimal(Float.toString(floatValue))).setScale(scale, RoundingMode.HALF_UP).floatValue();
      } catch (ProcessingException e) {
        if (StringUtils.equalsIgnoreCase(value, "true")) {
          return 1.0F;
        } else if (StringUtils.equalsIgnoreCase(value, "false")) {
          return 0.0F;
        } else {
          throw e;
        }
      }
    } else {
      return 0.0F;
    }
  }

  /**
   * Null or "" gives 0. Locale.US tries Short.parseShort first; other locales parse with the
   * converter's locale. "true" and "false" map to 1 and 0 when a ProcessingException is thrown.
   */
  private short parseShort(String value) throws ProcessingException {
    if (value != null && !value.equals("")) {
      try {
        if (!this.locale.equals(defaultLocale)) {
          return StringUtils.toShort(value.toString(), (short)0, this.locale);
        } else {
          try {
            return Short.parseShort(value);
          } catch (Exception e) {
            return StringUtils.toShort(value.toString(), (short)0, this.locale);
          }
        }
      } catch (ProcessingException e) {
        if (StringUtils.equalsIgnoreCase(value, "true")) {
          return 1;
        } else if (StringUtils.equalsIgnoreCase(value, "false")) {
          return 0;
        } else {
          throw e;
        }
      }
    } else {
      return 0;
    }
  }

  /**
   * Null or "" gives 0. Unlike the wider integer parsers, "true" and "false" are not mapped, so
   * such text fails whenever StringUtils.toByte rejects it.
   */
  private byte parseByte(String value) throws ProcessingException {
    if (value != null && !value.equals("")) {
      if (this.locale.equals(defaultLocale)) {
        try {
          return Byte.parseByte(value);
        } catch (Exception e) {
          return StringUtils.toByte(value.toString(), (byte)0, this.locale);
        }
      } else {
        return StringUtils.toByte(value.toString(), (byte)0, this.locale);
      }
    } else {
      return 0;
    }
  }

  /**
   * Tries the configured patterns first, and on any exception falls back to FallbackParser. It
   * then sets the kind to 1 for dates and 0 for timestamps, and truncates timestamp milliseconds
   * to defaultTimestampScale digits. Null or "" gives null.
   */
  private DateValue parseDateTime(String value, boolean reportsGmtTime, String[] preferedDateFormats, boolean isDate) throws ProcessingException {
    if (value != null && !value.equals("")) {
      DateValue val;
      try {
        val = this.parseDateWithFormats(value.toString(), reportsGmtTime, preferedDateFormats, isDate);
      } catch (Exception e) {
        FallbackParser parser = FallbackParser.parse(value.toString());
        val = new DateValue(parser.getValue());
      }

      if (isDate) {
        val.setKind(1);
      } else {
        val.setKind(0);
      }

      // Removes the milliseconds below the kept digits. With scale 1 the divisor is 10^(3-1) =
      // 100, so 456 ms loses 56 and becomes 400; with scale 0, 456 ms loses all 456.
      if (!isDate && this.defaultTimestampScale > -1 && this.defaultTimestampScale < 3) {
        val.addMillis(0 - val.getMillisecond() % (int)Math.pow(10.0D, 3 - this.defaultTimestampScale));
      }

      return val;
    } else {
      return null;
    }
  }

  /**
   * Tries each format in turn and keeps the first success, ignoring earlier errors: ticks (only
   * when tickMode is set), then the native time format, then an ISO duration, then, on the
   * TimeValue path only, the preferred time formats. The useRsbTime flag picks between building a
   * TimeValue and building a kind-2 DateValue. It throws only when every attempt fails.
   */
  private Object parseTemporal(String value, String[] preferedTimeFormats) throws ProcessingException {
    if (value != null && !value.equals("")) {
      if (this.useRsbTime) {
        TimeValue result = null;
        if (this.tickMode != 0) {
          try {
            result = parseTimeTicks(value, this.tickMode);
          } catch (Exception e) {
            ;
          }
        }

        if (result == null) {
          try {
            result = TimeValue.parse(value, this.zone);
          } catch (Exception e) {
            ;
          }
        }

        if (result == null) {
          try {
            result = parseIsoDurationTime(value);
          } catch (Exception e) {
            ;
          }
        }

        if (result == null) {
          try {
            result = this.parseTime(value.toString(), preferedTimeFormats);
          } catch (Exception e) {
            ;
          }
        }

        if (result == null) {
          throw ErrorFactory.create("ParseException", "Error parsing date value [{0}].", new Object[]{value});
        } else {
          return result;
        }
      } else {
        DateValue result = null;
        if (this.tickMode != 0) {
          try {
            result = parseTicks(value, this.resolveEmptyDateMillis(), this.tickMode);
          } catch (Exception e) {
            ;
          }
        }

        if (result == null) {
          try {
            result = parseTimeOfDay(value, this.resolveEmptyDateMillis(), this.useTimeZoneForTime);
          } catch (Exception e) {
            ;
          }
        }

        if (result == null) {
          try {
            result = parseIsoDuration(value, this.resolveEmptyDateMillis());
          } catch (Exception e) {
            ;
          }
        }

        if (result == null) {
          throw ErrorFactory.create("ParseException", "Error parsing date value [{0}].", new Object[]{value});
        } else {
          result.setKind(2);
          return result;
        }
      }
    } else {
      return null;
    }
  }

  /**
   * binaryDataFormat picks the decoding: BASE64 decodes base64, HEXTEXT decodes hex digits, and
   * anything else maps each character to one ISO-8859-1 byte.
   */
  private byte[] parseBinary(String value) throws ProcessingException {
    if (value == null) {
      return null;
    } else if (StringUtils.equalsIgnoreCase("BASE64", this.binaryDataFormat)) {
      return StringUtils.decodeBase64(value);
    } else if (StringUtils.equalsIgnoreCase("HEXTEXT", this.binaryDataFormat)) {
      return StringUtils.decodeHex(StringUtils.getBytes(value, "ISO-8859-1"));
    } else {
      return StringUtils.getBytes(value, "ISO-8859-1");
    }
  }

  /**
   * Throws IllegalArgumentException for text that is not in UUID form; parseValue wraps it, or
   * returns null when replaceInvalidTypesWithNull is set.
   */
  public UUID parseUuid(String value) throws Exception {
    return UUID.fromString(value);
  }

  /**
   * Uses the date format list, not localDateTimeFormat, which is used only for output.
   */
  public LocalDateTime parseLocalDateTime(String value) throws Exception {
    return DateTimeUtil.parse(value, this.preferredDateFormats, this.locale);
  }


  /**
   * In Client or Other mode with useGmtForDates, timestamp text of at most ten characters with no
   * colon, usually a bare date, is parsed as GMT. Pattern parsing errors are swallowed, and
   * parseText is tried whenever the patterns give no result.
   */
  private DateValue parseDateWithFormats(String rawValue, boolean reportGmt, String[] preferedFormats, boolean isDate) throws ProcessingException {
    DateValue result = null;
    DateValue date = DateValue.getDefault();
    if (!isDate && this.useGmtForDates && (this.mode == Side.Client || this.mode == Side.Other)) {
      if (!StringUtils.isNullOrEmpty(rawValue) && rawValue.length() <= 10 && rawValue.indexOf(':') == -1) {
        reportGmt = true;
      }
    }

    try {
      result = date.parseWithPatterns(rawValue, preferedFormats, reportGmt, this.preferNetDateFormat, true, this.locale, isDate, this.checkNumericDateRanges);
    } catch (Exception e) {
      ;
    }

    if (result == null) {
      result = date.parseText(rawValue, reportGmt, this.locale);
    }

    return result;
  }

  /**
   * Tries the preferred time formats first, swallowing their errors, then falls back to lenient
   * parsing in the converter's locale.
   */
  private TimeValue parseTime(String rawValue, String[] preferedFormats) throws ProcessingException {
    TimeValue time = null;
    TimeValue zeroTime = TimeValue.zero();

    try {
      time = zeroTime.parseWithFormats(rawValue, preferedFormats, this.preferNetTimeFormat, true, this.locale);
    } catch (Exception e) {
      ;
    }

    if (time == null) {
      time = zeroTime.parseLenient(rawValue, this.locale);
    }

    return time;
  }

  /**
   * Same rules as parseLocale, but a blank string gives the JVM default locale.
   */
  public static Locale parseLocaleOrDefault(String localeString) throws ProcessingException {
    return resolveLocale(localeString, Locale.getDefault());
  }

  /**
   * A blank string gives Locale.US.
   */
  public static Locale parseLocale(String localeString) throws ProcessingException {
    return resolveLocale(localeString, Locale.US);
  }

  /**
   * "Current" in any case gives the JVM default. Otherwise hyphens become underscores and the text
   * is matched, ignoring case, against each available locale's toString, so "en-US" matches en_US.
   * No match raises a "not supported" error.
   */
  private static Locale resolveLocale(String localeString, Locale fallback) throws ProcessingException {
    if (!StringUtils.isNullOrEmpty(localeString)) {
      if (localeString.equalsIgnoreCase("Current")) {
        return Locale.getDefault();
      } else {
        localeString = localeString.replace("-", "_");
        Locale[] availableLocales = Locale.getAvailableLocales();

        for (Locale locale : availableLocales) {
          if (localeString.equalsIgnoreCase(locale.toString())) {
            return locale;
          }
        }

        throw ErrorFactory.create("GetRealException", "The culture setting [{0}] is not supported.", new Object[]{localeString});
      }
    } else {
      return fallback;
    }
  }

  /**
   * On the first call with no configured value, stores the clock value once; later calls return
   * that same number, not a new reading.
   */
  public long resolveEmptyDateMillis() {
    if (this.emptyDateMillis < 0L) {
      this.emptyDateMillis = ClockUtil.currentMillis;
    }

    return this.emptyDateMillis;
  }

  /**
   * Reads the text with the "MMM/dd/yyyy" pattern and stores its toTicks result. A blank or
   * unparsable value gives -1.
   */
  private static long parseEmptyDateValue(String date) {
    if (StringUtils.isNullOrEmpty(date)) {
      return -1L;
    } else {
      try {
        return DateValue.parse(date, "MMM/dd/yyyy").toTicks();
      } catch (ProcessingException e) {
        return -1L;
      }
    }
  }

  /**
   * Reads [d.]h[:m[:s[.fff]]] with an optional leading date part ending in 'T' and an optional
   * suffix. For example, "10:20:30.5 pm" gives hours 10, minutes 20, seconds 30, fraction "500",
   * then 22 hours because of "pm". With "1.02:03", the '.' comes before the first ':' and counts
   * as one day, giving 26 hours. Blank input gives midnight; input with no ':' fails.
   */
  public static DateValue parseTimeOfDay(String value, long baselineTimeMillis, boolean useLocalTimeZone) throws ProcessingException {
    if (StringUtils.isNullOrEmpty(value)) {
      return new DateValue(1, 1, 1, 0, 0, 0, 0);
    } else {
      int length = value.length();
      int hourMarker = value.indexOf(58);
      if (hourMarker == -1) {
        throw ErrorFactory.create("ParseException", "Error parsing date value [{0}].", new Object[]{value});
      } else {
        int start = hourMarker + 1;
        // A '.' counts as the day separator only if it comes before the first ':'; a later '.'
        // belongs to the fractional seconds.
        int dayMarker = value.indexOf(46);
        if (dayMarker > hourMarker) {
          dayMarker = -1;
        }

        int minuteMarker = value.indexOf(58, start);
        if (minuteMarker > -1) {
          start = minuteMarker + 1;
        }

        int secondMarker = -1;
        int milisecondMarker = -1;

        char c;
        // Scans digits after the last colon. A '.' marks the end of seconds, and any space or
        // non-digit ends the numeric part, so start then points at the suffix.
        for(; start < length; ++start) {
          c = value.charAt(start);
          if (c == '.') {
            secondMarker = start;
          } else if (c == ' ' || c < '0' || c > '9') {
            break;
          }
        }

        // With no fraction, the numeric part ends the minutes when only one colon exists, or the
        // seconds when there are two. With a fraction, it ends the milliseconds.
        if (secondMarker == -1) {
          if (minuteMarker == -1) {
            minuteMarker = start;
          } else {
            secondMarker = start;
          }
        } else {
          milisecondMarker = start;
        }

        while(start < length && value.charAt(start) == ' ') {
          ++start;
        }

        // The sign defaults to '+'. A leading '-' or '+' after the spaces is consumed here and is
        // not part of the suffix, so "10:20:30-0530" gives offsetSign '-' and suffix "0530".
        char offsetSign = 43;
        if (start < length) {
          if (value.charAt(start) == '-') {
            offsetSign = 45;
            ++start;
          } else if (value.charAt(start) == '+') {
            ++start;
          }
        }

        String suffix = null;
        if (start < length) {
          suffix = value.substring(start, length);
        }

        // skip an optional date part ending in 'T' before the hours
        int partStart = 0;
        int dateEndMarker = value.indexOf(84);
        if (dateEndMarker > 0 && dateEndMarker < hourMarker) {
          partStart = dateEndMarker + 1;
        }

        String dayPart = null;
        String minutePart = null;
        String secondPart = null;
        String miliSecondPart = null;
        if (dayMarker > 0) {
          dayPart = value.substring(partStart, dayMarker);
          partStart = dayMarker + 1;
        }

        String hourPart = value.substring(partStart, hourMarker);
        partStart = hourMarker + 1;
        if (minuteMarker > 0) {
          minutePart = value.substring(partStart, minuteMarker);
          partStart = minuteMarker + 1;
        }

        if (secondMarker > 0) {
          secondPart = value.substring(partStart, secondMarker);
          partStart = secondMarker + 1;
        }

        // Pads or cuts the fraction to exactly three digits, so ".5" reads as 500 ms and ".12345"
        // as 123 ms.
        if (milisecondMarker > 0) {
          String digits = value.substring(partStart, milisecondMarker);
          char[] fractionDigits = new char[3];

          for(int idx = 0; idx < 3; ++idx) {
            if (idx < digits.length()) {
              fractionDigits[idx] = digits.charAt(idx);
            } else {
              fractionDigits[idx] = 48;
            }
          }

          miliSecondPart = String.valueOf(fractionDigits);
        }

        try {
          int day = dayPart == null ? 0 : Integer.parseInt(dayPart);
          DateValue date = new DateValue(1, 1, 1, Integer.parseInt(hourPart) + day * 24, minutePart == null ? 0 : Integer.parseInt(minutePart), secondPart == null ? 0 : Integer.parseInt(secondPart), miliSecondPart == null ? 0 : Integer.parseInt(miliSecondPart));
          // The suffix applies only when useLocalTimeZone is set. "pm" adds 12 hours except to
          // hour 12, and "am" turns hour 12 into 0. "z" means zero offset, and any other suffix
          // must be at most four digits once colons are removed.
          if (useLocalTimeZone && !StringUtils.isNullOrEmpty(suffix)) {
            if (StringUtils.equalsIgnoreCase("pm", suffix)) {
              if (date.getHour() != 12) {
                date.addHours(12);
              }
            } else if (!StringUtils.equalsIgnoreCase("am", suffix)) {
              if (StringUtils.equalsIgnoreCase("z", suffix)) {
                suffix = "0000";
              }

              String tz = StringUtils.replace(suffix, ":", "");
              // A colon-free offset longer than four characters is rejected; shorter ones are
              // right-padded with '0', so "05" reads as +05:00 and "0530" as +05:30.
              if (tz.length() > 4) {
                throw ErrorFactory.create("ParseException", "Error parsing date value [{0}].", new Object[]{value});
              }

              char[] offsetDigits = new char[4];

              for(int idx = 0; idx < 4; ++idx) {
                if (idx < tz.length()) {
                  offsetDigits[idx] = tz.charAt(idx);
                } else {
                  offsetDigits[idx] = 48;
                }
              }

              tz = String.valueOf(offsetDigits);
              int offsetHours = Integer.parseInt(tz.substring(0, 2));
              int offsetMinutes = Integer.parseInt(tz.substring(2, 4));
              if (offsetSign == 45) {
                offsetHours = -offsetHours;
                offsetMinutes = -offsetMinutes;
              }

              date = date.shiftByOffset(offsetHours, offsetMinutes, 0);
            } else if (date.getHour() == 12) {
              date.addHours(-12);
            }
          }

          return date;
        } catch (Exception e) {
          throw new ProcessingException("", ErrorFactory.format("Error parsing date value [{0}].", new Object[]{value}), e);
        }
      }
    }
  }

  /**
   * Returns null, not an error, for non-numeric text so the caller moves on to the next format.
   * Mode 1 divides ticks by 10000 and adds them as milliseconds to 0001-01-01, so 36000000000 adds
   * 3600000 ms, which is 01:00. Mode 2 reads the number as Unix epoch milliseconds.
   */
  private static DateValue parseTicks(String stringValue, long baselineTimeMillis, int tickMode) throws ProcessingException {
    long ms;
    try {
      ms = Long.parseLong(stringValue);
    } catch (NumberFormatException e) {
      return null;
    }

    if (1 == tickMode) {
      DateValue date = new DateValue(1, 1, 1, 0, 0, 0);
      date.addMilliseconds(ms / 10000L);
      return date;
    } else if (2 == tickMode) {
      return DateValue.fromUnixMillis(ms, true);
    } else {
      return null;
    }
  }

  /**
   * Mode 1 turns ticks into milliseconds and splits them into hours, minutes, seconds and
   * nanoseconds. For example, 450000000 ticks give 45000 ms, which is 0:00:45. Mode 2 goes through
   * java.sql.Time on the epoch milliseconds. Non-numeric text gives null.
   */
  private static TimeValue parseTimeTicks(String stringValue, int tickMode) throws ProcessingException {
    long ms;
    try {
      ms = Long.parseLong(stringValue);
    } catch (NumberFormatException e) {
      return null;
    }

    if (1 == tickMode) {
      ms /= 10000L;
      return TimeValue.of((int)(ms / 1000L / 3600L), (int)(ms / 1000L % 3600L) / 60, (int)(ms / 1000L % 3600L) % 60, (int)(ms % 1000L) * 1000000);
    } else if (2 == tickMode) {
      return TimeValue.of(new Time(ms));
    } else {
      return null;
    }
  }

  /**
   * Keeps only the hour, minute, second and millisecond parts; sign, years, months and days are
   * dropped.
   */
  private static DateValue parseIsoDuration(String isoText, long baselineTimeMillis) throws ProcessingException {
    int[] durationParts = parseDurationParts(isoText);
    int h = durationParts[4];
    int m = durationParts[5];
    int s = durationParts[6];
    int ms = durationParts[7];
    return new DateValue(1, 1, 1, h, m, s, ms);
  }

  /**
   * Same parts as parseIsoDuration, with milliseconds scaled to nanoseconds for TimeValue.of.
   */
  private static TimeValue parseIsoDurationTime(String isoText) throws ProcessingException {
    int[] durationParts = parseDurationParts(isoText);
    return TimeValue.of(durationParts[4], durationParts[5], durationParts[6], durationParts[7] * 1000000);
  }

  /**
   * Returns {sign, years, months, days, hours, minutes, seconds, millis}, with sign 1 for a
   * leading '-'. Digits build up until a unit letter takes them; 'M' means months before 'T' and
   * minutes after it. For example, "PT1H2M3.5S" gives hours 1, minutes 2, seconds 3 and 500 ms.
   * Text not starting with "P" or "-P" fails.
   */
  private static int[] parseDurationParts(String isoText) throws ProcessingException {
    if (StringUtils.isNullOrEmpty(isoText)) {
      throw ErrorFactory.create("ParseException", "Error parsing date value [{0}].", new Object[]{""});
    } else {
      String upperText = isoText.trim().toUpperCase();
      if (!upperText.startsWith("P") && !upperText.startsWith("-P")) {
        throw ErrorFactory.create("ParseException", "Error parsing date value [{0}].", new Object[]{isoText});
      } else {
        int sign = 0;
        int y = 0;
        int m = 0;
        int d = 0;
        int h = 0;
        int min = 0;
        int s = 0;
        int ms = 0;
        boolean inTimePart = false;
        StringBuilder builder = new StringBuilder();

        for (char c : upperText.toCharArray()) {
          if (c == '-') {
            sign = 1;
          } else if (c != 'P') {
            if (c == 'Y') {
              y = Integer.parseInt(builder.toString());
              builder.delete(0, builder.length());
            } else if (c == 'M' && !inTimePart) {
              m = Integer.parseInt(builder.toString());
              builder.delete(0, builder.length());
            } else if (c == 'D') {
              d = Integer.parseInt(builder.toString());
              builder.delete(0, builder.length());
            } else if (c == 'T') {
              inTimePart = true;
            } else if (c == 'H') {
              h = Integer.parseInt(builder.toString());
              builder.delete(0, builder.length());
            } else if (c == 'M' && inTimePart) {
              min = Integer.parseInt(builder.toString());
              builder.delete(0, builder.length());
            } else if (c == 'S') {
              String digits = builder.toString();
              int indx = digits.indexOf(".");
              if (indx > -1) {
                s = Integer.parseInt(digits.substring(0, indx));
                // Turns the fraction after the dot into milliseconds, truncating, so "3.25S" gives
                // 250 ms and "3.0009S" gives 0 ms.
                ms = (int)(1000.0D * Double.parseDouble("0" + digits.substring(indx, digits.length())));
              } else {
                s = Integer.parseInt(digits);
              }

              builder.delete(0, builder.length());
            } else {
              builder.append(c);
            }
          }
        }

        return new int[]{sign, y, m, d, h, min, s, ms};
      }
    }
  }

  public Locale getLocale() {
    return this.locale;
  }

  /**
   * Returns a copy, so it shares and omits the same fields that copy does.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return this.copy();
  }

  public void setTrimFraction(boolean trimFraction) {
    this.trimFraction = trimFraction;
  }

  public void setAppendZeroSuffix(boolean appendZeroSuffix) {
    this.appendZeroSuffix = appendZeroSuffix;
  }

  /**
   * Records which side a converter was built for. Client and Other let short timestamp text be
   * parsed as GMT; Server does not.
   */
  public static enum Side {
    Client,
    Server,
    Other;

  }
}
