package com.tf.spreadsheet.dex;

import com.tf.cvchart.doc.ChartDocument;

/**
 * The interface for importing a Chart.
 */
public interface ChartImporter {
    /**
     * Imports the chart data into the given ChartDocument.
     */
    public boolean doImport();

    /**
     * Sets a ChartDocument.
     * 
     * @param chartDoc the chart document
     */
    public void setChartDoc(final ChartDocument chartDoc);
}
