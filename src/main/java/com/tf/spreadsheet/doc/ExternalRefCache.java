package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.ExternalLinkResolver;
import com.tf.spreadsheet.doc.formula.ExternalRefFormatter;
import com.tf.spreadsheet.doc.util.ObjectArrayList;

public final class ExternalRefCache extends ObjectArrayList {

  ExternalBookTable table;

  ExternalLinkResolver parser; // parser for external operands
  ExternalRefFormatter formatter; // formatter for external operands

  public ExternalRefCache(ExternalBookTable table) {
    this.table = table;
    parser = new ExternalLinkResolver(table.workbook);
    formatter = new ExternalRefFormatter(table.workbook);
  }

  // add new cacheinfo for intrabook reference
  public final int indexOfRef(int first, int last) {
    // The book is always this workbook's own entry, created on first use.
    return addUnique(new ExternalBookRange(table.getSheetIndex(), first, last));
  }

  // add new cacheinfo for interbook reference
  public final int indexOfRefExt(int supBook, int first, int last) {
    // Equal entries share one index through addUnique.
    return addUnique(new ExternalBookRange(supBook, first, last));
  }

  // true when the cached entry refers to another book
  public final boolean grow(int index) {
    ExternalBookRange cached = (ExternalBookRange) get(index);
    // Entries for this workbook give false.
    return (table.getSheetIndex() != cached.supBook);
  }

}
