package TorreRio;

import java.sql.Types;

/** Returns monthname as a string. */
public class MonthNameFunction extends AbstractFunction {

  /** MONTHNAME default constructor. */
  public MonthNameFunction() { super("MONTHNAME", Types.VARCHAR, 1, 1); }

  private static String[] monthNames = new String[] {
    "January",
    "February",
    "March",
    "April",
    "May",
    "June",
    "July",
    "August",
    "September",
    "October",
    "November",
    "December"
  };

  /**
   * Returns month name of datetime.
   * @param environment The evaluation context.
   * @param values A list of identifiers that are datetime.
   * @return month name as a string of input datetime or null, if no input.
   **/
  @Override
  public Object evaluate(EvalContext environment, Object[] values) throws Exception {

    if (isNull(values[0]))
      return null;
    
    String str = converter.asString(values[0], null);
    // An empty string gives null before any date conversion is tried.
    if (str.length() <= 0)
      return null;

    DateValue date;

    if (values[0] instanceof DateValue)
        date = (DateValue) (values[0]);
    else
        date = converter.asDate(values[0], null);

    // getMonth is assumed to be in 1..12, e.g. 3 gives "March"; any other value goes out of the
    // array bounds.
    return monthNames[date.getMonth() - 1];
  }
}
