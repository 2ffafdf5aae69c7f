/*
 * Holds one series' link, data range, formula, keys and chart-type record, and classifies the
 * series by the class of that record. setChartType stores the record and derives typeCode from its
 * class and flags, defaulting to 18 for an unknown class; ChartGroup2.getGroupType reports that
 * code for single-series groups. The predicates that read chartType test its class with instanceof
 * and read type-specific flags only after that test passes, so a null chartType makes them false.
 * copyRecord deep-copies the nodes against a target document and clones the records.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.SeriesListRecord;
import com.tf.cvchart.doc.rec.RawDataRecord;
import com.tf.cvchart.doc.rec.SeriesLinkRecord;
import com.tf.cvchart.doc.rec.SeriesRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeAxisRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeBarRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeExtRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeLineRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeOptionsRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeRecordBase;
import com.tf.cvchart.doc.rec.charttype.ChartTypeSeriesRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeStateRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeStyleRecord;
import com.tf.cvchart.doc.rec.charttype.TypeFlagsRecord;

/**
 * A node which contains chart's numeric datum and its settings.<br>
 */
public final class ChartSeries extends ChartNode {
	public ChartAxisGroup trendLine; 
	public ChartAxisGroup trendLineExtra;
	public SeriesLinkRecord seriesRecord;

	public RawDataRecord seriesFormat;

	public ChartTypeRecordBase chartType;
	public SeriesRecord dataRange;

	public ChartModel formula;

	public ChartDropBar xAxis;

	public ChartDropBar yAxis;

	public SeriesListRecord dataLabelsRef;

	public SeriesKey valueKey;

	public SeriesKey categoryKey;

	public SeriesKey nameKey;

	public SeriesKey labelKey;

	public ChartAxisInfo errorBars;

	/**
	 * Transient, so Java serialization skips it; it stays in step with chartType only when the
	 * type is set through setChartType.
	 */
	public transient byte typeCode;
	/**
	 * Returned by ChartGroup2.isFirstSeriesHidden, and required together with a data range by
	 * isReady.
	 */
	public transient boolean ready = false;
	
	public DataSeries marker;

	public ChartSeries(ChartDocument owner, SeriesLinkRecord sclnk) {
		super(owner);
		seriesRecord = sclnk;
		typeCode = 0;
	}

	public ChartSeries(ChartDocument owner) {
		this(owner, new SeriesLinkRecord());
	}

	/**
	 * Mapping: options record gives 1 or 0 by flag 2, style record 3 or 2 by flag 1, series record
	 * 4 when columns is 0 else 8, ext record 15, type-flags record 7 or 6 by flag 1, line record
	 * 9, bar record 14, state record 10, and axis record 11 when enabled else 5; example: a series
	 * record with columns 2 gives 8.
	 */
	public final void setChartType(ChartTypeRecordBase chartRec) {
		chartType = chartRec;
		byte res = 18;

		if (chartRec instanceof ChartTypeOptionsRecord) {
			res = ((ChartTypeOptionsRecord) chartRec).isFlag2() ? (byte) 1
					: (byte) 0;
		} 
		else if (chartRec instanceof ChartTypeStyleRecord) {
			res = ((ChartTypeStyleRecord) chartRec).isFlag1() ? (byte) 3
					: (byte) 2;
		} 
		else if (chartRec instanceof ChartTypeSeriesRecord) {
			res = ((ChartTypeSeriesRecord) chartRec).columns == 0 ? (byte) 4 : (byte) 8;
		} 
		else if (chartRec instanceof ChartTypeExtRecord) {
			res = 15;
		} 
		else if (chartRec instanceof TypeFlagsRecord) {
			res = ((TypeFlagsRecord) chartRec).isFlag1() ? (byte) 7 
					: (byte) 6;
		} 
		else if (chartRec instanceof ChartTypeLineRecord) {
			res = 9;
		} 
		else if (chartRec instanceof ChartTypeBarRecord) {
			res = 14;
		} 
		else if (chartRec instanceof ChartTypeStateRecord) {
			res = 10;
		} 
		else if (chartRec instanceof ChartTypeAxisRecord) {
			res = ((ChartTypeAxisRecord) chartRec).enabled ? (byte) 11
					: (byte) 5;
		}

		typeCode = res;
	}

	public boolean isReady() {
		return ready && (dataRange != null);
	}

	/**
	 * True only with a category key and a code of 2 or 3, which setChartType assigns to style
	 * records.
	 */
	public final boolean isStackedType() {
		if (this.categoryKey == null) {
			return false;
		}

		switch (typeCode) {
		case 2:
		case 3:
			return true;
		default:
			return false;
		}
	}

	public final boolean isAreaChart() {
		return chartType instanceof TypeFlagsRecord;
	}

	public final boolean isBarFamily() {
		return chartType instanceof ChartTypeOptionsRecord;
	}

	public final boolean isBarFilled() {
		return isBarFamily() 
			? ((ChartTypeOptionsRecord) chartType).isFlag1() : false;
	}

	public final boolean isPieChart() {
		return chartType instanceof ChartTypeStyleRecord;
	}

	public final boolean isDoughnutChart() {
		return chartType instanceof ChartTypeSeriesRecord;
	}

	public final boolean isLineOrScatter() {
		return (chartType instanceof ChartTypeLineRecord)
				|| (chartType instanceof ChartTypeBarRecord);
	}

	public final boolean isScatterChart() {
		return chartType instanceof ChartTypeBarRecord;
	}

	/**
	 * Series records and ext records both count here, so a series can be radar and doughnut, or
	 * radar and bubble, at once.
	 */
	public final boolean isRadarChart() {
		return (chartType instanceof ChartTypeSeriesRecord)
				|| (chartType instanceof ChartTypeExtRecord);
	}

	public final boolean isSmoothLine() {
		return (chartType instanceof ChartTypeAxisRecord) 
			? ((ChartTypeAxisRecord) chartType).enabled : false;
	}

	public final boolean isBubbleChart() {
		return chartType instanceof ChartTypeExtRecord;
	}

	public final boolean isStockChart() {
		return chartType instanceof ChartTypeStateRecord;
	}

	public final boolean isSurfaceChart() {
		return chartType instanceof ChartTypeAxisRecord;
	}

	public final boolean isExplodedDoughnut() {
		return isDoughnutChart() 
			&& ((ChartTypeSeriesRecord) chartType).columns > 0;
	}

	/**
	 * For series records this means columns is 0, the complement of isExplodedDoughnut only for
	 * non-negative columns; for any other class it falls back to isBubbleChart.
	 */
	public final boolean isSolidPie() {
		return isDoughnutChart() 
			? ((ChartTypeSeriesRecord) chartType).columns == 0 : isBubbleChart();
	}

	/**
	 * Picks the flag by record class: flag 3 for options records, flag 2 for style records, flag 2
	 * for type-flags records, and false for anything else; hasLeaderLines below uses flags 2, 1
	 * and 1.
	 */
	public final boolean hasDataMarkers() {
		return isBarFamily() 
			? ((ChartTypeOptionsRecord) chartType).isFlag3()
			: isPieChart() 
			? ((ChartTypeStyleRecord) chartType).isFlag2()
			: isAreaChart() 
			? ((TypeFlagsRecord) chartType).isFlag2() : false;
	}

	public final boolean hasLeaderLines() {
		return isBarFamily() 
			? ((ChartTypeOptionsRecord) chartType).isFlag2()
			: isPieChart() 
			? ((ChartTypeStyleRecord) chartType).isFlag1()
			: isAreaChart() 
			? ((TypeFlagsRecord) chartType).isFlag1() : false;
	}

	public final boolean isPieExploded() {
		return isPieChart() 
			? ((ChartTypeStyleRecord) chartType).isFlag1() : false;
	}

	/**
	 * Tests the line record's flags with GeometryMath.isBitSet, passing 1 and 0; hasCachedValues
	 * applies the same test to bar records.
	 */
	public final boolean hasCachedLabels() {
		return (chartType instanceof ChartTypeLineRecord) 
			? GeometryMath.isBitSet(((ChartTypeLineRecord) chartType).flags, (short) 1, 0) 
			: false;
	}

	public final boolean hasCachedValues() {
		return isScatterChart() 
			? GeometryMath.isBitSet(((ChartTypeBarRecord)chartType).flags, (short) 1, 0) 
			: false;
	}

	public final boolean isVaryColors() {
		return isStockChart() 
			? ((ChartTypeStateRecord) chartType).primary : false;
	}

	@Override
	public final Object copyRecord(ChartDocument ctx) {
		ChartSeries dst = new ChartSeries( ctx );

		dst.seriesRecord = (SeriesLinkRecord)seriesRecord.clone();

		if( seriesRecord != null ){
			dst.seriesRecord = (SeriesLinkRecord)seriesRecord.clone();
		}
		if( chartType != null ){
			dst.chartType = (ChartTypeRecordBase)chartType.clone();
		}
		if( dataRange != null ){
			dst.dataRange = (SeriesRecord)dataRange.clone();
		}
		if( formula != null ){
			dst.formula = (ChartModel)formula.copyRecord(ctx);
		}
		if( dataLabelsRef != null ){
			dst.dataLabelsRef = (SeriesListRecord)dataLabelsRef.clone();
		}
		if( xAxis != null ){
			dst.xAxis = (ChartDropBar)xAxis.copyRecord(ctx);
		}
		if( yAxis != null ){
			dst.yAxis = (ChartDropBar)yAxis.copyRecord(ctx);
		}
		if( valueKey != null ){
			dst.valueKey = (SeriesKey)valueKey.clone();
		}
		if( categoryKey != null ){
			dst.categoryKey = (SeriesKey)categoryKey.clone();
		}
		if( nameKey != null ){
			dst.nameKey = (SeriesKey)nameKey.clone();
		}
		if( labelKey != null ){
			dst.labelKey = (SeriesKey)labelKey.clone();
		}
		if( errorBars != null ){
			dst.errorBars = (ChartAxisInfo)errorBars.copyRecord(ctx);
		}
		if( trendLine != null ){
			dst.trendLine = (ChartAxisGroup)trendLine.copyRecord(ctx);
		}
		if( trendLineExtra != null ){
			dst.trendLineExtra = (ChartAxisGroup)trendLineExtra.copyRecord(ctx);
		}
		if( marker != null ){
			dst.marker = (DataSeries)marker.copyRecord(ctx);
		}
		if( seriesFormat != null ){
			dst.seriesFormat = (RawDataRecord)seriesFormat.clone();
		}

		dst.typeCode = typeCode;
		
		dst.ready = ready;

		return dst;
	}
}
