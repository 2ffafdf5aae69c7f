/*
 * Stores per-series value arrays in a fixed three-dimensional table and answers the range, total
 * and stacking queries that chart views ask of them. Series are appended through setValues, and
 * every query walks only the first count rows. Many accessors are aliases: getValue and
 * getAxisValue serve single cells, while extreme and categoryExtreme serve ranges. compute must
 * run after the last setValues, because it sizes stackInfo by the longest series present at that
 * moment.
 */
package com.tf.cvchart.view.ctrl.data;

/**
 * The values a chart group plots, series by series: dimension 0 holds the values, dimension 1 the
 * x values (or the 1..n category sequence) and dimension 2 the secondary values (bubble sizes).
 * A missing value is null. Series are added in order by setValues with dimension 0; dimensions 1
 * and 2 then belong to the series added last.
 */
public class ChartData {

    /** Bit 0x01 marks a stacked group; see ChartController2 for the other bits. */
    public byte flags;
    public boolean reversed;
    public double scale = 1.0;
    public boolean secondary;
    /**
     * Starts with zero categories, so updatePoint ignores every point until compute replaces it.
     */
    public StackInfo stackInfo = new StackInfo(0);

    /**
     * Indexed [dimension][series][category]. Rows are the arrays passed to setValues, stored
     * without copying, so later changes to those arrays show through here.
     */
    private final Double[][][] values;
    /**
     * The number of series added with dimension 0, which is also the next free row.
     */
    private int count;

    /**
     * For every category, the last series stacked above the axis and the last one stacked below
     * it (-1 when there is none).
     */
    public static final class StackInfo {
        public int[] topRowIndices;
        public int[] bottomRowIndices;

        /**
         * Both arrays start filled with -1, so a category that has no positive or no negative
         * value reports none on that side.
         */
        StackInfo(int categories) {
            topRowIndices = new int[categories];
            bottomRowIndices = new int[categories];
            java.util.Arrays.fill(topRowIndices, -1);
            java.util.Arrays.fill(bottomRowIndices, -1);
        }
    }

    public ChartData(int capacity) {
        // A negative capacity is clamped to 0, which gives a table that accepts no series.
        values = new Double[3][Math.max(capacity, 0)][];
    }

    /**
     * Appends a row for dim 0. For dim 1 or 2 it overwrites that dimension of the series added
     * last, and it is ignored before any series exists. Adding more series than the capacity
     * throws ArrayIndexOutOfBoundsException, and so does a dim outside 0..2.
     */
    public final void setValues(byte dim, Double[] data) {
        if (dim == 0) {
            values[0][count] = data;
            count++;
        } else if (count > 0) {
            values[dim][count - 1] = data;
        }
    }

    /** Works out the stacking of every category from the values set so far. */
    public final void compute() {
        int categories = getMaxCount();
        stackInfo = new StackInfo(categories);
        // Series are walked in ascending order, so each slot ends with the last series that has a
        // positive or negative value there. For values 3, -2, 5 at one category, top becomes 2 and
        // bottom becomes 1.
        for (int p = 0; p < categories; p++) {
            for (int s = 0; s < count; s++) {
                updatePoint((byte) 0, s, p, false);
            }
        }
    }

    /** Takes the value of series s at category p into the stacking of that category. */
    public final void updatePoint(byte dim, int s, int p, boolean unused) {
        // Categories beyond the size that compute set are skipped, so calls made before compute do
        // nothing.
        if (p >= stackInfo.topRowIndices.length) {
            return;
        }
        double v = getAxisValue(dim, s, p);
        // A zero or missing value changes neither slot.
        if (v > 0) {
            stackInfo.topRowIndices[p] = s;
        } else if (v < 0) {
            stackInfo.bottomRowIndices[p] = s;
        }
    }

    public final int size() {
        return count;
    }

    public final int getRowCount() {
        return count;
    }

    public final int getSeriesCount() {
        return count;
    }

    /** The number of categories of the first series. */
    public final int getCount() {
        return count > 0 ? getPointCount(0) : 0;
    }

    /** The number of categories of the longest series. */
    public final int getMaxCount() {
        int max = 0;
        for (int s = 0; s < count; s++) {
            max = Math.max(max, getPointCount(s));
        }
        return max;
    }

    public final int getCategoryCount() {
        return getMaxCount();
    }

    public final int getPointCount(int s) {
        // The length of the row, null cells included. It is 0 for a missing row or a series index
        // outside 0..count-1.
        Double[] v = getValues((byte) 0, s);
        return v == null ? 0 : v.length;
    }

    public final int getSeriesSize(int s) {
        return getPointCount(s);
    }

    public final int getValueCount(int s) {
        return getPointCount(s);
    }

    public final Double[] getValues(byte dim, int s) {
        // A series index out of range gives null instead of throwing. dim is not checked, so a dim
        // outside 0..2 throws.
        return s >= 0 && s < count ? values[dim][s] : null;
    }

    public final Double[] getValues(byte dim, int s, boolean unused) {
        return getValues(dim, s);
    }

    public final Double[] getSeriesValues(byte dim, int s, boolean unused) {
        return getValues(dim, s);
    }

    public final Double[] getSeries(byte dim, int s) {
        return getValues(dim, s);
    }

    public final Double getValue(byte dim, int s, int p) {
        Double[] v = getValues(dim, s);
        // Returns null for a missing row, a category out of range and a blank cell alike.
        return v != null && p >= 0 && p < v.length ? v[p] : null;
    }

    public final Double getValue(byte dim, int s, int p, boolean unused) {
        return getValue(dim, s, p);
    }

    /** The value as a number, 0 when it is missing. */
    public final double getAxisValue(byte dim, int s, int p) {
        Double v = getValue(dim, s, p);
        return v == null ? 0.0 : v.doubleValue();
    }

    public final double getValue(int s, int p) {
        return getAxisValue((byte) 0, s, p);
    }

    public final double getValue(int s, int p, boolean unused) {
        return getAxisValue((byte) 0, s, p);
    }

    public final boolean isEmpty() {
        // True when there are no series, or when every series row is absent or holds only nulls.
        for (int s = 0; s < count; s++) {
            if (!isEmptyRow(s)) {
                return false;
            }
        }
        return true;
    }

    public final boolean isEmpty(int s, int p) {
        // A cell counts as empty whenever getValue returns null, and that includes indexes outside
        // the data.
        return getValue((byte) 0, s, p) == null;
    }

    public final boolean isEmpty(byte s, int p) {
        return isEmpty((int) s, p);
    }

    public final boolean isCellHidden(int s, int p) {
        return isEmpty(s, p);
    }

    /**
     * Unlike isRowHidden, a row that exists but holds only nulls also counts as empty here.
     */
    public final boolean isEmptyRow(int s) {
        Double[] v = getValues((byte) 0, s);
        if (v != null) {
            for (int p = 0; p < v.length; p++) {
                if (v[p] != null) {
                    return false;
                }
            }
        }
        return true;
    }

    /** A series is hidden when it has no values at all. */
    public final boolean isRowHidden(int s) {
        return getValues((byte) 0, s) == null;
    }

    public final boolean isSeriesHidden(int s) {
        return isRowHidden(s);
    }

    public final boolean isStacked() {
        // Only bit 0x01 of flags is tested here.
        return (flags & 0x01) != 0;
    }

    /** The smallest value of a dimension over all series, 0 when there is none. */
    public final double getMin(byte dim) {
        return extreme(dim, false);
    }

    public final double getMax(byte dim) {
        return extreme(dim, true);
    }

    public final double getMinValue(byte dim) {
        return getMin(dim);
    }

    public final double getMaxValue(byte dim) {
        return getMax(dim);
    }

    public final double getMinimum(byte dim) {
        return getMin(dim);
    }

    public final double getMaximum(byte dim) {
        return getMax(dim);
    }

    /**
     * found makes the first non-null value the starting point, so an all-negative dimension gives
     * its real maximum instead of 0. For values -3, null, -1, the maximum is -1 and the minimum is
     * -3. When no value exists the result is 0. dim indexes values directly, so it must be 0..2.
     */
    private double extreme(byte dim, boolean max) {
        boolean found = false;
        double result = 0.0;
        for (int s = 0; s < count; s++) {
            Double[] v = values[dim][s];
            for (int p = 0; v != null && p < v.length; p++) {
                if (v[p] != null) {
                    double d = v[p].doubleValue();
                    if (!found || (max ? d > result : d < result)) {
                        result = d;
                        found = true;
                    }
                }
            }
        }
        return result;
    }

    /** The smallest positive value of a dimension, 0 when there is none. */
    public final double getMinPositive(byte dim) {
        double result = 0.0;
        for (int s = 0; s < count; s++) {
            Double[] v = values[dim][s];
            for (int p = 0; v != null && p < v.length; p++) {
                // 0 doubles as the "none yet" marker, which works because only strictly positive
                // values are taken. For values 4, 0.5, -2 the result is 0.5.
                if (v[p] != null && v[p].doubleValue() > 0 && (result == 0.0 || v[p].doubleValue() < result)) {
                    result = v[p].doubleValue();
                }
            }
        }
        return result;
    }

    /** The negative value of a dimension closest to 0, 0 when there is none. */
    public final double getMaxNegative(byte dim) {
        double result = 0.0;
        for (int s = 0; s < count; s++) {
            Double[] v = values[dim][s];
            for (int p = 0; v != null && p < v.length; p++) {
                // Mirrors getMinPositive on the negative side. For values -4, -0.5, 3 the result
                // is -0.5.
                if (v[p] != null && v[p].doubleValue() < 0 && (result == 0.0 || v[p].doubleValue() > result)) {
                    result = v[p].doubleValue();
                }
            }
        }
        return result;
    }

    /** The largest value over all series at category p. */
    public final double getMaxValue(int p) {
        return categoryExtreme(p, true);
    }

    public final double getMinValue(int p) {
        return categoryExtreme(p, false);
    }

    public final double getUpperValue(int p) {
        return categoryExtreme(p, true);
    }

    public final double getLowerValue(int p) {
        return categoryExtreme(p, false);
    }

    /**
     * Uses the same first-value rule as extreme, applied to one category across the series. Series
     * whose row is too short drop out through getValue's null.
     */
    private double categoryExtreme(int p, boolean max) {
        boolean found = false;
        double result = 0.0;
        for (int s = 0; s < count; s++) {
            Double v = getValue((byte) 0, s, p);
            if (v != null && (!found || (max ? v.doubleValue() > result : v.doubleValue() < result))) {
                result = v.doubleValue();
                found = true;
            }
        }
        return result;
    }

    /** The sum of the magnitudes of one series' values: the whole of a pie or doughnut ring. */
    public final double getCategoryTotal(int s) {
        double total = 0.0;
        Double[] v = getValues((byte) 0, s);
        for (int p = 0; v != null && p < v.length; p++) {
            if (v[p] != null) {
                // Magnitudes are added, so the values 3, -2, null total 5.
                total += Math.abs(v[p].doubleValue());
            }
        }
        return total;
    }

    public final double getTotal(int s) {
        return getCategoryTotal(s);
    }

    public final double getTotal(byte s) {
        return getCategoryTotal(s);
    }

    public final double getColumnTotal(int s) {
        return getCategoryTotal(s);
    }

    /** The sum of the positive values of all series at category p. */
    public final double getPositiveTotal(int p) {
        double total = 0.0;
        for (int s = 0; s < count; s++) {
            // A missing cell reads as 0 and adds nothing.
            double v = getAxisValue((byte) 0, s, p);
            if (v > 0) {
                total += v;
            }
        }
        return total;
    }

    /**
     * The sum of the negative values at category p, so the result is 0 or below. For values -1, 4,
     * -2 it is -3.
     */
    public final double getNegativeTotal(int p) {
        double total = 0.0;
        for (int s = 0; s < count; s++) {
            double v = getAxisValue((byte) 0, s, p);
            if (v < 0) {
                total += v;
            }
        }
        return total;
    }

    public final double getColumnMaximum(int p) {
        return getPositiveTotal(p);
    }

    public final double getColumnMinimum(int p) {
        return getNegativeTotal(p);
    }

    /**
     * The stacked end of series s at category p: its value plus the values of the earlier series
     * on the same side of the axis.
     */
    public final double getCumulativeValue(int s, int p) {
        double v = getAxisValue((byte) 0, s, p);
        // For values 2, -1, 3 at category p, series 2 ends at 3 + 2 = 5 and series 1 ends at -1 +
        // 0 = -1.
        return v + getBaseValue(s, p).doubleValue();
    }

    /** The stacked start of series s at category p: the earlier series on the same side. */
    public final Double getBaseValue(int s, int p) {
        double v = getAxisValue((byte) 0, s, p);
        double base = 0.0;
        // A zero or missing value of s counts as positive, so it starts on top of the earlier
        // positive values. With values 2, -1, 3, the base of series 2 is 2. The k < count test
        // stops at the existing series when s is larger than count.
        for (int k = 0; k < s && k < count; k++) {
            double w = getAxisValue((byte) 0, k, p);
            if ((v >= 0 && w > 0) || (v < 0 && w < 0)) {
                base += w;
            }
        }
        return Double.valueOf(base);
    }
}
