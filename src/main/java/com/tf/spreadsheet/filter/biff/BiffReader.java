/*
 * Declares the reader that record parsers pull their fields from. On top of RecordInput's byte
 * access, it hands out the workbook, the current sheet, two formula parsers and the format mapper.
 * It also gives a BIFF7 flag that selects how strings are read.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.common.framework.context.ContextCode;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.filter.FormulaMapper;
import com.tf.spreadsheet.filter.RecordInput;

public interface BiffReader extends RecordInput {
    WorkbookDocument getBook();
    Worksheet getSheet();
    FormulaParser getFormulaParser();
    FormulaParser getExternFormulaParser();
    FormulaMapper getFormatMgr();
    void setUnsupport(ContextCode code);
    boolean isBiff7();
    void addName(String name, byte bytes[], int scopeIndex, int sheetOrWbNum, boolean wbParam);
}
