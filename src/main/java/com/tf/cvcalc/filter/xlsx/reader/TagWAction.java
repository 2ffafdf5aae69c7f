/*
 * Reads the val attribute of a w element as a double into the chart importer's axisInformation.w;
 * a value that does not parse is logged and the previous w is kept.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

class TagWAction extends TagAction
{
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagWAction(DrawingMLChartImporter drawingMLChartImporter)
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String localName, Attributes atts)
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

        drawingMLChartImporter.axisInformation.w = d;
    }
}
