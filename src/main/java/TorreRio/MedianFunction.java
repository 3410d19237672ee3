package TorreRio;

import java.util.Arrays;

public class MedianFunction implements FunctionContract {

  /**
   * Função para calcular a mediana dos valores
   */
  @Override
  public String evaluate(String[] s, String[] parameters) throws ProcessingException {
    double[] values = new double[s == null ? 0 : s.length];
    for (int i = 0; (s != null) && (i < s.length); i++) {
      // Values that don't parse count as 0.0.
      values[i] = StringUtils.toDouble(s[i], 0.0);
    }
    Arrays.sort(values);
    double median;
    // With an odd count, the middle value is taken. With an even count, the two middle values are
    // averaged: [1,3,5,7] gives 4. No values give 0.
    if ((values.length % 2) == 1) {
      median = values[(values.length - 1) / 2];
    } else {
      int h = values.length / 2;
      median = h == 0 ? 0.0 : (values[h - 1] + values[h]) / 2;
    }
    return StringUtils.formatDouble(median);
  }
}
