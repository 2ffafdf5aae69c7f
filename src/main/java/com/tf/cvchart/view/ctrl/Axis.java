package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.MarkerRecord;
import com.tf.cvchart.doc.rec.ValueRangeRecord;
import com.tf.cvchart.view.ctrl.layout.AutoRangeLayout;
import com.tf.cvchart.view.ctrl.layout.AxisLayout;
import com.tf.cvchart.view.ctrl.layout.CategoryAxisLayout;
import com.tf.cvchart.view.ctrl.layout.DateAxisLayout;
import com.tf.cvchart.view.ctrl.layout.IntegerRangeLayout;

/**
 * Controller for one axis of a chart group. Its wall, tick, line and label children are rebuilt by
 * layout, and their positions in the child list are kept in the index fields.
 */
public final class Axis extends BaseController {

	/** min value of axis */
	public double min;

	/** max value of axis */
	public double max;

	/** major unit value of axis */
	public double majorUnit;

	/** minor unit value of axis */
	public double minorUnit;
	
	/** placement of axis */
	public byte placement;
	
	public short tickInterval;
	
	public short labelInterval;
	
	public short baseUnit;

	public short majorUnitType;

	public short minorUnitType;
	
	/** The layout of this axis */
	public com.tf.cvchart.view.ctrl.layout.AxisLayout layout;
	
	/** index of wall path view */
	private int wallIndex = -1;
	
	/** index of major tick */
	private int majorTickIndex = -1;
	
	/** index of minor tick */
	private int minorTickIndex = -1;
	
	/** index of line path view */
	private int lineIndex = -1;
	
	/** index of label */
	private int labelIndex = -1;

	public Axis(ChartBaseObject doc, Bounds2 parent) {
		super(doc, parent);
	}
	
	@Override
	public final void layout(){
		// Children are cleared first so the indexes returned by setRenderer refer to this build
		// only. A wall child is added only when the group has a data range; otherwise wallIndex is
		// not assigned here.
		clearChildren();
				
		if (((AxisInfo)parent.parent).hasDataRange()) {
			this.wallIndex = addChild(new WallPathView(doc, this));
		}
		
		TickMarkController mView = new TickMarkController(doc, this); 
		TickMarkController mInnerView = new TickMarkController(doc, this); 
		
		// The horizontal view is stored as the major tick view and the other as the minor one.
		mView.horizontal = true;
		mInnerView.horizontal = false;
		
		this.majorTickIndex = addChild(mView);
		this.minorTickIndex = addChild(mInnerView);
		
		this.lineIndex = addChild(new AxisLineView(doc, this));		
		this.labelIndex = addChild(new TextFormat2(doc, this));
	}
	
	/**
	 * Create the layout of this axis from the chart group data
	 */	
	public final void reset() {
		// Layout choice, in priority order: a logarithmic value range gives IntegerRangeLayout, a
		// shown wall label without a special type gives DateAxisLayout, any chart data gives
		// AutoRangeLayout, and nothing gives CategoryAxisLayout. doc must be a ChartGroup.
		ChartGroup chartGroup = 	(ChartGroup)doc;
	      boolean isCategoryChartGroup = false;
	      ValueRangeRecord chartData1 = chartGroup.chartData;
	      if (chartData1 != null && chartData1.logScale) {
	          isCategoryChartGroup = true;
	      }
	      
	      AxisLayout layout;
	      if(isCategoryChartGroup) {
	    	  layout = new IntegerRangeLayout(this);
	      } else {
		      boolean isDateChartGroup = false;
		      if(!chartGroup.hasSpecialType()){
		    	  com.tf.cvchart.doc.rec.ChartSettingsRecord chartWallRecord = chartGroup.wall;
		          if (chartWallRecord != null && chartWallRecord.showLabel) {
		              isDateChartGroup = true;
		          }
		      }

		      if(isDateChartGroup) {
		    	  layout = new DateAxisLayout(this);
		      } else if(chartGroup.chartData != null) {
		    	  layout = new AutoRangeLayout(this);
		      } else {
		    	  layout = new CategoryAxisLayout(this);
		      }
		   }
	    	  
	      this.layout = layout;
	}
	
	/**
	 * Get placement type of axis data
	 * @return placement code of axis
	 */
	public final byte getPlacementCode() {
		byte placementCode;
		// Placements 0 and 2 map to 1, 1 and 3 map to 0, 4 maps to 2, and any other value maps to
		// -1. WallPathView treats code 0 as the base axis.
		switch (placement) {
		case 0:
		case 2:
			placementCode = 1;
			break;
		case 1:
		case 3:
			placementCode = 0;
			break;
		case 4:
			placementCode = 2;
			break;
		default:
			placementCode = (byte) -1;
			break;
		}
		return placementCode;
	}
	
	/**
	 * Get range value
	 * @return double value of range
	 */
	public final double getRange() {
		// There is no check here: the result is 0 when min equals max and negative when they are
		// inverted.
		return max - min;
	}
	
	/**
	 * Whether the axis runs in reverse order
	 * @return is reversed or not
	 */
	public final boolean isReversed() {
		ChartGroup chartGroup = (ChartGroup) doc;
		// Chart data takes precedence over the area record; with neither, auto is off.
		if (hasAxisOverride()) {
			return chartGroup.chartData.reversed;
		} else {
			return chartGroup.area != null ? chartGroup.area.smoothLine : false;
		}
	}
	
	/**
	 * Whether the crossing axis crosses at this axis' maximum
	 * @return crosses at max or not
	 */
	public final boolean isCrossingAtMax() {
		ChartGroup chartGroup = (ChartGroup) doc;
		// Same precedence as isAutoMajor.
		if (hasAxisOverride()) {
			return chartGroup.chartData.maxCross;
		} else {
			return chartGroup.area != null ? chartGroup.area.filled : false;
		}
	}
	
	/**
	 * Get cross at value
	 * @return double value of cross at
	 */
	public final double getCrossAt() {
		ChartGroup chartGroup = (ChartGroup) doc;
		// The checks run in this order and the first match wins. With auto minor set, the first
		// series' ready flag picks min over max.
		if (isCrossingAtMax()) {
			ChartSeries chartInfo = ((AxisInfo)parent.parent).getChartInfo();
			return chartInfo.ready ? min : max;
		} else if (isAutoCross()) {
			// This is zero clamped into the range: min -5 gives 0, min 3 gives 3, and max -1 gives -1.
			return Math.min(Math.max(min, 0), max);
		} else if (hasAxisOverride()) {
			return chartGroup.chartData.crossValue;
		} else if (isDateAxis()) {
			return chartGroup.wall.angle;
		} else {
			return chartGroup.area.colorIndex;
		}
	}
	
	public final boolean isDateAxis() {
		ChartGroup chartGroup = (ChartGroup) doc;
		// This is the same condition under which getDepth picks DateAxisLayout and under which the
		// wall record's flags drive most of the show and reverse checks below.
		return chartGroup.wall != null && chartGroup.wall.showLabel && !chartGroup.hasSpecialType();
	}
	
	/**
	 * Has axis override
	 * @return true if the axis has been overrided
	 */
	public final boolean hasAxisOverride() {
		ChartGroup group = (ChartGroup) doc;
		// Any chart data record counts as an override, even when its overridden flag is clear;
		// isOverridden checks both.
		return group.chartData != null;
	}
	
	public final boolean isLogScale() {
		return hasAxisOverride() && ((ChartGroup) doc).chartData.logScale;
	}
	
	/**
	 * Whether the base unit of a date axis is set automatically
	 * @return is auto base unit or not
	 */
	public final boolean isAutoBaseUnit() {
		ChartGroup chartGroup = (ChartGroup) doc;
		return isDateAxis() && chartGroup.wall.explode;
	}
	
	/**
	 * Whether the category label and tick intervals are automatic: the category label record
	 * (CatLab) says so in bit 0 of its flags. Without that record they come from the category
	 * range record.
	 * @return is auto interval or not
	 */
	public final boolean isAutoInterval() {
		ChartGroup chartGroup = (ChartGroup) doc;
		return chartGroup.textBody != null && chartGroup.textBody.legend != null
			&& (chartGroup.textBody.legend.topIndex & 1) != 0;
	}
	
	/**
	 * Get line view
	 * @return Bounds2 of line view
	 */
	public final AxisLineView getLineView() {
		return (AxisLineView)getChild(lineIndex);
	}
	
	/**
	 * Whether the maximum is set automatically
	 * @return is auto max or not
	 */
	public final boolean isAutoMax() {
		ChartGroup chartGroup = (ChartGroup) doc;
		// For each auto check, value range data wins, then the date axis record; without either,
		// the value counts as automatic.
		if (hasAxisOverride()) {
			return chartGroup.chartData.autoMaximum;
		} else if (isDateAxis()) {
			return chartGroup.wall.showMarker;
		}
		return true;
	}
	
	/**
	 * Whether the minimum is set automatically
	 * @return is auto min or not
	 */
	public final boolean isAutoMin() {
		ChartGroup chartGroup = (ChartGroup) doc;
		if (hasAxisOverride()) {
			return chartGroup.chartData.autoMinimum;
		} else if (isDateAxis()) {
			return chartGroup.wall.showLine;
		} else {
			return true;
		}
	}
	
	/**
	 * Whether the major unit is set automatically
	 * @return is auto major unit or not
	 */
	public final boolean isStepAuto() {
		ChartGroup chartGroup = (ChartGroup) doc;
		if (hasAxisOverride()) {
			return chartGroup.chartData.autoMajor;
		} else if (isDateAxis()) {
			return chartGroup.wall.smooth;
		}
		return true;
	}
	
	/**
	 * Whether the minor unit is set automatically
	 * @return is auto minor unit or not
	 */
	public final boolean isMinorAuto() {
		ChartGroup chartGroup = (ChartGroup) doc;
		if (hasAxisOverride()) {
			return chartGroup.chartData.autoMinor;
		} else if (isDateAxis()) {
			return chartGroup.wall.shade;
		}
		return true;
	}
	
	/**
	 * Whether the crossing point is set automatically
	 * @return is auto cross or not
	 */
	public final boolean isAutoCross() {
		ChartGroup chartGroup = (ChartGroup) doc;
		if (hasAxisOverride()) {
			return chartGroup.chartData.autoCross;
		} else if (isDateAxis()) {
			return chartGroup.wall.invert;
		} else {
			// Without chart data or a date axis record, the crossing is automatic when the category
			// axis crosses at category 1. This path requires an area record.
			return chartGroup.area.colorIndex == 1;
		}
	}
	
		/**
	 * Whether the crossing value axis crosses between categories rather than on them
	 * @return is cross between or not
	 */
	public final boolean isCrossBetween() {
		ChartGroup chartGroup = (ChartGroup) doc;
		return chartGroup.area != null && chartGroup.area.autoColor;
	}

/**
	 * Is cross at max
	 * @return boolean value of is cross at max
	 */
	public final boolean isCrossesAtMax() {
		ChartGroup chartGroup = (ChartGroup) doc;
		return chartGroup.area != null ? chartGroup.area.filled : false;
	}
	
	/**
	 * Get type of axis
	 * @return int value of axis type
	 */
	public final byte getAxisType() {
		ChartGroup chartGroup = (ChartGroup) doc;
		return (byte) chartGroup.type;
	}
	
	/**
	 * Get labels view
	 * @return Bounds2 of labels view
	 */
	public final TextFormat2 getLabelView() {
		return (TextFormat2) getChild(labelIndex);
	}
	
	/**
	 * Get major tick view
	 * @return Bounds2 of major tick view
	 */
	public final TickMarkController getMajorTickView() {
		return (TickMarkController)getChild(majorTickIndex);
	}
	
	/**
	 * Get minor tick view
	 * @return Bounds2 of minor tick view
	 */
	public final TickMarkController getMinorTickView() {
		return (TickMarkController)getChild(minorTickIndex);
	}
	
	/**
	 * Get wall view
	 * @return Bounds2 of wall view
	 */
	public final WallPathView getWallView() {
		return (WallPathView)getChild(wallIndex);
	}
	
	public final short getNumberFormat() {
		MarkerRecord frame = ((ChartGroup) doc).frame;
		// A frame record's id wins. Without one, type 0 reads the first series controller's
		// category offset, type 1 reads its value offset, and any other type gets 0.
		short secondValue = frame == null ? (short) 0 : frame.id;
		// without a frame record the value comes from the first series controller
		if (frame == null && getAxisType() == 0) {
			secondValue = ((AxisInfo)parent.parent).getFrame(0).firstValueFlags;
		} else if (frame == null && getAxisType() == 1) {
			secondValue = ((AxisInfo)parent.parent).getFrame(0).secondValueFlags;
		}
		return secondValue;
	} 
	
	/**
	 * The screen direction the axis runs in: 0 across, 1 up, 2 into the depth. Category and value
	 * axes exchange directions when the chart group draws its axes swapped (bars).
	 * @return direction of the axis
	 */
	public final byte getDirection() {
		byte type = getAxisType();
		if (type == 2) {
			return 2;
		}
		// horizontal bars (the bar record's transpose flag) turn the category axis upright
		boolean swapped = ((AxisInfo) parent.parent).getChartInfo().isBarFilled();
		return (byte) ((type == 0) == swapped ? 1 : 0);
	}

	public final boolean isHidden() {
		AxisInfo info = (AxisInfo)parent.parent;
		ChartGroup2 group2 = (ChartGroup2) info.doc;
		// The axis counts as hidden when the group's first series is a line.
		return group2.isFirstSeriesLine();
	}
	
	public final boolean isPercentStacked() {
		return ((AxisInfo)parent.parent).isPercentStacked();
	}
	
	public boolean isEffectivelyVisible(int i) {
    	AxisInfo axisInfo = (AxisInfo)parent.parent;
    	ChartGroup chartGroup = (ChartGroup)doc;
        // A hidden axis is dropped only for type 0.
        if (isHidden() && getAxisType() == 0) {
            return false;
        }

    	// For chart type 1, this axis yields to the axis of the same type and placement in column
    	// 0 when that axis's primary axis is visible.
    	if (axisInfo.getChartType() == 1) {
    		AxisInfo axisInfo0 = ((com.tf.cvchart.view.ctrl.ChartGroup)axisInfo.parent).findColumnById(0);
    		Axis axis = axisInfo0.getAxis(getAxisType());
        
    		if (axis != null) {
    			byte placement1 = placement;
    			byte placement2 = axis.placement;
    			if (placement1 == placement2) {
    				ChartGroup group2 = (ChartGroup)axis.doc;
    				if (group2.primaryAxis.isVisible()) {
    					return false;
    				}
    			}
    		}
    	}

        ChartAxis axis = chartGroup.primaryAxis;
        if(!axis.isVisible())
        	return false;
        
    	// i selects the check: 0 is custom scale, 1 is labels shown, and anything else is major or
    	// minor tick marks.
    	switch(i) {
    	case 0:
    		return axis.hasCustomScale();
    	case 1:
    		return chartGroup.tick.labelPosition > 0;
    	default:
			return chartGroup.tick.majorType > 0 || chartGroup.tick.minorType > 0;
    	}
    }

	/**
	 * Reset controller
	 */
	@Override
	public final void onReset() {
		// Indexes go back to -1 so no index from an earlier build is reused.
		wallIndex = -1;
		majorTickIndex = -1;
		minorTickIndex = -1;
		lineIndex = -1;
		labelIndex = -1;
	}
	
	public static Axis resolve(Axis axis) {
		// Only an axis without visible labels, in a controller with more than one column, can be
		// replaced. Chart type 0 looks at column 1 and other types look at column 0. The candidate
		// must have the same type and placement code, and it is taken if its labels are visible or
		// the chart type is 1. Otherwise the argument is returned.
		if(!axis.isEffectivelyVisible(1)) {
    		AxisInfo axisInfo = (AxisInfo)axis.parent.parent;
    		com.tf.cvchart.view.ctrl.ChartGroup chartGroup = (com.tf.cvchart.view.ctrl.ChartGroup)axisInfo.parent;
    		if(chartGroup.childCount() != 1) {
    			final short chartType = axisInfo.getChartType();
    			AxisInfo axisInfo0 = chartType == 0 ? chartGroup.findColumnById(1) : chartGroup.findColumnById(0);
    			Axis axis2 = axisInfo0.getAxis(axis.getAxisType());

    			if (axis2 != null && axis.getPlacementCode() == axis2.getPlacementCode()) {
    				if (axis2.isEffectivelyVisible(1)  || chartType == 1) {
    					axis = axis2;
    				}
    			}
    		}
    	}
    	return axis;
    }
	
	@Override
	public final String toString() {
		String debugInfo = "\n[ AxisView ]----------------------\n" ;
		debugInfo = debugInfo + "+ axis placement : " + placement + "\n";
		// This reads the line view child, so it needs the children built by layout.
		debugInfo = debugInfo + "+ axis length : " + getLineView().getAbsoluteOffset() + "\n";
		debugInfo = debugInfo + "+ axis min : " + min + "\n";
		debugInfo = debugInfo + "+ axis max : " + max + "\n";
		debugInfo = debugInfo + "+ axis major unit : " + majorUnit + "\n";
		debugInfo = debugInfo + "+ axis minor unit : " + minorUnit + "\n";
		debugInfo = debugInfo + "+ axis cross at : " + getCrossAt() + "\n";
		debugInfo = debugInfo + "--------------------------------------\n";
		
		return debugInfo;
	}
}
