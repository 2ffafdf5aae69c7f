/*
 * Splits a number's magnitude into whole, numerator and denominator digit arrays for fraction
 * display, dropping the sign. Zero gives 0 or 0/1, magnitudes of 1e14 and above give only whole
 * digits, bestFit searches denominators up to a digit limit, and otherwise the fraction is rounded
 * to fixedDenominator.
 */
package com.tf.spreadsheet.doc.format;

final class FractionFormatter
{
  char[] wholeDigits;
  char[] numerator;
  char[] denominator;
  private static final char[] EMPTY = new char[0];
  
  public FractionFormatter(double value, boolean mixed, boolean bestFit, int digits, int fixedDenominator)
  {
    double d = Math.abs(value);
    if (d == 0.0D) {
      if (mixed)
      {
        wholeDigits = new char[] { '0' };
      }
      else
      {
        numerator = new char[] { '0' };
        denominator = new char[] { '1' };
      }
    } else if (d >= 1.0E14D) {
      wholeDigits = new DecimalFormatter(d, false, 0, 0).toChars();
    } else if (bestFit) {
      computeBestDenominator(d, digits, mixed);
    } else {
      long whole = (long)d;
      double fraction = d - whole;
      if (fraction == 0.0D)
      {
        // With no fractional part the whole number itself results: 3 with denominator 4 gives
        // scaled 12, and 12 / 4 prints as 3.
        long scaled = fixedDenominator * whole;
        long divisor = fixedDenominator;
        if (scaled % divisor == 0L) {
          wholeDigits = Long.toString(scaled / divisor).toCharArray();
        } else {
          numerator = Long.toString(scaled).toCharArray();
          denominator = Long.toString(divisor).toCharArray();
        }
      }
      else
      {
        long rounded = Math.round(fraction * fixedDenominator);
        // Rounding up to a full unit carries into the whole: 2.97 over 4 rounds to 4/4, so whole
        // becomes 3 with numerator 0.
        if (rounded == fixedDenominator) {
          whole++;
          rounded = 0L;
        }
        setFractionDigits(d, mixed, whole, rounded, fixedDenominator);
      }
    }
    // Fields left unset become a shared empty array, so none is null afterwards.
    if (wholeDigits == null) {
      wholeDigits = EMPTY;
    }
    if (numerator == null) {
      numerator = EMPTY;
    }
    if (denominator == null) {
      denominator = EMPTY;
    }
  }
  
  private void computeBestDenominator(double value, int digits, boolean mixed)
  {
    long whole = (long)value;
    double fraction = value - whole;
    // As fraction is below 1, step equals fraction, and accumulated reaches i * fraction, whose
    // rounding is the nearest numerator for denominator i.
    double step = fraction - (long)fraction;
    long bestNumerator = 0L;
    long bestDenominator = 1L;
    double bestError = Math.abs(fraction - 0.0D);
    long maxDenominator;
    // digits 1 to 6 cap the denominator at that many nines; any other value allows up to 9999999.
    switch (digits)
    {
    case 1: 
      maxDenominator = 9L;
      break;
    case 2: 
      maxDenominator = 99L;
      break;
    case 3: 
      maxDenominator = 999L;
      break;
    case 4: 
      maxDenominator = 9999L;
      break;
    case 5: 
      maxDenominator = 99999L;
      break;
    case 6: 
      maxDenominator = 999999L;
      break;
    default: 
      maxDenominator = 9999999L;
    }
    double accumulated = 0.0D;
    int i = 1;
    long candidate;
    for (;;)
    {
      if (i > maxDenominator)
      {
        candidate = bestNumerator;
        break;
      }
      accumulated += step;
      candidate = Math.round(accumulated);
      double error = Math.abs(fraction - (double)candidate / i);
      if (error < bestError)
      {
        // An error under 1e-14 ends the search at once; e.g. 0.75 with digits 1 keeps 1/1, then
        // 2/3, then stops exactly at 3/4.
        if ((error < 1.0E-14D) && (error > -1.0E-14D))
        {
          bestDenominator = i;
          break;
        }
        bestDenominator = i;
      }
      else
      {
        error = bestError;
        candidate = bestNumerator;
      }
      i++;
      bestError = error;
      bestNumerator = candidate;
    }
    setFractionDigits(value, mixed, whole, candidate, bestDenominator);
  }
  
  private void setFractionDigits(double value, boolean mixed, long whole, long num, long den)
  {
    // Mixed form: a zero numerator or a denominator of 1 prints just a whole number, rounded from
    // value when whole is nonzero.
    if (mixed)
    {
      if (whole == 0L) {
        if ((num == 0L) || (den == 1L))
        {
          wholeDigits = Long.toString(num).toCharArray();
        }
        else if (num == den)
        {
          wholeDigits = new char[] { '1' };
        }
        else
        {
          numerator = Long.toString(num).toCharArray();
          denominator = Long.toString(den).toCharArray();
        }
      } else if ((num == 0L) || (den == 1L)) {
        wholeDigits = Long.toString(Math.round(value)).toCharArray();
      } else {
        wholeDigits = Long.toString(whole).toCharArray();
        numerator = Long.toString(num).toCharArray();
        denominator = Long.toString(den).toCharArray();
      }
    }
    else
    {
      // Improper form folds whole into the numerator: 2 with 3/4 gives 11/4.
      numerator = Long.toString(den * whole + num).toCharArray();
      denominator = Long.toString(den).toCharArray();
    }
  }
}
