/*
 * On custSplit, switches the last series of the current chart group to a custom split and gives it
 * a bit set as its series format. The bit set has one bit per point, counted from the last plain
 * entry's valueCount, and all of its bits start cleared. The series is changed only when its chart
 * type is a ChartTypeExtRecord.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartPlot;
import com.tf.cvchart.doc.rec.RawDataRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeExtRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;custSplit&gt;: the points that a pie-of-pie chart moves to its second plot are listed (secondPiePt): the split becomes custom, and a bit per point (BOPPOPCUSTOM) is kept for them.
 */
class TagCustSplitAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagCustSplitAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        ChartGroup2 group = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        // A group that has no series yet has nothing to mark, so the element is ignored.
        if (group.series.size() == 0) {
            return;
        }
        // The series added last is taken as the one this custSplit belongs to.
        ChartSeries series = group.getSeries(group.series.size() - 1);
        if (!(series.chartType instanceof ChartTypeExtRecord)) {
            return;
        }
        ((ChartTypeExtRecord) series.chartType).setState((short) 3);
        int count = drawingMLChartImporter.chartDoc.countPlainEntries();
        // The point count comes from the last plain entry; with no entries it is 0.
        short points = count > 0 ? drawingMLChartImporter.chartDoc.getPlainEntry(count - 1).info.valueCount : 0;
        RawDataRecord custom = new RawDataRecord();
        // id holds the point count, so the length in points is stored beside the byte array.
        custom.id = points;
        // points / 8 + 1 bytes always cover every point: 10 points give 10 / 8 + 1 = 2 bytes (16
        // bits), and 0 points still give 1 byte.
        custom.data = new byte[points / 8 + 1];
        series.seriesFormat = custom;
    }
}
