/*
 * Solves for a rate in two calls: findBracket first, then solve on the pair it returns. The
 * bounds, tolerance and iteration cap are public fields, so set them before either call; the guess
 * only changes where findBracket starts looking. A NaN from the rate function ends solve with
 * NonComputableException, while findBracket skips a step that hits one and tries the next step.
 */
package com.tf.spreadsheet.doc.func.standard.financial;

/**
 * Finds a root of a one-variable function (the rate of RATE, IRR, XIRR, YIELD) by bisection:
 * findBracket looks for an interval within lowerBound..upperBound where the function changes
 * sign, starting at the guess and moving outward, and solve halves that interval until it is
 * narrower than tolerance.
 */
public final class Bisect
{
    /** Thrown when no root can be found. */
    public static final class NonComputableException extends Exception
    {
    }

    /** The number of steps findBracket divides the search window into. */
    private static final int STEPS = 1000;

    /**
     * The function whose root is sought; it is evaluated only through valueAt.
     */
    private final RateFunction function;

    /**
     * Lower end of the search window. findBracket clamps the guess and every candidate step to it.
     */
    public double lowerBound = -1;

    /**
     * Upper end of the search window, applied by findBracket the same way as lowerBound.
     */
    public double upperBound = 1;

    /**
     * solve stops once half the bracket width falls below this value.
     */
    public double tolerance = 1e-8;

    /**
     * Cap on halvings in solve. From a default bracket of 0.002, about 17 halvings bring the
     * half-width below 1e-8, far short of this cap.
     */
    public int maxIterations = 1000;

    /**
     * NaN means no guess has been set, and findBracket then starts in the middle of the window.
     */
    private double guess = Double.NaN;

    public Bisect(RateFunction function)
    {
        this.function = function;
    }

    public void setGuess(double guess)
    {
        this.guess = guess;
    }

    private double valueAt(double x) throws NonComputableException
    {
        // Every evaluation goes through here, so a NaN result always surfaces as
        // NonComputableException.
        double y = function.evaluate(x);
        if (Double.isNaN(y)) {
            throw new NonComputableException();
        }
        return y;
    }

    private static boolean changesSign(double y1, double y2)
    {
        // The test is inclusive: a zero at either end counts as a sign change, so a root lying
        // exactly on an endpoint is bracketed; two zeros also pass.
        return (y1 <= 0 && y2 >= 0) || (y1 >= 0 && y2 <= 0);
    }

    /** The bracketing step nearest the guess (the middle of the window without one). */
    public double[] findBracket() throws NonComputableException
    {
        double start = Double.isNaN(guess) ? (lowerBound + upperBound) / 2 : guess;
        // A guess outside the window is pulled to the nearest bound; for example, guess 5 with
        // upperBound 1 starts the search at 1.
        start = Math.max(lowerBound, Math.min(upperBound, start));
        // With the default window -1..1, each step is 0.002 wide.
        double step = (upperBound - lowerBound) / STEPS;
        // Round k tests the step just above start and then the one just below, so brackets nearest
        // the guess are found first and ties go to the upper side. Because k runs to STEPS in both
        // directions, the steps reach a full window width either side of start, so the whole
        // window is covered wherever start lies.
        for (int k = 0; k < STEPS; k++) {
            double[][] candidates = {
                { start + k * step, start + (k + 1) * step },
                { start - (k + 1) * step, start - k * step } };
            for (int i = 0; i < candidates.length; i++) {
                double a = Math.max(lowerBound, candidates[i][0]);
                double b = Math.min(upperBound, candidates[i][1]);
                // A step clipped to nothing lies wholly outside the window. This happens on one
                // side when start sits on a bound, and that step is skipped.
                if (a >= b) {
                    continue;
                }
                try {
                    if (changesSign(valueAt(a), valueAt(b))) {
                        return new double[] { a, b };
                    }
                } catch (NonComputableException e) {
                    // a step where the function has no value is passed over
                }
            }
        }
        // No step in the window showed a sign change with both ends computable.
        throw new NonComputableException();
    }

    public double solve(double a, double b) throws NonComputableException
    {
        double ya = valueAt(a);
        double yb = valueAt(b);
        // Endpoints with the same strict sign fail at once, before any halving.
        if (!changesSign(ya, yb)) {
            throw new NonComputableException();
        }
        for (int i = 0; i < maxIterations; i++) {
            double middle = (a + b) / 2;
            double ym = valueAt(middle);
            // The loop returns on an exact zero at the midpoint, or once half the width is under
            // tolerance. The returned midpoint is then within tolerance of the bracketed root.
            if (ym == 0 || (b - a) / 2 < tolerance) {
                return middle;
            }
            // The half whose ends still change sign is kept. ya follows a so the function is never
            // evaluated at a again; yb is not needed after the first check.
            if (changesSign(ya, ym)) {
                b = middle;
            } else {
                a = middle;
                ya = ym;
            }
        }
        // If maxIterations runs out, the midpoint of the last bracket is returned and no failure
        // is signalled.
        return (a + b) / 2;
    }
}
