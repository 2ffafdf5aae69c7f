package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.DataFormat;
import com.tf.cvchart.doc.rec.ExtraInfoRecord;
import com.tf.cvchart.doc.rec.FormatRecord;
import com.tf.cvchart.doc.rec.LegendInfoRecord;
import com.tf.cvchart.doc.rec.AreaInfoRecord;
import com.tf.cvchart.doc.rec.ChartInfoRecord;
import com.tf.cvchart.doc.rec.TextRecord;

import java.util.ArrayList;

/**
 * A plot's records, series and labels; the format records default to kinds 0 to 3 and are always
 * non-null after construction.
 */
public final class ChartPlot extends ChartNode {

    public ChartInfoRecord info = new ChartInfoRecord();

    public FormatRecord defaultFormat = new FormatRecord((byte) 0);

    public TextRecord header;
    public FormatRecord formatLine = new FormatRecord((byte) 2);
    public FormatRecord formatFill = new FormatRecord((byte) 1);
    public FormatRecord formatText = new FormatRecord((byte) 3);

    public ChartAxisInfo plotArea;
    public ArrayList seriesList = new ArrayList();

    public AreaInfoRecord areaInfo = new AreaInfoRecord();
    public LegendInfoRecord legendInfo;
    public DataFormat dataInfo;
    public ExtraInfoRecord extraInfo;

    public ArrayList labelList = new ArrayList();

    public ChartPlot(ChartDocument document) {
        super(document);
    }

    public final void addSeries(ChartAxisInfo series) {
        seriesList.add(series);
    }

    /**
     * Looks up by the series' own data index, not by list position; returns the first match or
     * null.
     */
    public final ChartAxisInfo findSeries(int seriesIndex) {
        int size = seriesList.size();
        for (int i = 0; i < size; i++) {
            ChartAxisInfo series = (ChartAxisInfo)seriesList.get(i);
            if (series.data.index == seriesIndex) {
                return series;
            }
        }
        return null;
    }
    
    public final void addLabel(ChartLabel label) {
        labelList.add(label);
    }
       
    /**
     * Matches on the label's data index, not its list position; returns null when none matches.
     */
    public final ChartLabel findLabel(int index) {
        int size = labelList.size();
        for (int i = 0; i < size; i++) {
            ChartLabel label = (ChartLabel) labelList.get(i);
            if (label.data.index == index) {
                return label;
            }
        }
        return null;
    }

    public final int getRowCount() {
        // Throws NullPointerException until plotArea is set.
        return this.plotArea.data.rowCount;
    }

    public final int getColumnCount() {
        return this.plotArea.data.columnCount;
    }

    public final short getAreaType() {
        return this.areaInfo.type;
    }

    @Override
    public final Object copy(ChartDocument doc) {
        // info, the four format records and areaInfo are cloned unconditionally, so they must not
        // have been set to null.
        ChartPlot dst = new ChartPlot(doc);

        dst.info = (ChartInfoRecord)info.clone();
        dst.defaultFormat = (FormatRecord)defaultFormat.clone();
        
        if (header != null) {
            dst.header  = (TextRecord)header.clone();
        }
        
        dst.formatLine = (FormatRecord)formatLine.clone();
        dst.formatFill = (FormatRecord)formatFill.clone();
        dst.formatText = (FormatRecord)formatText.clone();

        if (plotArea != null) {
            dst.plotArea = (ChartAxisInfo)plotArea.copy(doc);
        }

        // Series and labels are deep-copied in order so list positions match the source.
        for (int i = 0; i < this.seriesList.size(); i++) {
            dst.addSeries((ChartAxisInfo)((ChartAxisInfo)this.seriesList.get(i)).copy(doc));
        }

        dst.areaInfo = (AreaInfoRecord)this.areaInfo.clone();
        if (legendInfo != null) {
        	dst.legendInfo = (LegendInfoRecord) legendInfo.clone();
        }
        if (dataInfo != null) {
            dst.dataInfo = (DataFormat) dataInfo.clone();
        }
        if (extraInfo != null) {
            dst.extraInfo = (ExtraInfoRecord) extraInfo.clone();
        }

        for (int i = 0; i < labelList.size(); i++) {
            dst.labelList.add(((ChartLabel)labelList.get(i)).copy(doc));
        }
        return dst;
    }
}
