/*
 * Resolves the external workbooks that formula references point to, and keeps them in a map keyed
 * by supBook so each is loaded once until clear is called. fillRange also resolves a cell range on
 * every tab in the reference's tab span, while ensureCached only loads the book. Both methods
 * return at once when formulaInfo.grow rejects the index, and both leave references to a local
 * book alone.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ExternalBookRange;
import com.tf.spreadsheet.doc.ExternalBookTable;
import com.tf.spreadsheet.doc.SheetReference;
import com.tf.spreadsheet.doc.WorkbookDocument;

import java.util.HashMap;
import java.util.Map;

public class ArrayFormulaCache
{
  protected WorkbookDocument document;
  protected Map cache;
  
  public ArrayFormulaCache(WorkbookDocument paramWorkbookDocument)
  {
    this.document = paramWorkbookDocument;
    this.cache = new HashMap();
  }
  
  public final void fillRange(int bookRefIndex, CellRange paramCellRange)
  {
    // Nothing happens unless grow accepts the index; the get below is reached only after that
    // check.
    if (!this.document.formulaInfo.grow(bookRefIndex)) {
      return;
    }
    ExternalBookRange localExternalBookRange = (ExternalBookRange) this.document.formulaInfo.get(bookRefIndex);
    SheetReference localSheetReference = (SheetReference) this.document.sheetLinks.get(localExternalBookRange.supBook);
    // Only external books go through resolveBook and the cache; local references need no loading
    // here.
    if (!localSheetReference.isLocal())
    {
      WorkbookDocument localWorkbookDocument = (WorkbookDocument)this.cache.get(localExternalBookRange.supBook);
      // On a cache miss the book is resolved once and stored, so later calls for the same supBook
      // reuse it.
      if (localWorkbookDocument == null)
      {
        localWorkbookDocument = this.document.sheetLinks.resolveBook(localSheetReference, localExternalBookRange.supBook, false);
        this.cache.put(localExternalBookRange.supBook, localWorkbookDocument);
      }
      ExternalBookTable localExternalBookTable = this.document.sheetLinks;
      int i = localExternalBookRange.firstTab;
      // Tabs firstTab through lastTab inclusive each get the range resolved; for example, firstTab
      // 1 and lastTab 3 make three resolveRange calls.
      for (int j = localExternalBookRange.lastTab; i <= j; i++) {
        localExternalBookTable.resolveRange(localSheetReference, localWorkbookDocument, i, paramCellRange);
      }
    }
  }
  
  public final void ensureCached(int bookRefIndex)
  {
    if (!this.document.formulaInfo.grow(bookRefIndex)) {
      return;
    }
    ExternalBookRange localExternalBookRange = (ExternalBookRange) this.document.formulaInfo.get(bookRefIndex);
    SheetReference localSheetReference = (SheetReference) this.document.sheetLinks.get(localExternalBookRange.supBook);
    if (!localSheetReference.isLocal()) {
      if ((WorkbookDocument)this.cache.get(localExternalBookRange.supBook) == null)
      {
        WorkbookDocument localWorkbookDocument = this.document.sheetLinks.resolveBook(localSheetReference, localExternalBookRange.supBook, false);
        this.cache.put(localExternalBookRange.supBook, localWorkbookDocument);
      }
    }
  }
  
  public final WorkbookDocument get(int supBook)
  {
    // This returns null for a supBook that has not been loaded yet, or after clear.
    return (WorkbookDocument)this.cache.get(supBook);
  }
  
  public final void clear()
  {
    // After clearing, the next fillRange or ensureCached call resolves each book again.
    this.cache.clear();
  }
}
