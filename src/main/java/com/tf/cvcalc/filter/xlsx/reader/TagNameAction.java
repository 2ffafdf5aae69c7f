/*
 * Collects the name element's character data between start and end. At the end it sets the text as
 * the header of the last trendline, but only when the element sits directly under a trendline.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartPlot;
import com.tf.cvchart.doc.rec.TextRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;name&gt;: the name of a trendline, shown in the legend in place of the generated one.
 */
class TagNameAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    private final StringBuilder text = new StringBuilder();

    TagNameAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        // The buffer is a field, so it is cleared on each start to keep out text from an earlier
        // name element.
        text.setLength(0);
    }

    @Override
    public void characters(char[] chars, int start, int length) {
        // SAX may deliver text in several chunks, so each chunk is appended.
        text.append(chars, start, length);
    }

    @Override
    public void end(String name) {
        ChartPlot trendline = drawingMLChartImporter.lastTrendline();
        if (trendline != null && "trendline".equals(drawingMLChartImporter.getParent())) {
            trendline.header = new TextRecord(text.toString());
        }
    }
}
