/*
 * Holds a complex number as two doubles plus whether its text uses 'i' or 'j'. parseComplex reads
 * strings such as "3+4i", "-2.5j" or "7" by scanning the leading number with scanNumber, then
 * checks the next and the final character. formatComplex writes the parts back, dropping zero
 * parts and unit coefficients. abs and arg give the modulus and the angle. Malformed input throws
 * FunctionException with code 5.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.format.DecimalFormatter;
import com.tf.spreadsheet.doc.func.FunctionException;

public final class ComplexNumber {
	static final double LN10 = Math.log(10);

	static final double LN2 = Math.log(2);

	public double real;
	public double imag;
	/**
	 * True selects 'i', false 'j'; a purely real parse sets true.
	 */
	public boolean useI;

	private ComplexNumber(double real, double imag, boolean useI) {
		this.real = real;
		this.imag = imag;
		this.useI = useI;
	}

	// real과 imag를 둘 다 정상값으로 주었을경우에만 동작해야 한다.
	public final String format() {
		return formatComplex(real, imag, useI);
	}

	public static String formatComplex(double real, double imag, boolean useI) {
		String useJI = (useI) ? "i":"j";

		if (Double.isInfinite(real) || Double.isNaN(real)
		 || Double.isInfinite(imag) || Double.isNaN(imag))
			throw new FunctionException((byte)5);

		// The real text is left out when real is 0 but imag is not; both zero give "0".
		String strReal = (real == 0) ? ((imag != 0) ? null : "0") :
			new DecimalFormatter(real, 16).format();

		// Imag 1 and -1 print as the bare letter or minus letter, and imag 0 gives null so only
		// the real text remains.
		useJI = (imag == 0) ? null : (imag == 1.0) ? useJI : (imag == -1.0) ?
							"-" + useJI :
							new DecimalFormatter(imag, 16).format() + useJI;

		// "+" is inserted only for positive imag; otherwise the imaginary text is appended
		// directly, e.g. real 2, imag -1 gives the real text followed by "-i".
		return (strReal != null) ? ((useJI == null) ? strReal: ((imag > 0) ?
			   strReal + "+" + useJI : strReal + useJI)) : useJI;
	}

	public static final ComplexNumber parseComplex(String s) {
		double real, imag;
		boolean useI = false;
		try {
			char[] ca = s.toCharArray();
			// A leading minus is skipped while scanning but stays in the text parsed as the
			// number.
			int l = (ca[0] == '-') ? scanNumber(ca, 1) : scanNumber(ca, 0);

			if (l != ca.length) {
				if (ca[l] == 'i' || ca[l] == 'j') {
					// With no real part, "i" gives 1 and "-i" gives -1.
					imag = (l == 0) ? 1.0 : (l == 1 && ca[0] == '-') ? -1.0 :
						Double.valueOf(new String(ca, 0, l));
					useI = (ca[l] == 'j') ? false : true;
					real = 0.0;
				} else {
				 // The number is the real part and must be followed by a sign. For "3+4i": l=1,
				 // real 3, '+', and "4" before the final letter gives imag 4. "3+i" has nothing
				 // there, so imag is 1.
				 real = Double.valueOf(new String(ca, 0, l));
				 boolean bPositive;
				 if (ca[l] == '+') {
					 bPositive = true;
				 } else if (ca[l] == '-') {
					 bPositive = false;
				 } else {
					throw new FunctionException((byte)5);
				 }
				 l++;
				 if (ca[ca.length - 1] == 'i' || ca[ca.length - 1] == 'j') {
					 if (l == ca.length - 1) {
						 imag = bPositive ? 1.0 : -1.0;
					 } else {
						 imag = Double.valueOf(new String(ca, l, ca.length - 1 - l));
						 imag = bPositive ? imag : -imag;
					 }
					 useI = (ca[ca.length - 1] == 'j') ? false : true;

				 } else
					 throw new FunctionException((byte)5);

				}
			} else {
			 real = Double.valueOf(new String(ca, 0, l));
			 imag = 0.0;
			 useI = true;
			}

		} catch (FunctionException e) {
			throw e;
		} catch (Exception e) {
			// Covers an empty string, number text Double.valueOf rejects such as "1..2", and
			// indexing past the end.
			throw new FunctionException((byte)5);
		}

		return new ComplexNumber(real, imag, useI);
	}

	public final double abs() {
		return Math.sqrt(real * real + imag * imag);
	}

	public final double arg() {
		// For a negative real part, atan is shifted by +π or -π, so (-1, 1) gives -π/4 + π = 3π/4.
		// A zero real part gives π/2 for positive imag and -π/2 otherwise.
		return (real == 0.0) ? (imag > 0.0 ? Math.PI/2 : -Math.PI/2) :
			   (real < 0.0) ? (imag >= 0.0 ?
			   Math.atan(imag / real) + Math.PI : Math.atan(imag / real) - Math.PI) :
			   Math.atan(imag / real);
	}

	// digits, '.' and exponent markers are consumed until any other character
	private static final int scanNumber(char[] ca, int i) {
		try {
			while (true) {
				if ((ca[i] >= '0' && ca[i] <= '9') || ca[i] == '.') {
					i++;
					continue;
				}
				if (ca[i] != 'E' && ca[i] != 'e')
					return i;
				// An exponent marker may be followed by one sign, as in "1e-5".
				if (ca[i + 1] == '+' || ca[i + 1] == '-')
					i += 2;
				else
					i++;
			}
		} catch (Exception e) {
			// Reading past the end throws, so input that is entirely a number returns its length,
			// e.g. "1e5" gives 3.
			i = ca.length;
		}
		return i;
	}
}
