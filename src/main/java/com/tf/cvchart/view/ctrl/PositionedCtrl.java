/*
 * Base for chart items placed by series and point index under a ChartController2 two levels up. It
 * supplies defaults for the offset, render data and label position, and it resolves the series
 * number used for automatic formatting. It also decides whether a label is shown, from formatting
 * on the item or on its series' error bars.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.util.CodeTable;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.ctrl.data.NullRenderData;

public abstract class PositionedCtrl extends Bounds2 
{

    public int seriesIndex;

    public int pointIndex;

    public boolean visible = true;

    public PositionedCtrl(ChartBaseObject model, Bounds2 parent)
    {
        super(model, parent);
    }

    public abstract void paint(ChartRenderer renderer);

    /**
     * The number of this item's series in the document, which picks its automatic colour and
     * marker.
     */
    public final int getValueCount() 
    {
        // seriesIndex is a position in the controller's series list; the returned index is that
        // series' own number.
        return ((ChartController2)parent.parent).getSeriesAt(seriesIndex).index;
    }

    public int computeLabelPosition() 
    {
        ChartController2 controller = (ChartController2)parent.parent;
        byte pos;
        // With one series, the controller's redraw flag is always passed; otherwise it is passed
        // only for chart types 4, 8, 15 and 10.
        if (controller.seriesData.getSeriesCount() == 1) 
        {
            pos = CodeTable.lookupCode((byte)0, getValueCount(), pointIndex, controller.needsRedraw());
        } 
        else 
        {
            int valueCount = getValueCount();
            int valueIndex = pointIndex;
            byte chartType = controller.getChartType();
            boolean inverted = (chartType == 4 || chartType == 8 || chartType == 15 || chartType == 10) ? true : false;
            pos = CodeTable.lookupCode((byte)0, valueCount, valueIndex, inverted ? controller.needsRedraw() : false);
        }    
        return pos;
    }

    public int getOffset() 
    {
        // Subclasses such as MarkerCtrl override this; the base offset is 0.
        return 0;
    }

    public NullRenderData createData() 
    {
        return new NullRenderData();
    }

    public final short getFormatCode() 
    {
        // The pattern comes from PatternCtrl and is chosen by series number.
        return PatternCtrl.getPattern(getValueCount());
    }

    public boolean isLabelShown() 
    {
        boolean isLabelShown;
        ChartAxisInfo axisInfo = (ChartAxisInfo)this.doc;
        if(axisInfo.isFormatApplied()) 
        {
            isLabelShown = true;
        } 
        else 
        {
            ChartSeries series = (ChartSeries)this.parent.parent.doc;
            isLabelShown = (series.errorBars != null) ? series.errorBars.isFormatApplied() : false;
        }
        return isLabelShown;
    }
}
