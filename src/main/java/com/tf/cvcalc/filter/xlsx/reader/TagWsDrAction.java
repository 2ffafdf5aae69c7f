/*
 * When the drawing root element closes, passes the sheet's shape container to XlsxReadUtil to turn
 * scheme colors into RGB; doing it at the end means every shape in the part has been read.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

class TagWsDrAction extends TagAction
{
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

    TagWsDrAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter)
    {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
    }

    @Override
    public void start(String localName, Attributes atts)
    {
        // do nothing. nothing to get attibutes
    }

    @Override
    public void end(String localName)
    {
        XlsxReadUtil.convertShapesSchemeColorToRGB(drawingMLSpreadsheetImporter.sheet.getShapeContainer());
    }
}
