/*
 * Declares a hook that renders a chart for a worksheet at a given width and height into bytes.
 */
package com.tf.spreadsheet.dex;

import com.tf.cvchart.doc.ChartDocument;
import com.tf.spreadsheet.doc.Worksheet;

public interface ChartImageMaker {
    
    public byte[] makeByteArrayOfChartImage(ChartDocument theChartDoc, Worksheet sheet, int width, int height);
    
}
