/*
 * Places the chart title and each axis label view inside a chart controller. layoutTitle and
 * layoutLabelBounds size the labels first: fitBounds measures the text, pads it, adds shadow
 * height and limits it to an area taken from LayoutBounds. layoutLabels then sets locations and
 * reads the widths and heights that sizing left on each label. A label for which isEmptyLayout is
 * false goes to placeLabel. Other labels go to positionLabel, which in 3D projects the middle of
 * the axis and shifts it by ratios from the view's elevation or rotation, and in 2D places the
 * label around the axis-info area.
 */
package com.tf.cvchart.view.ctrl.layout;

import java.awt.geom.Point2D;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.ctrl.AxisInfo;
import com.tf.cvchart.doc.ChartDataLabel;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.ChartController;
import com.tf.cvchart.view.ctrl.ChartGroup;
import com.tf.cvchart.view.ctrl.ChartGroup2;
import com.tf.cvchart.view.ChartViewContext;
import com.tf.cvchart.view.ctrl.LabelCtrl;
import com.tf.cvchart.view.ctrl.chart3d.Chart3DProjector;
import com.tf.cvchart.view.ctrl.coordinates.CoordinateConverter;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.spreadsheet.doc.format.FontFormat;

import java.awt.Rectangle;

/**
 * Lays out the chart title and the axis labels, in 2D and in 3D.
 */
public final class LabelLayout2
  extends LayoutBase
{
    /**
     * Hands the layout manager to LayoutBase; this class keeps no fields of its own.
     */
    public LabelLayout2(LayoutManager layoutManager)
    {
        super(layoutManager);
    }

    /* ======================================================================
     * Layout Major Parts
     * ====================================================================== */

    public final void layoutLabels(ChartController ctrl)
    {
        // Layout the chart title.
        LabelCtrl title = null;
        
        // The title part may be null, and then only the axis labels below are laid out.
        title = ctrl.getApPart();
        
        if (title != null)
        {
            // A title without its own layout is centred across the chart. For example, a 400-wide
            // chart and a 120-wide title give x = 140. The y is a 12-point offset scaled by
            // scaleValueWith, plus 1.
            if (isEmptyLayout(title))
            {
                // Center horizontally.
                title.setLocation((ctrl.width - title.width) / 2, 1 + scaleValueWith(12.0, true));  // 1 to compensate line width
            }
            else
            {
        		// When isEmptyLayout is false, placeLabel decides where the title goes.
        		placeLabel(title);
            }
        }
     
        // Layout the labels of each axis information.
        final ChartGroup chartGroup = ctrl.getHPart().getItems();
        int nAxisInfo = chartGroup.childCount();
        // In a chart with depth, this gap equals the series controller height. positionLabel uses
        // it only for a 2D label placed below the area, at position 1.
        int margin = ctrl.getHPart().getDepth()? ctrl.getHPart().getSeriesController().height: 0;
        
        for (int i = 0; i < nAxisInfo; i++)
        {
            final AxisInfo axisInfo = (AxisInfo)chartGroup.getChild(i);
            final boolean isVS = axisInfo.is3D();
            final ChartSeries series = axisInfo.getChartInfo();
            // Once a ready series with a hidden data range is met, margin becomes 0 for it and for
            // every later axis info, because the loop never resets it.
            if(series.isReady())
            {
                if(series.dataRange.isHidden())
                	margin = 0;	
            }
            
            // Positions 0, 1 and 2 are handled the same way. Each is placed only when hasLabel
            // finds both an axis and a label view, and it passes the axis's own placement as the
            // position.
            if (hasLabel(axisInfo, (byte) 0)) {
                positionLabel(axisInfo.getAxis((byte) 0), axisInfo.getLabelView((byte) 0),
                        axisInfo.getAxis((byte) 0).placement, margin, isVS);
            }
            
            if (hasLabel(axisInfo, (byte) 1)) {
                positionLabel(axisInfo.getAxis((byte) 1), axisInfo.getLabelView((byte) 1),
                        axisInfo.getAxis((byte) 1).placement, margin, isVS);
            }
            
            if (hasLabel(axisInfo, (byte) 2)) {
                positionLabel(axisInfo.getAxis((byte) 2), axisInfo.getLabelView((byte) 2),
                    axisInfo.getAxis((byte) 2).placement, margin, isVS);
            }
        }
        
    }

    /**
     * Sizes the title to fit the title area from LayoutBounds; nothing happens when there is no
     * title.
     */
    void layoutTitle(ChartController ctrl)
    {
        if(ctrl.getApPart() != null)
        	fitBounds(ctrl.getApPart(), LayoutBounds.getTitleBounds(ctrl));
    }

    /**
     * Sizes every axis label before layoutLabels places it. The area each label may fill depends
     * on the direction of its axis, through getDataLabelBounds.
     */
    void layoutLabelBounds(ChartController ctrl)
    {
        // Layout the label bounds for each axis information.
        ChartGroup chartGroup = ctrl.getHPart().getItems();
        int nGroup = chartGroup.childCount();

        for (int i = 0; i < nGroup; ++i) {
            AxisInfo axisInfo = ( AxisInfo ) chartGroup.getChild(i);
            // Series types are assigned for each axis info before its labels are measured.
            axisInfo.getSeriesList().assignSeriesTypes();
            if (hasLabel(axisInfo, (byte) 0)) {
                fitBounds(axisInfo.getLabelView((byte) 0), LayoutBounds.getDataLabelBounds(ctrl,
                        axisInfo.getAxis((byte) 0)));
            }
            
            if (hasLabel(axisInfo, (byte) 1)) {
                fitBounds(axisInfo.getLabelView((byte) 1), LayoutBounds.getDataLabelBounds(ctrl,
                        axisInfo.getAxis((byte) 1)));
            }

            if (hasLabel(axisInfo, (byte) 2)) {
                fitBounds(axisInfo.getLabelView((byte) 2), LayoutBounds.getDataLabelBounds(ctrl,
                        axisInfo.getAxis((byte) 2)));
            }
        }
    }

    /**
     * True only when position ePos has both an axis and a label view. Callers pass only the
     * positions 0, 1 and 2.
     */
    private static boolean hasLabel(AxisInfo axisInfo, byte ePos) {
        return axisInfo.getAxis(ePos) != null && axisInfo.getLabelView(ePos) != null
                && axisInfo.getLabelView(ePos) != null;
    }

    /* ======================================================================
     * Layout Minor Parts
     * ====================================================================== */
    
    /**
     * Fits the given label into the given bounds
     */
    private void fitBounds(LabelCtrl labelCtrl, Rectangle bounds)
    {
        ChartViewContext viewcontext = labelCtrl.getOwnerView();

        // The text is measured with the label's own style, and the result is then padded in place.
        Rectangle r = measureText(labelCtrl, labelCtrl.getStyle(), labelCtrl.getText());
        
        // add margin (3 pts)
        int margin = scaleValue(3.0);
        // Three points, scaled, are added on each side, so a 4-pixel margin adds 8 to the width
        // and 8 to the height.
        r.width += (margin * 2);

        r.height = (margin * 2) + r.height;
        
        ChartRenderer painter = viewcontext.getPainter();
        
        // If the style's font has a shadow, the renderer's scale for that style is added to the
        // height, and the sum is cast to int.
        FontFormat ff = viewcontext.getPainter().getFormat( labelCtrl.getStyle() );
        
        // A shadowed font needs extra height.
        r.height = (int)((ff.isShadow()?
        		painter.getScaleValue( labelCtrl.getStyle() ).getScale(): 0.0F) + r.height);
        		
        // Set maximum size when size is over.
        fitInside(r, bounds);
        
        // The padded and clamped size becomes the label's bounds; positionLabel later reads its
        // width and height from them.
        labelCtrl.setBounds(r);
    }

    /**
     * Layouts a label in specific position.
     */
    private void positionLabel(Axis axis, LabelCtrl labelCtrl, byte position, int gap, boolean isVS) {
        // The label's parent is cast to AxisInfo, so this method expects labels that belong to an
        // axis info.
        AxisInfo axisInfo = ( AxisInfo ) labelCtrl.parent;

        // Label doesn't have its own bounds
        if (isEmptyLayout(labelCtrl)) {
            
            /* in 3D the label is placed beside the projected axis */
            if (isVS)
            {
            	// The chart group two levels up supplies depth and series height, which are used
            	// only for placements 1 and 3.
            	ChartGroup2 chartGroup = (ChartGroup2)axisInfo.parent.parent;
            	CoordinateConverter coordinateConv = axisInfo.coordinates;
                Chart3DProjector projector = coordinateConv.projector;

                // The label is anchored at the middle of the axis range; for example, min 0 and
                // max 100 give 50.
                double midValue = axis.min + axis.getRange() / 2.0;
            	PlotPoint p3d = null;
            	int labelCalibration_X = 0;
            	int labelCalibration_Y = 0;
                
                boolean hasOffset = !isEmptyLayout(labelCtrl);
                // A 15-point gap, scaled, is added to the label size or offset in every placement
                // below.
                int extra_interval = scaleValue(15.0/*pts*/);
                
                int axisType = axis.getAxisType();
                // The axis type decides which coordinate carries the midpoint: the first for type
                // 0, the third for type 1, and the second otherwise. The other two coordinates
                // come from the ends of the other axes.
                if (axisType == 0)
                {
                    Axis zAxis = axisInfo.getAxis((byte) 2);
                    Axis valueAxis = axisInfo.getAxis((byte) 1);
                    // axisValue takes the z-axis end on the side the projector reports as visible;
                    // with no z axis it uses 9999 or -9999.
                    double x = axisValue(zAxis, projector.isDefaultVisible());
                    double y1 = valueAxis.isReversed() ? valueAxis.max : valueAxis.min;
                    // The start of the value axis (its max when reversed) is turned into 10 to
                    // that power on a log scale, so 2 becomes 100.
                    double z1 = valueAxis.isLogScale() ? Math.pow(10.0, y1) : y1;
                    p3d = coordinateConv.toPoint3D(midValue, x, z1, false, false);
                }
                else if (axisType == 1)
                {
                	Axis xAxis = axisInfo.getAxis( (byte) 0 );
                    Axis zAxis = axisInfo.getAxis( (byte) 2 );
                    // The projector's face flags choose which end of the x and z axes is used.
                    boolean[] faceFlags = projector.getFaceFlags();
                    double x = axisValue(xAxis, faceFlags[0]);
                    double z = axisValue(zAxis, faceFlags[1]);
                    p3d = coordinateConv.toPoint3D(x, z, midValue, false, false);
                }
                else
                {
                    Axis xAxis = axisInfo.getAxis( (byte) 0 );
                    Axis yAxis = axisInfo.getAxis( (byte) 1 );
                    double x = axisValue(xAxis, projector.isFirstFaceVisible());
                    double y1 = yAxis.isReversed()? yAxis.max: yAxis.min;
                    double z1 = yAxis.isLogScale() ? Math.pow(10.0, y1) : y1;
                    p3d = coordinateConv.toPoint3D(x, midValue, z1, false, false);
                }
                
                // The offsets extra1 and extra2 from the data label options are read only when
                // hasOffset holds; otherwise both stay 0.
                if(hasOffset){
                    labelCalibration_X = ((ChartDataLabel) labelCtrl.doc).option.extra1;
                    labelCalibration_Y = ((ChartDataLabel) labelCtrl.doc).option.extra2;
                }
            	
                // The projected screen point is the starting value of xpos and ypos before the
                // shifts below.
                java.awt.geom.Point2D p2d = coordinateConv.toAwtPoint( p3d );
                double xpos = p2d.getX();
                double ypos = p2d.getY();
                final int labelW = labelCtrl.width;
                final int labelH = labelCtrl.height;
                
                // Placements 0 and 2 shift by elevation; 1, 3 and 4 shift by rotation. Each adds a
                // ratio of the label width plus the gap to x, and to y either a ratio of the label
                // height or the offset.
                switch(axis.placement)
                {
                    case 0:
                    case 2:
                    {
                        double offsetRatio = 0.0;
                        double elevation = projector.settings.elevation;
                        // View types 10, 12, 14 and 16 give a negative ratio, and 11, 13, 15 and
                        // 17 a positive one. Any other view type leaves it at 0.
                        switch(projector.settings.viewType)
                        {
                            case 10:
                            case 12:
                            case 14:
                            case 16:
                                offsetRatio = -Math.abs(Math.cos(elevation));
                                break;
                            case 11:
                            case 13:
                            case 15:
                            case 17:
                                offsetRatio = Math.abs(Math.cos(elevation));
                                break;
                            default:
                                break;
                        }
                        double sinE = Math.abs(Math.sin(projector.settings.elevation));
                        double widthRatio = 0.0;
                        double elevation2 = projector.settings.elevation;
                        switch(projector.settings.viewType)
                        {
                            case 10:
                            case 12:
                            case 14:
                            case 16:
                                // At elevation 0 this gives -1, which moves the label a full width
                                // plus the gap to the left; for types 11, 13, 15 and 17 it gives
                                // 0.
                                widthRatio = -1.0 + Math.abs(Math.sin(elevation2) * 0.33);
                                break;
                            case 11:
                            case 13:
                            case 15:
                            case 17:
                                widthRatio = Math.abs(0.33 * Math.sin(elevation2));
                                break;
                            default:
                                break;
                        }
                        // At elevation 0 this is -0.5, which lifts the label by half its height.
                        // Its size never goes past 0.5.
                        double heightRatio = -Math.abs(Math.cos(projector.settings.elevation) * 0.5);
                        // For example, labelW 60, gap 20, widthRatio -1, xpos 200 and zero offsets
                        // make xpos 120.
                        xpos = offsetRatio * labelCalibration_Y + (widthRatio * (labelW + extra_interval) + xpos);
                        ypos = labelCalibration_X * sinE + (labelH * heightRatio + ypos);
                        break;
                    }
                    case 1:
                    case 3:
                    {
                        double offsetRatio = 0.0;
                        double rotation = projector.settings.rotation;
                        switch(projector.settings.viewType)
                        {
                            case 10:
                            case 11:
                            case 14:
                            case 15:
                                offsetRatio = -Math.abs(Math.sin(rotation));
                                break;
                            case 12:
                            case 13:
                            case 16:
                            case 17:
                                offsetRatio = Math.abs(Math.sin(rotation));
                                break;
                            default:
                                break;
                        }
                        double cosD = Math.abs(Math.cos(projector.settings.rotation));
                        double rotation2 = projector.settings.rotation;
                        // This value of 0.5 stays for view types outside 10 to 17.
                        double widthRatio = 0.5;
                        switch(projector.settings.viewType)
                        {
                            case 10:
                            case 11:
                            case 14:
                            case 15:
                                // At rotation 0 both groups give -0.5, which centres the label on
                                // the point. As rotation grows, the groups move the label in
                                // opposite directions.
                                widthRatio = -0.5 - Math.abs(Math.sin(rotation2));
                                break;
                            case 12:
                            case 13:
                            case 16:
                            case 17:
                                widthRatio = -0.5 + Math.abs(Math.sin(rotation2));
                                break;
                            default:
                                break;
                        }
                        xpos = offsetRatio * labelCalibration_Y + (widthRatio * (labelW + extra_interval) + xpos);
                        // With depth, no perspective, a shown axis and a visible primary axis, y
                        // moves down by the series controller height, and the offset and gap are
                        // not applied.
                        if(chartGroup.getDepth() && projector.settings.perspective == 0 && !axis.isHidden() && ((com.tf.cvchart.doc.ChartGroup) axis.doc).primaryAxis.isVisible())
                        {
                            ypos = chartGroup.getSeriesController().height + ypos;
                            break;
                        }
                        // Otherwise y gains the scaled offset plus the 15-point gap, which puts
                        // the label below the point.
                        ypos = labelCalibration_X * cosD + ypos + extra_interval;
                        break;
                    }
                    case 4:
                    {
                        // Placement 4 starts from |cos rotation|, negated for view types 12, 13,
                        // 16 and 17.
                        double offsetRatio = Math.abs(Math.cos(projector.settings.rotation));
                        switch(projector.settings.viewType)
                        {
                            case 12:
                            case 13:
                            case 16:
                            case 17:
                                offsetRatio = -offsetRatio;
                                break;
                            default:
                                break;
                        }
                        double sinD = Math.abs(Math.sin(projector.settings.rotation));
                        double widthRatio = 0.0;
                        double rotation = projector.settings.rotation;
                        switch(projector.settings.viewType)
                        {
                            case 10:
                            case 11:
                            case 14:
                            case 15:
                                widthRatio = 0.0;
                                break;
                            case 12:
                            case 13:
                            case 16:
                            case 17:
                                // At rotation 0 this gives -1, so the label sits a full width plus
                                // the gap to the left of the point.
                                widthRatio = -0.5 - Math.abs(Math.cos(rotation)) * 0.5;
                                break;
                            default:
                                break;
                        }
                        // At rotation 0 the label is lifted by 0.33 of its height.
                        double heightRatio = -Math.abs(Math.cos(projector.settings.rotation) * 0.33);
                        xpos = offsetRatio * labelCalibration_Y + (widthRatio * (labelW + extra_interval) + xpos);
                        ypos = labelCalibration_X * sinD + (labelH * heightRatio + ypos);
                        break;
                    }
                    default:
                        break;
                }

            	// make sure that the labels are not out of the whole chart.	
            	int x = labelCtrl.parent.x;
            	// The parent's origin is added in the edge checks below, so xpos and ypos are
            	// compared in chart coordinates.
            	int y = labelCtrl.parent.y;
            	Bounds2 rcArea = axisInfo.getOwnerView().getController();
                int wrc = rcArea.width;
                int hrc = rcArea.height;
                            	
            	// A label that reaches within 5 points of the right edge is pulled left to that
            	// margin. For example, x 10, xpos 380, labelW 60, wrc 440 and a 5-pixel margin
            	// give 450 ≥ 435, so xpos becomes 365.
            	if( x+xpos+labelW >= wrc - scaleValue(5.0)	)
            	{
            		xpos -= Math.abs( (x+xpos+labelW) - (wrc - scaleValue(5.0)) );
            	}
            	
            	// This check triggers only at the full height, and then pulls the label up to 5
            	// points above the bottom.
            	if( y+ypos+labelH >= hrc )
            	{
            		ypos -= Math.abs( (y+ypos+labelH) - (hrc - scaleValue(5.0)) );
            	}
            	
                // The left and top checks run last, so they win for an oversized label: its chart
                // position becomes exactly 5 points in from that edge.
                if( x+xpos <= 0 )
                    xpos = ( Math.abs(x+xpos) + scaleValue(5.0)) + xpos;
                if( y+ypos <= 0 )
                    ypos += ( Math.abs(y+ypos) + scaleValue(5.0));
                
                // The int casts truncate the fractional positions toward zero.
                labelCtrl.setLocation( (int)xpos,(int)ypos );
            } else {
            // 2D projection
        	    Bounds2 bounds = axisInfo.getAreaView();
        	    int x = bounds.x;
                int y = bounds.y;
                int w = bounds.width;
                int h = bounds.height;
                
                // The centre of the area view. For example, x 20 and w 200 give 120, and a 40-wide
                // label then starts at 100.
                int cntX = w/2 + x;
                int cntY = h/2 + y;
                
                int labelW = labelCtrl.width;
                int labelH = labelCtrl.height;
                
                int labelX = cntX - labelW/2;
                int labelY = cntY - labelH/2;
                
                // A bar-filled chart whose series-list child at this position is an axis of type 1
                // puts the label on the left. Otherwise, when axis 0 has direction 1 and the first
                // column has a child at this position, the sides swap: 0 with 2 and 1 with 3.
                if(axisInfo.getChartInfo().isBarFilled() && ((Axis) axisInfo.getSeriesList().getChild
                		(position)).getAxisType() == 1)
                    position = 0;
                else if(axisInfo.getAxis((byte) 0).getDirection() ==
                		1 &&
                	((ChartGroup)axisInfo.parent).findColumnById(0).getSeriesList().getChild(position) != null){
                    switch(position){
                    	case 0: 
                    		position = 2;
                    		break;
                    	case 1:
                        	position = 3;
                        	break;
                    	case 2:
                        	position = 0;
                        	break;
                    	case 3:
                        	position = 1;
                        	break;
                    	default:
                    		break;
                    }
                }
                
                // Position 0 is left of the area, 1 is below it plus the gap, 2 is to the right, 3
                // is above, and 4 is placed like 2.
                switch(position)
                {
                    case 0: //left
                    	// A bar-filled chart puts the label's right edge at the area's x and
                    	// centres it vertically on the area's bottom edge.
                    	if(axisInfo.getChartInfo().isBarFilled()){
                    		labelCtrl.setLocation((-scaleValue(0.0)-labelW)+x, h-labelH/2+y);
                    	} else
                        	labelCtrl.setLocation(-scaleValue(0.0)-labelW, labelY);
                        break;
                    case 1:
                        // The gap from layoutLabels pushes this label further down by the series
                        // height in depth charts.
                        labelCtrl.setLocation(labelX, axisInfo.height+scaleValue(0.0)+gap);
                        break;
                    case 2: //right
                        labelCtrl.setLocation(axisInfo.width+scaleValue(0.0), labelY);
                        break;
                    case 3:
                        labelCtrl.setLocation(labelX, -scaleValue(0.0)-labelH);
                        break;
                    case 4:
                    	labelCtrl.setLocation(axisInfo.width+scaleValue(0.0), labelY);
                    	break;
                    default:
                    	break;
                }
            }
        } else {
           // When isEmptyLayout is false, placeLabel positions the label instead of the projection
           // or area logic above.
           placeLabel(labelCtrl);
        }
    }
    
    /**
     * Returns the max end of the axis when isMax differs from isReversed, and the min end
     * otherwise. For example, isMax on a reversed 0 to 100 axis gives 0. A null axis gives 9999 or
     * -9999.
     */
    private static double axisValue(Axis axis, boolean isMax)
    {
    	return axis == null? (isMax? 9999.0: -9999.0): 
    							(axis.isReversed() ^ isMax? axis.max: axis.min);
    }
    
} /* LabelLayout2.java */
