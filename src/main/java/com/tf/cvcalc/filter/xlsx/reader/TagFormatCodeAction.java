/*
 * Collects the text of formatCode and acts when the element closes four levels below a val or yVal
 * element. It then compiles the text into a number format, adds that format to the book's xf table
 * and keeps the returned id as valueFormatId in the axis information. Empty text, "General",
 * shallow nesting, an axis label that has a frame, or a format that fails to compile all leave
 * valueFormatId unchanged.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.spreadsheet.doc.format.FormatCode;
import com.tf.spreadsheet.doc.format.FormatException;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;formatCode&gt;: the number format of cached values; the values of a series give it to the value axis of their chart group where that axis has no number format of its own (a source-linked axis format).
 */
class TagFormatCodeAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * The buffer is reused for every formatCode; start empties it so text never carries over from
     * one element to the next.
     */
    private final StringBuilder text = new StringBuilder();

    TagFormatCodeAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        text.setLength(0);
    }

    @Override
    public void characters(char[] chars, int start, int length) {
        // SAX can split text over several characters calls, so the pieces are appended.
        text.append(chars, start, length);
    }

    @Override
    public void end(String name) {
        // formatCode, numCache, numRef, val: the format of the values of a series
        int depth = drawingMLChartImporter.trace.size();
        // depth is the number of open elements in trace; fewer than four cannot include a val
        // above numRef.
        if (depth < 4 || text.length() == 0 || "General".equals(text.toString())) {
            return;
        }
        // With formatCode on top of trace, depth - 4 names the element above numRef; for example,
        // [..., val, numRef, numCache, formatCode] gives val.
        String owner = (String) drawingMLChartImporter.trace.get(depth - 4);
        if (!"val".equals(owner) && !"yVal".equals(owner)) {
            return;
        }
        ChartGroup axis = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 1);
        // A label with a frame counts as an axis with its own format, so the series' format is not
        // applied.
        if (axis != null && axis.frame != null) {
            return;
        }
        FormatCode code = new FormatCode();
        try {
            // The same text is both stored and compiled; compileFormat throws FormatException for
            // text it cannot handle.
            code.setData(text.toString(), drawingMLChartImporter.book.cellFormats.compileFormat(text.toString()));
        } catch (FormatException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }
        short formatID = drawingMLChartImporter.book.xfTable.getOrAdd(code);
        // A later accepted formatCode overwrites this id, so the last one wins.
        drawingMLChartImporter.axisInformation.valueFormatId = formatID;
    }
}
