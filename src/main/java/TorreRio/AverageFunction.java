package TorreRio;

import java.sql.Types;
import java.util.Vector;

/** AVG you get an average of all the values in an array. */
public class AverageFunction extends AbstractFunction {

  /** AVG default constructor. */
  public AverageFunction() { super("JSON_AVG", Types.DOUBLE, 1, 2); }

  /** 
   * Returns the average of all the values in an array. 
   * @param environment The evaluation context.
   * @param arguments The values to be averaged.
   * @return The average of all values as a double or null if there are no values.  
   **/
  @Override
  public Object evaluate(EvalContext environment, Object[] arguments) throws Exception {
    checkArguments(arguments);
    String[] argStrings = new String[arguments.length];
    for (int i = 0; i < arguments.length; i++)
    {
        // Every argument is turned into a string so that ValueCollector can collect the values to
        // average.
        argStrings[i] = converter.asString(arguments[i], null);
    }

    Vector values = ValueCollector.collect(argStrings);
    double result = 0;
    int cnt = 0;
    for (Object o : values)
        if (o != null)
        {
            // Only non-null values count toward the divisor, e.g. "2", null, "4" averages to 3.0.
            cnt++;
            String str = (String)o;
            try
            {
                double valueD = StringUtils.toDouble(str, 0.0);
                result += valueD;
            }
            catch(Exception ex)
            {
                // Any exception while parsing is reported as a non-numeric value, naming the
                // string.
                throw ErrorFactory.create("Function", ErrorFactory.format("The value {0} is not a numeric.", new Object[] {str}), new Object[0]);
            }
        }
    // No non-null values gives null instead of dividing by a zero count.
    if (cnt == 0)
        return null;

    return result/cnt;
  }
}
