/*
 * Holds the per-chart state that the DrawingML chart reader builds up while reading one chart: the
 * current chart type, which chart group and format new series go into, axis bookkeeping, 3-D view
 * values and layout values. setChartGroupFormatIndex picks or creates the target group in the
 * importer's chart document, using isChartTypeCompatible. registerAxId then records that group and
 * format against each axis id read. initialize resets the per-chart fields and initializeLayout
 * resets the layout fields, so one instance can be reused across charts.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.ChartPlot;
import com.tf.cvchart.doc.rec.charttype.ChartTypeOptionsRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

class AxisInformation {
	byte currentChartType = 18;

	short currentChartGroupIndex = 0;

	short currentChartFormatIndex = 0;

	HashMap axIdChartGroupTable = null;

	HashMap axIdChartFormatTable = null;

	ChartGroup currentAxisDoc;

	int currentAxisId = 0;

	short seriesOrder = 0;

	short currentIdx = 0;

	short currentDataIdx = 0;

	boolean isBarDirectionX = false;

	boolean isErrBarDirectionX = false;

	String separator = null;

	boolean is3d = false;

	short formatIndex = 0;

	/**
	 * Returns the per-chart fields to their starting values, clears the axis-id tables, trendline
	 * equations and label flags, and fills every axPosition entry with ' '. The two axis-id tables
	 * must already exist, because they are cleared here rather than recreated.
	 */
	public void initialize() {
		currentChartGroupIndex = 0;
		currentChartFormatIndex = 0;
		currentAxisId = 0;
		seriesOrder = 0;
		currentIdx = 0;
		currentDataIdx = 0;
		isBarDirectionX = false;
		isErrBarDirectionX = false;
		separator = null;
		currentChartType = 18;
		axIdChartFormatTable.clear();
		axIdChartGroupTable.clear();
		trendlineEquation.clear();

		labelFlagSet.clear();

		is3d = false;
		perspective = 30;
		depthPercent = 100;
		hPercent = 94;
		rotX = 15;
		rotY = 20;
		gap3d = 150;
		rAngAx = false;
		isRAngAx = false;
		isGap3d = false;
		isDepthPercent = false;
		isHPercent = false;
		isRotY = false;
		isRotX = false;
		isPerspective = false;
		upDownBarGap = 150;
		chartOrder = 0;
		chartLineVisible = false;
		chartMarkerVisible = true;
		chartLineSmooth = false;

		for (int i = 0; i < 2; i++) {
			isAxisCrossBetween[i] = false;
			for (int j = 0; j < 2; j++) {
				isAxisAtMaximum[i][j] = false;
			}
		}
		isDLblsShowLegendKey = false;
		isDLblShowLegendKey = false;

		isPivot = false;

		formatIndex = 0;
		valueFormatId = -1;

		for (int i = 0; i < axPosition.length; i++) {
			for (int j = 0; j < axPosition[i].length; j++) {
				axPosition[i][j] = ' ';
			}
		}
	}

	/**
	 * The axis-id tables are created before initialize runs, because initialize calls clear on
	 * them and they would still be null otherwise.
	 */
	public AxisInformation(DrawingMLChartImporter importer) {
		this.drawingMLChartImporter = importer;

		axIdChartGroupTable = new HashMap();
		axIdChartFormatTable = new HashMap();
		initialize();

		initializeLayout();
	}

	/**
	 * initialize layout
	 */
	public void initializeLayout() {
		isXEdge = false;
		isYEdge = false;
		isWEdge = false;
		isHEdge = false;
		layoutTarget = null;
		h = 0;
		w = 0;
		y = 0;
		x = 0;
	}

	short perspective;

	short depthPercent;

	short hPercent;

	short rotX;

	short rotY;

	short gap3d;

	boolean rAngAx = false;

	boolean isRAngAx = false;

	boolean isGap3d, isDepthPercent, isHPercent, isRotY, isRotX, isPerspective;

	short upDownBarGap;

	short chartOrder = 0;
	/** The error bar sets read so far for the current series (ser resets it). */
	short errorbarCount = 0;

	/** The error bars (plus and minus entries) of the errBars element being read. */
	ChartPlot errorBarPlus, errorBarMinus;

	/** The number format of the series values (their cache's formatCode), for a value axis of no format of its own; -1 for none. */
	short valueFormatId = -1;

	boolean chartLineVisible = false;

	boolean chartMarkerVisible = true;

	boolean chartLineSmooth = false;

	boolean[] isAxisCrossBetween = new boolean[2];

	boolean[][] isAxisAtMaximum = new boolean[2][2];

	boolean isDLblsShowLegendKey = false;

	boolean isDLblShowLegendKey = false;

	boolean isPivot = false;

	boolean isXEdge, isYEdge, isWEdge, isHEdge;

	String layoutTarget;

	double x, y, w, h;

	private final DrawingMLChartImporter drawingMLChartImporter;

	ArrayList trendlineEquation = new ArrayList();

	HashSet labelFlagSet = new HashSet();

	HashMap axisCrossAxIdMap = new HashMap();

	HashMap axisCrossValueMap = new HashMap();

	char[][] axPosition = new char[2][2];

	/**
	 * Maps the axis id to the chart group and format that are current, so setChartGroupFormatIndex
	 * must have run for this chart type first. A repeated id overwrites the earlier entry.
	 */
	public void registerAxId(int axId) {
		this.axIdChartGroupTable.put(axId, this.currentChartGroupIndex);
		this.axIdChartFormatTable.put(axId, this.currentChartFormatIndex);
	}

	/**
	 * With no series yet in group 0, both indices are 0. Otherwise a non-empty separator other
	 * than "col" counts as explosion. With several groups, the first compatible group is taken and
	 * the format index becomes its series count, so the new format follows the existing ones. If
	 * no group matches, a warning is logged and the indices keep their old values.
	 */
	public void setChartGroupFormatIndex(byte chartType, String separator) {
		this.currentChartType = chartType;

		if (this.drawingMLChartImporter.chartDoc.getGroup(0).series.size() == 0) { // if there is not ChartFormat
			this.currentChartGroupIndex = 0;
			this.currentChartFormatIndex = 0;
		} else {
			boolean explosion = (separator != null) && separator.length() != 0 && (separator.equals("col") == false);
			if (this.drawingMLChartImporter.chartDoc.groups.size() != 1) {
				// 현재 차트 타입과 compatible한 첫 번째 ChartGroup을 사용한다.
				for (short i = 0; i < drawingMLChartImporter.chartDoc.groups.size(); i++) {
					byte typeId = drawingMLChartImporter.chartDoc.getGroup(i).getSeries(0).typeCode;
					boolean barDirectionX = false;
					if (typeId == 0) {
						// For type 0, flag 1 of the first series' options record gives the bar
						// direction that is compared against explosion.
						barDirectionX = ((ChartTypeOptionsRecord) drawingMLChartImporter.chartDoc.getGroup(i).getSeries(0).chartType).isFlag1();
					}
					if (isChartTypeCompatible(currentChartType, explosion, typeId, barDirectionX)) {
						this.currentChartGroupIndex = i;
						this.currentChartFormatIndex = (short) drawingMLChartImporter.chartDoc.getGroup(currentChartGroupIndex).series.size();
						return;
					}
				}
				TFLog.warn(Category.CALC, "Chart type match problem occurred.");
			} else { // if number of ChartGroup is one,
				byte typeId = drawingMLChartImporter.chartDoc.getGroup(0).getSeries(0).typeCode;
				boolean barDirectionX = false;
				if (typeId == 0) {
					barDirectionX = ((ChartTypeOptionsRecord) drawingMLChartImporter.chartDoc.getGroup(0).getSeries(0).chartType).isFlag1();
				}
				// With a single group, only types 4, 15 and 8 may share it. Any other type, or an
				// incompatible one, moves to group 1 with format 0, and a new group with a
				// plot-area frame is created.
				if (typeId == 4 || typeId == 15 || typeId == 8) {
					if (isChartTypeCompatible(currentChartType, explosion, typeId, barDirectionX)) {
						this.currentChartFormatIndex = (short) drawingMLChartImporter.chartDoc.getGroup(currentChartGroupIndex).series.size();
						return;
					}
				}
				this.currentChartGroupIndex = 1;
				this.currentChartFormatIndex = 0;
				// make new ChartGroup and ChartFormat with 1 index
				final ChartGroup2 group = drawingMLChartImporter.addNewChartGroup();
				// add plot area
				drawingMLChartImporter.initPlotAreaFrame(group);
			}
		}
	}

	/**
	 * Same type with explosion equal to bar direction is compatible. Types 10 or 11 on either
	 * side, explosion on type 0, or an existing type 0 with bar direction set are not. Otherwise
	 * both types must belong to the same set, {0, 6, 2, 5} or {4, 15, 8}. Example: current 6 with
	 * existing 2 gives true, and current 6 with existing 4 gives false.
	 */
	private boolean isChartTypeCompatible(byte currentChartType, boolean isExplosion, byte typeId, boolean barDirectionX) {
		boolean isCompatible = true;
		if (currentChartType == typeId && isExplosion == barDirectionX) {// 같은 차트는 compatible.
		} else if (currentChartType == 11// 11 타입은 무조건 분리
		|| typeId == 11 || currentChartType == 10// 10 타입은 무조건 분리
		|| typeId == 10 || (currentChartType == 0 && isExplosion)
		|| (typeId == 0 && barDirectionX)) {
			isCompatible = false;
		}
		// 분기는 되었으나 compatible 가능한 조합 중 하나인 경우 추가적인 compatible은 가능하도록 함.
		else if (currentChartType == 0 || currentChartType == 6 || currentChartType == 2 || currentChartType == 5) {
			if (typeId == 0 || typeId == 6 || typeId == 2 || typeId == 5) {
			} else {
				isCompatible = false;
			}
		} else if (currentChartType == 4 || currentChartType == 15 || currentChartType == 8) {
			if (typeId == 4 || typeId == 15 || typeId == 8) {
			} else {
				isCompatible = false;
			}
		} else {
			isCompatible = false;
		}
		return isCompatible;
	}
}
