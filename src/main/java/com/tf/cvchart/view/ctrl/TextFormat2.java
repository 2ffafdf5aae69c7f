/*
 * Builds, measures and places the tick labels of one chart axis, and collects the positions of its
 * tick marks. layout picks a label kind from the axis type and the chart records and fills labels
 * with numbers, category texts, dates, series names or powers of ten. layoutBounds then sizes
 * them, wrapping, truncating or rotating the texts to fit, and layout sets the text alignment.
 * update projects each label and tick through the chart's coordinate converter, moves the label
 * boxes next to those points and sets the bounds of the whole label area. labels, points, bounds
 * and rotation are shared between these steps, so layout must run before update, and bounds stay
 * index-aligned with labels.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartPoint;
import com.tf.cvchart.doc.rec.ChartSettingsRecord;
import com.tf.cvchart.doc.rec.SeriesRecord;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.rec.ToggleRecord;
import com.tf.cvchart.doc.rec.ValueRangeRecord;
import com.tf.cvchart.doc.util.DateSerialUtil;
import com.tf.cvchart.view.BarPainter;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.abs.TextLayout;
import com.tf.cvchart.view.ctrl.chart3d.Chart3DProjector;
import com.tf.cvchart.view.ctrl.coordinates.CoordinateConverter;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.text.TextStyle;
import com.tf.cvchart.view.ctrl.util.ChartUtil;
import com.tf.cvchart.view.ctrl.util.LineWidthSetter;
import com.tf.cvchart.view.util.ChartLabelUtil;
import com.tf.spreadsheet.doc.format.FontFormatList;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;
import com.tf.spreadsheet.doc.format.SpreadsheetDateConverter;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * A control for the tick labels of an axis.
 * It creates the label texts, their positions and the tick mark positions.
 */
public final class TextFormat2 extends Bounds2 implements LineWidthSetter {

    /** The kind of labels: 0 numbers, 1 categories, 3 dates, 4 series names, 5 logarithmic values. */
    public byte labelKind;

    /** The gap between the axis and its labels. */
    public int gap;

    /** How far the layout pushes the labels away from their axis. */
    public int offset;

    /** Set by the layout when the labels do not fit and are not drawn. */
    public boolean hidden;

    /** The value span that the category labels cover, set by the layout. */
    public double extent;

    /** The text parameters used to lay out the labels. */
    protected TextStyle textParams;

    /** The layout used to measure rotated labels. */
    public TextLayout textRenderer;

    /** The tick label texts. */
    public ArrayList labels;

    /** The screen positions of the labels. */
    private ArrayList points;

    /** The location at which the major ticks are placed. */
    public ArrayList primaryTicks;

    /** The location at which the minor ticks are placed. */
    public ArrayList secondaryTicks;

    /** Contains the calculated bounds of each label. */
    public Rectangle[] bounds;

    /** Whether text is wrap or not. */
    public boolean wrapText;

    /** Whether the labels are turned by 90 degrees instead of 45. */
    public boolean needsRotation;

    /** Rotation angle for labels. Possible values: 0, 45, 90. */
    public short rotation;

    /** The maximum extent allowed for a label, or 0 when it is not limited. */
    public int maxLines;

    /** Affects where the labels rotated by 45 degrees are anchored. */
    public boolean reversed;

    /** The cached step between ticks in case of a time scale axis. */
    private double cachedStep;

    /** The font index taken at construction. */
    private short fontId;

    /** A flag of whether it forces to fit label text into the limited area or not. */
    public boolean forceFit;


    /**
     * Constructor : creates the component of the controller and sets its view.
     */
    public TextFormat2(ChartBaseObject doc, Bounds2 parent) {
        // super runs first so that parent and doc are set. Every later read in this class casts
        // parent to Axis and doc to ChartGroup, and reaches the chart model three parent steps up.
        super(doc, parent);
        labels = new ArrayList();
        points = new ArrayList();
        primaryTicks = new ArrayList();
        secondaryTicks = new ArrayList();
        bounds = null;

        wrapText = false;
        needsRotation = false;
        rotation = 0;
        maxLines = 0;
        reversed = false;
        cachedStep = 0;

        // The font index is captured once here. apply scales from this value on every call, so
        // repeated scaling starts from the font seen at construction rather than from the last
        // scaled index.
        fontId = getFontId();

        view = new BarPainter(this);

        // forceFit is passed to every text layout call in this class. It is true only when a tick
        // record exists and asks for automatic label rotation; with no tick record it stays false.
        if (((ChartGroup) this.doc).tick != null && ((ChartGroup) this.doc).tick.isLabelRotationAuto) {
            forceFit = true;
        } else {
            forceFit = false;
        }
    }

    /**
     * Loads the tick labels from the axis information and sets their alignment.
     */
    public final void layout() {
        // An axis type outside 0 to 2 leaves labelKind as the previous pass left it, which is 0 on
        // a fresh instance.
        switch (((Axis) parent).getAxisType()) {
            case 0: {
                ChartSettingsRecord csr = ((ChartGroup) doc).wall;
                ValueRangeRecord valueRange = ((ChartGroup) doc).chartData;
                // On a type 0 axis, a value range record means numeric labels, kind 5 when that
                // range is logarithmic. Without it, the wall record's showLabel flag selects date
                // labels unless the group has a special type; every other case gives category
                // labels.
                if (valueRange != null) {
                    if (valueRange.logScale) {
                        labelKind = 5;
                    } else {
                        labelKind = 0;
                    }
                } else {
                    if (csr != null && csr.showLabel &&
                        !((ChartGroup) doc).hasSpecialType()) {
                        labelKind = 3;
                    } else {
                        labelKind = 1;
                    }
                }
                break;
            }
            case 1:
                // A type 1 axis always shows numbers, as powers of ten when its value range is
                // logarithmic.
                if (((ChartGroup) doc).chartData.logScale) {
                    labelKind = 5;
                } else {
                    labelKind = 0;
                }
                break;
            case 2:
                labelKind = 4;
                break;
            default:
        }

        // init. the view and text params.
        if (textRenderer == null) {
            // The renderer and the text style are created on first use and reused across passes.
            // Only their font, flags and, further down, alignment are refreshed on each layout.
            textRenderer = getOwnerView().getGraphics();
        }
        if (textParams == null) {
            textParams = new TextStyle("");
        }
        // offsetX and indent carry the font index and the axis number format, re-read from the
        // records on every pass.
        textParams.offsetX = getFontId();
        textParams.indent = getLabelFlags();

        // Labels are rebuilt only when the axis is drawn with labels and the label position is not
        // 0. Otherwise the old labels, bounds and alignment stay untouched, and update skips its
        // label work too because it tests the same condition.
        if (((Axis) parent).isEffectivelyVisible(1) && getLabelPosition() != 0) {
            // clear old labels
            labels.clear();

            switch (labelKind) {
                case 0: {
                    Axis ax = (Axis) parent;
                    short numberFormat = ax.getNumberFormat();
                    double interval = ax.majorUnit;
                    boolean percent = getChartModel().isPercentStacked();
                    // Values step by majorUnit up to and including max, so majorUnit must be
                    // positive; min 0, max 100 and unit 20 give six labels. Plain values pass
                    // through roundToScale with the unit. Percent-stacked labels use format 0 and
                    // end with "%".
                    for (double value = ax.min; value <= ax.max; value += interval) {
                        String text = percent
                            ? ChartLabelUtil.formatValue(0, value, false, this, ((Axis) parent).majorUnitType) + "%"
                            : ChartLabelUtil.formatValue(numberFormat, ChartLabelUtil.roundToScale(value, interval),
                                false, this, ((Axis) parent).majorUnitType);
                        labels.add(text);
                    }
                    break;
                }
                case 1: {
                    Axis ax = (Axis) parent;

                    ChartController chartController = getOwnerView().getController();
                    SortedSeriesController seriesGroups = getChartModel().getAxisList();
                    int grpCount = seriesGroups.childCount();
                    ChartPoint tmpPointCtrl = null;
                    // Every series of every group is scanned for the one with the most values. The
                    // strict less-than keeps the first series found on a tie. Its category texts
                    // stand for the whole axis, so a shorter series never cuts the list short.
                    for (int n = 0; n < grpCount; n++) {
                        ChartController2 c2 = (ChartController2) seriesGroups.getChild(n);
                        int tmpLen = c2.seriesList.size();
                        for (int i = 0; i < tmpLen; i++) {

                            ChartPoint pc = (ChartPoint) c2.seriesList.get(i);
                            if (tmpPointCtrl == null ||
                                tmpPointCtrl.styleRecord.info.valueCount < pc.styleRecord.info.valueCount) {
                                // get the longest one.
                                tmpPointCtrl = pc;
                            }
                        }
                    }

                    short numberFormat = ax.getNumberFormat();

                    ChartDocument chartDoc = (ChartDocument) chartController.doc;
                    // The chosen series, the axis number format and the workbook go to
                    // getCategoryLabels. A null result leaves the axis with no labels.
                    String[] values = chartDoc.getCategoryLabels(
                        tmpPointCtrl,
                        numberFormat,
                        false,
                        chartController.sheet.getBook());

                    short interval = ax.labelInterval;

                    // On a cross-between axis the last index allowed is max - 1. With max 5,
                    // crossBetween set and labelInterval 2, p takes 0 and 2, giving two labels;
                    // without crossBetween p also reaches 4. labelInterval must be positive for
                    // the loop to end. A null entry becomes an empty string, so each label keeps
                    // its slot.
                    double maxIndex = (ax.isCrossBetween()) ? (ax.max - 1) : ax.max;
                    if (values != null) {
                        for (int p = 0; p < values.length && p < maxIndex; p += interval) {
                            labels.add((values[p] == null) ? "" : values[p]);
                        }
                    }
                    break;
                }
                case 3:
                    fillDateLabels();
                    break;

                case 4:
                    fillSeriesLabels();
                    break;

                case 5:
                    fillNumericLabels();
                    break;
                default:
                    break;
            }

            // layoutBounds sets horizontalAlign itself when it rotates labels, and measures with
            // that value. The branches below then set the alignment that remains after layout.
            layoutBounds();

            // set the alignment.
            if (((AxisInfo) ((Axis) parent).parent.parent).is3D()) {
                // In 3D a type 1 axis gets horizontal alignment 3 or 1, depending on whether the
                // projector reports its first face visible, with vertical alignment 2. The other
                // axis types get 2 and 1.
                boolean reversedDepth = getChartModel().coordinates.projector.isFirstFaceVisible();
                if (((Axis) parent).getAxisType() == 1) {
                    if (reversedDepth) {
                        textParams.horizontalAlign = 3;
                    } else {
                        textParams.horizontalAlign = 1;
                    }
                    textParams.verticalAlign = 2;
                } else {
                    textParams.horizontalAlign = 2;
                    textParams.verticalAlign = 1;
                }
                // offsetY carries the label colour index: the tick record's, or the default text
                // shape's when there is no tick record.
                textParams.offsetY = getLabelColor();
            } else {

                Axis ax = (Axis) parent;
                // The crossing axis is the other of series-list entries 0 and 1: entry 1 for a
                // type 0 axis, entry 0 otherwise. startCross, from ChartUtil.isVisible, decides
                // which alignment the placements below use.
                Axis crossAxis = (ax.getAxisType() == 0) ? ((AxisInfo)
                    ((Axis) parent).parent.parent).getSeriesList().getSeriesByIndex((byte) 1) :
                    ((AxisInfo) ((Axis) parent).parent.parent).getSeriesList().getSeriesByIndex((byte) 0);
                boolean startCross = ChartUtil.isVisible(ax, crossAxis);

                textParams.verticalAlign = 2;
                // Placements 0 and 2 both map startCross to alignment 3 and its absence to 1.
                // Placement 4 uses 1 and 2. Every other placement uses 2 horizontally and 1
                // vertically.
                if (ax.placement == 0) {
                    if (startCross) {
                        textParams.horizontalAlign = 3;
                    } else {
                        textParams.horizontalAlign = 1;
                    }
                } else if (((Axis) parent).placement == 2) {
                    if (!startCross) {
                        textParams.horizontalAlign = 1;
                    } else {
                        textParams.horizontalAlign = 3;
                    }
                } else if (((Axis) parent).placement == 4) {
                    textParams.horizontalAlign = 1;
                    textParams.verticalAlign = 2;
                } else {
                    textParams.verticalAlign = 1;
                    textParams.horizontalAlign = 2;
                }
                textParams.offsetY = getLabelColor();
            }
        }
    }

    /**
     * Projects the labels and the tick marks to the screen and places the label bounds.
     */
    public final void update() {
        // Positions and ticks are rebuilt on every pass, but labels are not. layout
        // must run first so that each label has a point at the same index.
        points.clear();
        primaryTicks.clear();
        secondaryTicks.clear();

        // This is the same visibility test as in layout, so points are built only when labels
        // were. When it fails, the label boxes keep their last positions, but ticks are still
        // rebuilt at the end.
        if (((Axis) parent).isEffectivelyVisible(1) && getLabelPosition() != 0) {
            switch (labelKind) {
                case 0: {
                    Axis ax = (Axis) parent;
                    CoordinateConverter pcc = ((AxisInfo) ax.parent.parent).coordinates;

                    double interval = ax.majorUnit;
                    double min = ax.min;

                    // Each label gets one point at min + p * majorUnit, the same values layout
                    // formatted, so point p belongs to label p. With min 0 and unit 20, label 3 is
                    // placed at 60.
                    int size = labels.size();

                    double secondary = 0;

                    Axis xAx = getChartModel().getAxis((byte) 0);
                    Axis zAx = getChartModel().getAxis((byte) 2);

                    double primary;
                    // In 3D the other two coordinates sit at the x and z axis ends that
                    // getAxisBound picks from the projector's face flags. In 2D they are fixed
                    // constants.
                    if (isVerticalAxis()) {
                        boolean[] visibles = pcc.projector.getFaceFlags();
                        primary = getAxisBound(xAx, visibles[0]);
                        secondary = getAxisBound(zAx, visibles[1]);
                    } else {
                        primary = 0;
                    }

                    for (int p = 0; p < size; p++) {
                        PlotPoint pt;
                        // The labelled value goes into the first coordinate for a type 0 axis and
                        // into the third otherwise. The z bound is read again for each label, from
                        // the same face flags.
                        if (((Axis) parent).getAxisType() == 0) {
                            if (isVerticalAxis()) {
                                secondary = getAxisBound(zAx, pcc.projector.getFaceFlags()[1]);
                                pt = pcc.toPoint3D(p * interval + min, secondary, 0, false, false);
                            } else {
                                pt = pcc.toPoint3D(p * interval + min, 1, 0, false, false);
                            }
                        } else if (isVerticalAxis()) {
                            pt = pcc.toPoint3D(primary, secondary, min + p * interval, false, false);
                        } else {
                            pt = pcc.toPoint3D(1, 1, p * interval + min, false, false);
                        }
                        Point2D p2d = pcc.toAwtPoint(pt);
                        points.add(p2d);
                    }
                    break;
                }

                case 1: {
                    // do the projection here.
                    Axis ax = (Axis) parent;
                    CoordinateConverter pcc = ((AxisInfo) ax.parent.parent).coordinates;

                    double min = ax.min;
                    short interval = ax.labelInterval;

                    int size = labels.size();

                    byte lp = ((ChartGroup) doc).tick.labelPosition;
                    byte ap = ax.placement;

                    for (int p = 0; p < size; p++) {
                        // Category p sits at min + labelInterval * p, the same stride layout used
                        // to pick the texts. With min 1 and interval 2, label 2 goes to position 5
                        // before any shift.
                        double pos = min + interval * p;
                        boolean unshifted = false;

                        PlotPoint pt;
                        if (isVerticalAxis()) {
                            double secondary = getAxisBound(getChartModel().getAxis((byte) 2),
                                pcc.projector.getFaceFlags()[1]);
                            Axis yAx = getChartModel().getAxis((byte) 1);
                            double yValue;
                            if (yAx.isReversed()) {
                                yValue = yAx.max;
                            } else {
                                yValue = yAx.min;
                            }
                            // negative is true when the category spacing runs right to left. Under
                            // the listed conditions the label moves one category forward when
                            // rotation is 45 and the spacing is not negative, or when rotation is
                            // not 45 and the spacing is negative. In the other two cases pos stays
                            // and unshifted stays false. Any failed condition keeps pos and sets
                            // unshifted.
                            boolean negative = getLabelSpacing() < 0.0;
                            if (!isAlternateLayout() && !isStackedAxis() && !ax.isDateAxis()
                                && ax.isCrossBetween() && ap != 0 && ap != 2 && !wrapText) {
                                pos = rotation == 45 && !negative ? 1.0 + pos
                                    : rotation != 45 && negative ? 1.0 + pos : pos;
                            } else {
                                unshifted = true;
                            }
                            // The value coordinate is the start of the y axis, its max when
                            // reversed, raised as 10^value on a log axis as in the other 3D paths.
                            pt = pcc.toPoint3D(pos, secondary,
                                yAx.isLogScale() ? Math.pow(10, yValue) : yValue, unshifted, false);
                            double px = pt.xValue;
                            double py = pt.yValue;
                            pt.xValue = px;
                            pt.yValue = py;
                        } else {
                            // In 2D the shift needs the same conditions as in 3D, plus autoColor
                            // off on the area record. Then rotation 45 with one of the listed
                            // placement and label-position pairs, which depend on reversed, keeps
                            // pos and sets unshifted. Every other case moves the label to pos + 1.
                            double next = pos + 1.0;
                            if (!isAlternateLayout() && !isStackedAxis() && !ax.isDateAxis() && ax.isCrossBetween()
                                && !((ChartGroup) doc).area.autoColor && ap != 0
                                && ap != 2 && !wrapText) {
                                if (rotation == 45 && (ap == 3 && lp == 3 || reversed && ap == 3 && lp == 2
                                    || reversed && ap == 1 && lp == 1 || !reversed && ap == 3 && lp == 1
                                    || !reversed && ap == 1 && lp == 2)) {
                                    unshifted = true;
                                } else {
                                    pos = next;
                                }
                            } else {
                                unshifted = true;
                            }
                            // In 2D the label is projected at series coordinate 1 and at the y
                            // axis minimum.
                            pt = pcc.toPoint3D(pos, 1, getChartModel().getAxis((byte) 1).min, unshifted, false);
                        }

                        Point2D p2d = pcc.toAwtPoint(pt);
                        points.add(p2d);
                    }
                    break;
                }
                case 3:
                    // The major unit is truncated to whole time units, at least 1. The number of
                    // points follows the calendar and need not match the number of labels.
                    addDateTicks(points, Math.max(1, (int) ((Axis) parent).majorUnit),
                                 ((Axis) parent).majorUnitType, true);
                    // Laid out again once the date points exist. On a time scale the spacing used
                    // for fitting is read from the first two points. The earlier call from
                    // layout saw the points of the previous pass, or only the cached
                    // step.
                    layoutBounds();
                    break;

                case 4: {
                    Axis ax = (Axis) parent;
                    CoordinateConverter pcc = ((AxisInfo) ax.parent.parent).coordinates;

                    double min = ax.min;
                    short interval = ax.labelInterval;

                    int size = labels.size();

                    Axis xAx = getChartModel().getAxis((byte) 0);
                    Axis yAx = getChartModel().getAxis((byte) 1);

                    // Series labels run along the second coordinate at min + labelInterval * p.
                    // The x bound comes from the first face flag, and the value coordinate is the
                    // y start: max when reversed, raised as 10^value on a log scale. The last flag
                    // is false only when the axis direction is 1.
                    double primary = getAxisBound(xAx,
                        pcc.projector.getFaceFlags()[0]);
                    double secondary = yAx.isReversed() ?
                        yAx.max : yAx.min;

                    Point2D p2d;
                    PlotPoint pt;
                    for (int p = 0; p < size; p++) {

                        pt = pcc.toPoint3D(primary,
                            interval * p + min,
                            yAx.isLogScale() ? Math.pow(10, secondary) :
                                secondary,
                            false,
                            !(((Axis) parent).getDirection() == 1));

                        p2d = pcc.toAwtPoint(pt);
                        points.add(p2d);
                    }
                    break;
                }

                case 5: {
                    // do the projection here.
                    Axis ax = (Axis) parent;
                    CoordinateConverter pcc = ((AxisInfo) ax.parent.parent).coordinates;

                    int size = labels.size();
                    double tempPoint;
                    Point2D p2d;
                    PlotPoint pt;

                    // min and majorUnit are exponents truncated to int, matching
                    // fillNumericLabels. With min 0 and unit 1, label 2 sits at value 100.
                    int startP = (int) ((Axis) parent).min;
                    int interval = (int) ((Axis) parent).majorUnit;
                    boolean xRev = ((Axis) parent).isReversed();

                    Axis xAx = getChartModel().getAxis((byte) 0);
                    Axis zAx = getChartModel().getAxis((byte) 2);

                    double primary;
                    double secondary;

                    // In 3D the value goes into the third coordinate, between the x and z bounds.
                    // In 2D a type 0 axis takes the first coordinate and other types the third,
                    // and the fourth flag is the opposite of the axis reversal.
                    if (isVerticalAxis()) {
                        boolean[] visibles = pcc.projector.getFaceFlags();
                        secondary = getAxisBound(xAx, visibles[0]);
                        primary = getAxisBound(zAx, visibles[1]);
                    } else {
                        primary = 0;
                        secondary = 0;
                    }

                    for (int p = 0; p < size; p++) {
                        tempPoint = Math.pow(10, interval * p + startP);

                        if (isVerticalAxis()) {
                            pt = pcc.toPoint3D(secondary,
                                                        primary,
                                                        tempPoint,
                                                        false, false);
                        } else if (((Axis) parent).getAxisType() == 0) {
                            pt = pcc.toPoint3D(tempPoint, 1, 0,
                                !xRev, false);
                        } else {
                            pt = pcc.toPoint3D(1, 1, tempPoint,
                                !xRev, false);
                        }

                        p2d = pcc.toAwtPoint(pt);
                        points.add(p2d);
                    }
                    break;
                }
                default:
                    break;
            }

            // In 3D each label box is placed from its own projected point. points.get(i) is read
            // for every label index, so there must be at least as many points as labels.
            if (isVerticalAxis()) {
                if (!isEmptyBounds()) {
                    byte labelPos = ((Axis) parent).getAxisType();
                    Point2D p2d;

                    int size = labels.size();
                    for (int i = 0; i < size; i++) {
                        p2d = (Point2D) points.get(i);

                        double dx;
                        if (rotation == 45) {
                            // A 45-degree label ends at its point: x moves left by the shared
                            // label width.
                            dx = (p2d.getX() - bounds[0].width);
                        } else {
                            // Otherwise x is the point plus factor times the label width. With
                            // width 40 on a type 0 axis that is not cross-between, factor -0.5
                            // starts the box 20 to the left, so the box spans the point evenly.
                            // Type 1 uses 0.2, or -1.2 for view types 10, 12, 14 and 16. Type 2
                            // picks from its own table.
                            double factor;
                            switch (labelPos) {
                                case 0:
                                    factor = (((Axis) parent).isCrossBetween()) ? 0 : -0.5;
                                    break;
                                case 1: {
                                    Chart3DProjector projector = getChart3D();
                                    factor = 0.2;
                                    switch (projector.settings.viewType) {
                                        case 10:
                                        case 12:
                                        case 14:
                                        case 16:
                                            factor = -1.2;
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                }
                                case 2: {
                                    Chart3DProjector projector = getChart3D();
                                    factor = -.01F;
                                    switch (projector.settings.viewType) {
                                        case 10:
                                        case 14:
                                            factor = 0.15F;
                                            break;
                                        case 11:
                                        case 15:
                                            factor = -0.15F;
                                            break;
                                        case 12:
                                        case 16:
                                            factor = -0.5;
                                            break;
                                        case 13:
                                        case 17:
                                            factor = -1.0;
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                }
                                default:
                                    factor = 0;
                                    break;
                            }
                            dx = factor * bounds[i].width + p2d.getX();
                        }

                        double dy = p2d.getY();
                        double offset;

                        // Type 1 labels are centred vertically on their point. Types 0 and 2 shift
                        // by five times an angle rz1, built from the projector rotation and the
                        // view type; view types not listed give 0. With view type 10 and rotation
                        // pi/4, a type 0 label gets rz1 = pi/4 and shifts by about 3.9.
                        switch (labelPos) {
                            case 0: {
                                Chart3DProjector projector = getChart3D();

                                double rz = projector.settings.rotation;
                                double rz1 = 0;

                                switch (projector.settings.viewType) {
                                    case 10:
                                        rz1 = Math.PI / 2 - rz;
                                        break;
                                    case 11:
                                        rz1 = 3 * Math.PI / 2 - rz;
                                        break;
                                    case 12:
                                    case 13:
                                        rz1 = rz - Math.PI / 2;
                                        break;
                                    case 14:
                                    case 15:
                                        rz1 = 3 * Math.PI / 2 - rz;
                                        break;
                                    case 16:
                                    case 17:
                                        rz1 = rz - 3 * Math.PI / 2;
                                        break;
                                    default:
                                        break;
                                }

                                offset = rz1 * 5;
                                break;
                            }

                            case 1:
                                offset = -bounds[i].height / 2.0;
                                break;

                            case 2: {
                                Chart3DProjector projector = getChart3D();
                                double rz = projector.settings.rotation;
                                double rz1 = 0;

                                switch (projector.settings.viewType) {
                                    case 10:
                                    case 11:
                                        rz1 = rz - Math.PI / 2;
                                        break;
                                    case 12:
                                    case 13:
                                        rz1 = Math.PI / 2 - rz;
                                        break;
                                    case 14:
                                    case 15:
                                        rz1 = rz - 3 * Math.PI / 2;
                                        break;
                                    case 16:
                                    case 17:
                                        rz1 = 3 * Math.PI / 2 - rz;
                                        break;
                                    default:
                                        break;
                                }

                                offset = rz1 * 5;
                                break;
                            }
                            default:
                                offset = 0;
                                break;
                        }
                        // The coordinates are truncated to int here and rounded again in
                        // setBoundPosition, so a fractional position moves toward zero.
                        setBoundPosition(i, (int) dx, (int) (offset + dy));
                    }
                }
            } else {
                // In 2D most placements replace one coordinate with a fixed distance from the
                // axis. metricX and metricY are the axis' own x and y. chartWidth is the width of
                // series-list entry 0. chartHeight is the area view height for axis direction 1,
                // and the height of entry 1 otherwise.
                if (!isEmptyBounds()) {
                    Axis xAx, yAx;
                    AxisInfo chartModel = ((AxisInfo) ((Axis) parent).parent.parent);
                    Axis ax = (Axis) parent;
                    xAx = ax;
                    yAx = (ax.getAxisType() == 0) ?
                        chartModel.getSeriesList().getSeriesByIndex((byte) 1) :
                        chartModel.getSeriesList().getSeriesByIndex((byte) 0);

                    int chartWidth = chartModel.getSeriesList().getSeriesByIndex((byte) 0).width;
                    int chartHeight;
                    if ((((Axis) parent).getDirection() == 1)) {
                        chartHeight = chartModel.getAreaView().height;
                    } else {
                        chartHeight = chartModel.getSeriesList().getSeriesByIndex((byte) 1).height;
                    }

                    int metricX = xAx.x;
                    int metricY = xAx.y;

                    Point2D p2d;
                    int size = points.size();
                    double ypos, xpos;

                    int gap = this.gap;
                    byte axPos = ((Axis) parent).placement;
                    byte labelPos = getLabelPosition();

                    // calculate X coord  of this Axis by axis.crossType.
                    boolean startCross = ChartUtil.isVisible(xAx, yAx);

                    byte tp = ((ChartGroup) doc).tick.labelPosition;

                    // The loop runs over points, not labels; on a date axis the two counts can
                    // differ, and setBoundPosition ignores indices past the bounds array. Every
                    // label uses the size of bounds[0], which layoutBounds gives to all of them.
                    for (int p = 0; p < size; p++) {
                        p2d = (Point2D) points.get(p);

                        // By default the box's right edge is at the point and the box is centred
                        // on it vertically. The placements below change one or both coordinates.
                        xpos = p2d.getX() - bounds[0].width;
                        ypos = p2d.getY() - bounds[0].height / 2.0;

                        switch (axPos) {
                            case 0: {
                                // Example: with metricX 50, width 30 and gap 4, startCross with a
                                // label position other than 3 gives -50 - 30 - 4 = -84. Label
                                // position 3 gives -34. Without startCross and with chartWidth 400
                                // it gives 400 - 50 + 4 = 354. ypos keeps its default.
                                if (startCross) {
                                    if (labelPos == 3) {
                                        xpos = -bounds[0].width - gap;
                                    } else {
                                        xpos = -metricX
                                            - bounds[0].width - gap;
                                    }
                                } else {
                                    xpos = chartWidth - metricX + gap;
                                }
                                break;
                            }
                            case 1: {
                                // Outside wrapped, date, alternate and stacked layouts, and with
                                // autoColor off, a non-cross-between axis centres the label on its
                                // point, or puts nine tenths of the width left of it at 45
                                // degrees. A cross-between axis keeps the default anchor unless a
                                // listed rotation and tick-position pair starts the label at the
                                // point. Every other case centres the label.
                                if (!wrapText && !((Axis) parent).isDateAxis() && !isAlternateLayout()
                                    && !isStackedAxis()
                                    && (((ChartGroup) doc).area == null
                                        || !((ChartGroup) doc).area.autoColor)) {
                                    if (!((Axis) parent).isCrossBetween()) {
                                        if (rotation == 45) {
                                            xpos = p2d.getX() - bounds[0].width * 9 / 10;
                                        } else {
                                            xpos = p2d.getX() - bounds[0].width / 2.0;
                                        }
                                    } else if (rotation == 45 &&
                                        (reversed && tp == 1 ||
                                         !reversed && tp == 2)) {
                                        xpos = p2d.getX();
                                    }
                                } else {
                                    xpos = p2d.getX() - bounds[0].width / 2.0;
                                }

                                // With startCross the row sits gap below chartHeight - metricY, or
                                // at gap for label position 3. Without startCross its bottom edge
                                // ends gap before -metricY.
                                if (startCross) {
                                    if (labelPos == 3) {
                                        ypos = gap;
                                    } else {
                                        ypos = chartHeight - metricY + gap;
                                    }
                                } else {
                                    ypos = -metricY - bounds[0].height - gap;
                                }
                                break;
                            }
                            case 2: {
                                // Placement 2 mirrors placement 0 with startCross inverted.
                                // Without startCross, label position 3 puts the box at gap and
                                // other positions at chartWidth - metricX + gap. With startCross
                                // the box ends gap before -metricX.
                                if (!startCross) {
                                    if (labelPos != 3) {
                                        xpos = chartWidth - metricX + gap;
                                    } else {
                                        xpos = gap;
                                    }
                                } else {
                                    xpos = -metricX
                                        - bounds[0].width - gap;
                                }
                                break;
                            }
                            case 3: {
                                // The horizontal rules are those of placement 1, except that a
                                // 45-degree non-cross-between label ends at its point, and the
                                // pass-through list also includes tick label position 3.
                                if (!wrapText && !((Axis) parent).isDateAxis() && !isAlternateLayout()
                                    && !isStackedAxis()
                                    && (((ChartGroup) doc).area == null
                                        || !((ChartGroup) doc).area.autoColor)) {
                                    if (!((Axis) parent).isCrossBetween()) {
                                        if (rotation == 45) {
                                            xpos = p2d.getX() - bounds[0].width;
                                        } else {
                                            xpos = p2d.getX() - bounds[0].width / 2.0;
                                        }
                                    } else if (rotation == 45 &&
                                        (tp == 3 ||
                                        reversed && tp == 2 ||
                                            !reversed && tp == 1)) {
                                        xpos = p2d.getX();
                                    }
                                } else {
                                    xpos = p2d.getX() - bounds[0].width / 2.0;
                                }

                                // Without startCross the row sits above the axis, its bottom edge
                                // gap before 0 for label position 3 and before -metricY otherwise.
                                // With startCross it sits gap below chartHeight - metricY.
                                if (!startCross) {
                                    if (labelPos == 3) {
                                        ypos = -bounds[0].height - gap;
                                    } else {
                                        ypos = -metricY - bounds[0].height
                                            - gap;
                                    }
                                } else {
                                    ypos = chartHeight - metricY + gap;
                                }
                                break;
                            }
                            case 4: { // labels are on the front face.
                                // Only x is fixed, at gap; y stays centred on the point.
                                xpos = gap;
                                break;
                            }
                            default:
                                break;
                        }
                        setBoundPosition(p, (int) xpos, (int) ypos);
                    }

                    // set the bounds of the whole label area.
                    if (bounds != null && bounds.length != 0) {
                        int px = 0, py = 0;
                        int w = 0, h;

                        // The area spans the first and last label boxes. For placement 1 with
                        // first.x 100, last.x 300 and width 40, px is 100 and w is 300 - 100 + 40
                        // = 240, with h one row plus gap. Placements 0 and 2 span first.y to
                        // last.y the same way. Any other placement leaves px, py, w and h at 0.
                        int size2 = bounds.length;
                        Rectangle first = bounds[0], last = bounds[size2 - 1];
                        switch (axPos) {
                            case 0:
                            case 2:
                                // gap widens the area on one side only: px moves left by gap only
                                // without startCross, and py moves up by gap only with startCross.
                                px = (startCross) ? first.x : first.x - this.gap;
                                py = Math.min(first.y, last.y);
                                w = first.width + this.gap;
                                h = Math.abs(first.y - last.y) + last.height;
                                break;
                            case 1:
                            case 3:
                                px = Math.min(first.x, last.x);
                                py = (startCross) ? first.y - this.gap : first.y;
                                w = Math.abs(last.x - first.x) + last.width;
                                h = first.height + this.gap;
                                break;
                            default:
                                h = 0;
                                break;
                        }
                        setBounds(px, py, w, h);
                    }
                }
            }
        }

        // Tick marks are rebuilt whether or not labels are shown. A tick type of 0 means none.
        // Major ticks are added before minor ones, each into its own list.
        if (getMajorTickCount() != 0) {
            addTickPoints(true);
        }

        if (getMinorTickCount() != 0) {
            addTickPoints(false);
        }
    }

    /**
     * Determines whether the labels are placed through the 3D projection.
     * @return Returns <code>true</code> if the 3D projection is used, or <code>false</code>.
     */
    public final boolean isVerticalAxis() {
        // The chart model sits three parent steps up. Every 3D branch in update and transformValue
        // depends on this test.
        return ((AxisInfo) parent.parent.parent).is3D();
    }

    /**
     * Checks whether the first chart type is stacked but not to 100 percent.
     */
    private boolean isStackedAxis() {
        // Reads the first series of the chart group: true only when it has leader lines and no
        // data markers.
        com.tf.cvchart.doc.ChartSeries grph = ((com.tf.cvchart.doc.ChartGroup2) ((AxisInfo) parent.parent.parent).doc).getSeries(0);

        if (grph.hasLeaderLines()) {
            return !grph.hasDataMarkers();
        } else {
            return false;
        }
    }

    private boolean isAlternateLayout() {
        // True when the chart model reports its title visible. update uses this as a reason not to
        // shift category labels.
        return ((AxisInfo) parent.parent.parent).isTitleVisible();
    }

    /**
     * Returns the series record of the chart format.
     */
    public final SeriesRecord getLabelFormat() {
        // The record may be null, as shouldUseAutoFit checks before using it.
        return ((AxisInfo) parent.parent.parent).getChartInfo().dataRange;
    }

    /**
     * Calculate the width, height of the labels.
     */
    private void layoutBounds() {
        // Rebuilds bounds as one rectangle per label, all the same size: by default the widest
        // label and one text row. rotation is reset to 0 first, so it is 45 or 90 only when this
        // pass finds that category labels do not fit. Only axis types 0 and 2 change the label
        // texts here.
        ChartRenderer cr = getOwnerView().getPainter();

        byte axType = ((Axis) parent).getAxisType();

        int size = labels.size();
        bounds = new Rectangle[size];

        int width = maxLabelWidth(cr, false);
        int height = (int) Math.round(cr.measureTextHeight(null, getFontId(), true, false));
        rotation = 0;

        byte labelPos = ((Axis) parent).placement;

        // For a type 0 axis with a placement other than 1 and 3, labels are wrapped when wrapText
        // is off and the placement is 0, or whenever the placement is 2.
        if (axType == 0) {
            if (labelPos != 1 && labelPos != 3) {
                if (!wrapText && labelPos == 0 || labelPos == 2) {
                    // the number of rows is limited by the distance of two categories
                    CoordinateConverter pcc = ((AxisInfo) ((Axis) parent).parent.parent).coordinates;
                    double min = ((Axis) parent).min;
                    PlotPoint start = pcc.toPoint3D(min, 1, getChartModel().getAxis((byte) 1).min, false, false);
                    PlotPoint end = pcc.toPoint3D(min + 1, 1, getChartModel().getAxis((byte) 1).min, false, false);
                    // The rows allowed are the distance along getY() from one category to the next,
                    // divided by a line height plus 4, and kept between 1 and 4. A distance of 60
                    // with height 12 gives floor(60 / 16) = 3. A negative or short distance gives
                    // 1.
                    int maxRow = (int) Math.floor((pcc.toAwtPoint(start).getY() - pcc.toAwtPoint(end).getY()) / (height + 4));
                    if (maxRow > 4) {
                        maxRow = 4;
                    } else if (maxRow <= 0) {
                        maxRow = 1;
                    }
                    // A positive maxLines is passed as the row width; otherwise the widest label
                    // plus 4 is passed, and fitLines takes the 4 back as its margin. Afterwards
                    // width is the widest row, and height is that of the label with the most rows.
                    if (maxLines > 0) {
                        fitLines(cr, maxLines, true, maxRow);
                        width = maxLabelWidth(cr, true);
                        height = (int) Math.round(cr.measureTextHeight(getAxisText(), getFontId(), true, true));
                    } else {
                        fitLines(cr, width + 4, true, maxRow);
                        width = maxLabelWidth(cr, true);
                        height = (int) Math.round(cr.measureTextHeight(getAxisText(), getFontId(), true, true));
                    }
                }
            } else if (wrapText) {
                // strip everything after line feed
                for (int i = 0; i < labels.size(); i++) {
                    // Example: "North\nEast" becomes "North...". Each text is replaced at its own
                    // index, so the count and order of the labels stay the same.
                    String labelText = (String) labels.get(i);
                    if (labelText.contains("\n")) {
                        labelText = labelText.substring(0, labelText.indexOf("\n")) + "...";

                        labels.remove(i);
                        labels.add(i, labelText);
                    }
                }
            } else {
                // allowed is the absolute distance between two categories. When it is 0, fitting
                // is skipped and the single-row size is kept.
                double allowed = Math.abs(getLabelSpacing());

                if (allowed > 0) {
                    // Without truncation, fitLines either wraps every label into at most 4 rows or
                    // returns -1 and leaves the labels unchanged. With 2 rows of height 12, height
                    // becomes 24; a cross-between axis also narrows the width to the category
                    // spacing.
                    int ret = fitLines(cr, allowed, false, 4);

                    if (ret > 0) {
                        height *= ret;
                        if (((Axis) parent).isCrossBetween()) {
                            width = (int) allowed;
                        }
                    } else {
                        // the labels do not fit, so they are rotated
                        rotation = 45;
                        textParams.horizontalAlign = 2;
                        // 90 degrees is chosen when the spacing is narrower than the text "MMM".
                        // needsRotation is not reset anywhere in this class once set, so later
                        // passes that rotate also use 90.
                        if (allowed < cr.getStringWidth(getFontId(), "MMM")) {
                            needsRotation = true;
                        }

                        if (needsRotation) {
                            rotation = 90;
                            textParams.horizontalAlign = 3;
                        }

                        // The labels are cut to one row and, when maxLines is set, shortened. The
                        // longest result is then laid out at the chosen rotation, and the layout's
                        // character height and width become the box size.
                        textParams.text = truncateLabels(cr, true, rotation);

                        textRenderer.layoutText(textParams, new Rectangle(),
                            forceFit, rotation);
                        height = Math.round(textRenderer.getCharHeight(getFontId()));
                        width = Math.round(textRenderer.getCharWidth(getFontId()));
                    }
                }
            }
        } else if (axType == 2) {
            // Series names are cut at their first line break and limited by maxLines without
            // rotation; rotation is 0 here because it was reset above. The width is then measured
            // again from the shortened names.
            textParams.text = truncateLabels(cr, false, rotation);
            width = maxLabelWidth(cr, false);
        }

        // Every box gets the same size, which is why getLabelWidth, getLabelHeight and update read
        // only bounds[0]. Positions stay at 0 until update places them.
        for (int i = 0; i < size; i++) {
            bounds[i] = new Rectangle();
            bounds[i].width = width;
            bounds[i].height = height;
        }
    }

    /**
     * Retrieves the label with maximum number of rows.
     * @return The first label having the most rows.
     */
    private String getAxisText() {
        // Row counts come from split, which drops trailing empty strings, so "a\n" counts one row
        // and "b\nc" two. A later label wins only with strictly more rows, and no labels give an
        // empty string.
        String ret = "";
        int maxRow = 0;

        for (int i = 0; i < labels.size(); i++) {
            String s = (String) labels.get(i);
            String rows[] = s.split("\n");
            if (maxRow < rows.length) {
                maxRow = rows.length;
                ret = s;
            }
        }
        return ret;
    }

    /**
     * Retrieves the max length of a labels after rotation.
     * @return The longest label length.
     */
    public final float getLabelHeightAfterRotation() {
        // Cuts and shortens the labels in place as for a 90-degree layout, and leaves textParams
        // with the longest text and alignment 3. This changes the same state that layoutBounds
        // writes. The value returned is the layout's character width for that text.
        ChartRenderer cr = getOwnerView().getPainter();

        textParams.text = truncateLabels(cr, true, (short) 90);
        textParams.horizontalAlign = 3;
        textRenderer.layoutText(textParams, new Rectangle(),
            forceFit, (short) 90);

        return textRenderer.getCharWidth(getFontId());
    }

    /**
     * Returns the horizontal distance between two neighbouring labels.
     * @return The distance on the screen.
     */
    private double getLabelSpacing() {

        double ax;
        // On a time scale the spacing is the getX() distance between the first two projected points.
        // It is kept in cachedStep, so a call with fewer than two points reuses the last value, or
        // 0 before any.
        if (((Axis) parent).isDateAxis()) {
            if (points != null && points.size() >= 2) {
                cachedStep = ((Point2D) points.get(1)).getX()
                    - ((Point2D) points.get(0)).getX();
            }
            ax = cachedStep;

        } else {
            PlotPoint start, end;
            // Otherwise one category, or one major unit when a custom unit is set, is projected at
            // the start of the y axis. With min at getX() 100 and min + 1 at getX() 160 the result is
            // 60. A reversed axis gives a negative result.
            double dataSize = (!((Axis) parent).isStepAuto()) ?
                ((Axis) parent).majorUnit : 1;

            CoordinateConverter pcc = ((AxisInfo) ((Axis) parent).parent.parent).coordinates;

            double min = ((Axis) parent).min;

            start = pcc.toPoint3D(min, 1,
                getChartModel().getAxis((byte) 1).min, false, false);

            end = pcc.toPoint3D(min + dataSize, 1,
                getChartModel().getAxis((byte) 1).min, false, false);

            // layoutBounds uses the absolute value of the result for fitting, while update uses
            // only its sign.
            ax = pcc.toAwtPoint(end).getX() - pcc.toAwtPoint(start).getX();
        }
        return ax;
    }

    /**
     * Breaks the labels into rows so that they fit into the given width.
     * @param cr The renderer to measure with.
     * @param xLen The width of the container.
     * @param allowTruncate Whether the labels may be shortened.
     * @param maxRowCount The maximum number of rows.
     * @return The number of rows used, or -1 if the labels cannot fit.
     */
    private int fitLines(ChartRenderer cr,
                         double xLen,
                         boolean allowTruncate,
                         int maxRowCount) {
        // Every width check below uses this reduced width, which is why layoutBounds adds 4 to the
        // label width. result keeps each label's new text at its own index, and it replaces labels
        // only when at least one label was clipped or wrapped.
        xLen = xLen - 4; // internal margin.

        ArrayList result = new ArrayList();
        short fontIdx = getFontId();
        boolean clipOccured = false;
        StringBuilder sb = new StringBuilder();
        // The widths of the ellipsis and of one space are measured once. Each placed word adds its
        // own width plus one space to totalLength.
        int ellipsis = cr.getStringWidth(fontIdx, "...");
        int width = cr.getStringWidth(fontIdx, " ");
        int retVal = 1;

        for (int i = 0; i < labels.size(); i++) {
            String token = (String) labels.get(i);
            int lines;

            // A label no wider than the row is checked only for its explicit rows. A wider label
            // is word-wrapped when it has spaces or line breaks, and otherwise broken by
            // characters through wrapSegment, which requires allowTruncate.
            if (cr.getStringWidth(fontIdx, token) > xLen) {
                sb.setLength(0);

                if (token.contains(" ") || token.contains("\n")) {
                    String[] rows;
                    int lineBreaks = 0;
                    // count the line breaks
                    for (int t = 0; t < token.length(); t++) {
                        t = token.indexOf("\n", t);
                        if (t <= 0) {
                            break;
                        }
                        lineBreaks++;
                    }
                    boolean floatingClip;
                    // With at least maxRowCount breaks, the token is split into maxRowCount rows
                    // and the last row keeps only its first line. With maxRowCount 2, "a b\nc
                    // d\ne" gives "a b" and "c d". floatingClip then records that text was
                    // dropped, so an ellipsis must end the last row. Without truncation the label
                    // fails.
                    if (lineBreaks >= maxRowCount) {
                        if (!allowTruncate) {
                            return -1;
                        }
                        rows = token.split("\n", maxRowCount);
                        rows[rows.length - 1] =
                            rows[rows.length - 1].substring
                                (0, rows[rows.length - 1].indexOf("\n"));
                        floatingClip = true;
                    } else {
                        rows = token.split("\n");
                        floatingClip = false;
                    }

                    String[][] expr = new String[rows.length][];

                    int[][] fixedLengths = new int[rows.length][];

                    lines = 1;

                    // Each source row is split into words at single spaces. spaceAvailable is the
                    // index of the first word on the current output row, which gets no leading
                    // space. totalLength is the width used on that row, including one trailing
                    // space per word.
                    for (int line = 0; line < rows.length; line++) {
                        expr[line] = rows[line].split(" ");

                        fixedLengths[line] = new int[expr[line].length];
                        int spaceAvailable = 0;
                        int totalLength = 0;

                        for (int substr = 0; substr < expr[line].length; substr++) {
                            fixedLengths[line][substr] = cr.getStringWidth(fontIdx,
                                expr[line][substr]);

                            // the word alone is wider than a row
                            if (fixedLengths[line][substr] > xLen) {
                                if (allowTruncate) {
                                    if (lines >= maxRowCount) { // too much text
                                        if (xLen >= totalLength + ellipsis) {
                                            sb.append("...");
                                        } else {
                                            // Characters are removed from the end, one at a time,
                                            // while the buffer is longer than index + 1, until the
                                            // text from index to the character before the last,
                                            // plus an ellipsis, fits.
                                            int index = sb.length()
                                                - (sb.indexOf("\n") + 1);

                                            // erase substring chars from end.
                                            while (sb.length() - 1 > index) {
                                                sb.deleteCharAt(sb.length() - 1);

                                                if (xLen
                                                    >= cr.getStringWidth(fontIdx, sb.substring(index,
                                                        sb.length() - 1)) +
                                                    ellipsis) {
                                                    sb.append("...");
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    } else {
                                        // A leading word stays on the current row. A later word
                                        // moves to a new row first, counted in lines.
                                        if (substr > 0) {
                                            sb.append("\n");
                                            lines++;
                                        }

                                        // The character wrap may end the text with an ellipsis
                                        // only when more words or rows follow, or when text was
                                        // already dropped.
                                        boolean varAllowTruncate =
                                            line < rows.length - 1
                                                || substr < expr[line].length - 1
                                                || floatingClip;

                                        lines = wrapSegment(cr, fontIdx, xLen, maxRowCount,
                                            expr[line][substr],
                                            lines, sb, varAllowTruncate);
                                        // Once wrapping has used every allowed row, the rest of
                                        // this source row is dropped.
                                        if (lines >= maxRowCount) {
                                            break;
                                        }
                                    }
                                } else {
                                    return -1;
                                }
                            } else if (xLen >= fixedLengths[line][substr] +
                                totalLength) {
                                // The word fits beside what the row already holds. If text was
                                // dropped and this is the last word on the last row, an ellipsis
                                // is added after the word when both fit, replaces the word when
                                // they do not, or, on a row holding only this word, the word is
                                // broken by characters.
                                if (floatingClip &&
                                    substr == expr[line].length - 1 &&
                                    lines >= maxRowCount) {
                                    if (xLen >= fixedLengths[line][substr]
                                        + totalLength + ellipsis) {
                                        totalLength = fixedLengths[line][substr]
                                            + totalLength + width;
                                        if (substr != spaceAvailable) {
                                            sb.append(" ");
                                        }
                                        sb.append(expr[line][substr])
                                            .append("...");
                                    } else if (substr != spaceAvailable) {
                                        sb.append("...");
                                    } else {
                                        lines = wrapSegment(cr, fontIdx,
                                            xLen, maxRowCount,
                                            expr[line][substr],
                                            lines, sb, true);
                                    }
                                } else {
                                    totalLength = fixedLengths[line][substr]
                                        + totalLength + width;

                                    if (substr != spaceAvailable) {
                                        sb.append(" ");
                                    }
                                    sb.append(expr[line][substr]);
                                }
                            } else {
                                // the word goes to the next row
                                if (lines >= maxRowCount) {

                                    if (allowTruncate) {
                                        if (xLen >= totalLength + ellipsis) {
                                            sb.append("..."); // truncate
                                        } else {
                                            int index = sb.length() -
                                                (sb.indexOf("\n") + 1);

                                            // truncate it.
                                            while (sb.length() - 1 > index) {
                                                sb.deleteCharAt(
                                                    sb.length() - 1);

                                                if (xLen >=
                                                    cr.getStringWidth(fontIdx, sb.substring(index,
                                                        sb.length() -
                                                            1)) + ellipsis) {
                                                    sb.append("...");
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    } else {
                                        return -1;
                                    }
                                }
                                lines++;
                                sb.append("\n");
                                int wordLength = fixedLengths[line][substr];

                                if (floatingClip &&
                                    substr == expr[line].length - 1 &&
                                    lines >= maxRowCount) {
                                    if (xLen >= wordLength + ellipsis) {
                                        sb.append(expr[line][substr]);
                                        sb.append("...");
                                    } else {
                                        lines = wrapSegment(cr, fontIdx,
                                            xLen,
                                            maxRowCount,
                                            expr[line][substr],
                                            lines, sb,
                                            true);
                                    }
                                } else {
                                    sb.append(expr[line][substr]);
                                }

                                // The word now starts a new row, so its index becomes
                                // spaceAvailable and totalLength restarts from its width plus a
                                // space. Example with xLen 50, words of width 20 and a space of 5:
                                // "aa bb cc" fits "aa" (25), then "bb" (20 + 25 = 45), while "cc"
                                // would need 70 and starts row two.
                                spaceAvailable = substr;
                                totalLength = wordLength + width;
                            }
                        }

                        // A forced break between source rows becomes a new output row. When the
                        // rows are used up, the remaining source rows are dropped, or the label
                        // fails without truncation.
                        if (line < rows.length - 1) {
                            if (lines >= maxRowCount) {
                                if (!allowTruncate) {
                                    return -1;
                                }
                                break;
                            }
                            lines++;
                            sb.append("\n");
                        }
                    }
                } else {
                    // Cannot fit.
                    if (!allowTruncate) {
                        return -1;
                    }
                    // A single long word with no spaces or line breaks is broken by characters,
                    // starting at row 1.
                    lines = wrapSegment(cr, fontIdx, xLen,
                        maxRowCount, token, 1,
                        sb, false);
                }
                result.add(sb.toString());

                // register the number of used lines.
                if (lines > retVal) {
                    // retVal keeps the largest row count over all labels.
                    retVal = lines;
                }
                clipOccured = true;
            } else { // it's short enough to fit.
                String[] rows = token.split("\n");
                // A label that is narrow enough may still have too many explicit rows. With
                // truncation only the first maxRowCount rows are kept and the last gets an
                // ellipsis, so "a\nb\nc" with 2 rows becomes "a\nb..."; without truncation the
                // label fails.
                if (rows.length > maxRowCount) {

                    if (allowTruncate) {
                        clipOccured = true;
                        // cut off the string

                        rows[maxRowCount - 1] =
                            rows[maxRowCount - 1] + "...";
                        sb.setLength(0);
                        for (int j = 0; j < maxRowCount; j++) {
                            sb.append(rows[j]);
                            if (j < maxRowCount - 1) {
                                sb.append("\n");
                            }
                        }
                        retVal = (retVal > maxRowCount) ? retVal : maxRowCount;

                        result.add(sb.toString());

                    } else {
                        return -1;
                    }
                } else {
                    // register the number of used lines.
                    retVal = (retVal > rows.length) ? retVal : rows.length;

                    result.add(token);
                }
            }
        }

        // The labels change only when something was clipped. Every -1 return happens before this
        // point, so a failed fit leaves the labels unchanged.
        if (clipOccured) {
            labels.clear();
            labels.addAll(result);
        }
        result.clear();
        return retVal;
    }

    /**
     * Wraps the text by characters if it doesn't fit in a row.
     * @param cr The renderer to measure with.
     * @param fontIdx The font index.
     * @param xLen The width available.
     * @param maxWrapLine The maximum number of lines to use.
     * @param text The text to wrap.
     * @param retVal The lines used so far.
     * @param sb Where the text is appended.
     * @param allowTruncate Whether an ellipsis may be added at the end.
     * @return The number of lines used.
     */
    private static int wrapSegment(ChartRenderer cr,
                                   int fontIdx,
                                   double xLen,
                                   int maxWrapLine,
                                   String text,
                                   int retVal, StringBuilder sb,
                                   boolean allowTruncate) {
        int substrLen;
        int i, charWidth;
        int ellipsis = cr.getStringWidth(fontIdx, "...");

        char[] charSeq = new char[text.length()];
        text.getChars(0, text.length(), charSeq, 0);

        substrLen = 0;

        int lastIndex = 0;
        // charsCommited marks where a trim may cut back to. allowBreak is the buffer length on
        // entry, so a trim never removes text that was there before this call.
        int charsCommited = sb.length();
        int allowBreak = charsCommited; // the length before this text was added
        for (i = 0; i < charSeq.length; i++) {

            charWidth = cr.getCharsWidth(fontIdx, charSeq, i, 1);

            // A character that would pass xLen starts a new row, except the first character, which
            // is always placed. Example: xLen 30, characters 10 wide, ellipsis 9, text "abcdefg",
            // one of two rows used. "abc" fills row one and "d" opens row two. "f" passes 30 with
            // the ellipsis and sets the mark. "g" overflows, so "f" is deleted, the result is
            // "abc\nde...", and 2 is returned.
            if (substrLen + charWidth > xLen && i != 0) {
                // time to change line.
                if (retVal >= maxWrapLine) {

                    // clip it if needed
                    if (lastIndex < --i) {

                        // trim the end
                        if (charsCommited > allowBreak) {
                            sb.delete(charsCommited, sb.length());
                        }

                        sb.append("...");
                    }
                    break;
                }

                // The overflowing character opens the new row, and its width starts substrLen.
                sb.append("\n").append(charSeq[i]);
                retVal++;

                // When that character is the last one and the final allowed row is now in use, an
                // ellipsis follows if it fits beside it.
                if (retVal >= maxWrapLine && i == charSeq.length - 1 &&
                    allowTruncate && charWidth + ellipsis <= xLen) {
                    sb.append("...");
                }
                substrLen = charWidth;
                lastIndex = i;
                continue;
            }

            substrLen += charWidth;
            // On the last row, the mark moves to just before each character that no longer fits
            // together with an ellipsis.
            if (retVal == maxWrapLine && substrLen + ellipsis > xLen) {
                charsCommited = sb.length();
            }
            // The last character on the last row, with truncation allowed, is kept with an
            // ellipsis if both fit, or swapped for an ellipsis if only that fits. Otherwise the
            // row is trimmed back to the mark and ended with one, unless the row holds too few
            // characters, in which case nothing is added.
            if (retVal == maxWrapLine && allowTruncate
                && i == charSeq.length - 1) {
                if (substrLen + ellipsis <= xLen) {
                    // keep the entire text on the row
                    sb.append(charSeq[i]);
                    sb.append("...");
                } else if (substrLen - charWidth + ellipsis <= xLen) {
                    sb.append("...");
                } else if (lastIndex < i - 1) {

                    // trim the end
                    if (charsCommited > allowBreak) {
                        sb.delete(charsCommited, sb.length());
                    }

                    sb.append("...");
                }
            } else {
                sb.append(charSeq[i]);
            }
        }

        return retVal;
    }

    /**
     * Cuts the labels at their first line break and shortens them to the maximum extent.
     * @param cr The renderer to measure with.
     * @param forceRotate Whether the labels are measured by the rotated text layout.
     * @param rotation The rotation of the labels.
     * @return The widest label.
     */
    private String truncateLabels(ChartRenderer cr, boolean forceRotate, short rotation) {
        String longest = "";
        if (labels.size() > 0) {
            ArrayList result = new ArrayList();
            short fontIdx = getFontId();
            boolean clipOccured = false;

            int size = 0; // the widest label so far.
            int index, len;

            for (int i = 0; i < labels.size(); i++) {
                String text = (String) labels.get(i);
                // Only the first line survives: "Q1\nSales" becomes "Q1...", and a label that
                // starts with a line break becomes empty.
                index = text.indexOf("\n");
                if (index == 0) {
                    text = "";
                    clipOccured = true;
                } else if (index > 0) {
                    text = text.substring(0, index) + "...";
                    clipOccured = true;
                }

                // maxLines acts as a size limit. The extent is the rotated layout's character
                // height, or else the plain string width, and the loop stops once it is below the
                // limit. Each round removes the ellipsis and one more character, then appends the
                // ellipsis again: "abcd" goes to "abc...", "ab..." and "a...", then to "a" with no
                // ellipsis, where the loop stops.
                if (maxLines > 0) {
                    while (true) {
                        int limit = maxLines;
                        int extent;
                        if (forceRotate) {
                            textParams.text = text;
                            // Each measurement overwrites textParams.text, so callers set the text
                            // they want after this method returns.
                            textRenderer.layoutText(textParams, new Rectangle(), forceFit, rotation);
                            extent = Math.round(textRenderer.getCharHeight(getFontId()));
                        } else {
                            extent = cr.getStringWidth(getFontId(), text);
                        }
                        if (limit > extent) {
                            break;
                        }
                        // truncate the ... and insert again,
                        clipOccured = true;
                        index = text.indexOf("...");
                        if (index > 0) {
                            text = text.substring(0, index);
                        }

                        if (text.length() <= 1 || index == 1) {
                            break;
                        }
                        text = text.substring(0, text.length() - 1) + "...";
                    }
                }

                result.add(text);
                // The widest label is chosen by unrotated string width, and a tie keeps the
                // earlier label.
                len = cr.getStringWidth(fontIdx, text);
                if (size < len) {
                    size = len;
                    longest = text;
                }
            }
            if (clipOccured) {
                labels.clear();
                labels.addAll(result);
            }
            result.clear();
        }
        return longest;
    }

    /**
     * Returns the maximum width label width.
     * @return It returns the longest label width possible.
     */
    public final int getLabelWidth() {
        // Every box has the same size, so the first one stands for all. The result is 0 before
        // layout or when there are no labels.
        if (bounds == null || bounds.length == 0) {
            return 0;
        }
        return bounds[0].width;
    }

    /**
     * Returns the maximum height label height.
     * @return It returns the longest label length possible.
     */
    public final int getLabelHeight() {
        if (bounds == null || bounds.length == 0) {
            return 0;
        }
        return bounds[0].height;
    }

    /**
     * Calculate and store major and/or minor tick marks point.
     * @param major Whether calculating major tick or not.
     */
    private void addTickPoints(boolean major) {
        // On a log scale, major ticks sit at 10^p for each whole exponent from min to max, in
        // steps of at least 1: min 0 and max 2 give 1, 10 and 100.
        if (((Axis) parent).isLogScale()) {
            ArrayList axisTickPoints = (major) ? primaryTicks : secondaryTicks;

            CoordinateConverter pcc = ((AxisInfo) ((Axis) parent).parent.parent).coordinates;

            int min = (int) ((Axis) parent).min;
            int max = (int) ((Axis) parent).max;
            int interval = Math.max(1, (int) ((major) ? ((Axis) parent).majorUnit
                : ((Axis) parent).minorUnit));

            double value = 0;

            if (major) {
                for (int p = min; p <= max; p += interval) {
                    value = Math.pow(10, p);
                    axisTickPoints.add(pcc.toAwtPoint(isVerticalAxis() ? transformValue(value)
                        : pcc.toPoint3D(1, 1, value, false, false)));
                }
            } else {
                // Minor ticks take j^interval * 10^i for j from 1 to 9 in each decade; with
                // interval 1, decade 1 gives 10, 20 up to 90. The inner loop continues while the
                // previously computed value is below the axis max.
                for (int i = min; i <= max; i += interval) {
                    for (int j = 1; j < 10 && value < ((Axis) parent).max; j++) {
                        value = Math.pow(j, interval) * Math.pow(10, i);
                        axisTickPoints.add(pcc.toAwtPoint(isVerticalAxis() ? transformValue(value)
                            : pcc.toPoint3D(1, 1, value, false, false)));
                    }
                }
            }
        } else if (((Axis) parent).isDateAxis()) {
            // Date ticks use unclipped points, and the step is truncated to whole units, at least
            // 1.
            ArrayList axisTickPoints = (major) ? primaryTicks : secondaryTicks;
            addDateTicks(axisTickPoints,
                                 Math.max(1, (int) ((major) ? ((Axis) parent).majorUnit
                                 : ((Axis) parent).minorUnit)),
                                 (major) ? ((Axis) parent).majorUnitType
                                 : ((Axis) parent).minorUnitType,
                                 false);
        } else {
            ArrayList axisTickPoints = (major) ? primaryTicks : secondaryTicks;
            CoordinateConverter pcc = ((AxisInfo) ((Axis) parent).parent.parent).coordinates;
            double interval = (major) ? ((Axis) parent).majorUnit
                : ((Axis) parent).minorUnit;
            double min = ((Axis) parent).min;
            double max = ((Axis) parent).max;

            // The value goes into the first coordinate for a type 0 axis, the second for type 2
            // and the third otherwise. In 3D, transformValue places it by the same types.
            boolean hasDepthLabels = (((Axis) parent).getAxisType() == 0);
            boolean hasValueLabels = (((Axis) parent).getAxisType() == 2);
            boolean fillGaps = (hasDepthLabels &&
                !!((Axis) parent).isStepAuto());

            // On a type 0 axis with an automatic step, a positive tickInterval replaces the unit,
            // halved for minor ticks: tickInterval 2 gives major ticks every 2 and minor ticks
            // every 1.
            if (fillGaps && ((Axis) parent).tickInterval > 0) {
                interval = ((Axis) parent).tickInterval;
                if (!major) {
                    interval /= 2;
                }
            }

            // interval must be positive for this loop to end. A tick lands on max only when max -
            // min is a multiple of the interval.
            for (double value = min; value <= max; value += interval) {
                PlotPoint pt;
                if (isVerticalAxis()) {
                    pt = transformValue(value);
                } else if (hasDepthLabels) {
                    pt = pcc.toPoint3D(value, 1, 0,
                        false, false);
                } else if (hasValueLabels) {
                    pt = pcc.toPoint3D(1, value, 0,
                        false, false);
                } else {
                    pt = pcc.toPoint3D(1, 1, value, false, false);
                }

                axisTickPoints.add(pcc.toAwtPoint(pt));
            }
        }
    }

    /**
     * Adds the positions of the ticks of a time scale axis.
     * @param list The list to add the positions to.
     * @param startPoint The step in time units.
     * @param unitType The time unit of the step: 0 days, 1 months, 2 years.
     * @param clippable Whether the points may be clipped.
     */
    private void addDateTicks(ArrayList list,
                              int startPoint,
                              short unitType, boolean clippable) {

        Axis ax = (Axis) parent;

        // true selects the 1904 date system for every serial conversion below.
        boolean dateSystem = isCalendarBased();

        AxisInfo chartModel = getChartModel();
        CoordinateConverter pcc = chartModel.coordinates;

        double min = ax.min;
        double max = ax.max;

        try {
            // toIterate follows the calendar while min advances in the axis base unit. Each pass
            // adds the point for the current min, then moves min by the step converted into that
            // unit.
            Calendar toIterate = SpreadsheetDateConverter.serialToCalendar(dateSystem, min);

            while (min <= max) {
                list.add(pcc.toAwtPoint(pcc.toPoint3D(min, 1, 0,
                    clippable, false)));

                double startSerial = SpreadsheetDateConverter.calendarToSerial(dateSystem,
                    toIterate);

                switch (unitType) {
                    case 0:
                        // A day step adds startPoint to min directly.
                        min += startPoint;
                        break;
                    case 1: {
                        // For a month step, base unit 0 adds the number of days between the two
                        // calendar dates and base unit 1 adds startPoint. Calendar.add clamps the
                        // day of month, so one month after the 31st lands on the last day of a
                        // shorter month.
                        toIterate.add(Calendar.MONTH, startPoint);
                        double endSerial = SpreadsheetDateConverter.calendarToSerial(dateSystem,
                            toIterate);
                        switch (ax.baseUnit) {
                            case 0:
                                min += endSerial - startSerial;
                                break;
                            case 1:
                                min += startPoint;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    case 2: {
                        toIterate.add(Calendar.YEAR, startPoint);
                        double endSerial = SpreadsheetDateConverter.calendarToSerial(dateSystem,
                            toIterate);

                        int startYear =
                            SpreadsheetDateConverter.year(dateSystem, startSerial);
                        int endYear = SpreadsheetDateConverter.year(dateSystem,
                            endSerial);

                        int startMonth =
                            SpreadsheetDateConverter.month(dateSystem, startSerial);
                        int endMonth = SpreadsheetDateConverter.month(dateSystem,
                            endSerial);

                        switch (ax.baseUnit) {
                            case 0:
                                min += endSerial - startSerial;
                                break;
                            case 1:
                                // Base unit 1 counts the whole months between the two dates: one
                                // year later in the same month gives 1 * 12 + 0 = 12.
                                min += (endYear - startYear) * 12 + (endMonth - startMonth);
                                break;
                            case 2:
                                min += startPoint;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        } catch (SerialNumberConversionException e) {
            // A failed conversion is logged and ends the walk. The points added so far are kept.
            TFLog.warn(TFLog.Category.CALC, e.getMessage(), e);
        }
    }

    /**
     * Returns the minimum or maximum of an axis.
     * @param axis The axis to examine.
     * @param dir Whether the end of the axis is wanted.
     * @return The bound, or +/-9999 without an axis.
     */
    private static double getAxisBound(Axis axis, boolean dir) {
        if (axis == null) {
            // Without an axis, a distant bound is returned: +9999 for dir true, -9999 otherwise.
            return (dir) ? 9999 : -9999;
        } else {
            double ret;

            // XOR picks the end: dir true on a normal axis, or dir false on a reversed one, gives
            // max. With min 0 and max 10, a reversed axis with dir true gives 0.
            if (axis.isReversed() ^ dir) {
                ret = axis.max;
            } else {
                ret = axis.min;
            }

            return ret;
        }
    }

    /**
     * Transforms a value of this axis to a point in the 3D chart.
     * @param d The value to transform.
     * @return The point, or <code>null</code> for an unknown axis type.
     */
    private PlotPoint transformValue(double d) {
        CoordinateConverter pcc = ((AxisInfo) ((Axis) parent).parent.parent).coordinates;
        Axis xAx = getChartModel().getAxis((byte) 0);
        Axis yAx = getChartModel().getAxis((byte) 1);
        Axis zAx = getChartModel().getAxis((byte) 2);
        double x;
        double y;
        double z;

        // The value goes into the coordinate of this axis type: the first for type 0, the third
        // for type 1 and the second for type 2. The other two coordinates sit at axis ends picked
        // from the projector's face flags, or at the y start, which is max when reversed and
        // 10^value on a log scale.
        switch (((Axis) parent).getAxisType()) {
            case 0: {
                double bound = getAxisBound(zAx, pcc.projector.getFaceFlags()[1]);
                double yValue;
                if (yAx.isReversed()) {
                    yValue = yAx.max;
                } else {
                    yValue = yAx.min;
                }
                return pcc.toPoint3D(d, bound, (yAx.isLogScale()) ? Math.pow(10, yValue) : yValue, false, false);
            }
            case 1: {
                boolean[] orientation = pcc.projector.getFaceFlags();
                x = getAxisBound(xAx, orientation[0]);
                y = getAxisBound(zAx, orientation[1]);
                z = d;
                break;
            }
            case 2:
                x = getAxisBound(xAx, pcc.projector.getFaceFlags()[0]);
                if (yAx.isReversed()) {
                    z = yAx.max;
                } else {
                    z = yAx.min;
                }
                if (yAx.isLogScale()) {
                    z = Math.pow(10, z);
                }
                y = d;
                break;
            default:
                return null;
        }

        return pcc.toPoint3D(x, y, z, false, false);
    }

    /**
     * Creates the labels from the series names.
     */
    private void fillSeriesLabels() {
        // One label is made for every labelInterval-th entry counted by countPlainEntries, from
        // the series at that index in the first group; the interval must be positive. A series
        // without a name shows "S" and its index plus one, so index 0 gives "S1".
        int count = getOwnerView().getDocument().countPlainEntries();
        if (count != 0) {
            short interval = ((Axis) parent).labelInterval;
            for (int i = 0; i < count; i += interval) {
                ChartController2 group = (ChartController2) getChartModel().getAxisList().getChild(0);
                ChartPoint point = group.getSeriesAt(i);
                String name = getOwnerView().getDocument().getSeriesName(getOwnerView().getSpreadsheet().getBook(), point.index, false);
                if (name == null) {
                    name = "S" + (point.index + 1);
                }
                labels.add(name);
            }
        }
    }

    /**
     * Creates the labels of a time scale axis.
     */
    private void fillDateLabels() {
        double min, max;
        short numberFormat;
        String temp;
        Calendar startDate;
        Calendar endDate;

        Axis ax = (Axis) parent;

        int interval = Math.max(1, (int) ax.majorUnit);
        boolean dateSystem = isCalendarBased();

        try {

            min = ax.min;
            // The last label date is max - 1 when the axis is cross-between or a date axis, and
            // max otherwise.
            max = (!ax.isCrossBetween() && !isDateAxis()) ? ax.max : ax.max - 1;

            // The round trip through serialToUnit and unitToSerial snaps both ends to the axis
            // base unit before the calendar walk.
            min = DateSerialUtil.unitToSerial(DateSerialUtil.serialToUnit(min, ax.baseUnit, dateSystem), ax.baseUnit, dateSystem);
            max = DateSerialUtil.unitToSerial(DateSerialUtil.serialToUnit(max, ax.baseUnit, dateSystem), ax.baseUnit, dateSystem);

            // initialize the calendar object.
            startDate = SpreadsheetDateConverter.serialToCalendar(dateSystem, min);
            endDate = SpreadsheetDateConverter.serialToCalendar(dateSystem, max);

            numberFormat = ax.getNumberFormat();

            // Comparing calendar times includes the end date itself. Each label is the serial of
            // the current date formatted with the axis format, and the boolean flag is set only
            // for format 0.
            while (startDate.getTimeInMillis() <=
                endDate.getTimeInMillis()) {

                temp = ChartLabelUtil.formatValue(numberFormat,
                    SpreadsheetDateConverter.calendarToSerial(dateSystem, startDate),
                    numberFormat == 0,
                    this, ((Axis) parent).majorUnitType);

                labels.add(temp);

                // The calendar steps by majorUnit, truncated to at least 1, in days, months or
                // years according to majorUnitType.
                switch (ax.majorUnitType) {
                    case 0:
                        startDate.add(Calendar.DATE, interval);
                        break;
                    case 1:
                        startDate.add(Calendar.MONTH, interval);
                        break;
                    case 2:
                        startDate.add(Calendar.YEAR, interval);
                        break;
                    default:
                        break;
                }
            }
        } catch (SerialNumberConversionException e) {
            // On a failed conversion the labels added so far are kept and the rest are skipped.
            TFLog.warn(TFLog.Category.CALC, e.getMessage(), e);
        }
    }

    /**
     * Generates the label text of a logarithmic axis.
     */
    private void fillNumericLabels() {
        Axis ax = (Axis) parent;
        String temp;
        short numberFormat;
        boolean isStacked;

        numberFormat = ax.getNumberFormat();
        isStacked = getChartModel().isPercentStacked();

        // Exponents are truncated to whole numbers: min 0, max 3 and unit 1 give labels for 1, 10,
        // 100 and 1000. A unit below 1 counts as 1, so the loop ends.
        int startPoint = (int) ax.min;
        int anchor = (int) ax.max;
        int interval = Math.max(1, (int) ax.majorUnit);

        while (startPoint <= anchor) {
            double value = Math.pow(10, startPoint);

            if (isStacked) {
                temp = ChartLabelUtil.formatValue(0, value, false, this, ((Axis) parent).majorUnitType) + "%";
            } else {
                temp = ChartLabelUtil.formatValue(numberFormat,
                    value,
                    false, this, ((Axis) parent).majorUnitType);
            }
            labels.add(temp);
            startPoint += interval;
        }
    }

    /**
     * Determines if date system is 1900 or 1904-based.
     */
    private boolean isCalendarBased() {
        // The result is the workbook's 1904 date flag, passed as the date system to every serial
        // conversion in this class.
        return getOwnerView().getSpreadsheet().getBook().getFunctionTable().isDate1904();
    }

    /**
     * Obtains the longest label width in this group.
     * @return It returns the longest label width in this group.
     */
    public final int getMaxWidth() {
        // bounds is read by label index, so it must have at least as many entries as labels, which
        // is how layoutBounds leaves it.
        int ret = 0;

        int size = labels.size();
        for (int i = 0; i < size; i++) {
            if (bounds[i].width > ret) {
                ret = bounds[i].width;
            }
        }
        return ret;
    }

    /**
     * Determines if bounds are empty.
     * @return It return if it has no bounds.
     */
    private boolean isEmptyBounds() {
        return bounds == null || bounds.length == 0;
    }

    /**
     * Obtains chart3d's projector.
     * @return It return the projector.
     */
    public final Chart3DProjector getChart3D() {

        return
            ((AxisInfo) ((Axis) parent).parent.parent).coordinates.projector;
    }

    /**
     * Sets position of the bounds to given index.
     * @param index The index of the label to set position.
     * @param x the desired X coordinate in the screen.
     * @param y the desired Y coordinate in the screen.
     */
    private void setBoundPosition(int index, float x, float y) {
        // Indices beyond bounds are ignored, because in 2D update loops over points, which on a
        // date axis may outnumber the labels.
        if (index <= bounds.length - 1) {
            bounds[index].x = Math.round(x);
            bounds[index].y = Math.round(y);
        }
    }

    /**
     * Obtain the font to render the labels with.
     * @return It returns the font index.
     */
    public final short getFontId() {
        // The axis' own frame format record is used first, then the main axes' data label record.
        // With neither, the font index is 0.
        ToggleRecord styleRec = ((ChartGroup) doc).frameFormat;
        if (styleRec == null) {
            styleRec = getOwnerView().getDocument().mainAxes.dataLabel.valueData;
        }
        return (styleRec == null) ? 0 : styleRec.index;
    }

    /**
     * Returns the flags of the tick labels: the number format their texts come from (0, General,
     * leaves the text as it is; the renderer passes other texts through the cell text formatter).
     * @return It returns the flag of the tick labels.
     */
    public final short getLabelFlags() {
        return ((Axis) parent).getNumberFormat();
    }

    /**
     * Returns the colour index of the tick labels: the tick record's, else the default text's.
     */
    public final short getLabelColor() {
        TickRec axRec = ((ChartGroup) doc).tick;
        return (axRec != null) ? axRec.colorIndex
            : getOwnerView().getDocument().mainAxes.dataLabel.shape.textColorIndex;
    }

    /**
     * Returns the axis model.
     * @return It returns the axis model.
     */
    public final Axis getAxisModel() {
        return (Axis) parent;
    }

    /**
     * Returns the chart model.
     * @return It returns the chart model.
     */
    private AxisInfo getChartModel() {
        return (AxisInfo) parent.parent.parent;
    }


    /**
     * Returns the tick label position.
     * @return It returns the tick label position.
     */
    public final byte getLabelPosition() {
        TickRec axRec = ((ChartGroup) doc).tick;
        // Without a tick record the position defaults to 3. layout and update treat position 0 as
        // no labels.
        return (((ChartGroup) doc).tick == null) ?
            (byte) 3
            : axRec.labelPosition;
    }

    /**
     * Returns the major tick mark.
     * @return It returns the major tick mark.
     */
    public final byte getMajorTickCount() {
        TickRec axRec = ((ChartGroup) doc).tick;

        // Without a tick record, axis types 0, 1 and 2 default to one major tick type, and other
        // types to none. update adds major ticks only for a nonzero value.
        if (((ChartGroup) doc).tick == null) {
            switch (getAxisModel().getAxisType()) {
                case 0:
                case 1:
                case 2:
                    return 1;
                default:
                    return 0;
            }
        }
        return axRec.majorType;
    }

    /**
     * Returns the minor tick mark.
     */
    public final byte getMinorTickCount() {
        TickRec axRec = ((ChartGroup) doc).tick;
        // Without a tick record, minor ticks default to none.
        return (((ChartGroup) doc).tick == null) ?
            (byte) 0
            : axRec.minorType;
    }

    /**
     * Check whether the case of auto-fit.
     * @return whether the case of auto-fit or not.
     */
    public boolean shouldUseAutoFit() {
        Axis model = getAxisModel();
        // Only a type 0 date axis passes this first test. The later checks also refuse when the
        // axis is a date axis or its step is not automatic, and, with a hidden data range, when
        // the perspective is nonzero.
        if (!isDateAxis() || model.getAxisType() != 0) {
            return false;
        }

        if ((getChartModel().getChartInfo().dataRange != null && getChartModel().getChartInfo().dataRange.isHidden())) {
            if (getChartModel().coordinates.projector.settings.perspective != 0 ||
                model.isDateAxis() ||
                !model.isStepAuto()) {
                return false;
            }
        } else {
            if (model.isDateAxis() ||
                !model.isStepAuto()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Determines if horizontally laid out.
     * @return returns <code>true</code> if horizontally laid out. or
     * <code>false</code>.
     */
    public final boolean isHorizontalLayout() {
        boolean retVal;
        if (isDateAxis()
            && !getAxisModel().isDateAxis()
            && getAxisModel().getAxisType() == 0
            && getAxisModel().getAxisType() == 0) {
            SeriesRecord sr = ((com.tf.cvchart.doc.ChartGroup2) getAxisModel().parent.parent.doc).getFirstCategoryData();
            boolean seriesRotated;
            if (sr == null) {
                seriesRotated = true;
            } else {
                // left holds the angle. The series counts as rotated when the record is hidden,
                // has a positive top, and the angle is below 45, from 135 up to 225, or 315 and
                // above. A missing record counts as rotated.
                double angle = sr.left;
                seriesRotated = (sr.isHidden() &&
                    sr.top > 0
                    && (angle < 45 ||
                       (angle >= 135 && angle < 225)
                        || (angle >= 315)));

            }
            retVal = !seriesRotated;
        } else {
            // Otherwise the labels are horizontal unless a tick record sets label position 0.
            retVal = (((ChartGroup) doc).tick == null || ((ChartGroup) doc).tick.labelPosition != 0);
        }
        return retVal;
    }

    private boolean isDateAxis() {
        return ((Axis) parent).isDateAxis();
    }


    /**
     * returns the width of the widest label or label row.
     * @return the width of the widest label or label row.
     */
    private int maxLabelWidth(ChartRenderer cr, boolean responsive) {
        // With responsive set, each line of a wrapped label is measured separately, so "ab\ncdef"
        // counts as the width of "cdef"; otherwise the whole string is measured. No labels give 0.
        int i, j, len, maxWidth = 0;
        if (labels.size() != 0) {
            short fontIdx = getFontId();
            maxWidth = 0;

            for (i = 0; i < labels.size(); i++) {
                String lbl = (String) labels.get(i);

                if (responsive) { // label wrapped
                    String[] strParts = lbl.split("\n");

                    for (j = 0; j < strParts.length; j++) {
                        len = cr.getStringWidth(fontIdx, strParts[j]);
                        maxWidth = (maxWidth >= len) ? maxWidth : len;
                    }
                } else { // label is preformatted
                    len = cr.getStringWidth(fontIdx, lbl);

                    if (maxWidth < len) {
                        maxWidth = len;
                    }
                }
            }
        }
        return maxWidth;
    }

    /**
     * Retrieves the representation string.
     * @return the representation string.
     */
    @Override
    public final String toString() {
        // Joins the labels with a comma and a space after a fixed prefix.
        StringBuffer bf = new StringBuffer("TickLabelsView : ");
        for (int i = 0; i < labels.size(); i++) {
            bf.append((String) labels.get(i));
            if (i != labels.size() - 1) {
                bf.append(", ");
            }

        }
        return bf.toString();
    }

    /**
     * Scales the font of the labels when it is scaled automatically.
     * @param fontFormatList the list of fonts
     */
    @Override
    public final void apply(FontFormatList fontFormatList, float scale) {
        ToggleRecord tRecord = ((ChartGroup) doc).frameFormat;
        // Whether to scale comes from the frame format record, or from the main axes' data label
        // record when that is absent. Only an existing frame format record receives the scaled
        // font index.
        boolean autoScale = (tRecord != null) ? tRecord.enabled : getOwnerView().getDocument().mainAxes.dataLabel.valueData.enabled;
        if (autoScale && tRecord != null) {
            tRecord.index = fontFormatList.scaleFont(fontId, scale);
        }
    }

    /**
     * Whether the labels are drawn: the layout hides them when they do not fit.
     */
    public final boolean isVisible() {
        return !hidden;
    }

    public final TextStyle getTextParams() {
        return textParams;
    }
}
