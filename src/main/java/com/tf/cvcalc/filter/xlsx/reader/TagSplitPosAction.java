/*
 * Parses val as a double and stores it in the ChartTypeExtRecord of the last series in the current
 * chart group. The field is chosen by the record's state, which splitType sets, so that tag must
 * be read first for the right field to be picked. State 1 keeps the full double in value, state 2
 * puts it in height, and any other state puts it in width, the last two cast to short.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.charttype.ChartTypeExtRecord;
import com.tf.base.TFLog;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;splitPos&gt;: where a pie-of-pie chart splits: the last points by count (iSplitPos), the values below a value (numSplitValue), or below a percent (pcSplitPercent).
 */
class TagSplitPosAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagSplitPosAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        ChartGroup2 group = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        if (group.series.size() == 0) {
            return;
        }
        ChartSeries series = group.getSeries(group.series.size() - 1);
        if (!(series.chartType instanceof ChartTypeExtRecord)) {
            return;
        }
        ChartTypeExtRecord ofPie = (ChartTypeExtRecord) series.chartType;
        double pos;
        // A missing attribute makes parseDouble throw NullPointerException and an unparsable one
        // throws NumberFormatException. Both leave the record unchanged, and only the second is
        // logged.
        try {
            pos = Double.parseDouble(attrs.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return;
        } catch (NullPointerException e) {
            return;
        }
        if (ofPie.state == 1) {
            ofPie.value = pos;
        } else if (ofPie.state == 2) {
            // The cast to short drops the fraction, so 35.9 becomes 35.
            ofPie.height = (short) pos;
        } else {
            ofPie.width = (short) pos;
        }
    }
}
