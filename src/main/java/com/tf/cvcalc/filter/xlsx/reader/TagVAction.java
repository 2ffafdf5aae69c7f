/*
 * Collects the text of a chart part's v element and, when it closes, stores that text where the
 * element's place in the importer's shared trace stack says it belongs: a series name, the chart
 * title, a category label, or a numeric value, category or bubble size. start resets a reused
 * buffer and characters appends the chunks the parser delivers. end reads the trace offsets to
 * pick the target. Points go into the importer's category, value and bubble maps under its current
 * pointIndex, so pointIndex must already hold the point's index when v closes.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.CellValue;
import com.tf.cvchart.doc.rec.TextRecord;

import org.xml.sax.Attributes;

class TagVAction extends TagAction
{
    /**
     * Created on the first start and emptied on each later one, so one buffer serves every v and
     * characters must only follow a start.
     */
    private StringBuilder valueText;
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagVAction(DrawingMLChartImporter drawingMLChartImporter)
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String localName, Attributes atts)
    {
        if (valueText == null)
        {
            valueText = new StringBuilder();
        }
        else
        {
            valueText.delete(0, valueText.length());
        }

    }

    @Override
    public void characters(char[] chars, int start, int length)
    {
        // The parser may split one value into several chunks, so text is appended rather than
        // replaced.
        valueText.append(chars, start, length);

    }

    /**
     * endElement has not yet popped the trace when this runs, so size-1 is v itself, getParent is
     * size-2 and getAncestor is size-3; each branch matches a path by these offsets.
     */
    @Override
    public void end(String localName)
    {
        // <v></v> 속성과 Value 정의.
        if ((drawingMLChartImporter.getParent()).equals("tx") && drawingMLChartImporter.getAncestor().equals("ser")||
                (drawingMLChartImporter.trace.size() > 6 && 
                (drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 6)).equals("ser")     &&
                (drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 5)).equals("tx")      &&
                drawingMLChartImporter.getAncestor().equals("strCache") &&
                drawingMLChartImporter.getParent().equals("pt")))
        {
            // Series name: either ser/tx/v, or a cached string where size-6 is ser, size-5 is tx,
            // the grandparent is strCache and the parent is pt.
            String s;
            // Capping at 127 keeps the (byte) cast of the length non-negative: a 200-character
            // name keeps its first 127 characters and length 127, while 128 would wrap to -128.
            if (valueText.length() > 127)
            {
                s = valueText.substring(0, 127);
            }
            else
            {
                s = valueText.toString();
            }
            TextRecord textRecord = new TextRecord();
            textRecord.setText(s);
            textRecord.reserved = 0;
            textRecord.length = (byte) s.length();
            // The record goes to the last plain entry, so the entry for this series must already
            // have been added when its tx value closes.
            drawingMLChartImporter.chartDoc.getPlainEntry(drawingMLChartImporter.chartDoc.countPlainEntries() - 1).header = (textRecord);
        }
        else if ((drawingMLChartImporter.getParent()).equals("pt") &&
                !(drawingMLChartImporter.getAncestor()).equals("lvl"))
        {
            // A pt parent without a lvl grandparent is a cache or literal point, so multi-level
            // label points are skipped. A tx five levels up over strCache here is cached text of a
            // tx outside ser.
            if ((drawingMLChartImporter.trace.size() > 5) &&
                    (drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 5)).equals("tx") &&
                    (drawingMLChartImporter.getAncestor()).equals("strCache"))
            {

                // Only the path chart/title/tx/?/strCache/pt/v sets the title text; other tx
                // caches reaching this point are ignored.
                if ((drawingMLChartImporter.trace.size() > 7) &&
                        (drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 7)).equals("chart") &&
                        (drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 6)).equals("title"))
                {
                    String s;
                    if (valueText.length() > 127)
                    {
                        s = valueText.substring(0, 127);
                    }
                    else
                    {
                        s = valueText.toString();
                    }
                    // An existing title record keeps its other settings and only its text is
                    // replaced.
                    if (drawingMLChartImporter.chartDoc.title.textFormat == null)
                    {
                        drawingMLChartImporter.chartDoc.title.textFormat = (new TextRecord(s));
                    }
                    else
                    {
                        drawingMLChartImporter.chartDoc.title.textFormat.setText(s);
                    }

                }
            }
            else if ((drawingMLChartImporter.trace.size() > 5
                    && ((drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 5)).equals("cat") || (drawingMLChartImporter.trace
                    .get(drawingMLChartImporter.trace.size() - 5)).equals("xVal")) && drawingMLChartImporter.getAncestor().equals("strCache"))
                    || drawingMLChartImporter.getAncestor().equals("strLit"))
            {
                // String category labels come from cat or xVal five levels up over a strCache, or
                // from any strLit. They are stored as text at pointIndex, and a repeated index
                // overwrites the earlier label.
                drawingMLChartImporter.chartDataCategory.put(drawingMLChartImporter.pointIndex, new CellValue(valueText.toString()));
            }
            else if ((drawingMLChartImporter.getAncestor()).equals("numCache") || (drawingMLChartImporter.getAncestor().equals("numLit")))
            {
                double doubleValue;
                try
                {
                    // A value that does not parse is logged and the point is skipped, so its index
                    // stays absent from every map.
                    doubleValue = Double.parseDouble(valueText.toString());
                }
                catch (NumberFormatException e)
                {
                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                    return;
                }
                // The parsed number keeps the current axis format index.
                CellValue cellValue = new CellValue(doubleValue, drawingMLChartImporter.axisInformation.formatIndex);
                // Under numRef/numCache the series child is five levels up, as in
                // cat/numRef/numCache/pt/v, where size-5 is cat.
                if ((drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 5)).equals("cat"))
                {
                    // When both importer checks hold, the category keeps the original text with
                    // the format index instead of the parsed number.
                    if (drawingMLChartImporter.isAnotherModuleSupported() && drawingMLChartImporter.haveNoXLSX())
                    {
                        drawingMLChartImporter.chartDataCategory.put(drawingMLChartImporter.pointIndex, new CellValue(valueText.toString(),
                                drawingMLChartImporter.axisInformation.formatIndex));
                    }
                    else
                    {
                        drawingMLChartImporter.chartDataCategory.put(drawingMLChartImporter.pointIndex, cellValue);
                    }
                }
                else if ((drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 5)).equals("xVal"))
                {
                    drawingMLChartImporter.chartDataCategory.put(drawingMLChartImporter.pointIndex, cellValue);
                }
                else if ((drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 5)).equals("val") ||
                        (drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 5)).equals("yVal"))
                {
                    drawingMLChartImporter.chartDataValue.put(drawingMLChartImporter.pointIndex, cellValue);
                }
                else if ((drawingMLChartImporter.getAncestor().equals("numLit")))
                {
                    // numLit has no numRef wrapper, so its series child sits one level closer:
                    // cat/numLit/pt/v puts cat at size-4. A numCache whose size-5 element matches
                    // none of the names above is not stored.
                    if ((drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 4)).equals("bubbleSize"))
                    {
                        // Bubbles.
                        drawingMLChartImporter.chartDataBubble.put(drawingMLChartImporter.pointIndex, cellValue);
                    }
                    else if ((drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 4)).equals("yVal") ||
                            (drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 4)).equals("val"))
                    {
                        drawingMLChartImporter.chartDataValue.put(drawingMLChartImporter.pointIndex, cellValue);
                    }
                    else if ((drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 4)).equals("cat"))
                    {
                        if (drawingMLChartImporter.isAnotherModuleSupported() && drawingMLChartImporter.haveNoXLSX())
                        {
                            drawingMLChartImporter.chartDataCategory.put(drawingMLChartImporter.pointIndex, new CellValue(valueText.toString(),
                                    drawingMLChartImporter.axisInformation.formatIndex));
                        }
                        else
                        {
                            drawingMLChartImporter.chartDataCategory.put(drawingMLChartImporter.pointIndex, cellValue);
                        }
                    }
                    else if ((drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 4)).equals("xVal"))
                    {
                        drawingMLChartImporter.chartDataCategory.put(drawingMLChartImporter.pointIndex, cellValue);
                    }
                }
            }
        }
    }
}
