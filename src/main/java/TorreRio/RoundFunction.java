package TorreRio;

public class RoundFunction extends AbstractFunction {

  public RoundFunction() {
    super("ROUND", 8, 1, 3);
  }

  @Override
  public Object evaluate(EvalContext g, Object[] args) throws Exception {
    checkArguments(args);
    if (isNull(args[0])) {
      return null;
    }

    // The number of digits after '.' in the value's string form sets a first rounding step, which
    // normalizes the double to the decimals it was given with.
    String str = converter.asString(args[0], (String) null);
    int precision = 0;
    int i = str.indexOf('.');
    if (i > -1) {
      precision = str.substring(i + 1).length();
    }
    double value = converter.asDouble(args[0], 0.0);

    int precisionParam = 0;
    if (args.length > 1) {
      precisionParam = converter.asInt(args[1], 0);
      if (precisionParam < 0) {
        // Negative precision is rejected, so rounding only ever works to the left of whole units.
        throw ErrorFactory.create("Function", ErrorFactory.format("Precision parameter is not valid."), new Object[0]);
      }
    }
    boolean truncate = false;
    if ((args.length > 2) && (converter.asInt(args[2], 0) != 0)) {
      truncate = true;
    }

    double val = roundToPrecision(precision, value);
    if (truncate) {
      val = truncateToPrecision(precisionParam, val);
    } else {
      val = roundToPrecision(precisionParam, val);
    }
    return val;
  }

  private double roundToPrecision(int precision, double val) throws Exception {
    if (precision == 0) {
      return roundHalfUp(val);
    }
    if (precision > 0) {
      double b = Math.pow(10, precision);
      return roundHalfUp(val * b) / b;
    } else {
      throw ErrorFactory.create("Function", ErrorFactory.format("Precision parameter is not valid."), new Object[0]);
    }
  }

  /**
   * Rounds half away from zero: 2.5 gives 3 and -2.5 gives -3.
   */
  private double roundHalfUp(double val) {
    int c = (val < 0) ? -1 : 1;
    return c * Math.floor(Math.abs(val) + 0.5);
  }

  /**
   * Drops digits toward zero. With precision 2, 3.789 gives 3.78 and -3.789 gives -3.78.
   */
  private double truncateToPrecision(int precision, double val) {
    int c = (val < 0) ? -1 : 1;
    val = Math.abs(val);
    if (precision == 0) {
      val = Math.floor(val);
    } else if (precision > 0) {
      double b = Math.pow(10, precision);
      val = Math.floor(val * b) / b;
    } else {
      precision = Math.abs(precision);
      double d = Math.pow(10, precision);
      val = Math.floor(val / d) * d;
    }
    return c * val;
  }
}
