/*
 * Computes tick and grid-line geometry for the Axis that is this controller's parent. reset()
 * first checks visibility. It then fills the parallel lists tickCoordinates (plot points) and
 * tickValues (axis values) by a log, date or linear rule. Finally it turns them into tickPoints:
 * two rows of endpoints for flat charts, or three rows of corner points for 3-D charts. The
 * horizontal flag selects major or minor units throughout and also which axis record supplies the
 * range. All coordinates pass through the CoordinateConverter of the AxisInfo two levels above the
 * axis.
 */
package com.tf.cvchart.view.ctrl;

import java.awt.geom.Point2D;
import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.view.PolylineView;
import com.tf.cvchart.view.ctrl.chart3d.Chart3DProjector;
import com.tf.cvchart.view.ctrl.coordinates.CoordinateConverter;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.coordinates.Point3D;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;
import com.tf.spreadsheet.doc.format.SpreadsheetDateConverter;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Calendar;

public final class TickMarkController extends Bounds2 {

    /**
     * Plot points, one per tick, in the same order as tickValues.
     */
    private ArrayList tickCoordinates = new ArrayList();

    /**
     * Axis values stored as Double and index-matched with tickCoordinates; the 3-D builders read
     * them back through getTickValue.
     */
    private ArrayList tickValues = new ArrayList();

    /**
     * Rows of screen points, one column per tick, sized from tickCoordinates.
     */
    public java.awt.geom.Point2D[][] tickPoints;

    /**
     * Public flag read by every builder: true uses majorUnit and the secondary axis record, false
     * uses minorUnit and the tertiary one.
     */
    public boolean horizontal;

    /**
     * @param parent the parent
     * @param model  the model
     */
    public TickMarkController(ChartBaseObject model, Bounds2 parent) {
        super(model, parent);
        this.view = new PolylineView(this);
    }

    public final Axis getAxisModel() {
        return (Axis) parent;
    }

    public final void reset() {
        Axis axis = getAxisModel();

        // An invisible axis returns before the lists are cleared, so earlier tickPoints stay in
        // place.
        if (!isVisible()) {
            return;
        }

        tickCoordinates.clear();
        if (axis.isLogScale()) {
            buildLogTicks(horizontal);
        } else if (axis.isDateAxis()) {
            buildDateTicks(horizontal);
        } else {
            buildLinearTicks(horizontal);
        }
        // 3-D charts get three rows of corner points per tick; others get two rows of grid-line
        // endpoints.
        if (((AxisInfo) axis.parent.parent).is3D()) {
            buildLabelPoints();
        } else {
            buildGridLines();
        }
    }

    private void buildLogTicks(boolean horizontal) {
        tickCoordinates.clear();
        tickValues.clear();
        Axis axis = getAxisModel();
        CoordinateConverter converter = ((AxisInfo) getAxisModel().parent.parent).coordinates;
        // Log axes hold exponents in min and max; the step is truncated to an integer and never
        // drops below 1.
        int step = Math.max(1, (int) (horizontal ? axis.majorUnit : axis.minorUnit));
        int min = (int) axis.min;
        int max = (int) axis.max;
        // Flat charts skip the lowest exponent, so in horizontal mode min 0, max 2 and step 1 give
        // ticks at 10 and 100 only.
        if (!((AxisInfo) axis.parent.parent).is3D()) {
            min += step;
        }
        if (horizontal) {
            for (int i = min; i <= max; i += step) {
                PlotPoint p = converter.toPoint3D(1, 1, Math.pow(10, i), false, false);
                tickCoordinates.add(p);
                tickValues.add(new Double(Math.pow(10, i)));
            }
        } else {
            // Minor ticks put ten marks per decade at 10^(i-1) times 1 to 10. Exponent 1 gives 1,
            // 2, ..., 10, so adjacent decades both add their shared boundary value.
            for (int i = min; i <= max; i += step) {
                double value = Math.pow(10, (i - 1));
                for (int j = 1; j <= 10; j++) {
                    double d = value * j;
                    PlotPoint p = converter.toPoint3D(1, 1, d, false, false);
                    tickCoordinates.add(p);
                    tickValues.add(new Double(d));
                }
            }
        }
    }

    private void buildLinearTicks(boolean horizontal) {
        tickCoordinates.clear();
        tickValues.clear();

        Axis aModel = getAxisModel();
        CoordinateConverter p = ((AxisInfo) getAxisModel().parent.parent).coordinates;
        double increment = horizontal ? aModel.majorUnit : aModel.minorUnit;
        double unit = aModel.tickInterval;
        double pos = aModel.min;
        double right = aModel.max;
        PlotPoint tickPoint = null;
        boolean goX = aModel.getAxisType() == 0;
        boolean goY = aModel.getAxisType() == 2;
        boolean isDateAxis = aModel.isDateAxis();
        boolean isAbsolute100 = aModel.isPercentStacked();
        if (!isDateAxis && !isAbsolute100) {
            // Axis types 0 and 2 with a positive tickInterval step by that interval, halved for
            // minor ticks, unless the axis is a date or percent-stacked axis. For example, min 0,
            // max 10 and interval 2 give minor ticks at 0, 1, ..., 10.
            if ((goX || goY) && unit > 0) {
                increment = horizontal ? unit : unit / 2;
            }
        }

        // max itself gets a tick only when the steps land on it exactly.
        while (pos <= right) {
            // The tick value goes into the coordinate matching the axis type (x for type 0, y for
            // type 2, z otherwise), with 1 in the other coordinates.
            if (goX) {
                tickPoint = p.toPoint3D(pos, 1, 0, false, false);
            } else if (goY) {
                tickPoint = p.toPoint3D(1, pos, 0, false, false);
            } else {
                tickPoint = p.toPoint3D(1, 1, pos, false, false);
            }
            tickValues.add(new Double(pos));
            tickCoordinates.add(tickPoint);
            pos += increment;
        }
    }

    private void buildDateTicks(boolean horizontal) {
        tickCoordinates.clear();
        tickValues.clear();
        PlotPoint tickPoint = null;
        Axis aModel = getAxisModel();
        double mainValue;
        if (horizontal) {
            // Date steps are whole numbers, never below 1.
            mainValue = Math.max(1, (int) aModel.majorUnit);
        } else {
            mainValue = Math.max(1, (int) aModel.minorUnit);
        }
        short unit = horizontal ? aModel.majorUnitType : aModel.minorUnitType;

        // The workbook's 1904 date setting changes how serial numbers map to calendar dates.
        boolean is1904Format = aModel.getOwnerView().getSpreadsheet().getBook().getFunctionTable().isDate1904();
        CoordinateConverter converter = ((AxisInfo) aModel.parent.parent).coordinates;
        double startDate = aModel.min;
        double endDate = aModel.max;

        try {
            // stDate walks forward in calendar units while startDate walks in serial numbers.
            // serStDate is re-read from stDate at each tick, so the difference measures exactly
            // one step.
            Calendar stDate = SpreadsheetDateConverter.serialToCalendar(is1904Format, startDate);
            double serStDate;
            double serEnDate;

            while (startDate <= endDate) {
                tickPoint = converter.toPoint3D(startDate, 1.0D, 0.0D, false, false);
                tickCoordinates.add(tickPoint);
                tickValues.add(new Double(startDate));
                serStDate = SpreadsheetDateConverter.calendarToSerial(is1904Format, stDate);
                switch (unit) {
                // Unit type 0 steps by mainValue days directly.
                case 0:
                    startDate += mainValue;
                    break;
                case 1:
                    stDate.add(Calendar.MONTH, (int) mainValue);
                    serEnDate = SpreadsheetDateConverter.calendarToSerial(is1904Format, stDate);
                    // For month steps, baseUnit 0 adds the real day count of the calendar step (31
                    // from 1 January to 1 February), and baseUnit 1 adds mainValue.
                    switch (aModel.baseUnit) {
                    case 0:
                        startDate += serEnDate - serStDate;
                        break;
                    case 1:
                        startDate += mainValue;
                        break;
                    }
                    break;
                case 2:
                    stDate.add(Calendar.YEAR, (int) mainValue);
                    serEnDate = SpreadsheetDateConverter.calendarToSerial(is1904Format, stDate);
                    int stYear = SpreadsheetDateConverter.year(is1904Format, serStDate);
                    int enYear = SpreadsheetDateConverter.year(is1904Format, serEnDate);
                    int month1 = SpreadsheetDateConverter.month(is1904Format, serStDate);
                    int month2 = SpreadsheetDateConverter.month(is1904Format, serEnDate);
                    // For year steps, baseUnit 0 adds the day count, 1 adds the months between the
                    // two dates (12 for one year), and 2 adds mainValue.
                    switch (aModel.baseUnit) {
                    case 0:
                        startDate += serEnDate - serStDate;
                        break;
                    case 1:
                        startDate += ((enYear - stYear) * 12 + (month2 - month1));
                        break;
                    case 2:
                        startDate += mainValue;
                        break;
                    }
                    break;
                }
            }
        } catch (SerialNumberConversionException e) {
            // A conversion failure ends the loop; ticks already added are kept.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }

    private void buildLabelPoints() {
        // Three rows, each with one point per tick.
        int[] arraySize = {3, tickCoordinates.size()};
        Axis aModel = getAxisModel();
        tickPoints = (java.awt.geom.Point2D.Double[][]) Array.newInstance(java.awt.geom.Point2D.Double.class, arraySize);
        CoordinateConverter converter = ((AxisInfo) aModel.parent.parent).coordinates;
        // The 3-D record's flat-walls flag, which also gives WallPathView its single wall.
        boolean fixedView = ((AxisInfo) aModel.parent.parent).isStacked();
        Chart3DProjector projector = converter.projector;

        // Each row takes a different box corner. The corners used depend on the flat-walls flag
        // and, when it is off, on which sides the projector shows.
        if (fixedView) {
            // In this branch only axis types 0 and 1 are filled; rows for other types stay null.
            switch (aModel.getAxisType()) {
            case 0:
                for (int i = 0; i < tickPoints[0].length; i++) {
                    tickPoints[0][i] = createPointA(4, i);
                    tickPoints[1][i] = createPointA(0, i);
                    tickPoints[2][i] = createPointA(3, i);
                }
                break;
            case 1:
                for (int i = 0; i < tickPoints[0].length; i++) {
                    tickPoints[0][i] = createPointB(0, i);
                    tickPoints[1][i] = createPointB(1, i);
                    tickPoints[2][i] = createPointB(0, i);
                }
                break;
            }
        } else {
            switch (aModel.getAxisType()) {
            case 0:
                for (int i = 0; i < tickPoints[0].length; i++) {
                    if (projector.isSideVisible()) {
                        tickPoints[0][i] = createPointA(3, i);
                        tickPoints[1][i] = createPointA(0, i);
                        tickPoints[2][i] = createPointA(4, i);
                    } else {
                        tickPoints[0][i] = createPointA(0, i);
                        tickPoints[1][i] = createPointA(3, i);
                        tickPoints[2][i] = createPointA(7, i);
                    }
                }
                break;
            case 1:
                for (int i = 0; i < tickPoints[0].length; i++) {
                    if (projector.isSideVisible()) {
                        if (projector.isBottomVisible()) {
                            tickPoints[0][i] = createPointB(1, i);
                            tickPoints[1][i] = createPointB(0, i);
                            tickPoints[2][i] = createPointB(3, i);
                        } else {
                            tickPoints[0][i] = createPointB(2, i);
                            tickPoints[1][i] = createPointB(1, i);
                            tickPoints[2][i] = createPointB(0, i);
                        }
                    } else {
                        if (projector.isBottomVisible()) {
                            tickPoints[0][i] = createPointB(0, i);
                            tickPoints[1][i] = createPointB(3, i);
                            tickPoints[2][i] = createPointB(2, i);
                        } else {
                            tickPoints[0][i] = createPointB(1, i);
                            tickPoints[1][i] = createPointB(2, i);
                            tickPoints[2][i] = createPointB(3, i);
                        }
                    }
                }
                break;
            case 2:
                for (int i = 0; i < tickPoints[0].length; i++) {
                    if (projector.isBottomVisible()) {
                        tickPoints[0][i] = createPointC(1, i);
                        tickPoints[1][i] = createPointC(0, i);
                        tickPoints[2][i] = createPointC(4, i);
                    } else {
                        tickPoints[0][i] = createPointC(0, i);
                        tickPoints[1][i] = createPointC(1, i);
                        tickPoints[2][i] = createPointC(5, i);
                    }
                }
                break;
            }
        }

    }

    private double getTickValue(int index) {
        return ((Double) tickValues.get(index)).doubleValue();
    }

    /**
     * Puts the tick value on the first coordinate. Type 0 uses both minimum bounds, 3 the axis 2
     * maximum, 4 the axis 1 maximum and 7 both maxima; any other type gives null.
     */
    private java.awt.geom.Point2D createPointA(int type, int index) {
        java.awt.geom.Point2D p = null;
        switch (type) {
        case 0:
            p = toPoint(getTickValue(index), getBoundValue((byte) 2, false),
                    getBoundValue((byte) 1, false));
            break;
        case 3:
            p = toPoint(getTickValue(index), getBoundValue((byte) 2, true),
                    getBoundValue((byte) 1, false));
            break;
        case 4:
            p = toPoint(getTickValue(index), getBoundValue((byte) 2, false),
                    getBoundValue((byte) 1, true));
            break;
        case 7:
            p = toPoint(getTickValue(index), getBoundValue((byte) 2, true),
                    getBoundValue((byte) 1, true));
            break;
        }
        return p;
    }

    /**
     * Puts the tick value on the third coordinate. Type 0 uses both minima, 1 the axis 0 maximum,
     * 2 both maxima and 3 the axis 2 maximum.
     */
    private java.awt.geom.Point2D createPointB(int type, int index) {
        java.awt.geom.Point2D p = null;
        switch (type) {
        case 0:
            p = toPoint(getBoundValue((byte) 0, false), getBoundValue((byte) 2, false),
                    getTickValue(index));
            break;
        case 1:
            p = toPoint(getBoundValue((byte) 0, true), getBoundValue((byte) 2, false),
                    getTickValue(index));
            break;
        case 2:
            p = toPoint(getBoundValue((byte) 0, true), getBoundValue((byte) 2, true),
                    getTickValue(index));
            break;
        case 3:
            p = toPoint(getBoundValue((byte) 0, false), getBoundValue((byte) 2, true),
                    getTickValue(index));
            break;
        }
        return p;
    }

    /**
     * Puts the tick value on the second coordinate. Type 0 uses both minima, 1 the axis 0 maximum,
     * 4 the axis 1 maximum and 5 both maxima.
     */
    private java.awt.geom.Point2D createPointC(int type, int index) {
        java.awt.geom.Point2D p = null;
        switch (type) {
        case 0:
            p = toPoint(getBoundValue((byte) 0, false), getTickValue(index),
                    getBoundValue((byte) 1, false));
            break;
        case 1:
            p = toPoint(getBoundValue((byte) 0, true), getTickValue(index),
                    getBoundValue((byte) 1, false));
            break;
        case 4:
            p = toPoint(getBoundValue((byte) 0, false), getTickValue(index),
                    getBoundValue((byte) 1, true));
            break;
        case 5:
            p = toPoint(getBoundValue((byte) 0, true), getTickValue(index),
                    getBoundValue((byte) 1, true));
            break;

        }
        return p;
    }

    private java.awt.geom.Point2D toPoint(double x, double y, double z) {
        CoordinateConverter p = ((AxisInfo) getAxisModel().parent.parent).coordinates;
        // Goes through a 3-D plot point so that projection applies before conversion to an AWT
        // point.
        return p.toAwtPoint(p.toPoint3D(x, y, z, false, false));
    }

    private Axis getAxisByType(byte dim) {
        return ((AxisInfo) getAxisModel().parent.parent).getAxis(dim);
    }

    private double getBoundValue(byte dim, boolean isMax) {
        double ret;
        // A missing axis gives -9999 or 9999 as the bound.
        if (getAxisByType(dim) == null) {
            if (isMax) {
                ret = 9999.0d;
            } else {
                ret = -9999.0d;
            }
        } else {
            // Reversal swaps which end counts as max, so a reversed axis from 0 to 100 returns 0
            // when isMax is true.
            if (getAxisByType(dim).isReversed() ^ isMax) {
                ret = getAxisByType(dim).max;
            } else {
                ret = getAxisByType(dim).min;
            }
            // Log axes hold exponents, so a max of 3 becomes 1000.
            if (getAxisByType(dim).isLogScale()) {
                ret = Math.pow(10, ret);
            }
        }
        return ret;
    }

    private void buildGridLines() {
        CoordinateConverter p = ((AxisInfo) getAxisModel().parent.parent).coordinates;
        int[] arraySize = {2, tickCoordinates.size()};
        Bounds2 geometry = ((AxisInfo) getAxisModel().parent.parent).getAreaView();
        tickPoints = (java.awt.geom.Point2D[][]) Array.newInstance(java.awt.geom.Point2D.class, arraySize);
        switch (getAxisModel().getAxisType()) {
        case 0:
            // Vertical grid lines for axis type 0 run from -y to the area height minus |y|; with y
            // = -20 and height 300 they span 20 to 280.
            int h1 = -getAxisModel().y;
            int h2 = geometry.height - Math.abs(h1);
            for (int i = 0; i < tickPoints[0].length; i++) {
                tickPoints[0][i] = p.toAwtPoint((PlotPoint) tickCoordinates.get(i));
                // Cloned so that moving one endpoint does not move the other.
                tickPoints[1][i] = (java.awt.geom.Point2D) tickPoints[0][i].clone();
                tickPoints[0][i].setLocation(tickPoints[0][i].getX(), h1);
                tickPoints[1][i].setLocation(tickPoints[1][i].getX(), h2);
            }
            break;
        case 1:
            int h3 = -getAxisModel().x;
            int h4 = geometry.width - Math.abs(h3);
            // A hidden type-1 axis collapses its lines onto x = 0.
            if (getAxisModel().isHidden()) {
                h3 = 0;
                h4 = 0;
            }
            for (int i = 0; i < tickPoints[0].length; i++) {
                tickPoints[0][i] = p.toAwtPoint((PlotPoint) tickCoordinates.get(i));
                tickPoints[1][i] = (java.awt.geom.Point2D) tickPoints[0][i].clone();
                tickPoints[0][i].setLocation(h3, tickPoints[0][i].getY());
                tickPoints[1][i].setLocation(h4, tickPoints[1][i].getY());
            }
            break;
        }
    }

    /**
     * Returns whether the tick marks are drawn.
     */
    public final boolean isVisible() {
        // Uses the same unit the builders step by; a zero or negative unit hides the ticks.
        double tickUnit = horizontal ? getAxisModel().majorUnit : getAxisModel().minorUnit;
        FormatRecord2 range = getSeriesRange();
        if (range == null) {
            return false;
        }
        // Swapped axes hide ticks outright, while a hidden axis hides them only for type 0.
        if (((AxisInfo) getAxisModel().parent.parent).isAxisSwapped()) {
            return false;
        } else if (getAxisModel().isHidden()) {
            if (getAxisModel().getAxisType() == 0) {
                return false;
            }
        }

        // A range record with linePattern 5 also hides the ticks.
        if (tickUnit <= 0 || range.linePattern == 5) {
            return false;
        }

        return true;
    }

    /**
     * Get series range
     *
     * @return series range
     */
    public final FormatRecord2 getSeriesRange() {
        // horizontal picks the secondary axis record and otherwise the tertiary one; either may be
        // null, which makes the range null.
        ChartAxis axis = horizontal ? ((ChartGroup) this.doc).secondaryAxis : ((ChartGroup) this.doc).tertiaryAxis;
        return getRangeOf(axis);
    }

    /**
     * Returns the {@link FormatRecord2} of the given axis.
     * @param axis the {@link ChartAxis}, may be null
     * @return  the {@link FormatRecord2}, or null if there is no axis
     */
    private static FormatRecord2 getRangeOf(ChartAxis axis) {
        return axis != null ? axis.axisData : null;
    }
}
