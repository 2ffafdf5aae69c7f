/*
 * Builds up to three Axis children from a chart group's labels 0, 1 and 2 and gives each a
 * placement code. layout() clears the children, creates them in label order, then calls
 * assignSeriesTypes(). That method sets the placement of each of the first two axes from the
 * crossing and reversal flags of the other, and gives the third a fixed code. The lookup methods
 * then find children by position, by placement or by axis type.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.util.ChartObjectUtil;

public final class BarSeriesController extends BaseController {

    /**
     * @param parent the parent
     * @param model  the model
     */
    public BarSeriesController(ChartBaseObject model, Bounds2 parent) {
        super(model, parent);
    }

    public final Axis getSeriesByIndex(byte index) {
        // Indices past the last child give null instead of reaching getChild.
        return index > this.childCount() - 1 ? null : (Axis) this.getChild((int) index);
    }

    public final Axis findSeriesByType(byte type) {
        int count = this.childCount();
        for (int i = 0; i < count; i++) {
            Axis series = (Axis) getChild(i);
            // Returns the first child whose placement equals type; placements are set by
            // assignSeriesTypes, so layout must run first.
            if (series.placement == type) {
                return series;
            }
        }
        return null;
    }

    public Axis findSeriesByOrder(byte orderType) {
        Axis series = getSeriesByIndex((byte) 0);
        Axis series2 = getSeriesByIndex((byte) 1);
        // Only the first two children are examined, and the first wins if both match.
        if (series == null || series.getAxisType() != orderType) {
            if (series2 == null || series2.getAxisType() != orderType) {
                series = null;
            } else {
                series = series2;
            }
        }
        return series;
    }

    @Override
    public final void onReset() {
    }

    /**
     * @see BaseController#loadSeries()
     */
    @Override
    public final void layout() {
        this.clearChildren();
        ChartGroup2 chartgroup = (ChartGroup2) this.doc;
        com.tf.cvchart.doc.ChartGroup values = chartgroup.getLabel((byte) 0);
        com.tf.cvchart.doc.ChartGroup percent = chartgroup.getLabel((byte) 1);
        com.tf.cvchart.doc.ChartGroup heights = chartgroup.getLabel((byte) 2);
        // Without labels 0 and 1, or when the group's first item is flagged, the controller is
        // left with no children.
        if (values == null || percent == null || ChartObjectUtil.isFirstItemFlagged(chartgroup)) {
            return;
        }

        if (values != null) {
            Axis value = new Axis(values, this);
            this.addGroup(value);
        }
        if (percent != null) {
            // Label 1 gets an empty ValueRangeRecord before its Axis is built, so that Axis never
            // sees a null chartData.
            if (percent.chartData == null) {
                percent.chartData = new com.tf.cvchart.doc.rec.ValueRangeRecord();
            }
            Axis value = new Axis(percent, this);
            this.addGroup(value);
        }
        if (heights != null) {
            Axis value = new Axis(heights, this);
            this.addGroup(value);
        }
        if (this.childCount() > 0) {
            assignSeriesTypes();
        }
    }

    public final void assignSeriesTypes() {

        if (childCount() == 0) {
            return;
        }
        // The parent must be an AxisInfo; its bar-filled flag decides which pair of placement
        // codes each of the first two axes can take.
        boolean isBotLeft = ((AxisInfo) parent).getChartInfo().isBarFilled();
        Axis cat = getSeriesByIndex((byte) 0);
        Axis val = getSeriesByIndex((byte) 1);
        Axis series = getSeriesByIndex((byte) 2);

        if (isBotLeft) {
            // Each axis is placed by the other one: axis 1 looks at axis 0, and axis 0 looks at
            // axis 1.
            assignSeriesType(val, (byte) 0, (byte) 3, (byte) 1);
            assignSeriesType(cat, (byte) 1, (byte) 2, (byte) 0);
        } else {
            assignSeriesType(val, (byte) 0, (byte) 2, (byte) 0);
            assignSeriesType(cat, (byte) 1, (byte) 3, (byte) 1);

        }

        if (series != null) {
            series.placement = 4;
        }
    }

    private void assignSeriesType(Axis axis, byte crossAxis, byte value1, byte value2) {
        Axis crossAxisSeries = getSeriesByIndex(crossAxis);

        boolean reversed = crossAxisSeries.isReversed();

        // The cross axis must exist, which layout guarantees. Crossing at max and being reversed
        // cancel out, so a reversed axis crossing at max selects value2, just as an axis with
        // neither flag does.
        if (crossAxisSeries.isCrossingAtMax() ^ reversed) {
            axis.placement = value1;
        } else {
            axis.placement = value2;
        }
    }
}
