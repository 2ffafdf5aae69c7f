/*
 * Declares the factory obtained by CVCalcFilterFactoryLoader. It builds XLS, XLSX and text or CSV
 * loaders for a CalcBook within a DocumentSession, and picks a filter type from an extension and a
 * main stream. It also creates text-import delimiter settings and a data setter that applies those
 * settings to a file.
 */
package com.tf.cvcalc.doc.dex;

import com.tf.cvcalc.doc.CalcBook;
import com.tf.io.XFile;
import com.tf.spreadsheet.filter.SpreadsheetFilter;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

public interface CVFilterFactory {
    /*
     * CVExcelLoader
     */
    public SpreadsheetFilter createCVXlsLoader(CalcBook book, DocumentSession session);

    public int getFilterTypeByRoBinary(String ext,RoBinary mainStream, DocumentSession rdocument);

    /*
     * XLSX Loader
     */
    public SpreadsheetFilter createCVXlsxLoader(CalcBook book, DocumentSession session);

    public Object createTextFileDataSetter(CalcBook book, TextImportDelimitInfo2 txi, XFile file);
    /*
     * CVTxtLoader
     */
    public SpreadsheetFilter createCVTxtLoader(CalcBook book,DocumentSession session,boolean readingCSV);

    
    public TextImportDelimitInfo2 createTextImportDelimitInfo(int reason);
}
