/*
 * Walks a token tree in post-order to pick a value for functionIndex. Once an FFunction is found,
 * the value is its argCount; before that, it is the font index of the first cell of a reference
 * token. State builds up across scan calls, and nothing here resets it.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ExternalBookRange;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FFunction;

public final class FunctionFlagScanner
{
  short functionIndex;
  boolean hasFunction;
  private WorkbookDocument document;
  
  FunctionFlagScanner(WorkbookDocument paramWorkbookDocument)
  {
    this.document = paramWorkbookDocument;
  }
  
  void scan(FormulaToken paramFormulaToken)
  {
    // The whole subtree under an AreaPtg whose function return type is 1 is skipped.
    if (((paramFormulaToken instanceof AreaPtg)) && 
      (((AreaPtg)paramFormulaToken).paramClass != null) && (((AreaPtg)paramFormulaToken).paramClass.getReturnType() == 1)) {
      return;
    }
    for (int i = 0; i < paramFormulaToken.childCount(); i++) {
      scan(paramFormulaToken.getChild(i));
    }
    // Children are scanned first, so a reference inside a function's arguments may set
    // functionIndex before the function's argCount overwrites it.
    if ((paramFormulaToken instanceof FunctionToken))
    {
      BaseFunction localBaseFunction = ((FunctionToken)paramFormulaToken).paramClass;
      if ((localBaseFunction instanceof FFunction))
      {
        this.hasFunction = true;
        this.functionIndex = ((short)((FFunction)localBaseFunction).argCount);
      }
    }
    else if (((paramFormulaToken instanceof ReferenceToken)) && (!this.hasFunction) && (this.functionIndex == 0))
    {
      CellRange localCellRange = ((ReferenceToken)paramFormulaToken).getCellRef();
      Worksheet localWorksheet = this.document.getActiveSheet();
      if ((localCellRange instanceof SheetRange))
      {
        short s = ((SheetRange)localCellRange).getExtraFlags();
        ExternalBookRange localExternalBookRange = (ExternalBookRange) this.document.formulaInfo.get(s);
        if (localExternalBookRange.supBook == this.document.sheetLinks.getSheetIndex()) {
          localWorksheet = this.document.getSheet(localExternalBookRange.firstTab);
        }
      }
      if (localWorksheet != null) {
        this.functionIndex = localWorksheet.getCellFormat(localCellRange.firstRow, localCellRange.firstCol).fontIndex;
      }
    }
  }
}
