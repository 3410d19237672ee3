package TorreRio;

import java.sql.Types;

/** Returns the square of a numeric value. */
public class SquareFunction extends AbstractFunction {
  
  /** SQUARE default constructor. */
  public SquareFunction() { super("SQUARE", Types.DOUBLE, 1, 1); }
  
  /** 
   * Returns the square of the input parameter.
   * @param environment The evaluation context.
   * @param values The value to be squared.
   * @return The square as a double or null, if the value is null.
   **/
  @Override
  public Object evaluate(EvalContext environment, Object[] values) throws Exception { 
    checkArguments(values);
    // A null input gives null rather than 0.
    if (isNull(values[0]))
      return null;

    double d = converter.asDouble(values[0], 0.0);
    // The result is always a double, e.g. -3 gives 9.0; very large values overflow to Infinity.
    return d * d;
    
  }
}
