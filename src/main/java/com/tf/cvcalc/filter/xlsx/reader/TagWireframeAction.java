/*
 * Applies a wireframe val to the last series of the current chart group by setting its state
 * record's primary flag to the opposite of the val. A surface series built by
 * TagSurfaceChartAction starts with this flag true.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.charttype.ChartTypeStateRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;wireframe&gt;: a surface chart drawn as a wire frame is not filled (SURF fFillSurface cleared).
 */
class TagWireframeAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagWireframeAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        ChartGroup2 group = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        if (group.series.size() == 0) {
            return;
        }
        ChartSeries series = group.getSeries(group.series.size() - 1);
        // Other chart types carry no such record, so the tag has no effect on them; getBoolean is
        // given true as its default.
        if (series.chartType instanceof ChartTypeStateRecord) {
            ((ChartTypeStateRecord) series.chartType).primary = !XlsxReadUtil.getBoolean(attrs.getValue("val"), true);
        }
    }
}
