package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.GeometryMath;
import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.ChartDataLabel;
import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.util.ChartObjectUtil;
import com.tf.cvchart.view.ctrl.coordinates.CoordinateConverter;

/**
 * The controller of a chart group's axes, series and labels
 */
public final class AxisInfo extends BaseController {
	
	/** the coordinates of axis info */
	public CoordinateConverter coordinates;
	
	/** the index of area view */
	private int areaView = -1;
	
	/** the index of axis list */
	private int axisList = -1;
	
	/** the index of series list */
	private int seriesList = -1;
	
	/** the index of label view 0 */
	private int labelView0 = -1;
	
	/** the index of label view 1 */
	private int labelView1 = -1;
	
	/** the index of label view 2 */
	private int labelView2 = -1;
	
	/**
	 * Stays -1 until buildBar(true) returns a group.
	 */
	public int upperPathIndex = -1;
	
	/**
	 * Stays -1 until buildBar(false) returns a group.
	 */
	public int lowerPathIndex = -1;
	
	/**
	 * @param doc ChartGroup2
	 * @param parent Bounds2
	 */
	public AxisInfo(ChartBaseObject doc, Bounds2 parent) {
		super(doc, parent);
	}
	
	public void applyBounds(EmptyCtrl plotArea){
		// A null plot area is ignored. The area moves to the series list position, and each child
		// whose parent is one of the three axes moves to that axis position; other children stay
		// put.
		if(plotArea != null){
			plotArea.setLocation(getSeriesList().x, getSeriesList().y);
			
			Bounds2 axis0 = getAxis((byte) 0);
			Bounds2 axis1 = getAxis((byte) 1);
			Bounds2 axis2 = getAxis((byte) 2);
			
			for (int ii = 0; ii < plotArea.childCount(); ii++) {
				if(plotArea.getChild(ii).parent == axis0){
					plotArea.getChild(ii).setLocation(axis0.x, axis0.y);
				} else if(plotArea.getChild(ii).parent == axis1){
					plotArea.getChild(ii).setLocation(axis1.x, axis1.y);
				} else if(plotArea.getChild(ii).parent == axis2){
					plotArea.getChild(ii).setLocation(axis2.x, axis2.y);
				}
			}
		}
	}
	
	/**
	 * Calculate the sum of the series counts, or the largest maximum count
	 * @param percentStacked sum the counts or not
	 * @return result of this calculation
	 */
	public final int computeExtent(boolean percentStacked) {		
		// An empty list gives 0. When summed, counts 3 and 5 give 8; otherwise the largest max
		// count is kept, so 4 and 7 give 7.
		SortedSeriesController sscList = getAxisList();
		int sum = 0;
		final int ssc_childCount = sscList.childCount();
		for (int ii = 0; ii < ssc_childCount; ii++) {
			ChartController2 cc2 = (ChartController2) sscList.getChild(ii);
			sum = percentStacked ? cc2.seriesData.getCount() + sum : sum < cc2.seriesData.getMaxCount() ? cc2.seriesData.getMaxCount() : sum;
		}
		
		return sum;
	}
	
	/**
	 * Get the largest maximum of the series on the given axis
	 * @param axisIndex axisIndex
	 * @return largest maximum of series
	 */
	public final double getMaxValue(byte axisIndex) {
		return findExtreme(axisIndex, Double.NEGATIVE_INFINITY, true);
	}
	
	/**
	 * Get the smallest minimum of the series on the given axis
	 * @param axisIndex axisIndex
	 * @return smallest minimum of series
	 */
	public final double getMinValue(byte axisIndex) {
		 return findExtreme(axisIndex, Double.POSITIVE_INFINITY, false);
	}
	
	/**
	 * orLess picks the largest getMax, otherwise the smallest getMin. The starting value is
	 * returned unchanged when the list is empty, so callers may get an infinity.
	 */
	private double findExtreme(byte axisIndex, double extreme, boolean orLess) {
		SortedSeriesController axisList = getAxisList();
		final int axis_listSize = axisList.childCount();
		for (int ii = 0; ii < axis_listSize; ii++) {
			ChartController2 cc = (ChartController2) axisList.getChild(ii);

			if (orLess)
				extreme = extreme < cc.getMax(axisIndex) ? cc.getMax(axisIndex)
						: extreme;
			else
				extreme = extreme > cc.getMin(axisIndex) ? cc.getMin(axisIndex)
						: extreme;
		}
		return extreme;
	}
	
	/**
	 * Get whether depth axis is visible
	 * @return is visible or not
	 */
	public final boolean getDepth() {
		// This and the flag getters below read series 0, so the group needs at least one series.
		return ((ChartGroup2)doc).getSeries(0).hasDataMarkers();
	}
	
	/**
	 * Get whether title is visible
	 * @return is visible or not
	 */
	public final boolean isTitleVisible() {
		return ((ChartGroup2)doc).getSeries(0).isSmoothLine();
	}
	
	/**
	 * Get whether axis is swapped
	 * @return is swapped or not swapped
	 */
	public final boolean isAxisSwapped() {
		return ChartObjectUtil.isFirstItemFlagged((ChartGroup2) doc);
	}
	
	/**
	 * Get whether legend is visible
	 * @return is visible or not
	 */
	public final boolean isLegendVisible() {
		return ((ChartGroup2)doc).getSeries(0).isExplodedDoughnut();
	}
	
	/**
	 * Whether the chart group is a radar chart (its first series is a radar)
	 * @return is radar or not
	 */
	public final boolean isRadar() { 
		return ((ChartGroup2)doc).isFirstSeriesLine();
	}
	
	/**
	 * Get whether is percent stacked
	 * @return is percent stacked or not
	 */
	public final boolean isPercentStacked() {		
		return ((ChartGroup2)doc).getSeries(0).isStockChart();
	}
	
	public ChartSeries getChartInfo(){
		return ((ChartGroup2)doc).getSeries(0);
	}
	
	/**
	 * Get whether is stacked
	 * @return is stacked or not stacked
	 */
	public final boolean isStacked() {
		ChartSeries info = getChartInfo();
		// Mask 32 is bit 5 (1 << 5). A series that is not ready counts as not stacked.
		return info.isReady() ? GeometryMath.isBitSet(info.dataRange.options, (short) 32, 5) : false;
	}
	
	/**
	 * Whether the chart group is drawn in 3-D (its series carry a 3-D record)
	 * @return is 3-D or not
	 */
	public final boolean is3D() {
		return getChartInfo().ready;
	}
	
	/**
	 * Get whether has data range
	 * @return has data range or not
	 */
	public final boolean hasDataRange() {
		// Group type 4 never has a data range, whatever the ready flag.
		return getChartInfo().ready && ((ChartGroup2)doc).getGroupType() != 4;
	}
	
	/**
	 * Get whether is first series only
	 * @return is first series only or not
	 */
	public final boolean isFirstSeriesOnly() {
		short chartType = this.getChartType();
		ChartGroup cg = (ChartGroup)parent;
		// With several columns, this also requires the first column's series list to be non-empty,
		// and child 0 must be an AxisInfo.
		return cg.childCount() > 1 ? chartType == 0 && !((AxisInfo)cg.getChild(0)).getSeriesList().isEmpty() : chartType == 0;
	}
	
	/**
	 * Get series list
	 * @return series list
	 */
	public final BarSeriesController getSeriesList() {
		return (BarSeriesController)getChild(seriesList);
	}
	
	/**
	 * Get axis line
	 * @param axisIndex index of axis type from chart data
	 * @return AxisLine
	 */
	public final Axis getAxis(byte axisIndex) {
		return getSeriesList().getSeriesByIndex(axisIndex);
	}
	
	/**
	 * Get axis list
	 * @return axis list
	 */
	public final SortedSeriesController getAxisList() {
		return (SortedSeriesController)getChild(axisList);
	}
	
	/**
	 * Get the controller with legend keys
	 * @param index the index of legend key
	 * @return ChartController2
	 */
	public final ChartController2 getFrame(int index) {
		return (ChartController2)getAxisList().getChild(index);
	}
	
	/**
	 * Get the view of area
	 * @return DataRangeCtrl
	 */
	public final DataRangeCtrl getAreaView() {
		return (DataRangeCtrl)getChild(areaView);
	}
	
	/**
	 * Get the label view
	 * @param axisIndex byte value of label index
	 * @return LabelCtrl
	 */
	public final LabelCtrl getLabelView(byte axisIndex) {
		// Indexes outside 0 to 2 give null; a label that was not built leaves its index at -1.
		switch(axisIndex) {
		case 0:
			return (LabelCtrl)getChild(labelView0);
		case 1:
			return (LabelCtrl)getChild(labelView1);
		case 2:
			return (LabelCtrl)getChild(labelView2);
		default:
			return null;
		}
	}
	
	public final short getChartType() {
		return ((ChartGroup2)doc).groupFormat.type ;
	}
	
	/**
	 * Build the child controllers
	 */
	@Override
	public final void layout() {
		// Build order matters. The series list must exist before buildBar(true), which reads it
		// and its axes, and the axis list must exist before buildBar(false), which walks it.
		// Coordinates are created last.
		clearChildren();
		
		ChartGroup2 cGroup = (ChartGroup2) doc;
		
		// [1] build a area view
		this.areaView = addChild(new DataRangeCtrl(cGroup, this));
		
		// [2] build a series list
		this.seriesList = addGroup(new BarSeriesController(cGroup, this));
		
		// [2-1] build the upper drawing group
		EmptyCtrl foo = buildBar(true);
		if(foo != null){
			this.upperPathIndex = addChild(foo);
		}

		// [3] build an axis list that includes frames
		this.axisList = addGroup(new SortedSeriesController(cGroup, this));
		
		// [3-1] build the lower drawing group
		foo = buildBar(false);
		if(foo != null){
			this.lowerPathIndex = addChild(foo);
		}
		
		// [4] build labels
		this.labelView0 = createLabelIndex(cGroup, (byte) 0);
		this.labelView1 = createLabelIndex(cGroup, (byte) 1);
		this.labelView2 = createLabelIndex(cGroup, (byte) 2);
		
		// [5] build coordinates
		this.coordinates = new CoordinateConverter(this);
	}
	
	private int createLabelIndex(ChartGroup2 cGroup, byte labelType) {
		// A label is built only when both the label and the axis reference exist and the first
		// series is not a line; otherwise -1 is returned. Types 0, 1 and 2 map to 9, 10 and 11.
		boolean hasLabelValues = cGroup.getLabel(labelType) != null && cGroup.getAxisRef(labelType) != null && !cGroup.isFirstSeriesLine();
		int labelIdx = -1;
		if(hasLabelValues) {
			LabelCtrl labelCtrl = new LabelCtrl(getLabelRecordData(cGroup, labelType), this);
			labelCtrl.labelType = getLabelTypeConstants(labelType);
			labelCtrl.updateLabel();
			labelIdx = addChild(labelCtrl);
		}
		return labelIdx;
	}
	
	/**
	 * Get the label type constants
	 * @param labelType code of series index of chart data
	 * @return type of label
	 */
	private byte getLabelTypeConstants(byte labelType) {
		switch(labelType) {
		case 0:
			return 9;
		case 1:
			return 10;
		case 2:
			return 11;
		default:
			return 0;
		}
	}
	
	/**
	 * Get the labels from the series data
	 * @param cg ChartGroup2
	 * @param labelType code of series index
	 * @return ChartDataLabel
	 */
	private ChartDataLabel getLabelRecordData(ChartGroup2 cg, byte labelType) {
		// Same as getAxisRef(labelType) for 0 to 2; null for anything else.
		switch(labelType) {
		case 0:
			return cg.getAxisRef((byte) 0);	
		case 1:
			return cg.getAxisRef((byte) 1);	
		case 2:
			return cg.getAxisRef((byte) 2);
		default:
			return null;
		}
	}
	
	/**
	 * Reset the child indexes
	 */
	@Override
	public final void onReset() {
		// All indexes go back to -1, including the two public path indexes.
		areaView = -1;
		axisList = -1;
		seriesList = -1;
		labelView0 = -1;
		labelView1 = -1;
		labelView2 = -1;
		upperPathIndex = -1;
		lowerPathIndex = -1;
	}
	
	/**
	 * Build bar
	 * @param isUpper upper side
	 * @return Bounds2
	 */
	private EmptyCtrl buildBar(boolean isUpper) {
		EmptyCtrl root = null;
		// Returns null when the series list has no children. The upper group holds wall groups for
		// axes 0, 1 and 2, then tick groups. The lower group holds label and line groups for axes
		// 0 and 1, then one group of each controller's trend line, plot area and lines, then axis
		// 2's group last. Axis 2 may be absent.
		if(getSeriesList().childCount() != 0){
			root = new EmptyCtrl(null, this);
			
			Axis axis0 = getAxis((byte) 0);
			Axis axis1 = getAxis((byte) 1);
			Axis axis2 = getAxis((byte) 2);
			
			EmptyCtrl firstBox = buildAxisGroup(axis0, isUpper);
			EmptyCtrl secondBox = buildAxisGroup(axis1, isUpper);
			
			root.addChild(firstBox);
			root.addChild(secondBox);
			
			if(isUpper) {
				if(axis2 != null) {
					EmptyCtrl itemG = buildAxisGroup(axis2, isUpper);
					root.addChild(itemG);
				} 
				
				appendAxisPaths(root, axis0);
				appendAxisPaths(root, axis1);
				if(axis2 != null) {
					appendAxisPaths(root, axis2);
				}
			} else if(!isUpper){
				SortedSeriesController sortList = getAxisList();
				EmptyCtrl list = null;
				final int ssc_sz = sortList.childCount();
				for (int ii = 0; ii < ssc_sz; ii++) {
					ChartController2 cc = (ChartController2) sortList
							.getChild(ii);
					
					PatternCtrl trendligne = (PatternCtrl) cc
							.getChild(cc.trendIndex);
					DataLabelController plt = cc.getPlotArea();
					
					// Missing trend lines and empty plot areas or line lists are skipped, so the
					// shared group is created only when something is added.
					if (trendligne != null) {
						list = appendShape(list, trendligne);
					}
					if (plt.childCount() > 0) {
						list = appendShape(list, plt);
					}
					if (cc.getLines().childCount() > 0) {
						list = appendShape(list, cc.getLines());
					}
				}
				
				if(list != null){
					root.addChild(list);
				}
				
				if(axis2 != null) {
					EmptyCtrl itemG = buildAxisGroup(axis2, isUpper);
					root.addChild(itemG);
				} 
			}
		}
		return root;
	}
	
	private void appendAxisPaths(EmptyCtrl drawLineGroup, Axis axisLine){
		// The group is created only when a tick view exists, and it takes the axis as parent; with
		// no ticks, nothing is added.
		EmptyCtrl markers = null;
		if (axisLine.getMajorTickView() != null) {
			markers = new EmptyCtrl(null, axisLine);
			markers.addChild(axisLine.getMajorTickView());
		}
		
		if (axisLine.getMinorTickView() != null) {
			if(markers == null){
				markers = new EmptyCtrl(null, axisLine);
			}
			markers.addChild(axisLine.getMinorTickView());
		}
		
		if (markers != null) {
			drawLineGroup.addChild(markers);
		}
	}
	
	private static EmptyCtrl buildAxisGroup(Axis axis, boolean isUpper) {
		EmptyCtrl axisGroup = new EmptyCtrl(null, axis);
		// An upper group without a wall view is still returned empty and added. A lower group
		// always gets the line view, plus the label view when there is one.
		if(isUpper && axis.getWallView() != null) {
			axisGroup.addChild(axis.getWallView());
		} else if(!isUpper){
			if(axis.getLabelView() != null) axisGroup.addChild(axis.getLabelView());
			axisGroup.addChild(axis.getLineView());
		}
		return axisGroup;
	}
	
	private EmptyCtrl appendShape(EmptyCtrl roots, Bounds2 child){
		EmptyCtrl res = roots;
		// Created on first use; later calls add to the same group.
		if (res == null) {
			res = new EmptyCtrl(null, this);
		}
		res.addChild(child);
		return res;
	}
}
