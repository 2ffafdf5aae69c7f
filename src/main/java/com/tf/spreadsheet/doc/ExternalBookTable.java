/*
 * Keeps the workbook's book references and resolves external ones. getSheetIndex lazily adds a
 * linked reference to this workbook itself. findBook and bookNameOf use matchesBookName to match
 * link paths against the file paths of books open in the current CalcEnvironment. resolveBook
 * tries open books before loading from file, and resolveRange copies cell values from an external
 * sheet into a Worksheet kept on the reference.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.util.ObjectArrayList;

import java.util.ArrayList;
import java.util.List;

/**
 * SUPBOOK stream의 container class, in MSO
 * 
 */

// book references(EXTERNALBOOK stream container) in a workbook

public final class ExternalBookTable extends ObjectArrayList {

  WorkbookDocument workbook;

  /**
   * Holds link paths whose load failed; resolveBook returns null for these at once instead of
   * loading them again.
   */
  private transient ArrayList unresolvedBooks;

  /**
   * @param workbook
   */
  public ExternalBookTable(WorkbookDocument workbook) {
    this.workbook = workbook;

    sheetIndex = -1;
    unresolvedBooks = new ArrayList();
  }

  private int sheetIndex;

  /**
   * Returns the index of the workbook itself. 0x0000 if this workbook does not have itself, it is created.
   * 
   * @return the index of workbook, itself
   */

  public final int getSheetIndex() {
    // -1 means the self reference has not been added yet; every later call reuses the index from
    // addUnique.
    if (sheetIndex == -1) {
      SheetReference thisBook = new SheetReference(workbook);
      thisBook.linked = true;
      sheetIndex = addUnique(thisBook);
    }
    return sheetIndex;
  }

  // find match among active books
  public static WorkbookDocument findBook(String reference) {
    List activeBooks = listBookNames();

    for (int k = 0; k < activeBooks.size(); ++k) {
      String bookName = (String) activeBooks.get(k);
      // Only the first matching name is tried; if no open book has exactly that path, the search
      // ends with null.
      if (matchesBookName(bookName, reference)) {
        CalcEnvironment env = CalcEnvironment.getCurrent();

        // find match in real book list
        for (int j = 0; j < env.getBookCount(); ++j) {
          DocumentContext ctx = env.getBook(j);
          String realName = com.tf.common.framework.context.DocumentContext.get(ctx.getBookInfo().getBook()).getFilePath();
          if (bookName.equals(realName)) {
            WorkbookDocument extBook = ctx.getBookInfo().getBook();
            return extBook;
          }
        }
        return null;
      }
    }

    return null;
  }

  private static List listBookNames() {
    List names = new ArrayList(3);
    CalcEnvironment env = CalcEnvironment.getCurrent();

    for (int k = 0; k < env.getBookCount(); ++k) {
      DocumentContext ctx = env.getBook(k);
      names.add(com.tf.common.framework.context.DocumentContext.get(ctx.getBookInfo().getBook()).getFilePath());
    }

    return names;
  }

  public static boolean matchesBookName(final String realName, final String matchName) {
    if (realName == null) { return false; }

    // A name without a dot gets the environment title and a backslash in front of it before
    // matching.
    final String curPath = (realName.indexOf('.') == -1) ? (CalcEnvironment.getCurrent().getTitle() + "\\" + realName)
        : realName;
    // relative path containing a directory part
    if (matchName.charAt(0) != '\\' && matchName.indexOf(":\\") < 0 && matchName.indexOf('\\') != -1) {
      return curPath.endsWith(matchName);
    } else if (curPath.endsWith(matchName) || (matchName.indexOf('[') != -1 && // bracketed book name such as [SS]Sheet1
        curPath.equals(matchName.substring(0, matchName.indexOf('[')) + matchName.substring(matchName.indexOf('[') + 1, matchName.indexOf(']'))))) { 
        return true; 
    }

    return false;
  }

  // identity mapping
  public static String identity(String name) {
    return name;
  }

  // returns "" for a match without a directory part, null when nothing matches
  public static String bookNameOf(String matchName) {
    List activeBooks = listBookNames();

    for (int k = 0; k < activeBooks.size(); ++k) {
      String bookName = (String) activeBooks.get(k);
      if (matchesBookName(bookName, matchName)) {
        return (bookName.indexOf('\\') == -1) ? "" : bookName;
      }
    }

    return null;
  }

  // Resolves the external book, may block for some time.
  public final WorkbookDocument resolveBook(SheetReference book, int tabIndex, boolean mso95) {

    WorkbookDocument extBook = null;
    String str = workbook.getFormulaRenderer().getLinkPath(tabIndex);

    if (unresolvedBooks.size() > 0 && unresolvedBooks.indexOf(str) >= 0) { return null; }

    // should find workbook by searching already-active books
    extBook = findBook(str);
    if (extBook != null) { return extBook; }

    // With mso95 set, only open books are searched, so a book that is not open gives null.
    if (!mso95) {
      try {
        extBook = com.tf.spreadsheet.filter.FilterUtils.loadBook(workbook.getListeners(), book);
      } catch (Throwable e) { // Catch not Exception but Throwable
        e.printStackTrace();
        // Any Throwable, errors included, records the path so that later calls skip it.
        unresolvedBooks.add(str);
      }
    }

    return extBook;
  }

  public final Worksheet resolveRange(SheetReference book, WorkbookDocument extBook, int tabIndex, CellRange item) {
    Worksheet extSheet = null;

    // A tab of -1, as ExternalBookRange stores for 65535, gives null.
    if (tabIndex == -1) {
      return extSheet;
    }
    extSheet = book.getItem(tabIndex, extBook);
    // A linked reference returns the external book's own sheet. With no book, or with a tab past
    // its sheet count, whatever is cached is returned without being filled.
    if (book.linked || (extBook == null || tabIndex >= extBook.getSheetCount())) { return extSheet; }
    // The cache sheet is made once per tab and stored on the reference, so later calls refill the
    // same sheet.
    if (extSheet == null) {
      extSheet = new Worksheet(workbook, tabIndex);
      book.putItem(tabIndex, extSheet);
    }

    final Worksheet sheet = extSheet;
    final WorkbookDocument theExtBook = extBook;

    Worksheet extSheetCell = extBook.getSheet(tabIndex);

    CellRangeCursor cursor = extSheetCell.createRange((byte) 126, item.firstRow, item.firstCol, item.lastRow, item.lastCol);

    // Only booleans, numbers, strings and byte values are copied; strings become TextWithRuns
    // without runs, and other cell kinds are left out.
    while (cursor.next()) {
      CellValue data = cursor.reader.currentCell();
      int col = cursor.position();
      short row = cursor.getRow();

      if (data.isBoolean()) {
        sheet.setCellBoolean(col, row, data.getBoolean(), (short) 0);
      } else if (data.isNumber()) {
        sheet.setCellNumber(col, row, data.getNumber(), (short)0);
      } else if (data.isString()) {
        String string = data.getString(theExtBook);
        sheet.setCellRich(col, row, new TextWithRuns(identity(string)), (short) 0);
      } else if (data.isByteValue()) {
        sheet.setCellByte(col, row, data.getByteValue(), (short) 0);
      }
    }

    return extSheet;
  }

}
