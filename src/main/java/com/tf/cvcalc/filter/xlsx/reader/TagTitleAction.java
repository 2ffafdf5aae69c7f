/*
 * Creates the title model for a title element once. The parent element picks the target, either
 * the chart's own title or the axis reference at slot 0, 1 or 2 of the current chart group,
 * together with a link code for the position record. An existing title is kept untouched, so only
 * the first title tag per target builds one; the text and layout tags that follow fill it in.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.AxisFormat;
import com.tf.cvchart.doc.ChartDataLabel;
import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.rec.FlagRec;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;title&gt;: a title of the chart or of an axis: its text model (a TEXT linked as chart title 1, value axis 2, category axis 3 or series axis 7) with a frame of no line and no fill, in the default font colour.
 */
class TagTitleAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagTitleAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        String parent = drawingMLChartImporter.getParent();
        ChartGroup2 group = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        byte pos;
        short link;
        ChartDataLabel title;
        if ("chart".equals(parent)) {
            // -1 is no axis slot; at the end it routes the new title to chartDoc.title instead of
            // setAxisRef.
            pos = -1;
            link = 1;
            title = drawingMLChartImporter.chartDoc.title;
        } else if ("catAx".equals(parent) || "dateAx".equals(parent)) {
            pos = 0;
            link = 3;
            title = group.getAxisRef(pos);
        } else if ("valAx".equals(parent)) {
            pos = 1;
            link = 2;
            title = group.getAxisRef(pos);
        } else if ("serAx".equals(parent)) {
            pos = 2;
            link = 7;
            title = group.getAxisRef(pos);
        } else {
            return;
        }
        // Returning here keeps any title made by an earlier tag, with its text, instead of
        // replacing it.
        if (title != null) {
            return;
        }
        title = new ChartDataLabel(drawingMLChartImporter.chartDoc);
        title.position = new FlagRec(link, (short) 0, (short) 0);
        title.textInfo = new AxisFormat(drawingMLChartImporter.chartDoc);
        drawingMLChartImporter.applyDefaultStyleNoLineNoFillNoEffectToFrame(title.textInfo);
        drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(title);
        if (pos < 0) {
            drawingMLChartImporter.chartDoc.title = title;
        } else {
            group.setAxisRef(pos, title);
        }
    }
}
