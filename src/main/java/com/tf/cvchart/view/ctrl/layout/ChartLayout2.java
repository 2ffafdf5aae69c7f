/*
 * Lays out a chart's axis groups, plot boxes, axis labels, series renderers and the items tied to
 * each series: error bars, trend lines, up-down bars and data labels. layoutChart sizes each axis
 * group to the chart area, resets the axes and builds one renderer per series. It then sizes the
 * plot boxes, either through the 3-D projection that configure3DChart sets or through the 2-D
 * helpers layoutBarPair and layoutInner. layoutData reads the renderers that layoutChart creates,
 * so layoutChart must run first for the same chart; it places axis lines and labels in pixels,
 * repeating label fitting until nothing changes, and then computes series geometry. The field gap
 * carries a length from setLabelRange into later label offsets, and the labels helper places data
 * labels at the end of both passes.
 */
package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisInfo;
import com.tf.cvchart.doc.rec.DataFormat;
import com.tf.cvchart.doc.rec.VisibilityRecord;
import com.tf.cvchart.view.ctrl.BarSeriesController;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.ChartGroup;
import com.tf.cvchart.view.ctrl.DataPointCtrl;
import com.tf.cvchart.view.ctrl.DataRangeCtrl;
import com.tf.cvchart.view.ctrl.EmptyCtrl;
import com.tf.cvchart.view.ctrl.ErrorBarController;
import com.tf.cvchart.view.ctrl.FormatList;
import com.tf.cvchart.view.ctrl.ItemSeries;
import com.tf.cvchart.view.ctrl.DataLabelController;
import com.tf.cvchart.view.ctrl.RenderContext;
import com.tf.cvchart.view.ctrl.SortedSeriesController;
import com.tf.cvchart.view.ctrl.TextFormat2;
import com.tf.cvchart.view.ctrl.TrendlineCtrl;
import com.tf.cvchart.view.ctrl.TrendlineLabelCtrl;
import com.tf.cvchart.view.ctrl.UpDownBarController;
import com.tf.cvchart.view.ctrl.chart3d.CubeDimension;
import com.tf.cvchart.view.ctrl.chart3d.Margins3D;
import com.tf.cvchart.view.ctrl.chart3d.Matrix3D;
import com.tf.cvchart.view.ctrl.chart3d.Chart3DProjector;
import com.tf.cvchart.view.ctrl.chart3d.ViewSettings;
import com.tf.cvchart.view.ctrl.chart3d.ViewTypes;
import com.tf.cvchart.view.ctrl.coordinates.CoordinateConverter;
import com.tf.cvchart.view.ctrl.coordinates.Point3D;
import com.tf.cvchart.view.ctrl.data.ChartData;
import com.tf.cvchart.view.ctrl.render.AreaPathRenderer;
import com.tf.cvchart.view.ctrl.render.BarFaceRenderer3D;
import com.tf.cvchart.view.ctrl.render.BarRectRender;
import com.tf.cvchart.view.ctrl.render.BoxRender;
import com.tf.cvchart.view.ctrl.render.BoxRenderer3D;
import com.tf.cvchart.view.ctrl.render.BubbleRenderer;
import com.tf.cvchart.view.ctrl.render.ChartRenderer;
import com.tf.cvchart.view.ctrl.render.ColumnEdgeRender;
import com.tf.cvchart.view.ctrl.render.CylinderBodyRender;
import com.tf.cvchart.view.ctrl.render.CylinderRender;
import com.tf.cvchart.view.ctrl.render.DefaultRenderer3D;
import com.tf.cvchart.view.ctrl.render.FlatRender;
import com.tf.cvchart.view.ctrl.render.PieRenderer;
import com.tf.cvchart.view.ctrl.render.PieRenderer2;
import com.tf.cvchart.view.ctrl.render.PieSliceRenderer;
import com.tf.cvchart.view.ctrl.render.PlainRenderer;
import com.tf.cvchart.view.ctrl.render.SplineRenderer;
import com.tf.cvchart.view.ctrl.render.RendererFactory;

import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * Layout engine for axes, series, error bars, trend lines and labels of a chart.
 */
public final class ChartLayout2 extends LayoutBase
{
    /**
     * Last length passed to setLabelRange for an axis whose direction is not 0. layoutBarPair and
     * the 2-D branch of layoutData turn it into a label offset as (gap + label size) / 2. It
     * starts at 0, so before any such call that offset is half the label size: a label height of
     * 20 gives 10.
     */
    private int gap;
    /**
     * Data label helper built over the same layout manager given to the base class. layoutInner
     * uses it to arrange radar labels, and both layout passes end by having it position category
     * labels or place series data labels.
     */
    DataLabelLayout labels;

    public ChartLayout2(LayoutManager labelLayout) {
        super(labelLayout);
        labels = new DataLabelLayout(labelLayout);
    }

    /**
     * Layout charts.
     * @param chart
     */
    public final void layoutChart(com.tf.cvchart.view.ctrl.ChartController chart) {
        // Resize and layout all axes.
        ChartGroup axs = chart.getHPart().getItems();
        // The width always stays at the full chart part width; only the height can be reduced, by
        // the step below.
        int height = chart.getHPart().height;

        // ignore series group height if there is no document data to draw.
        if (chart.getHPart().getSeriesController() != null && !hasDocumentData(chart)) {
            height = height - chart.getHPart().getSeriesController().height;
        }
        // Every child below is sized from this group's width and height, so the group must be
        // sized before the loop that copies its size.
        axs.setSize(chart.getHPart().width, height);

        // plot width/height of axis are set to chart width/height first.
        int count = axs.childCount();
        for (int i = 0; i < count; i++) {
            AxisInfo axisSet = (AxisInfo) axs.getChild(i);
            DataRangeCtrl plotBounds = axisSet.getAreaView();
            // Each axis group and its plot box start at the full group size at origin 0,0. Every
            // later step only moves or shrinks them, for example setLabelRange, makeSquare and the
            // shared-box step at the end of this method.
            axisSet.setBounds(0, 0, axs.width, axs.height);
            plotBounds.setBounds(0, 0, axs.width, axs.height);
        }

        // The group and its count are read again, because the next loop works per group and then
        // per axis of that group.
        axs = chart.getHPart().getItems();
        count = axs.childCount();
        for (int i = 0; i < count; i++) {
            AxisInfo axis = (AxisInfo) axs.getChild(i);
            BarSeriesController bars = axis.getSeriesList();
            int seriesCount = bars.childCount();

            // Series types are assigned before the per-axis reset, so each Axis resets against
            // the current type assignment.
            bars.assignSeriesTypes();

            for (int j = 0; j < seriesCount; j++) {
                Axis bar = (Axis) bars.getChild(j);
                bar.reset();

                // The axis layout is computed along with the reset, so label steps and ranges
                // from an earlier layout are not reused.
                bar.layout.update();
            }
        }

        // The renderers are made before the labels are measured: the 3-D projection that the
        // labels are measured along needs their scales.
        // create the renderer of each series.
        ChartGroup ccAll = chart.getHPart().getItems();
        int count2 = ccAll.childCount();
        for (int i = 0; i < count2; ++i) {
            AxisInfo cc = (AxisInfo) ccAll.getChild(i);
            SortedSeriesController series = cc.getAxisList();

            Bounds2 ref;
            // With no axes in the series list, the series controller is anchored at the plot box;
            // otherwise it is anchored at the series list, so renderer coordinates start from the
            // same origin as the axes.
            if (cc.getSeriesList().childCount() == 0) {
                ref = cc.getAreaView();
            } else {
                ref = cc.getSeriesList();
            }
            series.setLocation(ref.x, ref.y);

            for (int index = 0; index < series.childCount(); index++) {
                // The render context holds the chart series record in doc and receives the
                // renderer chosen by the switch below.
                RenderContext context = ((com.tf.cvchart.view.ctrl.ChartController2) series.getChild(index)).getLabels();
                com.tf.cvchart.doc.ChartSeries s = (com.tf.cvchart.doc.ChartSeries) context.doc;

                // typeCode picks the renderer family. vary holds the error-bar layout properties
                // when the series has error bars, and bar3d is true when the series has a data
                // range record; both refine the choice for some types.
                byte type = s.typeCode;
                VisibilityRecord vary = null;
                if (s.errorBars != null) {
                    vary = s.errorBars.layoutProps;
                }
                boolean bar3d = s.dataRange != null;

                ChartRenderer renderer;

                // Cases 0, 2, 5 and the default hand the choice to RendererFactory; every other
                // listed case builds one renderer class, some chosen by bar3d. For type 1 with no
                // error-bar properties, bar3d picks BoxRenderer3D and its absence picks
                // BarRectRender.
                switch (type) {
                case 0:
                    renderer = RendererFactory.createRenderer(context, vary, bar3d);
                    break;

                case 1:
                    if (vary == null) {
                        renderer = (bar3d) ? (ChartRenderer) new BoxRenderer3D(context) : new BarRectRender(context);
                        break;
                    }

                    // With properties and bar3d, kind 0 gives CylinderBodyRender when visible and
                    // BoxRenderer3D when not; kinds 1 and 2 give CylinderRender when visible and
                    // BoxRender when not; any other kind gives BoxRenderer3D. Without bar3d the
                    // result is BarRectRender whatever the kind. For example kind 2, not visible,
                    // bar3d gives BoxRender.
                    byte type2 = vary.kind;
                    boolean visibility = vary.visible;

                    if (bar3d) {
                        if (type2 == 0) {
                            renderer = (visibility) ? (ChartRenderer) new CylinderBodyRender(context)
                                    : new BoxRenderer3D(context);
                        } else if (type2 != 1 && type2 != 2) {
                            renderer = new BoxRenderer3D(context);
                        } else {
                            renderer = (visibility) ? (ChartRenderer) new CylinderRender(context)
                                    : new BoxRender(context);
                        }
                    } else {
                        renderer = new BarRectRender(context);
                    }
                    break;

                case 2:
                    renderer = RendererFactory.createRenderer(context, bar3d);
                    break;

                case 3:
                    renderer = new FlatRender(context);
                    break;

                case 4:
                    renderer = new PieRenderer2(context);
                    break;

                case 5:
                    renderer = RendererFactory.createRenderer(context, bar3d);
                    break;

                case 6:
                    renderer = (bar3d) ? (ChartRenderer) new ColumnEdgeRender(context) : new AreaPathRenderer(context);
                    break;

                case 7:
                    renderer = (bar3d) ? (ChartRenderer) new BarFaceRenderer3D(context) : new DefaultRenderer3D(context);
                    break;

                case 8:
                    // a doughnut (a pie record with a hole, see ChartSeries.setChartType)
                    renderer = new PieSliceRenderer(context);
                    break;

                case 9:
                    renderer = new PlainRenderer(context);
                    break;

                case 10:
                    renderer = new SplineRenderer(context);
                    break;

                case 11:
                    // a bubble chart (a scatter record with bubbles)
                    renderer = new BubbleRenderer(context);
                    break;

                case 14:
                    renderer = new AreaPathRenderer(context);
                    break;

                case 15:
                    renderer = new PieRenderer(context);
                    break;

                default:
                    renderer = RendererFactory.createRenderer(context, vary, bar3d);
                    break;
                }

                context.renderer = renderer;

                // The scale is set up right away because configure3DChart, called just below,
                // reads getScaleX from the renderer of the first series in the first group.
                context.renderer.initScale();
            }
        }

        // 3-D branch: the projection is built with no left shift and the axis labels are laid out
        // along it. The first group supplies the axes: order 1 for values, order 0 for categories,
        // and index 2 for the optional series axis.
        if (hasNonEmptyData(chart)) {
            configure3DChart(chart, 0.0);
            AxisInfo pieAxis = (AxisInfo) chart.getHPart().getItems().getChild(0);
            Axis valueAxis = pieAxis.getSeriesList().findSeriesByOrder((byte) 1);
            Axis categoryAxis = pieAxis.getSeriesList().findSeriesByOrder((byte) 0);
            Axis seriesAxis = pieAxis.getSeriesList().getSeriesByIndex((byte) 2);

            TextFormat2 textFormat;
            // The label view of the horizontal axis (the category axis when its direction is 0,
            // otherwise the value axis) is hidden while both value and category labels are laid
            // out, then shown again before the series axis labels are laid out.
            if (categoryAxis.getDirection() == 0) {
                textFormat = categoryAxis.getLabelView();
            } else {
                textFormat = valueAxis.getLabelView();
            }

            textFormat.hidden = true;
            // layout all labels par each axis.
            valueAxis.getLabelView().layout();
            categoryAxis.getLabelView().layout();

            textFormat.hidden = false;
            if (seriesAxis != null) {
                seriesAxis.getLabelView().layout();
            }
        } else {
            ChartGroup group = chart.getHPart().getItems();
            AxisInfo primaryChart = group.findColumnById(0);
            // With a single group, a plottable primary is fitted by layoutBarPair and a radar
            // primary by layoutInner; any other kind keeps the full-size boxes set at the start.
            if (group.childCount() <= 1) {
                // in case of single axis.
                if (isPlottable(primaryChart)) {
                    layoutBarPair(primaryChart, null);
                } else if (primaryChart.isRadar()) {
                    layoutInner(primaryChart, null);
                }
            } else {
                // With two groups, each mix of plottable, radar and other kinds has its own
                // sequence. Whenever a plottable primary is paired with a non-plottable secondary,
                // the primary box is then made square by makeSquare.
                AxisInfo otherAxis = group.findColumnById(1);
                // in case of multi axis.
                if (isPlottable(primaryChart)) {
                    if (isPlottable(otherAxis)) {
                        layoutBarPair(primaryChart, otherAxis);
                    } else if (otherAxis.isRadar()) {
                        layoutBarPair(primaryChart, null);
                        layoutInner(otherAxis, null);
                        makeSquare(primaryChart);
                    } else {
                        layoutBarPair(primaryChart, null);
                        makeSquare(primaryChart);
                    }
                } else if (primaryChart.isRadar()) {
                    if (isPlottable(otherAxis)) {
                        layoutInner(primaryChart, null);
                        layoutBarPair(otherAxis, null);
                    } else if (otherAxis.isRadar()) {
                        // Two radar groups share one layoutInner call, so both get the same
                        // centred square range.
                        layoutInner(primaryChart, otherAxis);
                    } else {
                        layoutInner(primaryChart, null);
                    }
                } else if (isPlottable(otherAxis)) {
                    layoutBarPair(otherAxis, null);
                } else if (otherAxis.isRadar()) {
                    layoutInner(otherAxis, null);
                }
            }

            // make sure multi-axis have same plot box.
            group = chart.getHPart().getItems();
            // Both groups and both plot boxes are set to the larger of the two origins and the
            // smaller of the two sizes. For example, boxes at x 10 width 200 and at x 30 width 170
            // both become x 30 width 170. This runs only in the 2-D branch.
            if (group.childCount() != 1) {
                primaryChart = group.findColumnById(0);
                AxisInfo otherAxis = group.findColumnById(1);
                DataRangeCtrl primaryPlotBounds = primaryChart.getAreaView();
                DataRangeCtrl otherPlotBounds = otherAxis.getAreaView();

                int axisPatternX = Math.max(primaryChart.x, otherAxis.x);
                int axisPatternY = Math.max(primaryChart.y, otherAxis.y);
                int axisPatternWidth = Math.min(primaryChart.width, otherAxis.width);
                int axisPatternHeight = Math.min(primaryChart.height, otherAxis.height);

                int boxPatternX = Math.max(primaryPlotBounds.x, otherPlotBounds.x);
                int boxPatternY = Math.max(primaryPlotBounds.y, otherPlotBounds.y);
                int boxPatternWidth = Math.min(primaryPlotBounds.width, otherPlotBounds.width);
                int boxPatternHeight = Math.min(primaryPlotBounds.height, otherPlotBounds.height);

                primaryChart.setBounds(axisPatternX, axisPatternY, axisPatternWidth, axisPatternHeight);
                otherAxis.setBounds(axisPatternX, axisPatternY, axisPatternWidth, axisPatternHeight);
                primaryChart.getAreaView().setBounds(boxPatternX, boxPatternY, boxPatternWidth, boxPatternHeight);
                otherAxis.getAreaView().setBounds(boxPatternX, boxPatternY, boxPatternWidth, boxPatternHeight);
            }
        }

        // position category labels, and calculate label size.
        this.labels.layoutLabels(chart);
    }

    /**
     * Layout all of data area include dependent objects.
     * This method layout all axes, labels and series.
     * @param chart
     */
    public final void layoutData(com.tf.cvchart.view.ctrl.ChartController chart) {
        // 3-D branch: the projection is rebuilt with no shift. Then each group's axis lines are
        // projected from the cube ends, the labels are fitted to them, and the loop may rebuild
        // the projection to make room for rotated labels.
        if (hasNonEmptyData(chart)) {
            configure3DChart(chart, 0.0);
            ChartGroup group = chart.getHPart().getItems();
            int count = group.childCount();
            // 0 until the projection has been rebuilt for label room, then 1. It is declared
            // outside the group loop, so after one group triggers a rebuild, later groups start
            // with it already set to 1.
            int scaleShift = 0;
            for (int i = 0; i < count; i++) {
                AxisInfo baseAxis = (AxisInfo) group.getChild(i);
                DataRangeCtrl box = baseAxis.getAreaView();
                CoordinateConverter converter = baseAxis.coordinates;
                BarSeriesController seriesCtrl = baseAxis.getSeriesList();
                Axis categoryAxis = seriesCtrl.findSeriesByOrder((byte) 0);
                Axis valueAxis = seriesCtrl.findSeriesByOrder((byte) 1);
                Axis seriesAxis = seriesCtrl.getSeriesByIndex((byte) 2);
                if (categoryAxis != null && valueAxis != null) {
                    // Crossing values used to place the axis lines. On a log axis getCrossAt holds
                    // an exponent, so 10 raised to it gives the data value; for example 2 gives
                    // 100.
                    double refCat = categoryAxis.getCrossAt();
                    double refVal = valueAxis.getCrossAt();
                    if (categoryAxis.isLogScale()) {
                        refCat = Math.pow(10.0, categoryAxis.getCrossAt());
                    }
                    if (valueAxis.isLogScale()) {
                        refVal = Math.pow(10.0, valueAxis.getCrossAt());
                    }
                    // Set location parameter for each x / y axis.
                    seriesCtrl.setLocation(box.x, box.y);
                    TextFormat2 textFormat = categoryAxis.getLabelView();
                    TextFormat2 textFormat2 = valueAxis.getLabelView();
                    textFormat.wrapText = false;
                    // Label offsets start at half of the plot box across the axis: half the height
                    // for horizontal category labels, half the width for vertical value labels,
                    // and a third of the width for series axis labels. For a 300 by 200 box,
                    // horizontal category labels get 100 and series labels 100.
                    boolean categoryHorizontal = (categoryAxis.getDirection() == 0);
                    if (categoryHorizontal) { // X axis style.
                        textFormat.offset = box.height / 2;
                    } else { // Y axis style.
                        textFormat2.offset = box.width / 2;
                    }
                    if (seriesAxis != null) {
                        seriesAxis.getLabelView().offset = box.width / 3;
                    }
                    // Category label rotation for which the projection was last rebuilt, so that a
                    // later change between 45 and 90 causes one more rebuild.
                    short lastRotation = 0;
                    // Each pass reads the current projector, so after configure3DChart rebuilds it
                    // the lines and labels are computed again from the new settings; the loop ends
                    // only at the final break.
                    while (true) {
                        Chart3DProjector projector = converter.projector;
                        // which ends of the category and series axes face the viewer.
                        boolean[][] faces = new boolean[2][2];
                        // View types 10, 11, 16 and 17 set only faces[0][1]; types 12 to 15 also
                        // set both series flags; any other view type leaves all four false, so
                        // limitOf then picks the same ends as for unreversed axes with a false
                        // flag.
                        switch (projector.settings.viewType) {
                        case 10:
                        case 11:
                        case 16:
                        case 17:
                            faces[0][0] = false;
                            faces[0][1] = true;
                            faces[1][0] = false;
                            faces[1][1] = false;
                            break;
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                            faces[0][0] = false;
                            faces[0][1] = true;
                            faces[1][0] = true;
                            faces[1][1] = true;
                            break;
                        default:
                            break;
                        }
                        // limitOf gives the max when isReversed differs from the flag and the min
                        // otherwise, or ±9999 when the series axis is missing. The category line
                        // runs from the left to the right category value, at the back series value
                        // and at the value crossing refVal.
                        double categoryLeftValue = limitOf(categoryAxis, faces[0][0]);
                        double seriesBackValue = limitOf(seriesAxis, faces[1][0]);
                        Point2D awtOrigin;
                        // When the category axis is horizontal it maps to the first coordinate and
                        // the value to the third; otherwise the category value goes to the third
                        // coordinate and the value axis minimum to the first.
                        if (categoryAxis.getDirection() == 0) {
                            awtOrigin = converter.toAwtPoint(converter.toPoint3D(categoryLeftValue,
                                    seriesBackValue, refVal, false, false));
                        } else {
                            awtOrigin = converter.toAwtPoint(converter.toPoint3D(valueAxis.min,
                                    seriesBackValue, categoryLeftValue, false, false));
                        }
                        double categoryRightValue = limitOf(categoryAxis, faces[0][1]);
                        seriesBackValue = limitOf(seriesAxis, faces[1][0]);
                        Point2D awtXMax;
                        if (categoryAxis.getDirection() == 0) {
                            awtXMax = converter.toAwtPoint(converter.toPoint3D(categoryRightValue,
                                    seriesBackValue, refVal, false, false));
                        } else {
                            awtXMax = converter.toAwtPoint(converter.toPoint3D(valueAxis.min,
                                    seriesBackValue, categoryRightValue, false, false));
                        }
                        // The category axis line spans the two projected points, in AWT pixel
                        // coordinates.
                        categoryAxis.getLineView().setBounds2(awtOrigin.getX(), awtOrigin.getY(), awtXMax.getX(),
                                awtXMax.getY());
                        // The value axis line uses the projector's own face flags instead of the
                        // view-type table, so it stands at the corner that the projector reports.
                        boolean[] paneAxes = converter.projector.getFaceFlags();
                        categoryLeftValue = limitOf(categoryAxis, paneAxes[0]);
                        seriesBackValue = limitOf(seriesAxis, paneAxes[1]);
                        Point2D origin;
                        if (categoryAxis.getDirection() == 0) {
                            // For a horizontal category axis, the value line runs from the value
                            // min to the value max at the left category end, each raised to a
                            // power of ten on a log value axis. Otherwise it runs along the first
                            // coordinate at the category crossing refCat.
                            origin = converter.toAwtPoint(converter.toPoint3D(categoryLeftValue,
                                    seriesBackValue,
                                    valueAxis.isLogScale() ? Math.pow(10.0, valueAxis.min) : valueAxis.min,
                                    false, false));
                        } else {
                            origin = converter.toAwtPoint(converter.toPoint3D(valueAxis.min,
                                    seriesBackValue, refCat, false, false));
                        }
                        Point2D vMax;
                        if (categoryAxis.getDirection() == 0) {
                            vMax = converter.toAwtPoint(converter.toPoint3D(categoryLeftValue,
                                    seriesBackValue,
                                    valueAxis.isLogScale() ? Math.pow(10.0, valueAxis.max) : valueAxis.max,
                                    false, false));
                        } else {
                            vMax = converter.toAwtPoint(converter.toPoint3D(valueAxis.max,
                                    seriesBackValue, refCat, false, false));
                        }
                        valueAxis.getLineView().setBounds2(origin.getX(), origin.getY(), vMax.getX(), vMax.getY());
                        if (seriesAxis != null) {
                            // The series axis line joins two corners picked by the projector's
                            // face flag matrix, both at the value crossing refVal.
                            boolean[][] matrix = converter.projector.getFaceFlagMatrix();
                            Point2D o = converter.toAwtPoint(converter.toPoint3D(
                                    limitOf(categoryAxis, matrix[0][0]), limitOf(seriesAxis, matrix[1][0]),
                                    refVal, false, false));
                            Point2D o2 = converter.toAwtPoint(converter.toPoint3D(
                                    limitOf(categoryAxis, matrix[0][1]), limitOf(seriesAxis, matrix[1][1]),
                                    refVal, false, false));
                            seriesAxis.getLineView().setBounds2(o.getX(), o.getY(), o2.getX(), o2.getY());
                        }
                        // Label intervals are fitted to the pixel length of each projected line;
                        // fitLabelRotation ends by laying the labels out again with the new
                        // interval.
                        fitLabelRotation(valueAxis, false, valueAxis.getLineView().getAbsoluteOffset());
                        fitLabelRotation(categoryAxis, true, categoryAxis.getLineView().getAbsoluteOffset());
                        if (seriesAxis != null) {
                            fitLabelRotation(seriesAxis, true, seriesAxis.getLineView().getAbsoluteOffset());
                        }
                        // Each gap is the label font size in pixels, taken from measureLabel.
                        textFormat.gap = measureLabel(categoryAxis);
                        textFormat2.gap = measureLabel(valueAxis);
                        // When the value labels' owner has chart data, the category labels receive
                        // the data span, maximum minus minimum; for example 120 and 20 give 100.
                        if (((com.tf.cvchart.doc.ChartGroup) textFormat2.doc).chartData != null) {
                            textFormat.extent = ((com.tf.cvchart.doc.ChartGroup) textFormat2.doc).chartData.maximum - ((com.tf.cvchart.doc.ChartGroup) textFormat2.doc).chartData.minimum;
                        }
                        // update ctrl bounds
                        textFormat.update();
                        textFormat2.update();
                        // Horizontal category labels at 45 or 90 degrees: on the first pass the
                        // projection is rebuilt, shifted by however far the leftmost label runs
                        // past the left edge; afterwards only a change of rotation causes another,
                        // unshifted rebuild. A vertical category axis gets one unshifted rebuild.
                        // Every other case leaves the loop.
                        if (categoryHorizontal) {
                            if (textFormat.rotation == 45 || textFormat.rotation == 90) {
                                if (scaleShift != 0) {
                                    if (lastRotation != textFormat.rotation) {
                                        lastRotation = textFormat.rotation;
                                        configure3DChart(chart, 0.0);
                                        scaleShift = 1;
                                        continue;
                                    }
                                } else {
                                    Rectangle[] rcA = textFormat.bounds;
                                    if (rcA != null && rcA.length != 0) {
                                        // The smaller x of the first and last label bounds, moved
                                        // into chart space by box.x; a negative result is how far
                                        // the labels overflow. With box.x 20 and a leftmost label
                                        // x of -50, limit is -30 and the left margin grows by 30.
                                        double limit = (double) rcA[0].x < rcA[rcA.length - 1].x
                                            ? (double) rcA[0].x : rcA[rcA.length - 1].x;
                                        limit = box.x + limit;
                                        lastRotation = textFormat.rotation;
                                        // shift the plot if the labels run out of the left edge.
                                        configure3DChart(chart, limit < 0.0 ? Math.abs(limit) : 0.0);
                                        scaleShift = 1;
                                        continue;
                                    }
                                }
                            }
                        } else if (scaleShift == 0) {
                            configure3DChart(chart, 0.0);
                            scaleShift = 1;
                            continue;
                        }
                        break;
                    }
                    // Tick views are reset only after the loop, so they follow the final axis
                    // lines; walls are updated when present.
                    categoryAxis.getMajorTickView().reset();
                    categoryAxis.getMinorTickView().reset();
                    valueAxis.getMajorTickView().reset();
                    valueAxis.getMinorTickView().reset();
                    if (valueAxis.getWallView() != null) {
                        valueAxis.getWallView().update();
                    }
                    if (categoryAxis.getWallView() != null) {
                        categoryAxis.getWallView().update();
                    }
                    // Series axis labels are measured and updated once, after the loop, while
                    // category and value labels are updated on every pass.
                    if (seriesAxis != null) {
                        seriesAxis.getLabelView().gap = measureLabel(seriesAxis);
                        seriesAxis.getLabelView().update();
                        seriesAxis.getMajorTickView().reset();
                        seriesAxis.getMinorTickView().reset();
                        if (seriesAxis.getWallView() != null) {
                            seriesAxis.getWallView().update();
                        }
                    }
                }
            }
        } else {
            // 2-D branch: each group's axes are placed inside its plot box and their labels
            // fitted. The plot box then shrinks or moves when labels need room, and the loop
            // repeats until no adjustment is made.
            ChartGroup group = chart.getHPart().getItems();
            int count = group.childCount();
            // Value axis length computed for label room, carried from one group to the next; 0
            // means none has been computed yet.
            int rangeHeight = 0;
            int scaleShift = 0;
            for (int i = 0; i < count; i++) {
                AxisInfo baseAxis = (AxisInfo) group.getChild(i);
                DataRangeCtrl box = baseAxis.getAreaView();

                CoordinateConverter converter = baseAxis.coordinates;
                BarSeriesController barSeries = baseAxis.getSeriesList();
                Axis categoryAxis = barSeries.findSeriesByOrder((byte) 0);
                Axis valueAxis = barSeries.findSeriesByOrder((byte) 1);

                // secondary axes take the value range computed for the previous one.
                if (i > 0 && rangeHeight > 0) {
                    setLabelRange(valueAxis, box.y, rangeHeight);
                }

                // The starting horizontal extent, kept so that the wrapped-label step can restore
                // the category range after an earlier shift.
                int originalX = box.x;
                int originalWidth = box.width;

                if (categoryAxis == null || valueAxis == null) {
                    continue;
                }

                TextFormat2 xTextFormat = categoryAxis.getLabelView();
                TextFormat2 yTextFormat = valueAxis.getLabelView();

                // measure labels.
                xTextFormat.wrapText = false;
                // Label height before any fitting. Later growth beyond this height is taken off
                // the value axis length.
                int height = xTextFormat.getLabelHeight();

                // Offset given to wrapped category labels; with gap 40 and a label height of 20 it
                // is 30.
                int mid = (gap + height) / 2;
                while (true) {
                    // For plottable groups the category axis becomes a one-pixel-high strip at the
                    // y where the value crossing projects, and the value axis a one-pixel-wide
                    // strip at the x where the category crossing projects. Radar groups collapse
                    // the category axis and run the value axis at the box centre from the top down
                    // to half its height.
                    if (isPlottable(baseAxis)) {
                        double maxCat = toAxisValue(categoryAxis);
                        double maxVal = toAxisValue(valueAxis);

                        com.tf.cvchart.view.ctrl.coordinates.PlotPoint maxCat3D = converter.toAxisPoint(categoryAxis, maxCat);
                        com.tf.cvchart.view.ctrl.coordinates.PlotPoint maxVal3D = converter.toAxisPoint(valueAxis, maxVal);

                        Point2D o = converter.toAwtPoint(maxCat3D);

                        categoryAxis.setBounds(0, (int) converter.toAwtPoint(maxVal3D).getY(), box.width, 1);
                        valueAxis.setBounds((int) o.getX(), 0, 1, box.height);

                    } else if (baseAxis.isRadar()) {
                        categoryAxis.setBounds(0, 0, 0, 0);
                        valueAxis.setBounds((int) (box.width / 2.0), 0, 1, (int) (box.height / 2.0));
                    }

                    barSeries.setLocation(box.x, box.y);
                    // Axis lines are in each axis's own space: the category line runs left to
                    // right along its width, and the value line from its height up to 0.
                    categoryAxis.getLineView().setBounds2(0.0, 0.0, categoryAxis.width, 0.0);
                    valueAxis.getLineView().setBounds2(0.0, valueAxis.height, 0.0, 0.0);
                    xTextFormat.gap = measureLabel(categoryAxis);
                    yTextFormat.gap = measureLabel(valueAxis);
                    fitLabelRotation(categoryAxis, true, categoryAxis.getLineView().getAbsoluteOffset());
                    fitLabelRotation(valueAxis, false, valueAxis.getLineView().getAbsoluteOffset());

                    if (((com.tf.cvchart.doc.ChartGroup) yTextFormat.doc).chartData != null) {
                        xTextFormat.extent = ((com.tf.cvchart.doc.ChartGroup) yTextFormat.doc).chartData.maximum - ((com.tf.cvchart.doc.ChartGroup) yTextFormat.doc).chartData.minimum;
                    }

                    xTextFormat.update();

                    yTextFormat.update();

                    // Only plottable groups take part in the space adjustments below; radar and
                    // other groups leave after one pass.
                    if (!isPlottable(baseAxis)) {
                        break;
                    }

                    // adjust axis range if labels need more space.
                    Rectangle[] rcA = xTextFormat.bounds;

                    if (rcA == null || rcA.length == 0) {
                        break;
                    }

                    // Labels at 90 degrees: on the first pass the value range shrinks by the
                    // growth in label height. For example a box height of 300 with labels growing
                    // from 20 to 60 gives 260, which is also kept in rangeHeight for later groups.
                    if (xTextFormat.rotation == 90) {
                        if (scaleShift == 0) {
                            int length = xTextFormat.getLabelHeight();
                            int delta = length - height;
                            rangeHeight = box.height - delta;
                            setLabelRange(valueAxis, box.y, rangeHeight);
                            scaleShift = 1;
                            continue;
                        }
                    } else {
                        // Otherwise the leftmost label x is found as in the 3-D branch. Unwrapped
                        // labels past the left edge move the category range right by the overflow
                        // and narrow it by the same amount: box.x 10 and label x -30 give limit
                        // -20, so the range starts at 30 and is 20 shorter.
                        double limit = (double) rcA[0].x < rcA[rcA.length - 1].x
                            ? (double) rcA[0].x : rcA[rcA.length - 1].x;
                        limit = box.x + limit;

                        if (!xTextFormat.wrapText && limit < 0.0) {
                            setLabelRange(categoryAxis, (int) (box.x - limit), (int) (limit + box.width));
                            scaleShift = 1;
                            continue;
                        }

                        // After a shift, when the category label view reports rotation 90, the
                        // labels are wrapped and given the offset mid, the category range returns
                        // to its starting extent, and the value range shrinks by the label growth.
                        // scaleShift goes back to 0, and wrapText now blocks the overflow step.
                        if (scaleShift != 0 && categoryAxis.getLabelView().rotation == 90) {
                            categoryAxis.getLabelView().wrapText = true;
                            int length = xTextFormat.getLabelHeight();
                            int delta = length - height;

                            xTextFormat.offset = mid;

                            // move category labels.
                            setLabelRange(categoryAxis, originalX, originalWidth);
                            rangeHeight = box.height - delta;

                            // move value labels.
                            setLabelRange(valueAxis, box.y, rangeHeight);
                            scaleShift = 0;

                            continue;
                        }
                    }
                    break;
                }
                // Ticks are reset once the loop has settled the axis bounds.
                categoryAxis.getMajorTickView().reset();
                categoryAxis.getMinorTickView().reset();
                valueAxis.getMajorTickView().reset();
                valueAxis.getMinorTickView().reset();
            }
        }

        // layout all and sort all series.
        ChartGroup ccAll = chart.getHPart().getItems();
        int count2 = ccAll.childCount();
        for (int i = 0; i < count2; ++i) {
            AxisInfo cc = (AxisInfo) ccAll.getChild(i);
            SortedSeriesController series = cc.getAxisList();

            Bounds2 ref;
            // Same anchoring as in layoutChart, done again because the plot boxes have moved since
            // then.
            if (cc.getSeriesList().childCount() == 0) {
                ref = cc.getAreaView();
            } else {
                ref = cc.getSeriesList();
            }
            series.setLocation(ref.x, ref.y);
            for (int index = 0; index < series.childCount(); index++) {
                com.tf.cvchart.view.ctrl.ChartController2 srs = (com.tf.cvchart.view.ctrl.ChartController2) series.getChild(index);
                RenderContext context = srs.getLabels();
                // The scale is computed again for the new plot size; computePoints, layoutSeries
                // and sortSeries then run in this order on that scale.
                context.renderer.initScale();

                // compute and layout
                context.renderer.computePoints();
                context.renderer.layoutSeries();
                context.renderer.sortSeries();

                // The context bounds take the size of the owning group's plot box, one pixel
                // wider; the context's parent three levels up is that group.
                DataRangeCtrl parentBounds = ((AxisInfo) context.parent.parent.parent).getAreaView();
                context.bounds.setSize(parentBounds.width + 1, parentBounds.height);

                // error bars.
                ItemSeries itemSeries = srs.getBars();
                int itemCount = itemSeries.childCount();
                for (int e = 0; e < itemCount; e++) {
                    ErrorBarController errorBars = (ErrorBarController) itemSeries.getChild(e);
                    // The start points are filled by index over xValues while the array is sized
                    // from yValues, so the loop relies on xValues being no longer than yValues.
                    errorBars.minusBars = new Point2D.Float[errorBars.yValues.length];
                    CoordinateConverter converter = ((AxisInfo) errorBars.parent.parent.parent.parent).coordinates;
                    com.tf.cvchart.view.ctrl.ChartController2 seriesCtrl = (com.tf.cvchart.view.ctrl.ChartController2) errorBars.parent.parent;
                    RenderContext context2 = seriesCtrl.getLabels();
                    DataFormat df = errorBars.getErrorBarSettings();
                    // byteA 1 or 2 marks a bar along x, any other value a bar along y. byteB 3
                    // starts every bar at the average of those values instead of at each value.
                    boolean xBar = df.byteA == 2 || df.byteA == 1;
                    boolean bRangeBar = df.byteB == 3;
                    double avrValue = ErrorBarController.average(xBar ? errorBars.xValues : errorBars.yValues);
                    int visibleIndex = ((com.tf.cvchart.doc.ChartPoint) errorBars.doc).index;
                    for (int num = 0; num < errorBars.xValues.length; num++) {
                        com.tf.cvchart.view.ctrl.coordinates.PlotPoint from;
                        if (xBar) {
                            // The start is projected on the bar's own axis, 0 for x and 1 for y;
                            // its other coordinate is then copied from the plotted data point at
                            // the same index.
                            from = converter.toAxisPoint((byte)0, bRangeBar ? avrValue : errorBars.xValues[num]);
                        } else {
                            from = converter.toAxisPoint((byte)1, bRangeBar ? avrValue : errorBars.yValues[num]);
                        }

                        com.tf.cvchart.view.ctrl.coordinates.PlotPoint originalPoint = context2.getCoordinate(visibleIndex, num, false);

                        // For chart types other than 0 and 1 the start takes the data point's
                        // other coordinate as it is. For types 0 and 1 it is moved half the
                        // renderer scale width from the point: scale width 30 and a point x of 100
                        // give 115. isChartEnabled decides whether y or x is moved.
                        if (seriesCtrl.getChartType() != 0 && seriesCtrl.getChartType() != 1) {
                            if (xBar) {
                                from.yValue = originalPoint.yValue;
                            } else {
                                from.xValue = originalPoint.xValue;
                            }
                        } else {
                            // bars: place the error bar in the middle of the bar.
                            double sWidth = context2.renderer.getScaleX();
                            if (errorBars.isChartEnabled()) {
                                from.yValue = sWidth / 2.0 + originalPoint.yValue;
                            } else {
                                from.xValue = sWidth / 2.0 + originalPoint.xValue;
                            }
                        }

                        // transform to awt point and push.
                        Point2D source = converter.toAwtPoint(from);
                        float x1 = (float) source.getX();
                        float y1 = (float) source.getY();

                        errorBars.minusBars[num] = new Point2D.Float(x1, y1);
                    }
                    // Far ends: each barEnds value replaces the value coordinate (y unless byteA
                    // is 1 or 2, x otherwise) and is projected. One pixel coordinate then comes
                    // from that projection and the other from the matching start point, so each
                    // bar stays straight.
                    errorBars.plusBars = new Point2D.Float[errorBars.yValues.length];
                    CoordinateConverter converter2 = ((AxisInfo) errorBars.parent.parent.parent.parent).coordinates;
                    float x2 = 0.0F;
                    float y2 = 0.0F;
                    for (int loc = 0; loc < errorBars.barEnds.length; loc++) {
                        Point2D source = converter2.toAwtPoint(errorBars.getErrorBarSettings().byteA != 2
                                && errorBars.getErrorBarSettings().byteA != 1
                                ? converter2.toPoint3D(errorBars.xValues[loc], 0.0, errorBars.barEnds[loc], true, false)
                                : converter2.toPoint3D(errorBars.barEnds[loc], 0.0, errorBars.yValues[loc], true, false));
                        // byteA 1 or 2 with isChartEnabled false, and byteA 3 or 4 with it true,
                        // take x from the projected end and y from the start; the opposite
                        // pairings take x from the start and y from the end. Any other byteA keeps
                        // the previous x2 and y2, which start at 0.
                        switch (errorBars.getErrorBarSettings().byteA) {
                        case 1:
                        case 2:
                            if (!errorBars.isChartEnabled()) {
                                x2 = (float) source.getX();
                                y2 = errorBars.minusBars[loc].y;
                                break;
                            }
                            x2 = errorBars.minusBars[loc].x;
                            y2 = (float) source.getY();
                            break;
                        case 3:
                        case 4:
                            if (errorBars.isChartEnabled()) {
                                x2 = (float) source.getX();
                                y2 = errorBars.minusBars[loc].y;
                                break;
                            }
                            x2 = errorBars.minusBars[loc].x;
                            y2 = (float) source.getY();
                            break;
                        default:
                            break;
                        }
                        errorBars.plusBars[loc] = new Point2D.Float(x2, y2);
                    }
                }
                // trend lines
                FormatList formats = srs.getLines();
                int formatCount = formats.childCount();
                for (int k = 0; k < formatCount; k++) {
                    TrendlineCtrl trendline = (TrendlineCtrl) formats.getChild(k);
                    CoordinateConverter converter = ((AxisInfo) trendline.parent.parent.parent.parent).coordinates;
                    // Only trend lines with fitted y values get a path: the xFit and yFit points
                    // are projected and joined by straight segments, and the path is stroked with
                    // the shared marker style into curveStyle.
                    if (trendline.yFit != null) {
                        trendline.curvePath = new GeneralPath();
                        // transform into awt form.
                        for (int xIndex = 0; xIndex < trendline.xFit.length; xIndex++) {
                            Point2D source = converter.toAwtPoint(converter.toPoint3D(
                                trendline.xFit[xIndex], 0.0, trendline.yFit[xIndex], true, false));
                            double x1 = source.getX();
                            double y1 = source.getY();
                            if (xIndex == 0) {
                                trendline.curvePath.moveTo((float) x1, (float) y1);
                            } else {
                                trendline.curvePath.lineTo((float) x1, (float) y1);
                            }
                        }
                        trendline.curveStyle = TrendlineCtrl.markerStyle.createStrokedShape(trendline.curvePath);
                    }

                    // labels are placed at the middle of the fitted range.
                    ArrayList trendLabels = trendline.getChildren();
                    // Every label of the trend line goes to the same point, the middle of its x
                    // and y extents; for example minX 2 and maxX 10 give an x of 6.
                    for (int index3 = 0; index3 < trendLabels.size(); index3++) {
                        Point2D location = TrendlineCtrl.toPoint(converter, trendline.minX
                            + Math.abs(trendline.maxX - trendline.minX) / 2.0, trendline.minY
                            + Math.abs(trendline.maxY - trendline.minY) / 2.0);
                        ((TrendlineLabelCtrl) trendLabels.get(index3)).setLocation((int) location.getX(), (int) location.getY());
                    }
                }
                // The area and line parts of the series are updated only when present, after the
                // error bars and trend lines.
                if (srs.getArea() != null) {
                    srs.getArea().update();
                }

                if (srs.getLine() != null) {
                    srs.getLine().layoutLabels();
                }

                // layout upDownBars.
                if (srs.getAxis() != null) {
                    UpDownBarController upDownBarsController = srs.getAxis();
                    if (upDownBarsController.childCount() != 0) {
                        // oneOfAll1 is the axis group three levels above the up-down controller.
                        // Its category axis line length sets the bar width, and its plot width
                        // bounds the bars.
                        AxisInfo oneOfAll1 = (AxisInfo) upDownBarsController.parent.parent.parent;
                        int seriesCount = ((com.tf.cvchart.view.ctrl.ChartController2) upDownBarsController.parent).seriesData.getSeriesCount();
                        int catCount = ((com.tf.cvchart.view.ctrl.ChartController2) upDownBarsController.parent).seriesData.getCategoryCount() - 1;
                        int ucc = ((AxisInfo) upDownBarsController.parent.parent.parent).getAxis((byte) 0)
                            .getLineView().getAbsoluteOffset();
                        float seriesCountF = ((com.tf.cvchart.view.ctrl.ChartController2) upDownBarsController.parent).seriesData.getSeriesCount();
                        // Bar width is the category line length divided by the number of slots
                        // (the series count, or one fewer when the axis does not cross between
                        // categories), then by 1 plus the xAxis record value as a percent. A 600
                        // pixel line, 6 slots and a value of 50 give 600 / 6 / 1.5 = 66.
                        int width = (int) (ucc
                            / (!((AxisInfo) upDownBarsController.parent.parent.parent).getAxis((byte) 0)
                                .isCrossBetween() ? seriesCountF - 1.0F : seriesCountF)
                            / (((com.tf.cvchart.doc.ChartSeries) upDownBarsController.doc).xAxis.record.value / 100.0F + 1.0F));

                        int plotWidth = oneOfAll1.getAreaView().width;
                        ChartData data = ((com.tf.cvchart.view.ctrl.ChartController2) upDownBarsController.parent).seriesData;
                        CoordinateConverter converter = oneOfAll1.coordinates;
                        RenderContext upDownContext = ((com.tf.cvchart.view.ctrl.ChartController2) upDownBarsController.parent).getLabels();
                        // For each index the connector's two ends are data values of kind 0 at
                        // positions 0 and catCount, with the kind 1 value as the first coordinate;
                        // missing values count as 0. Children that are null are skipped.
                        for (int catLabel = 0; catLabel < seriesCount; catLabel++) {
                            DataPointCtrl connector = (DataPointCtrl) upDownBarsController.getChild(catLabel);
                            if (connector == null) {
                                continue;
                            }
                            com.tf.cvchart.view.ctrl.coordinates.PlotPoint rightStart = upDownContext.getCoordinate(0, catLabel, false);
                            Double y0 = data.getValue((byte) 0, 0, catLabel);
                            Double x = data.getValue((byte) 1, 0, catLabel);
                            Point3D topL = converter.toPoint3D(x == null ? 0.0 : x.doubleValue(), 0.0,
                                y0 == null ? 0.0 : y0.doubleValue(), true, false);
                            Double y1 = data.getValue((byte) 0, catCount, catLabel);
                            Point3D btmL = converter.toPoint3D(x == null ? 0.0 : x.doubleValue(), 0.0,
                                y1 == null ? 0.0 : y1.doubleValue(), true, false);
                            Point2D topLA = converter.toAwtPoint(topL);
                            Point2D btmLA = converter.toAwtPoint(btmL);
                            Point2D rightStartA = converter.toAwtPoint(rightStart);
                            double barWidth = width;
                            double height = Math.abs(topLA.getY() - btmLA.getY());
                            // The bar is centred on the x of this index's first plotted point; its
                            // height is the pixel distance between the two ends and its top is the
                            // smaller y.
                            double upValueX = rightStartA.getX() - barWidth / 2.0;
                            double upValue = Math.min(topLA.getY(), btmLA.getY());
                            // halve the bar if it would cross the plot edges.
                            if (upValueX < 0.0) {
                                // For example a left edge of -10 with width 66 becomes 0 and 33; a
                                // bar past the right edge keeps its x and is only halved.
                                upValueX = 0.0;
                                barWidth /= 2.0;
                            } else if (upValueX + barWidth > plotWidth) {
                                barWidth /= 2.0;
                            }

                            connector.setSize((int) barWidth, (int) height);
                            connector.setLocation((int) upValueX, (int) upValue);
                        }
                    }
                }

                // error bars.
                if (srs.getLegend() != null) {
                    // Each series finishes with layoutLines, after all its other items are placed.
                    srs.getLegend().layoutLines();
                }
            }
        }

        // Each axis group applies its bounds to the two child controls at upperPathIndex and
        // lowerPathIndex, once every series has been placed.
        ChartGroup axes = chart.getHPart().getItems();
        int axisCount = axes.childCount();
        for (int i = 0; i < axisCount; i++) {
            AxisInfo axis = (AxisInfo) axes.getChild(i);

            EmptyCtrl primaryTitle = (EmptyCtrl) axis.getChild(axis.upperPathIndex);
            EmptyCtrl secondaryTitle = (EmptyCtrl) axis.getChild(axis.lowerPathIndex);

            axis.applyBounds(primaryTitle);
            axis.applyBounds(secondaryTitle);
        }

        // Data labels are arranged after all series are laid out.
        DataLabelLayout labels = this.labels;
        int size = chart.getHPart().getItems().childCount();
        for (int j = 0; j < size; j++) {
            AxisInfo cChart = (AxisInfo) chart.getHPart().getItems().getChild(j);

            int seriesSize = cChart.getAxisList().childCount();
            for (int i = 0; i < seriesSize; i++) {
                // Both the secondary and the plot-area label controllers of each series frame are
                // placed, when present.
                com.tf.cvchart.view.ctrl.ChartController2 seriesCtrl = cChart.getFrame(i);
                if (seriesCtrl.getSecondary() != null) {
                    labels.place(seriesCtrl.getSecondary());
                }
                if (seriesCtrl.getPlotArea() != null) {
                    labels.place(seriesCtrl.getPlotArea());
                }
            }
        }
    }

    // label size in pixels from the label font.
    private int measureLabel(Axis axis) {
        // The font size of the axis label font is read through the owner view's painter and
        // converted by scaleValue from the base class.
        return scaleValue(axis.getOwnerView().getPainter().getFontSize(axis.getLabelView().getFontId()));
    }

    /**
     * Shrinks the plot box to a square of its smaller side, centred on the old box; a 300 by 200
     * box at x 0 becomes 200 by 200 at x 50.
     */
    private static void makeSquare(AxisInfo axisGroup) {
        // make box as square.
        DataRangeCtrl box = axisGroup.getAreaView();
        int width = box.width;
        int height = box.height;
        int min = Math.min(width, height);
        box.setBounds((width - min) / 2 + box.x, (height - min) / 2 + box.y, min, min);
    }

    /**
     * Fits the plot box of a plottable group, and optionally of a second group, around the axis
     * labels through layoutBarSide for both sides. If the horizontal labels then no longer fit,
     * they are offset (when rotated) or hidden, the crossing range is restored and the second side
     * is laid out again.
     */
    private void layoutBarPair(AxisInfo barChart, AxisInfo otherBarChart) {
        Axis categoryAxis = barChart.getSeriesList().findSeriesByOrder((byte) 0);
        Axis valueAxis = barChart.getSeriesList().findSeriesByOrder((byte) 1);
        boolean categoryHorizontal = (categoryAxis.getDirection() == 0);
        TextFormat2 textFormat;
        if (categoryHorizontal) {
            textFormat = categoryAxis.getLabelView();
        } else {
            textFormat = valueAxis.getLabelView();
        }
        textFormat.hidden = false;
        textFormat.offset = 0;
        int width;
        if (categoryHorizontal) {
            // Current plot length along the axis that crosses the label axis, the value axis when
            // categories run horizontally; kept so that range can be restored later.
            width = sizeOf(valueAxis);
        } else {
            width = sizeOf(categoryAxis);
        }
        // Plot box x, used as the position that restores the category range below.
        int parentWidth = ((AxisInfo) categoryAxis.parent.parent).getAreaView().x;

        // Other side.
        TextFormat2 textFormat2 = null;
        Axis categoryAxis2 = null;
        Axis valueAxis2 = null;
        int otherParentWidth = 0;
        int otherWidth;
        if (otherBarChart != null) {
            categoryAxis2 = otherBarChart.getSeriesList().findSeriesByOrder((byte) 0);
            valueAxis2 = otherBarChart.getSeriesList().findSeriesByOrder((byte) 1);
            if (categoryAxis2.getDirection() == 0) {
                textFormat2 = categoryAxis2.getLabelView();
            } else {
                textFormat2 = valueAxis2.getLabelView();
            }
            textFormat2.hidden = false;
            textFormat2.offset = 0;
            otherWidth = sizeOf(valueAxis2);
            otherParentWidth = ((AxisInfo) categoryAxis2.parent.parent).getAreaView().x;
        } else {
            otherWidth = 0;
        }
        // Both sides run in order, true first (order-0 axis against order-1) and then false; the
        // second call starts from the box the first one left.
        layoutBarSide(barChart, otherBarChart, true);
        layoutBarSide(barChart, otherBarChart, false);
        if (categoryHorizontal) {
            // squeezed category labels get an offset when rotated, otherwise they are hidden.
            if (barChart.getAreaView().height <= textFormat.getLabelHeight()) {
                // wrapped is set when the second group's box is also too short for its labels, so
                // that group gets the same offset or hiding.
                boolean wrapped = false;
                if (textFormat2 != null && otherBarChart.getAreaView().height <= textFormat2.getLabelHeight()) {
                    wrapped = true;
                }
                if (textFormat.rotation > 0) {
                    // Offset for rotated labels; with gap 40 and a label height of 20 it is 30.
                    int offset = (gap + textFormat.getLabelHeight()) / 2;
                    textFormat.offset = offset;
                    if (wrapped) {
                        textFormat2.offset = offset;
                    }
                } else {
                    textFormat.hidden = true;
                    if (wrapped) {
                        textFormat2.hidden = true;
                    }
                }
                // The value range is put back to its length from before layoutBarSide, at the box
                // y, and the second side is laid out again.
                setLabelRange(valueAxis, ((AxisInfo) valueAxis.parent.parent).getAreaView().y, width);
                if (wrapped) {
                    setLabelRange(valueAxis2, ((AxisInfo) valueAxis2.parent.parent).getAreaView().y, otherWidth);
                }
                layoutBarSide(barChart, otherBarChart, false);
            }
        } else if (barChart.getAreaView().width <= textFormat.getLabelWidth()) {
            // Vertical category: when the box is no wider than the labels, the labels get an
            // offset and the category range returns to its starting x and length before the first
            // side runs again.
            int offset = (gap + textFormat.getLabelWidth()) / 2;
            textFormat.offset = offset;
            boolean wrapped = false;
            if (textFormat2 != null && otherBarChart.getAreaView().width <= textFormat2.getLabelWidth()) {
                wrapped = true;
            }
            if (wrapped) {
                textFormat2.offset = offset;
            }
            setLabelRange(categoryAxis, parentWidth, width);
            if (wrapped) {
                setLabelRange(categoryAxis2, otherParentWidth, otherWidth);
            }
            layoutBarSide(barChart, otherBarChart, true);
        }
    }

    /**
     * Centres a square plot range in a radar group's box, leaving room for the data labels of each
     * group's first series when cached content exists. With a second radar group, both groups get
     * the same range.
     */
    private void layoutInner(AxisInfo barChart, AxisInfo radarChart) {
        com.tf.cvchart.doc.ChartSeries primarySeries = (com.tf.cvchart.doc.ChartSeries) barChart.getFrame(0).doc;
        com.tf.cvchart.doc.ChartSeries radarSeries;
        if (radarChart != null) {
            radarSeries = (com.tf.cvchart.doc.ChartSeries) radarChart.getFrame(0).doc;
        } else {
            radarSeries = null;
        }
        DataRangeCtrl rb = barChart.getAreaView();
        int boxWidth = rb.width;
        int boxHeight = rb.height;
        Axis radarValueAxis = null;
        Axis radarCategoryAxis = null;
        int bottom = 0;
        // Labels are arranged within half of maxDepth, which is half the smaller box side;
        // sideSpace adds a scaled margin on both sides of the largest label.
        int maxDepth = Math.min(boxWidth / 2, boxHeight / 2);
        int sideSpace = scaleValue(3.0);
        Axis xAxis = barChart.getAxis((byte) 0);
        Axis yAxis = barChart.getAxis((byte) 1);
        xAxis.getLabelView().layout();
        if (radarChart != null && hasCachedContent(radarSeries)) {
            radarValueAxis = radarChart.getAxis((byte) 0);
            radarCategoryAxis = radarChart.getAxis((byte) 1);
            radarValueAxis.getLabelView().layout();
        }
        int left;
        if (hasCachedContent(primarySeries)) {
            DataLabelController arrange = barChart.getFrame(0).getPlotArea();
            labels.arrange(arrange, true, maxDepth / 2);
            // Room reserved on each side is the largest label width (left) or height (bottom) plus
            // twice sideSpace.
            int budget = sideSpace * 2;
            left = arrange.getMaxLabelWidth() + budget;
            bottom = arrange.getMaxLabelHeight() + budget;
        } else {
            left = 0;
        }
        // layout secondary axis.
        if (radarChart != null && hasCachedContent(radarSeries)) {
            DataLabelController arrange = radarChart.getFrame(0).getPlotArea();
            labels.arrange(arrange, true, maxDepth / 2);
            int budget = sideSpace * 2;
            left = Math.max(arrange.getMaxLabelWidth() + budget, left);
            bottom = Math.max(arrange.getMaxLabelHeight() + budget, bottom);
        }
        // layout value axis.
        int width = Math.max(Math.min(boxWidth - left * 2, boxHeight - bottom * 2), Math.min(boxWidth / 2, boxHeight / 2));
        left = (boxWidth - width) / 2;
        bottom = (boxHeight - width) / 2;
        // setLabelRange moves x or y according to each axis type, so each axis here takes the
        // position matching its direction.
        setLabelRange(yAxis, bottom, width);
        setLabelRange(xAxis, left, width);
        if (radarChart != null && radarValueAxis != null) {
            setLabelRange(radarCategoryAxis, bottom, width);
            setLabelRange(radarValueAxis, left, width);
        }
    }

    /**
     * True when the first frame's chart type is 0, 1, 2, 3, 5, 6, 7 or 11. Such groups get the
     * bar-style axis layout, while callers test the rest for radar.
     */
    private static boolean isPlottable(AxisInfo chart) {
        boolean ret = false;
        switch (chart.getFrame(0).getChartType()) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 5:
        case 6:
        case 7:
        case 11:
            ret = true;
            break;
        default:
            break;
        }
        return ret;
    }

    /**
     * Sets the category range along one side. left true pairs the order-0 axis with the order-1
     * axis and false the reverse. The length is cut so the crossing axis labels fit before the
     * crossing point, then an offset and half label widths for the end labels are taken off.
     */
    private void layoutBarSide(AxisInfo baseChart, AxisInfo otherSide, boolean left) {
        Axis categoryAxis2 = null;
        Axis categoryAxis;
        Axis valnumgAxis;

        if (left) {
            categoryAxis = baseChart.getSeriesList().findSeriesByOrder((byte) 0);
            valnumgAxis = baseChart.getSeriesList().findSeriesByOrder((byte) 1);
        } else {
            categoryAxis = baseChart.getSeriesList().findSeriesByOrder((byte) 1);
            valnumgAxis = baseChart.getSeriesList().findSeriesByOrder((byte) 0);
        }

        if (categoryAxis == null || valnumgAxis == null) {
            return;
        }

        // Series controller of the chart part four levels up. When present and depth is on, its
        // series view width is kept free on the left.
        com.tf.cvchart.view.ctrl.DataLabelTextCtrl grpCtrl = ((com.tf.cvchart.view.ctrl.ChartGroup2) categoryAxis.parent.parent.parent.parent).getSeriesController();

        categoryAxis.getLabelView().layout();
        valnumgAxis.getLabelView().layout();

        int leftBarSpace = 0;
        double otherValue = 0.0;
        int groupDisplacement = scaleValue(4.0);

        int axisLength = sizeOf(categoryAxis);
        if (valnumgAxis.isEffectivelyVisible(1) && valnumgAxis.getLabelView().isVisible()) {
            // Room for the crossing axis labels: their extent, plus the font size, plus a scaled
            // gap of 4. Extent 30, font 10 and gap 4 give 44.
            leftBarSpace = labelExtent(valnumgAxis, left) + measureLabel(valnumgAxis) + groupDisplacement;
            if (grpCtrl != null && ((com.tf.cvchart.view.ctrl.ChartGroup2) categoryAxis.parent.parent.parent.parent).getDepth()) {
                leftBarSpace = Math.max(leftBarSpace, left ? grpCtrl.getSeriesView().width : leftBarSpace);
            }
        }

        // The labels sit in the part of the axis before the crossing, which is mayShift of the
        // range value, so the length scales by value / (value - mayShift). Axis 400, label room
        // 44, range 10 and shift 0 give 356; a shift of 2 gives 445, capped at 400.
        double value = categoryAxis.getRange();
        double mayShift = computeOffset(categoryAxis, valnumgAxis);
        // shrink the axis so that the labels of the crossing axis fit.
        int width = Math.min(axisLength, (int) ((axisLength - leftBarSpace) * (value / (value - mayShift))));

        // Only when no shrinking happened does the left side of a depth group give up the series
        // view width.
        if (width == axisLength && left && grpCtrl != null
                && ((com.tf.cvchart.view.ctrl.ChartGroup2) categoryAxis.parent.parent.parent.parent).getDepth()) {
            width -= grpCtrl.getSeriesView().width;
        }

        double otherShift;
        int rightBarSpace;
        Axis valnumgAxis2;
        if (otherSide != null) {
            if (left) {
                categoryAxis2 = otherSide.getSeriesList().findSeriesByOrder((byte) 0);
                valnumgAxis2 = otherSide.getSeriesList().findSeriesByOrder((byte) 1);
            } else {
                categoryAxis2 = otherSide.getSeriesList().findSeriesByOrder((byte) 1);
                valnumgAxis2 = otherSide.getSeriesList().findSeriesByOrder((byte) 0);
            }

            if (categoryAxis2 != null && valnumgAxis2 != null) {
                categoryAxis2.getLabelView().layout();
                valnumgAxis2.getLabelView().layout();
                if (valnumgAxis2.isEffectivelyVisible(1) && valnumgAxis2.getLabelView().isVisible()) {
                    rightBarSpace = labelExtent(valnumgAxis2, left) + measureLabel(valnumgAxis2) + groupDisplacement;
                } else {
                    rightBarSpace = 0;
                }
                otherValue = categoryAxis2.getRange();
                otherShift = computeOffset(categoryAxis2, valnumgAxis2);
                // With a second group the length must also fit that group's labels alone, and both
                // label sets together; the combined term applies the same ratio with both shifts.
                width = Math.min(width,
                        Math.min((int) ((axisLength - rightBarSpace) * (otherValue / (otherValue - otherShift))),
                        (int) ((axisLength - leftBarSpace - rightBarSpace) * (value * otherValue
                                / (value * otherValue - value * otherShift - otherValue * mayShift)))));
            } else {
                otherShift = 0.0;
                rightBarSpace = 0;
            }
        } else {
            otherShift = 0.0;
            rightBarSpace = 0;
            valnumgAxis2 = null;
        }

        boolean hasSeriesGroup = grpCtrl != null;
        int offset = 0;
        int parentLength = left ? ((AxisInfo) categoryAxis.parent.parent).width
                : ((AxisInfo) categoryAxis.parent.parent).height;
        int startHalf;
        int endHalf;
        if (categoryAxis != null && valnumgAxis != null) {
            categoryAxis.getLabelView().layout();
            // Label room not covered by the stretch before the crossing; label room 44, shift 2,
            // range 10 and width 200 give 44 - 40 = 4.
            int remaining = (int) (leftBarSpace - mayShift / value * width);
            // When isLabelRotated is true, startHalf and endHalf are half the extent of the end
            // labels from labelSizeExtent; otherwise both are 0.
            if (isLabelRotated(categoryAxis)) {
                startHalf = labelSizeExtent(categoryAxis, left, true) / 2;
                endHalf = labelSizeExtent(categoryAxis, left, false) / 2;
            } else {
                endHalf = 0;
                startHalf = 0;
            }
            // The offset applies only when the crossing labels lie at the start: on the left side
            // when crossing-at-max equals reversed, on the other side when they differ.
            if (valnumgAxis.isEffectivelyVisible(1) && valnumgAxis.getLabelView().isVisible()
                    && (left && (categoryAxis.isCrossingAtMax() == categoryAxis.isReversed())
                    || !left && !(categoryAxis.isCrossingAtMax() == categoryAxis.isReversed()))) {
                offset = Math.max(0, remaining);
            }
        } else {
            endHalf = 0;
            startHalf = 0;
        }
        if (categoryAxis2 != null && valnumgAxis2 != null) {
            categoryAxis2.getLabelView().layout();
            int remaining = (int) (rightBarSpace - otherShift / otherValue * width);
            if (isLabelRotated(categoryAxis2)) {
                startHalf = Math.max(startHalf, labelSizeExtent(categoryAxis2, left, true) / 2);
                endHalf = Math.max(endHalf, labelSizeExtent(categoryAxis2, left, false) / 2);
            }
            if (valnumgAxis2.isEffectivelyVisible(1) && valnumgAxis2.getLabelView().isVisible()
                    && (left && (categoryAxis2.isCrossingAtMax() == categoryAxis2.isReversed())
                    || !left && !(categoryAxis2.isCrossingAtMax() == categoryAxis2.isReversed()))) {
                offset = Math.max(offset, remaining);
            }
        }
        // Space left in the parent after the axis and offset. The end half is taken off only when
        // it doesn't fit there, and never on the non-left side of a group with a series
        // controller; a startHalf smaller than the offset is already covered and dropped.
        int freeSpace = parentLength - (width + offset);
        if (startHalf < offset) {
            startHalf = 0;
        }
        int labelRange = width - ((endHalf < freeSpace || hasSeriesGroup && !left ? 0 : endHalf) + startHalf);
        if (categoryAxis != null && categoryAxis.isEffectivelyVisible(1) && categoryAxis.getLabelView().isVisible()) {
            offset = Math.max(offset, startHalf);
        }
        // The left side of a group with a series controller and no other offset starts after the
        // series view width.
        if (left && hasSeriesGroup && offset == 0) {
            offset = ((com.tf.cvchart.view.ctrl.ChartGroup2) categoryAxis.parent.parent.parent.parent).getSeriesController().getSeriesView().width;
        }
        // Both groups get the same start and length, so their axes line up.
        setLabelRange(categoryAxis, offset, labelRange);
        if (categoryAxis2 != null && valnumgAxis2 != null) {
            setLabelRange(categoryAxis2, offset, labelRange);
        }
    }

    // moves and resizes the plot box along the given axis, with a minimum length of 5.
    private void setLabelRange(Axis axis, int position, int length) {
        // Axis type 0 moves the box's x and width, any other type its y and height. A length below
        // 5 is raised to 5, so 3 gives 5, but gap keeps the raw length for axes of direction other
        // than 0.
        DataRangeCtrl box = ((AxisInfo) axis.parent.parent).getAreaView();
        if (axis.getAxisType() == 0) {
            if (axis.getDirection() != 0) {
                gap = length;
            }
            box.setBounds(position, box.y, Math.max(length, 5), box.height);
        } else {
            if (axis.getDirection() != 0) {
                gap = length;
            }
            box.setBounds(box.x, position, box.width, Math.max(length, 5));
        }
    }

    /**
     * True when the series has cached values or cached labels; layoutInner reserves label room
     * only then.
     */
    private static boolean hasCachedContent(com.tf.cvchart.doc.ChartSeries series) {
        return series.hasCachedValues() || series.hasCachedLabels();
    }

    /**
     * True when the axis and its labels are visible, the axis does not cross between categories
     * and the rotation is neither 45 nor 90, or when isFirstMarked holds for the owner's
     * controller.
     */
    private boolean isLabelRotated(Axis axis) {
        boolean ret = false;
        if (axis.isEffectivelyVisible(1) && axis.getLabelView().isVisible() && !axis.isCrossBetween()) {
            TextFormat2 labels = axis.getLabelView();
            if (!(labels.rotation == 45 || labels.rotation == 90)) {
                return true;
            }
        }
        if (isFirstMarked(axis.getOwnerView().getController())) {
            ret = true;
        }
        return ret;
    }

    /**
     * On the left side, the width of the first or last label bounds: the last when isReversed
     * equals byLongSide, the first otherwise; on the other side, the label height. For 5 labels,
     * not reversed, byLongSide false, index 4 is used. No labels give 0.
     */
    private static int labelSizeExtent(Axis cAX, boolean left, boolean byLongSide) {
        int ret = 0;
        TextFormat2 labels = cAX.getLabelView();
        if (labels.labels.size() != 0) {
            if (left) {
                if (!(cAX.isReversed() ^ byLongSide)) {
                    ret = labels.labels.size() - 1;
                }
                ret = labels.bounds[ret].width;
            } else {
                ret = labels.getLabelHeight();
            }
        }
        return ret;
    }

    /**
     * On the left side, the label height; otherwise the tallest label bounds, 0 with no labels. It
     * reads one bounds entry per label.
     */
    private static int labelExtent(Axis cAX, boolean left) {
        TextFormat2 labels = cAX.getLabelView();
        int ret;
        if (left) {
            ret = labels.getLabelHeight();
        } else {
            int lineSize = labels.labels.size();
            ret = 0;
            for (int i = 0; i < lineSize; i++) {
                if (labels.bounds[i].height > ret) {
                    ret = labels.bounds[i].height;
                }
            }
        }
        return ret;
    }

    /**
     * Plot box width for axis type 0, height for other types, and 0 for a null axis.
     */
    private static int sizeOf(Axis cAX) {
        int ret;
        if (cAX != null) {
            DataRangeCtrl box = ((AxisInfo) cAX.parent.parent).getAreaView();
            ret = cAX.getAxisType() == 0 ? box.width : box.height;
        } else {
            ret = 0;
        }
        return ret;
    }

    /**
     * Sets labelInterval so the labels fit along maxWidth pixels, then lays the labels out again.
     * Category axes need to be visible or have a label view; value axes are handled only when not
     * visible but with a label view.
     */
    static void fitLabelRotation(Axis baseAxis, boolean categoryAxis, int maxWidth) {
        int refSpace = 0;
        if (baseAxis != null) {
            com.tf.cvchart.view.abs.ChartRenderer renderer = baseAxis.getOwnerView().getPainter();
            if (categoryAxis) {
                if (baseAxis.isEffectivelyVisible(1) || (((AxisInfo) baseAxis.parent.parent).getLabelView(baseAxis.getAxisType()) != null)) {
                    TextFormat2 labels = baseAxis.getLabelView();
                    // With an axis override, the space per label starts from the label height;
                    // otherwise a rotation of 90 gives 90 and any other rotation leaves 0, which
                    // skips the interval change.
                    if (baseAxis.hasAxisOverride()) {
                        refSpace = labels.getLabelHeight();
                    } else if (labels.rotation == 90) {
                        refSpace = Math.round(labels.rotation);
                    }
                    if (refSpace > 0) {
                        if (baseAxis.hasAxisOverride()) {
                            int w0 = renderer.getStringWidth(labels.getFontId(), "0");
                            int w9 = renderer.getStringWidth(labels.getFontId(), String.valueOf((long) baseAxis.max));
                            // Seven zero widths rounded to whole multiples of the widest number's
                            // width: zero width 6 and number width 24 give 42 / 24 ≈ 1.75, rounded
                            // to 2, so 48.
                            refSpace = (int) Math.round(w0 * 7.0 / w9) * w9;
                        }
                        // Step is how many label spaces fit, at least 1; maxWidth 480 over 48
                        // gives 10.
                        int step = maxWidth / refSpace;
                        if (step == 0) {
                            step = 1;
                        }
                        baseAxis.labelInterval = (short) step;
                    }
                }
            } else if (!baseAxis.isEffectivelyVisible(1) && (((AxisInfo) baseAxis.parent.parent).getLabelView(baseAxis.getAxisType()) != null)) {
                // For value axes the step is maxWidth over the text height, rounded; 300 over 12
                // gives 25. A nonpositive height leaves the interval unchanged.
                double height = renderer.measureTextHeight(null, baseAxis.getLabelView().getFontId(), true, false);
                if (height > 0.0) {
                    int step = (int) Math.round(maxWidth / height);
                    baseAxis.labelInterval = (short) step;
                }
            }
            baseAxis.getLabelView().layout();
        }
    }

    /**
     * For crossing labels of kind 3, the distance from a1's min to its crossing value clamped to
     * min..max, or 0 when crossing at max; any other kind gives 0. Min 0, max 10 and cross 12 give
     * 10.
     */
    private static double computeOffset(Axis a1, Axis a2) {
        double ret;
        if (a2.getLabelView().labelKind == 3) {
            double x = a1.getCrossAt();
            if (x < a1.min) {
                x = a1.min;
            } else if (x > a1.max) {
                x = a1.max;
            }
            ret = a1.isCrossingAtMax() ? 0.0 : Math.abs(x - a1.min);
        } else {
            ret = 0.0;
        }
        return ret;
    }

    // end value of the axis; a missing axis gives a large positive or negative value.
    private static double limitOf(Axis baxis, boolean first) {
        double ret;
        if (baxis == null) {
            ret = first ? 9999.0 : -9999.0;
        } else {
            // The flag picks an end: the max when isReversed differs from it, the min otherwise.
            // Log axes return 10 to that power, so a max of 3 gives 1000.
            ret = (baxis.isReversed() ^ first) ? baxis.max : baxis.min;
            if (baxis.isLogScale()) {
                ret = Math.pow(10.0, ret);
            }
        }
        return ret;
    }

    /**
     * Sets the margins, view angles, cube size and projection of a 3D chart.
     * The value is added to the left margin.
     */
    private void configure3DChart(com.tf.cvchart.view.ctrl.ChartController chart, double value) {
        AxisInfo cc = (AxisInfo) chart.getHPart().getItems().getChild(0);

        // settings of space.
        Margins3D thickness = new Margins3D();
        // axX is the order-1 axis, axY the order-0 axis and axZ the series axis at index 2; their
        // labels set the right, bottom and depth margins.
        Axis axX = cc.getSeriesList().findSeriesByOrder((byte) 1);
        Axis axY = cc.getSeriesList().findSeriesByOrder((byte) 0);
        Axis axZ = cc.getSeriesList().getSeriesByIndex((byte) 2);

        com.tf.cvchart.view.ctrl.DataLabelTextCtrl grC = chart.getHPart().getSeriesController();
        // With a series controller, half its series view width goes to the left margin and its
        // full height to the top.
        if (grC != null) {
            thickness.left = grC.getSeriesView().width / 2;
            thickness.top = grC.height;
        }

        // Each annotation kind present (0, 1 and 4) adds the matching height from the base class
        // plus the width or height of its primary point to that side's axis margin.
        if (hasAnnotation(chart, (byte) 0)) {
            thickness.axisLeft = headerHeight(chart) + findPrimaryPoint(chart, (byte) 0).width;
        }

        if (hasAnnotation(chart, (byte) 1)) {
            thickness.axisBottom = footerHeight(chart) + findPrimaryPoint(chart, (byte) 1).height;
        }

        if (hasAnnotation(chart, (byte) 4)) {
            thickness.axisRight = axisTitleHeight(chart) + findPrimaryPoint(chart, (byte) 4).width;
        }

        if (axX.getLabelView().isVisible()) {
            int offset = labelSizeExtent(axX, true, false);
            thickness.right = measureLabel(axX) + offset;
        }

        // Without a series controller, room for the axY labels is always kept at the bottom. With
        // one, it is kept only when the projector needs no label offset, when the first series is
        // hidden on an axis of direction 1, or for a date axis.
        if (axY.getLabelView().isVisible()) {
            int offset = labelSizeExtent(axY, false, false);
            if (grC != null) {
                if (!cc.coordinates.projector.needsLabelOffset()
                        || ((com.tf.cvchart.doc.ChartGroup2) cc.doc).isFirstSeriesHidden() && axY.getDirection() == 1 || axY.isDateAxis()) {
                    thickness.bottom = offset + measureLabel(axY);
                }
            } else {
                thickness.bottom = offset + measureLabel(axY);
            }
        }
        if (axZ != null && axZ.getLabelView().isVisible()) {
            thickness.depth = labelSizeExtent(axZ, true, false) + measureLabel(axZ);
        }

        // The shift passed in by layoutData is added to the left margin last, truncated to an int.
        thickness.left = (int) (thickness.left + value);

        ViewSettings settings = cc.coordinates.projector.settings;

        // Rotation in degrees. When the hidden flag is off, 91 to 179 folds to 180 - rot and 180
        // to 269 to 540 - rot; so 120 gives 60 and 200 gives 340.
        int rot = settings.axisData.left;
        if (!settings.axisData.isHidden()) {
            if (90 < rot && rot < 180) {
                rot = 180 - rot;
            } else if (180 <= rot && rot < 270) {
                rot = 540 - rot;
            }
        }

        // Degrees to radians: 0 to 180 map directly, 181 to 360 as π plus the excess. Values
        // outside 0 to 360 keep the previous rotation.
        if (rot >= 0 && rot <= 180) {
            settings.rotation = Math.PI / 180.0 * rot;
        } else if (rot > 180 && rot <= 360) {
            rot = rot - 180;
            settings.rotation = Math.PI + Math.PI / 180.0 * rot;
        }

        // Elevation from -90 to 90 degrees becomes radians with the sign flipped; 30 gives about
        // -0.52. Other values keep the previous elevation.
        short elev = settings.axisData.top;
        if (elev >= 0 && elev <= 90) {
            settings.elevation = -(Math.PI / 180.0) * elev;
        } else if (elev < 0 && elev >= -90) {
            settings.elevation = Math.PI / 180.0 * -elev;
        }

        if (settings.axisData.isHidden()) {
            short depth = settings.axisData.right;
            // A larger distance gives a smaller perspective factor. A divisor that truncates to 0
            // is treated as 1 to avoid a division by zero. For example, 100 gives
            // 1.5 + 148.5 / 70 ≈ 3.62.
            settings.perspective = 1.5 + 148.5 / ((int) (depth * 0.7) == 0 ? 1 : (int) (depth * 0.7));
        } else {
            // Without the hidden flag the perspective is fixed at 150; it scales the zoom and
            // becomes the matrix offset below.
            settings.perspective = 150.0;
        }

        if (settings.axis == null) {
            settings.axis = new Matrix3D();
        }

        int quadrant;
        // The view type for the rotation and flag maps to a quadrant: 10 and 17 give 1, 11 and 12
        // give 2, 13 and 14 give 3, 15 and 16 give 4, and any other type gives 1.
        switch (ViewTypes.computeViewType(settings.axisData.left, settings.axisData.isHidden())) {
        case 10:
        case 17:
            quadrant = 1;
            break;
        case 11:
        case 12:
            quadrant = 2;
            break;
        case 13:
        case 14:
            quadrant = 3;
            break;
        case 15:
        case 16:
            quadrant = 4;
            break;
        default:
            quadrant = 1;
            break;
        }
        settings.viewAngleCode = (byte) quadrant;
        settings.viewType = ViewTypes.computeViewType(settings.axisData.left,
                settings.axisData.isHidden());

        Chart3DProjector projectorCtrl = cc.coordinates.projector;
        Rectangle bounds = chart.getHPart().getBounds();

        // When the projector reports the top as visible, the cube is drawn further right by the
        // right margin, plus any excess of axisLeft over the left margin.
        int left = thickness.left;
        if (projectorCtrl.isTopVisible()) {
            left += thickness.right;
            if (thickness.left < thickness.axisLeft) {
                left += thickness.axisLeft - thickness.left;
            }
        }

        // Cube size is the chart part size minus the margins, never below 10 pixels; a width of
        // 500 with margins summing to 520 gives 10.
        int matrixWidth = Math.max(10, bounds.width - thickness.left - thickness.axisLeft - thickness.right
                - thickness.axisRight - thickness.depth);
        int matrixHeight = Math.max(10, bounds.height - thickness.top - thickness.axisBottom - thickness.bottom);

        // The origin is the cube centre; its y leaves out the top margin, since the cube bounds
        // start at y 0.
        projectorCtrl.origin = new Point2D.Double(matrixWidth / 2 + left, matrixHeight / 2);
        projectorCtrl.cube.bounds.setBounds(left, 0, matrixWidth, matrixHeight);

        // get height scaling factor.
        CubeDimension cube = projectorCtrl.cube;
        AxisInfo axisSet = cube.chart;
        Axis axisX = axisSet.getAxis((byte) 0);

        // Depth percent from the first series' data range style; 150 gives 1.5.
        double zRatio = ((com.tf.cvchart.doc.ChartGroup2) cube.chart.doc).getSeries(0).dataRange.style / 100.0F;

        int numItems;
        // Category slots: computeExtent(false) when crossing between categories, one fewer
        // otherwise.
        if (axisX.isCrossBetween()) {
            numItems = axisSet.computeExtent(false);
        } else {
            numItems = axisSet.computeExtent(false) - 1;
        }

        int numSeries = axisSet.getFrame(0).seriesData.getSeriesCount();

        double zPoints;
        // Depth groups of type 10 get (numSeries - 1) / numItems times zRatio; 4 series, 6 items
        // and ratio 1 give 0.5. Others take the renderer scale width times zRatio times (1 + gap
        // percent), or 1 / numItems times zRatio for stacked or filled bars, multiplied by
        // numSeries when a series axis exists.
        if (cube.chart.getDepth() && ((com.tf.cvchart.doc.ChartGroup2) cube.chart.doc).getGroupType() == 10) {
            zPoints = (numSeries - 1.0) / numItems * zRatio;
        } else {
            double gapWidth = ((com.tf.cvchart.doc.ChartGroup2) cube.chart.doc).getSeries(0).dataRange.weight / 100.0F;
            double axScaleWidth = cube.chart.getFrame(0).getLabels().renderer.getScaleX();

            if (!((com.tf.cvchart.doc.ChartGroup2) axisSet.doc).getSeries(0).isStackedType()
                    && !((com.tf.cvchart.doc.ChartGroup2) axisSet.doc).getSeries(0).isBarFilled()) {
                zPoints = axScaleWidth * zRatio * (gapWidth + 1.0);
            } else {
                zPoints = 1.0 / numItems * zRatio;
            }

            if (cube.chart.getAxis((byte) 2) != null) {
                zPoints = numSeries * zPoints;
            }
        }

        // Cube height is the larger of a depth-based value and the bounds height over width; the
        // cube is 1 wide, ratio high and zPoints deep.
        double ratio = Math.max((1.0 + zPoints) / 2.0 * 0.6179999709129333 / zRatio,
                (double) cube.bounds.height / cube.bounds.width);
        cube.dimension.set(1.0, ratio, zPoints);

        // Zoom is the larger bounds side (flag off) or the smaller (flag on), divided by the cube
        // diagonal and multiplied by the perspective.
        settings.zoom = (!settings.axisData.isHidden()
                ? (double) Math.max(cube.bounds.width, cube.bounds.height)
                : Math.min(cube.bounds.width, cube.bounds.height))
                / Math.sqrt(cube.getWidth() * cube.getWidth() + cube.getHeight() * cube.getHeight()
                        + cube.getDepth() * cube.getDepth())
                * settings.perspective;

        // With the hidden flag set, the matrix is the product of a turn by rotation about the
        // vertical axis and a turn by elevation about the horizontal axis.
        if (settings.axisData.isHidden()) {
            double cos = Math.cos(settings.rotation);
            double sin = Math.sin(settings.rotation);
            double cos1 = Math.cos(settings.elevation);
            double sin1 = Math.sin(settings.elevation);
            settings.axis.m00 = cos;
            settings.axis.m01 = sin * sin1;
            settings.axis.m02 = sin * cos1;
            settings.axis.m10 = 0.0;
            settings.axis.m11 = cos1;
            settings.axis.m12 = -sin1;
            settings.axis.m20 = -sin;
            settings.axis.m21 = cos * sin1;
            settings.axis.m22 = cos * cos1;
            settings.axis.offset = -settings.perspective;
        } else {
            // Without the flag the matrix is not a pure rotation: the quadrant base angle sets the
            // cos and sin terms, while the elevation and the turn within the quadrant enter as
            // linear shear terms.
            double baseAngle = 0.0;
            switch (settings.viewAngleCode) {
            case 1:
                baseAngle = 0.0;
                break;
            case 2:
                baseAngle = Math.PI / 2;
                break;
            case 3:
                baseAngle = Math.PI;
                break;
            case 4:
                baseAngle = 4.71238898038469;
                break;
            default:
                break;
            }
            double cos = Math.cos(baseAngle);
            double sin = Math.sin(baseAngle);
            double rotation = settings.rotation;
            // rotation left over within the quadrant, as a shear factor.
            double turn = 0.0;
            // turn is the signed distance in radians from the rotation to the edge of its view
            // type; type 11 with rotation 1.2 gives π/2 - 1.2 ≈ 0.37. Other types leave 0.
            switch (settings.viewType) {
            case 10:
                turn = -rotation;
                break;
            case 11:
                turn = Math.PI / 2 - rotation;
                break;
            case 12:
                turn = -(rotation - Math.PI / 2);
                break;
            case 13:
                turn = Math.PI - rotation;
                break;
            case 14:
                turn = -(rotation - Math.PI);
                break;
            case 15:
                turn = 4.71238898038469 - rotation;
                break;
            case 16:
                turn = -(rotation - 4.71238898038469);
                break;
            case 17:
                turn = 6.283185307179586 - rotation;
                break;
            default:
                break;
            }
            double elevation = settings.elevation;
            settings.axis.m00 = turn * sin + cos;
            settings.axis.m01 = elevation * sin;
            settings.axis.m02 = sin;
            settings.axis.m10 = 0.0;
            settings.axis.m11 = 1.0;
            settings.axis.m12 = 0.0;
            settings.axis.m20 = turn * cos + -sin;
            settings.axis.m21 = elevation * cos;
            settings.axis.m22 = cos;
            settings.axis.offset = -settings.perspective;
        }

        // The eight cube corners from getSignedDimension, four for each setting of the second
        // flag.
        projectorCtrl.corners = new Point3D[] {
                cube.getSignedDimension(false, false, true),
                cube.getSignedDimension(true, false, true),
                cube.getSignedDimension(true, false, false),
                cube.getSignedDimension(false, false, false),
                cube.getSignedDimension(false, true, true),
                cube.getSignedDimension(true, true, true),
                cube.getSignedDimension(true, true, false),
                cube.getSignedDimension(false, true, false)};

        // Starting extremes for the min and max of the projected corners; scale is set to 1 and
        // offset to 0 before the corners are projected.
        double minX = 1.0000000150474662E30;
        double minY = 1.0000000150474662E30;
        double maxX = -1.0000000150474662E30;
        double maxY = -1.0000000150474662E30;
        projectorCtrl.scaleX = 1.0;
        projectorCtrl.scaleY = 1.0;
        projectorCtrl.offset = new Point2D.Double(0.0, 0.0);
        for (int i = 0; i < projectorCtrl.corners.length; i++) {
            // rotated and projected corner.
            Point2D.Double tran = projectorCtrl.toPerspective(projectorCtrl.rotate(projectorCtrl.corners[i]));

            double currentX = tran.x;
            double currentY = tran.y;

            if (currentX < minX) {
                minX = currentX;
            }
            if (currentX > maxX) {
                maxX = currentX;
            }
            if (currentY < minY) {
                minY = currentY;
            }
            if (currentY > maxY) {
                maxY = currentY;
            }
        }

        double spanX = maxX - minX;
        double spanY = maxY - minY;

        // With the flag on, each axis scale is the smaller bounds side over its projected span,
        // capped at 1.7: 300 over 150 gives 2.0, capped to 1.7. With it off, one scale fits both
        // spans at 0.92: min(400/200, 300/250) × 0.92 = 1.104.
        if (settings.axisData.isHidden()) {
            double min = Math.min((double) projectorCtrl.cube.bounds.width, (double) projectorCtrl.cube.bounds.height);

            projectorCtrl.scaleX = min / spanX;

            if (projectorCtrl.scaleX >= 1.7) {
                projectorCtrl.scaleX = 1.7;
            }

            projectorCtrl.scaleY = min / spanY;

            if (projectorCtrl.scaleY >= 1.7) {
                projectorCtrl.scaleY = 1.7;
            }
        } else {
            projectorCtrl.scaleY = projectorCtrl.scaleX = Math.min(
                    projectorCtrl.cube.bounds.width / spanX,
                    projectorCtrl.cube.bounds.height / spanY) * 0.92;
        }

        // Offset is the scaled centre of the projected corners, (max + min) × scale / 2 on each
        // axis.
        projectorCtrl.offset = new Point2D.Double((maxX + minX) * projectorCtrl.scaleX / 2.0,
                (maxY + minY) * projectorCtrl.scaleY / 2.0);
    }

    // value at which the crossing axis meets this axis.
    private static double toAxisValue(Axis axis) {
        double ret;
        // Axis.resolve gives the axis to read from; when it returns the axis itself, that axis's
        // own crossing value is used.
        Axis sval = Axis.resolve(axis);
        if (axis == sval) {
            ret = axis.getCrossAt();
            if (axis.isLogScale()) {
                ret = Math.pow(10.0, ret);
            }
        } else {
            // A crossing at the maximum uses the crossing axis maximum. Auto scale uses 0, clamped
            // into that axis range. Otherwise the stored cross value is used for the kind of
            // axis, and it is raised to a power of ten on a log axis.
            if (axis.isCrossingAtMax()) {
                ret = sval.max;
            } else if (axis.isAutoCross()) {
                // The value 0 clamped into the range: 5 to 20 gives 5, -10 to -2 gives -2, and -3
                // to 8 gives 0.
                ret = Math.min(Math.max(sval.min, 0.0), sval.max);
            } else {
                com.tf.cvchart.doc.ChartGroup owner = (com.tf.cvchart.doc.ChartGroup) sval.doc;
                if (sval.hasAxisOverride()) {
                    ret = owner.chartData.crossValue;
                } else if (sval.isDateAxis()) {
                    ret = owner.wall.angle;
                } else {
                    ret = owner.area.colorIndex;
                }
            }
            if (sval.isLogScale()) {
                ret = Math.pow(10.0, ret);
            }
        }
        return ret;
    }
}
