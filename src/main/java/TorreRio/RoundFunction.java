/*
 * Implements SQL ROUND: a null first argument yields null, and the value is first rounded to the
 * decimals written in its string form, then rounded, or truncated when a third argument is
 * non-zero, to the requested precision, default 0. Rounding is half away from zero; negative
 * precision is rejected. ROUND(-2.5) stays -2.5 after the first step, then becomes -3.
 */
package TorreRio;

import java.sql.Types;

public class RoundFunction extends AbstractFunction {

  public RoundFunction() {
    super("ROUND", Types.DOUBLE, 1, 3);
  }

  @Override
  public Object evaluate(EvalContext context, Object[] args) throws Exception {
    checkArguments(args);
    if (isNull(args[0])) {
      return null;
    }

    String str = converter.asString(args[0], null);
    int inputDecimals = 0;
    int i = str.indexOf('.');
    if (i > -1) {
      // Counts digits after the first dot in the string form: "3.140" gives 3.
      inputDecimals = str.substring(i + 1).length();
    }
    double value = converter.asDouble(args[0], 0.0);

    int precision = 0;
    if (args.length > 1) {
      precision = converter.asInt(args[1], 0);
      if (precision < 0) {
        throw ErrorFactory.create("Function", ErrorFactory.format("Precision parameter is not valid."), new Object[0]);
      }
    }
    boolean truncate = false;
    if ((args.length > 2) && (converter.asInt(args[2], 0) != 0)) {
      truncate = true;
    }

    double val = roundToPrecision(inputDecimals, value);
    if (truncate) {
      val = truncateToPrecision(precision, val);
    } else {
      val = roundToPrecision(precision, val);
    }
    return val;
  }

  private double roundToPrecision(int precision, double val) throws Exception {
    if (precision == 0) {
      return roundHalfUp(val);
    }
    if (precision > 0) {
      double factor = Math.pow(10, precision);
      return roundHalfUp(val * factor) / factor;
    } else {
      throw ErrorFactory.create("Function", ErrorFactory.format("Precision parameter is not valid."), new Object[0]);
    }
  }

  private double roundHalfUp(double val) {
    int sign = (val < 0) ? -1 : 1;
    // Rounds the magnitude, then restores the sign, so -2.5 becomes -3 rather than -2.
    return sign * Math.floor(Math.abs(val) + 0.5);
  }

  private double truncateToPrecision(int precision, double val) {
    int sign = (val < 0) ? -1 : 1;
    val = Math.abs(val);
    if (precision == 0) {
      val = Math.floor(val);
    } else if (precision > 0) {
      double factor = Math.pow(10, precision);
      // Truncates toward zero: with precision 1, 7.89 becomes 7.8 and -7.89 becomes -7.8.
      val = Math.floor(val * factor) / factor;
    } else {
      precision = Math.abs(precision);
      double d = Math.pow(10, precision);
      // Negative precision floors to a multiple of a power of ten: precision -2 turns 1234 into
      // 1200.
      val = Math.floor(val / d) * d;
    }
    return sign * val;
  }
}
