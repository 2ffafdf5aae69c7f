/*
 * Paints an axis's labels and tick marks from a TextFormat2 control. Labels are laid out and drawn
 * one per bounds slot when isEffectivelyVisible(1) holds, and tick marks when
 * isEffectivelyVisible(2) holds. Ticks go through drawRadialTicks for radar layouts and
 * drawBarTicks otherwise; both share the rules for tick length, offset and halving but differ in
 * placement, around spokes for radar axes or across the run of tick points otherwise.
 */
package com.tf.cvchart.view;

import java.awt.geom.Point2D;
import com.tf.common.util.LockSettings;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.doc.rec.SeriesRecord;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.abs.TextLayout;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisInfo;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.TextFormat2;
import com.tf.cvchart.view.ctrl.chart3d.ViewTypes;
import com.tf.cvchart.view.ctrl.data.NullRenderData;
import com.tf.cvchart.view.ctrl.text.TextStyle;
import com.tf.cvchart.view.ctrl.util.ChartUtil;

import java.awt.Rectangle;
import java.util.ArrayList;

public final class BarPainter extends ChartPainter
{
    public BarPainter(Bounds2 Bounds2)
    {
        super(Bounds2);
    }

    @Override
    public final void paintSeries(ChartRenderer ChartRenderer)
    {
        TextFormat2 textFormat = (TextFormat2)ctrl;
        if(((Axis)textFormat.parent).isEffectivelyVisible(1))
        {
            ArrayList labels = textFormat.labels;
            TextStyle textStyle = textFormat.getTextParams();
            Rectangle labelBounds[] = textFormat.bounds;
            TextLayout textLayout = textFormat.textRenderer;
            int seriesType = textFormat.rotation;
            byte type = ((ChartGroup)textFormat.doc).tick.labelPosition;
            byte axisType = ((Axis)textFormat.parent).getAxisType();
            boolean vertical;
            // Labels count as vertical for any of five combinations of radar layout, reversal,
            // axis type and label position, such as a non-reversed axis of type 3 with position 1,
            // or a reversed axis of type 1 with position 1.
            if((!((AxisInfo) textFormat.parent.parent.parent).isRadar() || axisType != 3 || type != 3) && (!textFormat.reversed || axisType != 3 || type != 2) && (!textFormat.reversed || axisType != 1 || type != 1) && (textFormat.reversed || axisType != 3 || type != 1) && (textFormat.reversed || axisType != 1 || type != 2))
                vertical = false;
            else
                vertical = true;
            int size = labels.size();
            if(textStyle != null)
                textStyle.offsetY = textFormat.getLabelColor();
            // Labels are drawn only with a text style and when the layout is radar, the axis range
            // is not positive, or there is at least one label.
            if(textStyle != null && (!!((AxisInfo) textFormat.parent.parent.parent).isRadar() || !(((Axis)textFormat.parent).getRange() > 0.0D) || textFormat.labels.size() != 0))
            {
                if(LockSettings.isEnabled())
                    textStyle.indent = ((Axis)textFormat.parent).getNumberFormat();
                int i = 0;
                do
                {
                    // The loop also ends as soon as the control is not visible; labelBounds needs
                    // an entry for every label index.
                    if(!textFormat.isVisible() || i >= size)
                        break;
                    textStyle.text = (String)labels.get(i);
                    // Vertical alignment is 2 for axis types 0 and 2 and 1 for others, with
                    // vertical labels forcing 3; horizontal alignment is 2 unless the rotation is
                    // 45, where it becomes 1 for vertical labels and 3 otherwise.
                    int vAlign = (axisType != 0 && axisType != 2 ? 1 : 2);
                    if(vertical)
                        vAlign = 3;
                    textStyle.horizontalAlign = (byte)(seriesType != 45 ? 2 : (vertical ? 1 : 3));
                    textStyle.verticalAlign = (byte)vAlign;
                    textLayout.layoutText(textStyle, labelBounds[i], textFormat.forceFit, textFormat.rotation);
                    ChartRenderer.drawText(textLayout, labelBounds[i]);
                    i++;
                } while(true);
            }
        }
        if(((Axis)textFormat.parent).isEffectivelyVisible(2))
        {
            FormatRecord2 formatrecord = ((ChartGroup)textFormat.doc).primaryAxis.axisData;
            boolean top = true;
            // The value from getMajorTickCount both gates drawing and is passed on as the pos code
            // that the helpers compare with 1, 2 and 3; ticks are drawn only when it is non-zero
            // and the control has labels.
            if(textFormat.getMajorTickCount() != 0 && !textFormat.labels.isEmpty())
                top = true;
            else
                top = false;
            if(top)
                if(!((AxisInfo) textFormat.parent.parent.parent).isRadar())
                    drawBarTicks(ChartRenderer, textFormat, textFormat.getMajorTickCount(), textFormat.primaryTicks, formatrecord, textFormat.getLabelFormat(), false);
                else
                    drawRadialTicks(ChartRenderer, textFormat, textFormat.getMajorTickCount(), textFormat.primaryTicks, formatrecord, false);
            // Minor ticks follow the same rule with getMinorTickCount and are drawn shorter by the
            // helpers.
            boolean bottom = true;
            if(textFormat.getMinorTickCount() != 0 && !textFormat.labels.isEmpty())
                bottom = true;
            else
                bottom = false;
            if(bottom)
                if(!((AxisInfo) textFormat.parent.parent.parent).isRadar())
                    drawBarTicks(ChartRenderer, textFormat, textFormat.getMinorTickCount(), textFormat.secondaryTicks, formatrecord, textFormat.getLabelFormat(), true);
                else
                    drawRadialTicks(ChartRenderer, textFormat, textFormat.getMinorTickCount(), textFormat.secondaryTicks, formatrecord, true);
        }
    }

    /**
     * Tick length starts at the gap, or 20 when the gap is 0, is halved, and is cut to three
     * quarters for minor ticks. Position 3 and certain position and axis type pairs start the tick
     * at minus half that length, and every position other than 3 halves the length again. Example:
     * gap 0 and pos 3 give a tick from -5 to 5, while pos 1 on axis type 1 gives one from -5 to 0.
     */
    private void drawRadialTicks(ChartRenderer ChartRenderer, TextFormat2 textFormat, byte pos, ArrayList labels, FormatRecord2 record, boolean minor)
    {
        int spacing = textFormat.gap;
        double length = spacing != 0 ? (double)spacing : 20D;
        length /= 2D;
        if(minor)
            length = length * 3D / 4D;
        double tickOffset = 0.0D;
        byte axisType = ((Axis)textFormat.parent).getAxisType();
        if(pos == 3 || pos == 1 && axisType == 2 || pos == 2 && axisType == 0 || pos == 1 && axisType == 1 || pos == 2 && axisType == 3 || pos == 1 && axisType == 4)
            tickOffset = -length / 2D;
        if(pos != 3)
            length /= 2D;
        switch(((Axis)textFormat.parent).getAxisType())
        {
        // For axis types 1 and 3 the ticks are vertical lines at each point's x, placed in y by
        // tickOffset alone rather than by the point's y.
        case 1:
        case 3:
            for(int i = 0; i < labels.size(); i++)
            {
                java.awt.geom.Point2D p = (java.awt.geom.Point2D)labels.get(i);
                ChartRenderer.drawLineCoords(p.getX(), tickOffset, p.getX(), tickOffset + length, record, new NullRenderData());
            }

            break;

        case 0:
        case 2:
            // Types 0 and 2 draw horizontal ticks at each point's y; on a radar the extent count
            // gives the number of spokes, so with 5 spokes each tick is repeated at 72, 144, 216
            // and 288 degrees, using the axis width as radius.
            int count = ((AxisInfo)((Axis)textFormat.parent).parent.parent).computeExtent(false);
            int radius = ((Axis)textFormat.parent).width;
            boolean wrapAround = ((AxisInfo)((Axis)textFormat.parent).parent.parent).isRadar();
            for(int i = 0; i < labels.size(); i++)
            {
                java.awt.geom.Point2D p = (java.awt.geom.Point2D)labels.get(i);
                ChartRenderer.drawLineCoords(tickOffset, p.getY(), tickOffset + length, p.getY(), record, new NullRenderData());
                // repeat the tick for every further spoke of a circular axis
                for(int j = 1; wrapAround && j < count; j++)
                {
                    ChartRenderer.drawLine(ChartUtil.rotatePoint(360D / count * j, new java.awt.geom.Point2D.Double(tickOffset, p.getY()), radius), ChartUtil.rotatePoint(360D / count * j, new java.awt.geom.Point2D.Double(tickOffset + length, p.getY()), radius), record, new NullRenderData());
                }

            }

            break;

        default:
            break;
        }
    }

    /**
     * Tick length is one fiftieth of the plot area's shorter side, so a 400 by 300 area gives 6
     * units, or 4.5 for minor ticks. The view type from the series record decides whether
     * positions count as vertical, which changes the offset rule for axis types 0 and 2; the same
     * halving as for radial ticks then applies.
     */
    private void drawBarTicks(ChartRenderer ChartRenderer, TextFormat2 textFormat, byte pos, ArrayList labels, FormatRecord2 record, SeriesRecord series, boolean minor)
    {
        Bounds2 plotArea = ((AxisInfo)((Axis)textFormat.parent).parent.parent).getAreaView();
        double len = Math.min(plotArea.width, plotArea.height) / 50D;
        if(minor)
            len = len * 3D / 4D;
        double tickOffset = 0.0D;
        byte barType = ((Axis)textFormat.parent).getAxisType();
        boolean vertical = false;
        // a 2-D chart has no 3-D record: it is seen straight on (rotation 0)
        switch(series == null ? ViewTypes.computeViewType(0, false) : ViewTypes.computeViewType((int)(double)series.left, series.isHidden()))
        {
        case 11:
        case 13:
        case 15:
        case 17:
            vertical = true;
            break;

        default:
            vertical = false;
            break;
        }
        if(pos == 3 || ((barType == 2 || barType == 0) && (pos == 2 && vertical || pos == 1 && !vertical)) || pos == 1 && barType == 1 || pos == 1 && barType == 3 || pos == 1 && barType == 4)
            tickOffset = -len / 2D;
        if(pos != 3)
            len /= 2D;
        // The first and last tick points decide orientation, so the list needs at least one point.
        java.awt.geom.Point2D p = (java.awt.geom.Point2D)labels.get(0);
        java.awt.geom.Point2D mp = (java.awt.geom.Point2D)labels.get(labels.size() - 1);
        // ticks run across the direction in which the labels are laid out
        if(Math.abs(p.getX() - mp.getX()) < Math.abs(p.getY() - mp.getY()))
        {
            // When the points spread further vertically, ticks are horizontal and shifted along x;
            // otherwise they are vertical and shifted along y.
            for(int i = 0; i < labels.size(); i++)
            {
                java.awt.geom.Point2D point = (java.awt.geom.Point2D)labels.get(i);
                ChartRenderer.drawLineCoords(point.getX() + tickOffset, point.getY(), point.getX() + tickOffset + len, point.getY(), record, new NullRenderData());
            }

        } else
        {
            for(int i = 0; i < labels.size(); i++)
            {
                java.awt.geom.Point2D point = (java.awt.geom.Point2D)labels.get(i);
                ChartRenderer.drawLineCoords(point.getX(), point.getY() + tickOffset, point.getX(), point.getY() + tickOffset + len, record, new NullRenderData());
            }

        }
    }
}
