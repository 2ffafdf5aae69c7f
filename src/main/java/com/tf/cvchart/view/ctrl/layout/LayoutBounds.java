package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.ChartAxisPart;
import com.tf.cvchart.view.ctrl.ChartController;

import java.awt.Rectangle;

/**
 * Util class.
 * Calculates layout areas; the results are kept in shared rectangles.
 */
public final class LayoutBounds {
    /** Result of getSeriesBounds. */
    private static Rectangle categoryBounds = new Rectangle();

    /** Result of getTitleBounds. */
    private static Rectangle axisBounds = new Rectangle();

    /** Result of getPlotBounds. */
    private static Rectangle fullBounds = new Rectangle();

    /** Result of getDataLabelBounds. */
    private static Rectangle labelBounds = new Rectangle();

    /**
     * Every getter fills and returns one shared static rectangle, so a caller must read or copy
     * the result before the next call on any thread.
     */
    private static Rectangle tempBounds = new Rectangle();

    private static int getMargin(ChartController ctrl) {
        // A 15-point margin scaled by the view; at a scale of 2 it is 30 pixels.
        return ( int ) ( ctrl.view.getScale() * 15.0f );
    }

    /**
     * Gets the area available for the given axis part.
     * @param ctrl  The chart controller.
     * @param axis  The axis part to get a proper area for.
     * @return Rectangle of the area.
     */
    public synchronized static Rectangle getSeriesBounds(ChartController ctrl, ChartAxisPart axis) {
        Rectangle cBounds = ctrl.getBounds();
        // Begins from the content bounds, so the position comes from the content area and only the
        // size is changed below.
        categoryBounds.setBounds(cBounds);
        byte type = axis.getType();
        if(LabelLayout.isHorizontal(axis)) {
            // A horizontal axis gets 90% of the width less two margins; with a width of 400 and a
            // margin of 15 that is 330.
            categoryBounds.width = ( int ) ( cBounds.width * 0.9 - getMargin(ctrl) * 2 );
            categoryBounds.height = ( int ) ( cBounds.height * 0.5f - getMargin(ctrl) );
        } else {
            if( type == 1 ) {
                categoryBounds.width = ( int ) ( cBounds.width * 0.33333334f );
                categoryBounds.height = ( int ) ( cBounds.height * 0.5f - getMargin(ctrl) );
            } else {
                categoryBounds.width = ( int ) ( cBounds.width * 0.33333334f );
                // An axis that is neither horizontal nor of type 1 gets a third of the width and
                // the full height less two margins.
                categoryBounds.height = cBounds.height - getMargin(ctrl) * 2;
            }
        }
        return categoryBounds;
    }

    /**
     * Gets the area available for the chart title.
     * @param ctrl  The chart controller.
     * @return Rectangle of the title area.
     */
    public synchronized static Rectangle getTitleBounds(ChartController ctrl) {
        // Only the size is set, so the returned position is whatever an earlier call left there.
        axisBounds.width = ctrl.width - getMargin(ctrl) * 2;
        axisBounds.height = ( int ) ( ctrl.height * 0.5f - getMargin(ctrl) );
        return axisBounds;
    }

    /**
     * Gets the area available for an axis label.
     * @param ctrl  The chart controller.
     * @param axis  The axis of the label.
     * @return Rectangle of the label area.
     */
    public synchronized static Rectangle getDataLabelBounds(ChartController ctrl, Axis axis) {
        // Orientation 1 gives a tall, narrow area of a quarter of the width; any other orientation
        // gives a wide strip a quarter of the height. Small charts can make either size negative.
        if(axis.getDirection() == 1) {
            labelBounds.width = ctrl.width / 4 - getMargin(ctrl) * 2;
            labelBounds.height = ( int ) ( ctrl.height * 0.6666667f - getMargin(ctrl) * 2 );
        } else {
            labelBounds.width = ( int ) ( ctrl.width * 0.6666667f - getMargin(ctrl) * 2 );
            labelBounds.height = ctrl.height / 4 - getMargin(ctrl) * 2;
        }
        return labelBounds;
    }

    /**
     * Gets a rectangle of the full chart width and half the chart height.
     * @param ctrl  The chart controller.
     * @return Rectangle of the area.
     */
    public synchronized static Rectangle getPlotBounds(ChartController ctrl) {
        fullBounds.width = ctrl.width;
        // Only the size changes, so the position stays whatever is already stored.
        fullBounds.height = ( int ) ( ctrl.height * 0.5f );
        return fullBounds;
    }

}
