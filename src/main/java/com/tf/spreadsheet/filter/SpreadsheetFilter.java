package com.tf.spreadsheet.filter;

import com.tf.spreadsheet.doc.WorkbookDocument;

import java.util.List;

/**
 * This interface provides API for filters and similar objects, which deal with spreadsheet.
 *
 *
 */
public interface SpreadsheetFilter extends FileFilter2 {
    public WorkbookDocument getBook();
    public List getUnSupportedList();
    public int getPreferredExportFilterID();
}
