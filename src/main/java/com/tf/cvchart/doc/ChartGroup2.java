/*
 * Groups the series that share one area record and one style pair, with three slots each for label
 * groups and axis references. Slots are addressed by positions 0 to 2; the setters ignore other
 * positions and the getters return null for them. getGroupType reduces the series list to a single
 * code, and findSeriesByIndex is what ChartDocument.findSeries uses to locate a series. copyRecord
 * copies every slot and every series against a target document.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AreaRecord;
import com.tf.cvchart.doc.rec.ShortPairRec;
import com.tf.cvchart.doc.rec.SeriesRecord;

import java.util.ArrayList;

public final class ChartGroup2 extends ChartNode {
	public AreaRecord groupFormat;

	public ShortPairRec groupStyle;

	private ChartDataLabel axisRef0;

	private ChartDataLabel axisRef1;

	private ChartDataLabel axisRef2;

	private ChartGroup label0;

	private ChartGroup label1;

	private ChartGroup label2;

	public AxisFormat axisInfo;

	/**
	 * Created empty by the constructor; the methods that read series 0 need at least one element.
	 */
	public ArrayList series = null;

	private ChartGroup2(ChartDocument ctx,
			AreaRecord compInfo, ShortPairRec styleInfo) {
		super(ctx);
		groupFormat = compInfo;
		groupStyle = styleInfo;
		series = new ArrayList();
	}

	/**
	 * Defaults to a fresh area record and a style pair of (2, 2).
	 */
	public ChartGroup2(ChartDocument owner) {
		this(owner, new AreaRecord(), new ShortPairRec(
				(short) 2, (short) 2));
	}

	public final ChartGroup getLabel(byte pos) {
		switch (pos) {
		case 0:
			return label0;
		case 1:
			return label1;
		case 2:
			return label2;
		default:
			return null;
		}
	}

	public final void setLabel(byte pos, ChartGroup node) {
		switch (pos) {
		case 0:
			label0 = node;
			break;
		case 1:
			label1 = node;
			break;
		case 2:
			label2 = node;
			break;
		}
	}

	public final ChartDataLabel getAxisRef(byte pos) {
		switch (pos) {
		case 0:
			return axisRef0;
		case 1:
			return axisRef1;
		case 2:
			return axisRef2;
		default:
			return null;
		}
	}

	public final void setAxisRef(byte pos, ChartDataLabel dartr) {
		switch (pos) {
		case 0:
			axisRef0 = dartr;
			break;
		case 1:
			axisRef1 = dartr;
			break;
		case 2:
			axisRef2 = dartr;
			break;
		}
	}

	public final void addSeries(ChartSeries seritem) {
		series.add(seritem);
	}

	public final ChartSeries getSeries(int sn) {
		return (ChartSeries) series.get(sn);
	}

	/**
	 * Returns 18 for no series, 17 for two or more, and otherwise the single series' typeCode as
	 * set by ChartSeries.setChartType; example: one style-record series with flag 1 set gives 3.
	 */
	public final byte getGroupType() {
		if ((series == null) || (series.size() == 0)) {
			return 18;
		}

		if (series.size() >= 2) {
			// more than one series: mixed type
			return 17;
		}

		return ((ChartSeries) series.get(0)).typeCode;
	}

	/**
	 * Reports the first series' ready flag; throws from ArrayList.get when there are no series.
	 */
	public final boolean isFirstSeriesHidden() {
		return ((ChartSeries) series.get(0)).ready;
	}

	public final SeriesRecord getFirstCategoryData() {
		if (series.size() <= 0) {
			return null;
		}

		return ((ChartSeries) series.get(0)).dataRange;
	}

	/**
	 * Returns the first non-null trendLine across the series in order, or null;
	 * findFirstValueLabels does the same for trendLineExtra.
	 */
	public final ChartAxisGroup findFirstDataLabels() {
		for (int i = 0; i < series.size(); ++i) {
			if (((ChartSeries) series.get(i)).trendLine != null) {
				return ((ChartSeries) series.get(i)).trendLine;
			}
		}

		return null;
	}

	public final ChartAxisGroup findFirstValueLabels() {
		for (int i = 0; i < series.size(); ++i) {
			if (((ChartSeries) series.get(i)).trendLineExtra != null) {
				return ((ChartSeries) series.get(i)).trendLineExtra;
			}
		}

		return null;
	}

	public final boolean isFirstSeriesLine() {
		return this.getSeries(0).isLineOrScatter();
	}

	/**
	 * Matches on the link record's second value and returns the first hit, or null otherwise.
	 */
	public final ChartSeries findSeriesByIndex(short index) {
		ChartSeries ser = null;
		for (int i = 0, n = series.size(); i < n; ++i) {
			if (this.getSeries(i).seriesRecord.second == index) {
				return this.getSeries(i);
			}
		}

		return ser;
	}

	@Override
	public final Object copyRecord(ChartDocument ctx) {
		ChartGroup2 dst = new ChartGroup2(ctx);
		dst.groupFormat = (AreaRecord)groupFormat.clone();
		dst.groupStyle = (ShortPairRec)groupStyle.clone();

		if( label0 != null ){
			dst.label0 = (ChartGroup)label0.copyRecord(ctx);
		}
		if( label1 != null ){
			dst.label1 = (ChartGroup)label1.copyRecord(ctx);
		}
		if( label2 != null ){
			dst.label2 = (ChartGroup)label2.copyRecord(ctx);
		}
		if( axisRef0 != null ){
			dst.axisRef0 = (ChartDataLabel)axisRef0.copyRecord(ctx);
		}
		if( axisRef1 != null ){
			dst.axisRef1 = (ChartDataLabel)axisRef1.copyRecord(ctx);
		}
		if( axisRef2 != null ){
			dst.axisRef2 = (ChartDataLabel)axisRef2.copyRecord(ctx);
		}
		if( axisInfo != null ){
			dst.axisInfo = (AxisFormat)axisInfo.copyRecord(ctx);
		}

		int n = series.size();
		for( int i = 0; i < n; ++i ){
			ChartSeries src = (ChartSeries)series.get( i );
			ChartSeries des = (ChartSeries)src.copyRecord(ctx);
			dst.series.add( i, des );
		}
		return dst;
	}
}
