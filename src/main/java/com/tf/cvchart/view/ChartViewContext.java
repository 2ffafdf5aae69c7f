package com.tf.cvchart.view;

import com.tf.cvchart.doc.ChartDataLabel;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.abs.TextLayout;
import com.tf.cvchart.view.ctrl.ChartController;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.format.CellFormatTable;
import com.tf.spreadsheet.doc.format.FontFormatList;
import com.tf.spreadsheet.doc.format.FormatCodeTable;

/**
 * Contains utility methods 
 * who update in order to give chart information.
 * 
 *
 */

public interface ChartViewContext {
    /**
     * Returns Chart Document.
     * 
     * @return Chart Document
     */
    public ChartDocument getDocument();
    
    /**
     * Returns array of values.
     * 
     * @param ids
     *          data id.
     * @return Value list
     */
    public Double[] getValues(int ids);
    
    /**
     * Returns array of numbers.
     * 
     * @param ids
     *          numbers id.
     * @param hasSheetData
     *          <code>true</code> if chart has data in sheet.
     * @return Numbers list
     */
    public Double[] getNumbers(int ids, boolean hasSheetData);
    
    /**
     * Returns array of labels.
     * 
     * @param ids
     *          labels id.
     * @param hasSheetData
     *          <code>true</code> if chart has data in sheet.
     * @return Labels list
     */
    public String[] getLabels(int ids, boolean hasSheetData);
    
    /**
     * Returns renderer for painting the chart.
     * 
     * @return Painter for painting the chart
     */
    public ChartRenderer getPainter();
    
    /**
     * Returns worksheet
     * 
     * @return Spreadsheet
     */
    public Worksheet getSpreadsheet();
    
    /**
     * Returns the model adapter of chart document.
     * 
     * @return Chart Document
     */
    public ChartDataLabel getChartDocument();
    
    /**
     * Reads a short from infoArr at index i.
     */
    public short readShort(byte[] infoArr, int i);
    
    /**
     * Returns the text layout used for measuring and drawing chart text.
     */
    public TextLayout getGraphics();

    public CellFormatTable getFormat();
    /**
     * Is enable update of the chart view.
     * 
     * @return true if is enabled, otherwise false
     */
    public boolean isEnabled();
    
    /**
     * Returns the NumberFormat for data value
     */
    public FontFormatList getNumberFormat();
    
    /**
     * Formats the value with the given id, and isFormula selects formula handling.
     */
    public String formatValue(int id, boolean isFormula);
    
    public FormatCodeTable getCellFormat();
    
    /**
     * Returns the controller of the chart being viewed.
     */
    public ChartController getController();
}
