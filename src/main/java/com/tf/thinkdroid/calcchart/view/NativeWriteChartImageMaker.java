/*
 * Renders a chart registered by NativeWriteChartImporter into image bytes using its bound sheet.
 * The result is null when no chart is registered under the ID or it is not a CalcChartDoc.
 */
package com.tf.thinkdroid.calcchart.view;

import com.tf.cvcalc.doc.CalcChartDoc;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.util.ChartRegistry;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.thinkdroid.calcchart.view.filter.xls.AndroidChartImageHelper;

public class NativeWriteChartImageMaker {
    public static byte[] makeByteArrayOfChartImage(int chartID, int width, int height, float scale){
        ChartDocument chartDoc = ChartRegistry.lookup(chartID);
        if (chartDoc != null && chartDoc instanceof CalcChartDoc) {
            Worksheet sheet = ((CalcChartDoc)chartDoc).sheet;
            return AndroidChartImageHelper.getInstance().makeByteArrayOfChartImage(chartDoc, sheet, width, height, scale);
        }
        return null;
    }
}
