/*
 * Builds a trendline for one series, doing all the work in the constructor. It reads two value
 * arrays from the grandparent's series data and fits the model chosen by the trend record's type:
 * 0 linear or polynomial, 1 exponential, 2 logarithmic, 3 power, 4 moving average. It then samples
 * the fitted curve into xFit and yFit, records their ranges and builds the equation text. layout
 * later adds a TrendlineLabelCtrl that shows the equation through a matching data label, adjusting
 * the label's style runs for the exponential and power forms. The public arrays and bounds are
 * there for the RadarPainter set as the view.
 */
package com.tf.cvchart.view.ctrl;

import java.awt.geom.Point2D;
import java.awt.geom.GeneralPath;
import java.awt.Shape;
import java.awt.BasicStroke;
import java.text.NumberFormat;
import java.util.Locale;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.ChartDataLabel;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartElementList;
import com.tf.cvchart.doc.GeometryMath;
import com.tf.cvchart.doc.DataSeries;
import com.tf.cvchart.doc.ChartSeriesRef;
import com.tf.cvchart.doc.rec.SerAuxTrendRecord;
import com.tf.cvchart.view.RadarPainter;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.ctrl.coordinates.CoordinateConverter;
import com.tf.cvchart.view.ctrl.data.ChartData;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.FontFormatList;
import com.tf.spreadsheet.doc.text.StyleRun;

public final class TrendlineCtrl extends BaseController {

    /**
     * This is the sample count for curves; a straight line instead uses 2 samples, its two ends.
     */
    static private int minPoints = 20;
    private double[] xValues,
    yValues;
    String equation;
    public double minX,
                        maxX,
                        minY,
                        maxY;
    public static java.awt.BasicStroke markerStyle = new java.awt.BasicStroke(4f);
    public java.awt.geom.GeneralPath curvePath;
    public java.awt.Shape curveStyle;
    /* parameters of curve this wrapper represents */
    private double scale;
    /**
     * Coefficients are stored lowest order first: [0] is the intercept or multiplier and [1] the
     * slope or exponent. They stay null for a moving average.
     */
    private double[] coefficients;
    /**
     * Sampled curve points; when produced by sampleX, xFit is ascending.
     */
    public double[] xFit,
                                    yFit;

    public TrendlineCtrl(ChartBaseObject m, Bounds2 b) {
        super(m, b);
        int type = getParams().trendLineType;
        // seriesIndex is passed to getValues as its length argument.
        int points = ((ChartSeriesRef)doc).seriesIndex;
        ChartData data = ((ChartController2) parent.parent).seriesData;
        xValues = getValues((byte) 1, points, data);
        yValues = getValues((byte) 0, points, data);
        equation = "";
        if (type == 1 || type == 3) {
            // exponential and power fits need positive y values
            int len = yValues==null ? 0 : yValues.length;
            for (int i = 0; i < len; i++) {
                if (yValues[i] <= 0) {
                    // Type -1 matches no case, so no samples or equation are produced and the
                    // bounds keep their default 0.
                    type = -1;
                    break;
                }
            }
        }
        switch(type) {
            case 0:
                {
                    // order 1 is a straight line, higher orders a polynomial
                    byte order = getParams().order;
                    this.scale = getParams().intercept;
                    if(order==1) {
                        // linearFit fits its own intercept only when scale is NaN; otherwise the
                        // line is forced through (0, scale).
                        coefficients = linearFit(xValues, yValues, scale);
                        xFit = sampleX(xValues, 2);
                        yFit = linearFit(xFit, coefficients);
                        equation = getEquation((byte) 0);
                    } else {
                        /* normal equations: columns 0..order, then the right-hand side */
                        double[][] matrix = new double[order+1][order+2];
                        double[] result = new double[matrix.length];
                        // Row i of the design matrix holds 1, x, x^2, ..., x^order for point i.
                        double [][]x = new double[xValues.length][order+1];
                        for(int i = 0; i < xValues.length; i++){
                            for(int j = 0; j < order +1; j++){
                                if( j == 0 )
                                    x[i][j] = 1;
                                else
                                    x[i][j] = Math.pow(xValues[i], j);
                            }
                        }
                        // matrix[j][k] is the sum of x^j·x^k over all points, which is the left
                        // side of the normal equations.
                        for(int j = 0; j < order + 1; j++){
                            for(int k = 0; k < order + 1; k++){
                                double sum =0;
                                for(int i = 0; i < xValues.length; i++){
                                    sum +=  x[i][j] * x[i][k];
                                }  //for i
                                matrix[j][k] = sum;
                            } //for k
                        } //for j
                        // The last column holds the sum of x^j·y over all points.
                        for(int j = 0; j < order + 1; j++){
                            double sum = 0;
                            for(int i = 0; i < xValues.length; i++)
                                sum += x[i][j] * yValues[i];
                            matrix[j][order + 1] = sum;
                        } //for j
                        
                        // Forward elimination without row swaps clears the entries below the
                        // diagonal, column by column; it divides by matrix[i][i], so it relies on
                        // nonzero diagonal entries.
                        for(int i = 0; i < order ; i++) {
                            for(int j = i + 1; j < order + 1 ; j++) {
                                for(int k = i + 1; k < order + 2 ; k++) {
                                    matrix[j][k] = matrix[j][k] - matrix[i][k]/matrix[i][i]*matrix[j][i];
                                }
                            }
                        }
                        
                        // Back substitution starts from the highest power; an infinite value there
                        // is replaced by 0 before it feeds the lower terms.
                        result[order] = matrix[order][order+1]/matrix[order][order];                        
                        if(result[order] == Double.POSITIVE_INFINITY || result[order] == Double.NEGATIVE_INFINITY){
                            result[order] = 0;
                        }
                        
                        // result[i] is (right side minus the already solved terms) divided by the
                        // diagonal entry, for i from order-1 down to 0.
                        for(int i = order - 1; i >= 0; i--) {
                            double sum = 0;
                            for(int j = i + 1; j < order + 1; j++) {
                                sum += matrix[i][j]*result[j];
                            }
                            result[i] = (matrix[i][order+1] - sum)/matrix[i][i];
                        }
                    
                        this.coefficients = result;
                        xFit = sampleX(xValues, minPoints);
                        // getEquation writes text only for order 1, so a polynomial gets an empty
                        // equation and no label.
                        yFit = polinomialFit(xFit, coefficients);
                        equation = getEquation((byte) 0);
                    }
                }
                break;
            case 1:
                {
                    this.scale = getParams().intercept;
                    // The fit is a line through (x, ln y) with intercept ln(scale); a NaN scale
                    // stays NaN, so the intercept is fitted too. Example: scale 2 gives ln
                    // 2≈0.693, which is restored to 2 below.
                    double[] result = linearFit(xValues, logValues(yValues), Math.log(scale));
                    result[0] = Math.pow(Math.E, result[0]);
                    coefficients = result;
                    /* sampled data */
                    xFit = sampleX(xValues, minPoints);
                    double[] yFit = null;
                    double[] k = coefficients;
                    if(xFit!=null) {
                        yFit = new double[xFit.length];
                        for(int i=0; i<xFit.length; i++) {
                            // Evaluates y = k0·e^(k1·x).
                            yFit[i] = k[0]*Math.pow(Math.E, k[1]*xFit[i]);
                        }
                    }
                    this.yFit = yFit;
                    equation = getEquation((byte) 1);
                }
                break;
            case 2:
                {
                // The logarithmic fit is a line through (ln x, y) with a free intercept, evaluated
                // as k0 + k1·ln x.
                this.coefficients = linearFit(logValues(xValues),
                                                                yValues, Double.NaN);
                xFit = sampleX(xValues, minPoints);
                {
                    double[] yFit = null;
                    if(xFit==null) {
                        yFit = null;
                    } else {
                        yFit = new double[xFit.length];
                        for(int i=0;i<xFit.length; i++) {
                            yFit[i] = coefficients[0]+coefficients[1]*Math.log(xFit[i]);
                        }
                    }
                    this.yFit = yFit;
                }
                equation = getEquation((byte) 2);
                }
                break;
            case 3:
                {
                    // The power fit is a line through (ln x, ln y); k0 becomes e^intercept and the
                    // curve is k0·x^k1.
                    double[] result = linearFit(logValues(xValues), logValues(yValues), Double.NaN);
                    result[0] = Math.pow(Math.E, result[0]);
                    coefficients = result;
                    /* sampled data */
                    xFit = sampleX(xValues, minPoints);
                    double[] yFit = null;
                    double[] k = coefficients;
                    if(xFit==null) {
                        yFit = null;
                    } else {
                        yFit = new double[xFit.length];
                        for(int i=0; i<xFit.length; i++) {
                            // A zero multiplier gives 0 directly, without evaluating the power.
                            if(k[0]==0d) yFit[i] = 0;
                            else
                                yFit[i] = k[0]*Math.pow(xFit[i], k[1]);
                        }
                    }
                    this.yFit = yFit;
                    equation = getEquation((byte) 3);
                }
                break;
            case 4:
                {
                    // moving average over the given period
                    byte distance = getParams().order;
                    // A period above the point count minus one falls back to 2; for example, 5
                    // points with order 7 use 2.
                    if(distance > xValues.length-1) {
                        distance = 2;
                    }
                    // h is the number of full windows; 5 points with period 2 give h=4, and h<1
                    // leaves xFit and yFit null.
                    int h = xValues.length - distance + 1;
                    if(h < 1) {
                        break;
                    }
                    xFit = new double[h];
                    yFit = new double[h];
                    double temp = 0;
                    for(int i=0; i<h; i++) {
                        // Window i covers indices i..i+distance-1 and takes the x of its last
                        // point. Example: y=2,4,6 with period 2 gives 3 at x[1] and 5 at x[2].
                        int tail = i+distance-1,
                                    head = tail-distance;
                        for(int z=tail;z>head;z--) {
                            temp += yValues[z];
                        }
                        xFit[i] = xValues[tail];
                        yFit[i] = temp/distance;
                        temp = 0;
                    }
                    this.coefficients = null;
                }
                break;
            default:
                break;
        }
        // y bounds come from a sorted copy because the sampled curve need not be monotonic.
        if(xFit != null) {
            minX = xFit[0];
            maxX = xFit[xFit.length-1];
            double[] s = GeometryMath.sortedCopy(yFit);
            minY = s[0];
            maxY = s[s.length-1];
        }
        view = new RadarPainter(this);
    }

    /**
     * Evaluates the sum of a[j]·x^j; returns null if either input is null.
     */
    private static double[] polinomialFit(double[] xs, double[] a) {
        double[] result = null;
        if(xs==null || a==null) {
            return null;
        }
        result = new double[xs.length];
        for(int i=0; i<xs.length; i++) {
            result[i] = 0d;
            for(int j=0; j<a.length; j++) {
                result[i] += a[j]*Math.pow(xs[i], j);
            }
        }
        return (result);
    }

    private static double[] getValues(byte dataItemId, int len, ChartData group) {
        return GeometryMath.unboxDoubles(group.getValues(dataItemId, len));
    }

    /**
     * Least-squares line returned as {intercept, slope}, or null when either array is null.
     */
    private static double[] linearFit(double [] x, double [] y, double start) {
        if(x==null || y==null) return null;
        double []coef = new double [2];
        // a NaN start means the intercept is fitted as well
        if(Double.isNaN(start)) {
            double xavg = 0;
            double yavg = 0;
            double n = 0;
            double meanx = 0;
            double meany = 0;

            double R1 = 0;
            double R2 = 0;
            double R3 = 0;
            double R4 = 0;

            for(int i=0; i < x.length; i++) {
                n++;
                xavg += x[i];
                yavg += y[i];

                R1 += x[i] * y[i];
                R2 += x[i];
                R3 += y[i];
                R4 += Math.pow(x[i], 2);
            }
            // The slope is (nΣxy−ΣxΣy)/(nΣx²−(Σx)²) and the intercept is mean y minus slope times
            // mean x. Example: (1,2),(2,4),(3,6) gives (84−72)/(42−36)=2 and 4−2·2=0.
            meanx = xavg / x.length;
            meany = yavg / y.length;

            //slope
            double m = (R1 * n - R2 * R3) / ((n * R4) - Math.pow(R2, 2));

            coef[0] = meany - m * meanx;
            coef[1] = m;
        } else {
            double r1 = 0;
            double r2 = 0;
            double r4 = 0;
            for(int i = 0; i < x.length; i++) {
                r1 += x[i];
                r2 += (x[i] * y[i]);
                r4 += Math.pow(x[i], 2);
            }
            coef[0] = start;
            // With a fixed intercept b, the slope is (Σxy−bΣx)/Σx². Example: b=0 with (1,2),(2,4)
            // gives 10/5=2.
            coef[1] = (r2 - (start*r1)) / r4;
        }
        return coef;
    }

    /**
     * Evaluates coef[0]+coef[1]·x at each point.
     */
    private static double[] linearFit(double[] xs, double[] coef) {
        if(xs==null) {
            return null;
        }
        double []fitted = new double [xs.length];
        for(int i = 0; i < xs.length; i++) {
            fitted[i] = coef[0] + coef[1] * xs[i];
        }
        return fitted;
    }

    /**
     * Gives n evenly spaced values from the smallest x minus backcast to the largest x plus
     * forecast. Example: x=1..5, backcast 1, forecast 2 and n=2 give 0 and 7.
     */
    private double[] sampleX(double []x, int n) {
        double[] result = new double[n];
        // sorted values
        double[] values = GeometryMath.sortedCopy(x);
        double smallest = values[0]-getParams().backcast;
        double range = (values[values.length-1]+getParams().forecast)-smallest;
        double step = range / (n-1);
        for(int i=0;i<result.length;i++) {
            result[i] = smallest+i*step;
        }
        return result;
    }

    /**
     * Natural log of each value; a null array gives null.
     */
    private static double[] logValues(double[] values) {
        double[] logs = null;
        if(values==null) {
            return null;
        } else {
            logs = new double[values.length];
            for(int i=0; i<values.length; i++) {
                logs[i] = Math.log(values[i]);
            }
        }
        return logs;
    }

    public static java.awt.geom.Point2D toPoint(CoordinateConverter cc, double x, double y) {
        // The value is placed at depth 0 before being converted to an AWT point.
        return cc.toAwtPoint(cc.toPoint3D(x, 0.0, y, true, false));
    }

    private SerAuxTrendRecord getParams() {
        // Trend parameters are read from the style record of the point model.
        return ((com.tf.cvchart.doc.ChartPoint)doc).styleRecord.extraInfo;
    }

    /* formats a coefficient for the equation text */
    private String formatNumber(double raw) {
        // Formats the absolute value with US separators and re-adds a minus sign at the end; the
        // dot's position in the default output picks the precision.
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        double cut = raw<0 ? -1d*raw : raw;
        String result = stripCommas(nf.format(cut));
        int dot = result.indexOf(".");
        if(dot==-1) {
            // do nothing
        } else if(dot<3) {
            // Example: 1.23456 formats by default as 1.235 with the dot at 1, so 4 fraction digits
            // are then allowed, giving 1.2346.
            nf.setMaximumFractionDigits(5-dot);
            result = nf.format(cut);
        } else if(dot<5) {
            nf.setMaximumFractionDigits(5-dot);
            // Example: 1234.5678 becomes 1234.568 with the dot at 4, leaving 1 fraction digit:
            // 1,234.6, then 1234.6.
            result = stripCommas(nf.format(cut));
        } else if(dot>7) {
            // Example: 123456789.5 has its dot at 9; the mantissa formats as 0.1, and its third
            // character gives "1E + 8".
            double mantissa = cut / Math.pow(10, dot);
            nf.setMaximumFractionDigits(1);
            String mantissaString = nf.format(mantissa);
            result = mantissaString.length() > 2 ? mantissaString.charAt(2) + "E + " + (dot-1) : "1E + " + dot;
        } else {
            // A dot at 5 to 7 keeps only the integer part; for example, 12345.678 becomes 12345.
            result = result.substring(0,result.indexOf(".")); // ROUND_DOWN
        }
        return raw<0 ? "-"+result : result;
    }
    
    private static String stripCommas(String equation) {
        // Removes the grouping commas that the US format inserts.
        return equation.indexOf(",")==-1 ?
                        equation : equation.replaceAll(",", "");
    }
    
    private String formatSigned(double raw, byte type) {
        // A minus becomes "- "; non-negative values get "+ " except for types 1 and 3. For
        // example, -2.5 gives "- 2.5" and 3 gives "+ 3".
        String fv = formatNumber(raw);
        if(fv.indexOf("-") != -1) {
            fv = fv.replaceFirst("-", "- ");
        } else if(type==1 || type==3) {
            // no "+" sign for exponential and power terms
        } else {
            fv = "+ "+fv;
        }
        return fv;
    }

    private String getEquation(byte type) {
        String equation = "";
        if(coefficients!=null) {
            switch(type) {
                case 0:
                    // Example: slope 2 and intercept -1 give "y = 2x - 1".
                    equation = getParams().order==1 ? "y = " + formatNumber(coefficients[1]) + "x " + formatSigned(coefficients[0], type) : "";
                    break;
                case 2:
                    equation = "y = "+formatNumber(coefficients[1])+"Ln(x) "+
                                    formatSigned(coefficients[0], type);
                    break;
                case 1:
                    // Example: 3 and 0.5 give "y = 3e 0.5x", which layout styles from after the
                    // "e".
                    equation = "y = "+formatNumber(coefficients[0])+"e "+
                                    formatSigned(coefficients[1], type)+"x";
                    break;
                case 3:
                    // Example: 2 and 1.5 give "y = 2x1.5".
                    equation = "y = "+formatNumber(coefficients[0])+"x"+formatSigned(coefficients[1], type);
                    break;
                case 4:
                    equation = "";
            }
        }
        return equation;
    }

    @Override
    public final void layout() {
        com.tf.cvchart.doc.ChartPlot m = ((com.tf.cvchart.doc.ChartPoint)doc).styleRecord;
        boolean show = m.extraInfo!=null ?
            m.extraInfo.showEquation : false;
        // Nothing is added unless the trend record asks to show the equation.
        if(!show) return;
        ChartDocument chart = m.context;
        // the equation is shown by the data label whose position index matches this series
        int yIndex = chart.indexOfEntry(m);
        ChartDataLabel dataLabel = null;
        {
            ChartElementList all = chart.entries;
            // The first unused label whose position param1 equals the style record's index in the
            // chart is used.
            for(int i=0; i<all.unusedList.size(); i++) {
                ChartDataLabel v = (ChartDataLabel) all.unusedList.get(i);
                if(v.position.param1 == yIndex) {
                    dataLabel = v;
                    break;
                }
            }
        }
        // An empty equation covers polynomials above order 1, moving averages and skipped fits.
        if(dataLabel==null || equation.equals("")) return;

        SerAuxTrendRecord info = getParams();

        if(info.trendLineType==1 ||
                        info.trendLineType==3) {

            StyleRun[] richText = dataLabel.richText;
            if(richText==null) {
                // the characters after "e" or "x" get their own font
                FontFormatList styles = getOwnerView().getNumberFormat();
                FontFormat raw = (FontFormat) styles.get(ChartDataLabel.resolveIndex(dataLabel));
                FontFormat cooked = new FontFormat(raw.fontName,
                                                                raw.fontSize,
                                                                raw.colorIndex,
                                                                false,
                                                                false,
                                                                raw.getUnderline(),
                                                                false,
                                                                true,
                                                                false);
                // addUnique gives the list index of the copied font, which the second run uses.
                int superscript = styles.addUnique(cooked);
                // The second run starts one past the first "e" or "x"; in "y = 3e 0.5x" the "e" is
                // at index 5, so the run starts at 6.
                int superscriptPosition = info.trendLineType == 1 ?
                                equation.indexOf("e") : equation.indexOf("x");
                dataLabel.richText = new StyleRun[] {
                    new StyleRun((short) 0, ChartDataLabel.resolveIndex(dataLabel)),
                    new StyleRun((short) ++superscriptPosition, (short) superscript)};
            } else if(richText.length > 2) {
                // keep only the first two runs
                dataLabel.richText = new StyleRun[] {
                    new StyleRun(richText[0].charIndex, richText[0].formatIndex),
                    new StyleRun(richText[1].charIndex, richText[1].formatIndex)};
            }
        }
        // Each call creates a new label, whose getText returns this controller's equation.
        TrendlineLabelCtrl l = new TrendlineLabelCtrl(dataLabel,this);
        l.updateLabel();
        addChild(l);
    }

    @Override
    public final void render(ChartRenderer plugin) {
        super.render(plugin);
    }

}
