package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.func.FunctionException;

final class BesselFunctions {

	/**
	 * Works in double, so a large n gives a huge value or infinity rather than wrapping; 0 and 1
	 * give 1.
	 */
	private static double factorial(int n) {
		double factorial = 1d;
		for (double i = n; i > 1; i--) {
			factorial *= i;
		}
		return factorial;
	}

	public static double besselJ(double x, int n) throws FunctionException {
		if (n < 0)
			throw new FunctionException((byte)5);

		if (Math.abs(x) <= 30) {

			// x가 충분히 작으면, 급수전개식을 쓰는것이 정확하다.
			double result = Math.pow(x / 2, n) / factorial(n);
			double x2 = x * x;
			// Each term is the previous one times -x²/4 divided by m(n+m). For x=2, n=0 the terms
			// are 1, -1, 0.25, -0.0278, and the partial sums approach J0(2) ≈ 0.224.
			double x2n = -x2 / 4;
			int m = 1;
			// each series term is derived from the previous one
			double add = result;

			// The do-while adds at least one term and stops once a term is at most 1e-10, or after
			// 999 terms so slowly shrinking series still end.
			do {
				add = add * x2n / (m * (n+m));
				result += add;
				m++;
			} while (Math.abs(add) > 1e-10 && m < 1000);

			return result;

		} else {
			double absx = Math.abs(x);
			double pi = Math.PI;

			// Leading term sqrt(2/(π|x|))·cos(|x| - nπ/2 - π/4), evaluated at |x|.
			double result = Math.sqrt(2 / pi / absx)
			  * Math.cos(absx - n * (pi / 2) - pi / 4);
			// J_n(-x) = (-1)^n J_n(x), so only odd orders change sign for negative x.
			if ((n & 0x01) > 0) {
				if (x < 0)
					result = -result;
			}
			return result;
		}
	}

	public static double besselI(double x, int n) throws FunctionException {
		if (n < 0)
			throw new FunctionException((byte)5);

		if (Math.abs(x) <= 30) {
			// x가 충분히 작으면, 급수전개식을 쓰는것이 정확하다.
			double result = Math.pow(x / 2, n) / factorial(n);
			double x2 = x * x;
			// Same recurrence as besselJ with +x²/4, so every term keeps the first term's sign;
			// x=2, n=0 gives 1, 1, 0.25, ...
			double x2n = x2 / 4;
			int m = 1;
			// each series term is derived from the previous one
			double add = result;

			do {
				add = add * x2n / (m * (n+m));
				result += add;
				m++;
			} while (Math.abs(add) > 1e-10 && m < 1000);

			return result;

		} else {
			double absx = Math.abs(x);
			double pi = Math.PI;
			double twopi = pi + pi;

			double result = Math.exp(absx) / Math.sqrt(twopi * absx);
			// I_n also has parity (-1)^n, hence the same odd-order flip.
			if ((n & 0x01) > 0) {
				if (x < 0)
					result = -result;
			}
			return result;
		}
	}

	public static double besselK0(double x) throws FunctionException {
		// Up to 2: -ln(x/2)·I0(x) plus a polynomial in (x/2)². Beyond 2: exp(-x)/sqrt(x) times a
		// polynomial in 2/x.
		if (x <= 2.0) {
			double y = 0.5 * x;
			y = y * y;
			return (-Math.log(0.5 * x) * besselI(x, 0) + (-0.57721566 + y * (0.42278420 + y * (0.23069756 + y * (0.03488590 + y * (0.00262698 + y* (0.00010750 + y * 0.00000740)))))));
		} else {
			double y = 2 / x;
			return Math.exp(-x) / Math.sqrt(x) * (1.25331414 + y * (-0.07832358 + y * (0.02189568 + y * (-0.01062446 + y * (0.00587872 + y * (-0.00251540 + y * 0.00053208))))));
		}
	}

	public static double besselK1(double x) throws FunctionException {
		if (x <= 2.0) {
			double y = 0.5 * x;
			y = y * y;
			// The same split as besselK0, using ln(x/2)·I1(x) plus a polynomial divided by x.
			return (Math.log(0.5 * x) * besselI(x, 1) + 1.0 / x * (1.0 + y * (0.15443144 + y * (-0.67278579 + y * (-0.18156897 + y * (-0.01919402 + y * (-0.00110404 + y * -0.00004686)))))));
		} else {
			double y = 2 / x;
			return Math.exp(-x) / Math.sqrt(x) * (1.25331414 + y * (0.23498619 + y * (-0.03655620 + y * (0.01504268 + y * (-0.00780353 + y * (0.00325614 + y * -0.00068245))))));
		}
	}

	public static double besselY0(double x) throws FunctionException {
		// Below 8: a ratio of polynomials in x² plus a multiple of J0(x)·ln x. From 8 on: an
		// amplitude in 8/x multiplying the sine and cosine of a shifted phase.
		if (x < 8) {
			double y = x * x;
			double f1 = -2957821389d + y * (7062834065d + y * (-512359803.6d + y * (10879881.29d + y* (-86327.92757 + y * 228.4622733))));
			double f2 = 40076544269d + y * (745249964.8 + y * (7189466.438 + y * (47447.26470 + y * (226.1030244 + y * 1))));
			return (f1 / f2 + 0.636619772 * besselJ(x, 0) * Math.log(x));
		} else {
			double z = 8/x;
			double y = z * z;
			double xx = x - 0.785398164;
			double f1 = 1.0 + y * (-0.001098628627 + y * (0.00002734510407 + y* (-0.000002073370639 + y * 0.0000002093887211)));
			double f2 = -0.01562499995 + y * (0.0001430488765 + y* (-0.000006911147651 + y * (0.0000007621095161 + y * (-0.00000009349451520))));
			return  Math.sqrt(0.636619772 / x) * (Math.sin(xx) * f1 + z * Math.cos(xx) * f2);
		}
	}

	public static double besselY1(double x) throws FunctionException {
		if (x < 8) {
			double y = x * x;
			double f1 = -4900604943000d + y * (1275274390000d + y * (-51534381390d + y * (734926455.1 + y * (-4237922.726 + y * 8511.937935))));
			double f2 = 24995805700000d + y * (424441966400d + y * (3733650367d + y * (22459040.02 + y * (102042.6050 + y * (354.9632885 + y * 1)))));
			// The small-x form includes a factor x on the ratio and a -1/x term beside J1(x)·ln x.
			return (f1 * x / f2 + 0.636619772 * (besselJ(x, 1) * Math.log(x) - 1.0 / x));
		} else {
			// Asymptotic form with phase 3π/4 and its first correction terms, as in besselY0.
			double xx = x - 2.356194491;
			double y = 1.0 / (x * x);
			// f1 and f2 are correction series in 1/x²; f2 carries an extra 1/x.
			double f1 = 1.0 + y * (15.0 / 128 + y * (-14175.0 / 98304));
			double f2 = (0.375 + y * (-315.0 / 3072)) / x;
			return Math.sqrt(0.636619772/x) * (Math.sin(xx) * f1 + Math.cos(xx) * f2);
		}
	}
}
