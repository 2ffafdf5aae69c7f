/*
 * Computes the error-bar end points for one chart point's series and the value ranges those ends
 * span. The constructor reads the series' x and y values from the grandparent ChartController2's
 * seriesData and picks the direction and sign from the settings' byteA. offsetValues then turns
 * the values into bar ends, using byteB to choose percentage, fixed amount, standard deviation,
 * custom or standard-error offsets. The constructor records min/max pairs and finally creates the
 * ErrorBarView. getErrorBarSettings supplies every setting, reading it from the point's style
 * record on each call.
 */
package com.tf.cvchart.view.ctrl;

import java.awt.geom.Point2D;
import com.tf.base.TFLog;
import com.tf.cvchart.doc.CellTable;
import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartPlot;
import com.tf.cvchart.doc.ChartPoint;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.GeometryMath;
import com.tf.cvchart.doc.exception.ReferenceFunctionException;
import com.tf.cvchart.doc.rec.DataFormat;
import com.tf.cvchart.doc.rec.FormatRecord;
import com.tf.cvchart.view.ctrl.data.ChartData;

import java.util.ArrayList;

public final class ErrorBarController extends Bounds2 {

    public java.awt.geom.Point2D.Float[] plusBars;

    public java.awt.geom.Point2D.Float[] minusBars;

    /**
     * One end per data point for the direction and sign chosen by byteA; stays null when yValues
     * is missing or byteA is outside 1 to 4.
     */
    public double[] barEnds;

    public double[] xValues;

    public double[] yValues;

    /**
     * minValue/maxValue and minBase/maxBase are filled together in the constructor; which pair
     * receives the bar-end range depends on byteA.
     */
    double minValue;

    double maxValue;

    double minBase;

    double maxBase;

    /**
     * @param parent the parent
     * @param model  the model
     */
    public ErrorBarController(ChartBaseObject model, Bounds2 parent) {
        super(model, parent);
        int alternatedIndex = ((ChartPoint) this.doc).index;
        ChartData cd = ((ChartController2) this.parent.parent).seriesData;

        // These are values of kind 1. Without them the points are numbered instead, so a series of
        // 3 values gets x values 0, 1 and 2.
        Double[] xNum = cd.getValues((byte) 1, alternatedIndex);
        if (xNum == null) {
            int xCount = cd.getValueCount(alternatedIndex);
            xValues = new double[xCount];
            for (int i = 0; i < xValues.length; i++) {
                xValues[i] = i;
            }
        } else {
            xValues = GeometryMath.unboxDoubles(xNum);
        }
        yValues = GeometryMath.unboxDoubles(cd.getValues((byte) 0, alternatedIndex));
        if (yValues != null && xValues != null) {
            // byteA 1 and 2 offset the x values, 3 and 4 the y values; 2 and 4 take the minus
            // side.
            switch (getErrorBarSettings().byteA) {
            case 1:
                barEnds = offsetValues(xValues, false);
                break;
            case 2:
                barEnds = offsetValues(xValues, true);
                break;
            case 3:
                barEnds = offsetValues(yValues, false);
                break;
            case 4:
                barEnds = offsetValues(yValues, true);
                break;
            }

            // Starting from the extremes lets the first bar end set both min and max.
            double local_min = Double.MAX_VALUE;
            double local_max = -Double.MAX_VALUE;
            for (int i = 0; i < barEnds.length; i++) {
                if (local_min > barEnds[i]) {
                    local_min = barEnds[i];
                }
                if (local_max < barEnds[i]) {
                    local_max = barEnds[i];
                }
            }
            cd = ((ChartController2) this.parent.parent).seriesData;

            // For x-direction bars the bar-end range becomes minValue/maxValue and the kind-0 data
            // range becomes the base. For y-direction bars the kind-1 data range is the value and
            // the bar ends are the base.
            switch (getErrorBarSettings().byteA) {
            case 1:
            case 2:
                minBase = cd.getMin((byte) 0);
                maxBase = cd.getMax((byte) 0);
                minValue = local_min;
                maxValue = local_max;
                break;
            case 3:
            case 4:
                minValue = cd.getMin((byte) 1);
                maxValue = cd.getMax((byte) 1);
                minBase = local_min;
                maxBase = local_max;
                break;
            }
        }

        // The view is created even when no bar ends were computed.
        this.view = new com.tf.cvchart.view.ErrorBarView(this);
    }

    private double[] offsetValues(double[] source, boolean minus) {
        double[] buff = null;

        // This flag decides whether fixed amounts are rescaled per category in case 2.
        boolean percentStacked = ((ChartSeries) this.parent.parent.doc).hasDataMarkers();
        switch (getErrorBarSettings().byteB) {
        case 1:
            buff = new double[source.length];
            // Percentage offsets scale each value: 40 with 10 percent gives 44 on the plus side
            // and 36 on the minus side.
            double percent = getErrorBarSettings().doubleValue;
            for (int i = 0; i < source.length; i++) {
                if (minus) {
                    buff[i] = source[i] - source[i] * (percent / 100.0D);
                } else {
                    buff[i] = source[i] + source[i] * (percent / 100.0D);
                }
            }
            break;
        case 2:
            buff = new double[source.length];
            double amount = getErrorBarSettings().doubleValue;
            ChartData cd = ((ChartController2) this.parent.parent).seriesData;
            for (int i = 0; i < source.length; i++) {
                double d = amount;
                // Percent-stacked values are relative to the category total.
                if (percentStacked) {
                    // For example, an amount of 5 in a category totalling 50 becomes 10.
                    d = amount / cd.getCategoryTotal(i) * 100.0D;
                }
                if (minus) {
                    buff[i] = (source[i] - d);
                } else {
                    buff[i] = (d + source[i]);
                }
            }
            break;
        case 3:
            buff = new double[source.length];
            double factor = getErrorBarSettings().doubleValue;
            // This is the sample standard deviation (divided by n - 1) times the factor, applied
            // around the average, so every point gets the same ends. Values 2, 4 and 6 with factor
            // 1 give deviation 2 and ends of 6 or 2.
            double sourceAvg = average(source);
            double deviation = 0.0D;
            for (int i = 0; i < source.length; i++) {
                deviation += Math.pow(source[i] - sourceAvg, 2.0D);
            }
            deviation = factor * Math.sqrt(deviation / (source.length - 1));
            for (int i = 0; i < source.length; i++) {
                if (minus) {
                    buff[i] = sourceAvg - deviation;
                } else {
                    buff[i] = sourceAvg + deviation;
                }
            }
            break;
        case 4:
            buff = customOffsetValues(source, minus);
            break;
        case 5:
            buff = new double[source.length];
            double sumOfSquares = 0.0D;
            for (int i = 0; i < source.length; i++) {
                sumOfSquares += Math.pow(source[i], 2.0D);
            }
            // For values 3 and 4 this is sqrt(25 / (1 * 2)), about 3.54.
            double standardError = Math.sqrt(sumOfSquares / ((source.length - 1) * source.length));
            for (int i = 0; i < source.length; i++) {
                if (minus) {
                    buff[i] = (source[i] - standardError);
                } else {
                    buff[i] = (source[i] + standardError);
                }
            }
            break;
        }

        // A byteB outside 1 to 5 returns null.
        return buff;
    }

    /**
     * Offsets each value by a per-point amount. The amount comes from the document's value cache
     * when the format type is 1, or from evaluating the stored formula when it is 2. Points
     * without an amount keep their value.
     */
    private double[] customOffsetValues(double[] source, boolean minus) {
        double[] buff = new double[source.length];
        Double[] offset = null;

        // Only the first shortValue points receive an offset.
        int localSeriesCount = getErrorBarSettings().shortValue;
        ChartPlot series = ((ChartPoint) this.doc).styleRecord;
        FormatRecord fr = null;
        // x-direction bars take their source from formatLine, y-direction bars from formatFill.
        switch (getErrorBarSettings().byteA) {
        case 1:
        case 2:
            fr = series.formatLine;
            break;
        case 3:
        case 4:
            fr = series.formatFill;
            break;
        }
        if (fr != null) {
            byte type = fr.type;
            byte[] refer = fr.data;
            ChartDocument doc = series.context;
            CellTable table = doc.valueCache;
            if ((type == 1) && table != null) {
                // Find the series index
                short index = -1;
                ArrayList allSeries = doc.entries.secondaryList;
                for (int i = 0, size = allSeries.size(); i < size; i++) {
                    if (series.equals(allSeries.get(i))) {
                        // A secondary series' cache index follows all plain entries, so with 4
                        // plain entries the third secondary series uses index 6.
                        index = (short) (doc.countPlainEntries() + i);
                        break;
                    }
                }
                if (index != -1) {
                    switch (getErrorBarSettings().byteA) {
                    case 1:
                    case 2:
                        // Row 2 of the cache supplies x-direction offsets and row 1 y-direction
                        // offsets.
                        offset = table.getNumbers(2, index);
                        break;
                    case 3:
                    case 4:
                        offset = table.getNumbers(1, index);
                        break;
                    }
                }
            } else if ((type == 2) && refer != null) {
                try {
                    offset = doc.formulaEvaluator.evaluateNumbers(refer, false);
                } catch (ReferenceFunctionException e) {
                    // A failed reference is logged and leaves offset null, so every point keeps
                    // its own value.
                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                }
            }
        }

        for (int i = 0; i < source.length; i++) {
            // With 2 offsets and 3 points, for example, the third point is returned unchanged.
            if ((offset != null) && (i < offset.length) && (i < localSeriesCount)) {
                if (minus) {
                    buff[i] = (source[i] - offset[i]);
                } else {
                    buff[i] = (source[i] + offset[i]);
                }
            } else {
                buff[i] = source[i];
            }
        }

        return buff;
    }

    /**
     * Returns the average of an double array.
     * @param doubles To calculate.
     * @return Average.
     */
    public static double average(double[] doubles) {
        double ret = 0.0d;
        for (int i = 0; i < doubles.length; i++) {
            ret += doubles[i];
        }
        // An empty array gives 0.0 / 0, which is NaN.
        return ret / doubles.length;
    }

    /**
     * @return  true, if the chart is enabled, otherwise false
     */
    public final boolean isChartEnabled() {
        // Reads the bar-filled flag of the parent's ChartSeries, not of this point.
        return ((ChartSeries) this.parent.doc).isBarFilled();
    }

    /**
     * @return  gets error bar settings directly by using the model
     */
    public DataFormat getErrorBarSettings() {
        return ((ChartPoint) this.doc).styleRecord.dataInfo;
    }
}
