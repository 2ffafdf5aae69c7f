/*
 * When a val element sits directly under errBars, parses its val attribute and writes that number
 * to every chart plot registered as an extra entry of the series index axisInformation.currentIdx.
 * A value that does not parse is logged and nothing is written.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartPlot;

import java.util.ArrayList;

import org.xml.sax.Attributes;

class TagValAction extends TagAction
{
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagValAction(DrawingMLChartImporter drawingMLChartImporter)
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String localName, Attributes atts)
    {
        // if error bar val, parse val
        if (drawingMLChartImporter.getParent().equals("errBars"))
        {
            double d;
            try
            {
                d = Double.parseDouble(atts.getValue("val"));
            }
            catch (NumberFormatException e)
            {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }

            // One or two entries are expected; any other count is only logged, and the value is
            // still written to all of them.
            ArrayList list = drawingMLChartImporter.chartDoc.getExtraEntries(drawingMLChartImporter.axisInformation.currentIdx);

            if (!(list.size() == 1 || list.size() == 2))
            {
                TFLog.trace(TFLog.Category.CALC, "errorbar count mismatch.");
            }

            for (int i = 0; i < list.size(); i++)
            {
                ((ChartPlot) list.get(i)).dataInfo.doubleValue = d;
            }
        }
    }
}
