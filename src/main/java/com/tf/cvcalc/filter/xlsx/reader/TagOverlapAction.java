package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.rec.charttype.ChartTypeOptionsRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;overlap&gt; tag.<br>
 * Sets overlap value of the last series in the current chart group.
 * 
 * <p>
 * <b>example 1.</b><br>
 * <code>
 * &lt;c:overlap val="-27"/&gt;
 * </code>
 * </p>
 * 
 */
class TagOverlapAction extends TagAction {

    /** Root importer */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /** Constructor */
    TagOverlapAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * Set overlap value. The negated value is stored in the chart type record.
     */
    @Override
    public void start(String name, Attributes attrs) {

        short value = 0;
        try {
            // A missing or non-numeric val is traced and nothing is changed.
            value = Short.parseShort(attrs.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }

        // The value is stored negated, so val="-27" is stored as 27; the cast assumes the last
        // series uses a ChartTypeOptionsRecord.
        ChartGroup2 chartGroup = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        ((ChartTypeOptionsRecord) chartGroup.getSeries(chartGroup.series.size() - 1).chartType).index = (short) (-value);
    }
}
