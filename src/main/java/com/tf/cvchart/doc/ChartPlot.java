/*
 * Holds one plot's records: series info; default, line, fill and text format records; an optional
 * header; a plot-area ChartAxisInfo; lists of series and legend entries; and index, data-format
 * and trend records. Series and legend entries are appended to lists and found by linear search.
 * Row and column counts are read from the plot area's position, and copyRecord rebuilds everything
 * for another document.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.DataFormat;
import com.tf.cvchart.doc.rec.SerAuxTrendRecord;
import com.tf.cvchart.doc.rec.FormatRecord;
import com.tf.cvchart.doc.rec.IndexRecord;
import com.tf.cvchart.doc.rec.SeriesInfoRecord;
import com.tf.cvchart.doc.rec.TextRecord;

import java.util.ArrayList;

public final class ChartPlot extends ChartNode {

    public SeriesInfoRecord info = new SeriesInfoRecord();

    public FormatRecord defaultFormat = new FormatRecord((byte) 0);

    public TextRecord header;
    public FormatRecord formatLine = new FormatRecord((byte) 2);
    public FormatRecord formatFill = new FormatRecord((byte) 1);
    public FormatRecord formatText = new FormatRecord((byte) 3);

    public ChartAxisInfo plotArea;
    public ArrayList seriesList = new ArrayList();

    public IndexRecord areaInfo = new IndexRecord();
    /**
     * ChartElementList.filterList compares this index with a target index plus one, so it must be
     * set on plots passed there.
     */
    public IndexRecord legendInfo;
    public DataFormat dataInfo;
    public SerAuxTrendRecord extraInfo;

    public ArrayList labelList = new ArrayList();

    public ChartPlot(ChartDocument document) {
        super(document);
    }

    public final void addSeries(ChartAxisInfo series) {
        seriesList.add(series);
    }

    /**
     * Returns the first series whose position.pointIndex equals seriesIndex, or null. Later
     * duplicates are never returned.
     */
    public final ChartAxisInfo findSeries(int seriesIndex) {
        int size = seriesList.size();
        for (int i = 0; i < size; i++) {
            ChartAxisInfo series = (ChartAxisInfo)seriesList.get(i);
            if (series.position.pointIndex == seriesIndex) {
                return series;
            }
        }
        return null;
    }
    
    public final void addLabel(ChartLegendEntry label) {
        labelList.add(label);
    }
       
    /**
     * Matches on the entry's record.index; the first match wins, and null is returned when none
     * matches.
     */
    public final ChartLegendEntry findLabel(int index) {
        int size = labelList.size();
        for (int i = 0; i < size; i++) {
            ChartLegendEntry label = (ChartLegendEntry) labelList.get(i);
            if (label.record.index == index) {
                return label;
            }
        }
        return null;
    }

    /**
     * Both counts require plotArea to be set. Rows come from seriesNumber of its position and
     * columns from seriesIndex.
     */
    public final int getRowCount() {
        return this.plotArea.position.seriesNumber;
    }

    public final int getColumnCount() {
        return this.plotArea.position.seriesIndex;
    }

    public final short getAreaType() {
        return this.areaInfo.index;
    }

    @Override
    public final Object copyRecord(ChartDocument doc) {
        // Fields with initializers are cloned unconditionally, so info, defaultFormat, the three
        // format records and areaInfo must be non-null. Series and legend entries are copied with
        // copyRecord in list order.
        ChartPlot dst = new ChartPlot(doc);

        dst.info = (SeriesInfoRecord)info.clone();
        dst.defaultFormat = (FormatRecord)defaultFormat.clone();
        
        if (header != null) {
            dst.header  = (TextRecord)header.clone();
        }
        
        dst.formatLine = (FormatRecord)formatLine.clone();
        dst.formatFill = (FormatRecord)formatFill.clone();
        dst.formatText = (FormatRecord)formatText.clone();

        if (plotArea != null) {
            dst.plotArea = (ChartAxisInfo)plotArea.copyRecord(doc);
        }

        for (int i = 0; i < this.seriesList.size(); i++) {
            dst.addSeries((ChartAxisInfo)((ChartAxisInfo)this.seriesList.get(i)).copyRecord(doc));
        }

        dst.areaInfo = (IndexRecord)this.areaInfo.clone();
        if (legendInfo != null) {
        	dst.legendInfo = (IndexRecord) legendInfo.clone();
        }
        if (dataInfo != null) {
            dst.dataInfo = (DataFormat) dataInfo.clone();
        }
        if (extraInfo != null) {
            dst.extraInfo = (SerAuxTrendRecord) extraInfo.clone();
        }

        for (int i = 0; i < labelList.size(); i++) {
            dst.labelList.add(((ChartLegendEntry)labelList.get(i)).copyRecord(doc));
        }
        return dst;
    }
}
