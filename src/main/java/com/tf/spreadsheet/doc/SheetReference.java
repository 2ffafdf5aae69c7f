package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.util.CloneableObject;

import java.util.HashMap;

public final class SheetReference extends CloneableObject {

  // workBook to which this instance is attached
  private WorkbookDocument book;

  // worksheet names in this workbook
  public String[] strings;

  public boolean linked = false;

  public boolean unresolved = false;

  public boolean selfRef = false;

  public int size;

  public HashMap nameMap = new HashMap();
  public HashMap itemMap = new HashMap();

  private DefinedNameList extraProps;
  private ExternalRefCache cache;

  public TextRunRange owner;

  public SheetReference(WorkbookDocument workBook) {
    this.book = workBook;
    // Without an explicit size the reference starts with size 3.
    size = 3;
    cache = new ExternalRefCache(workBook.sheetLinks);
  }

  public SheetReference(WorkbookDocument workBook, int size) {
    this.book = workBook;
    this.size = size;
    cache = new ExternalRefCache(workBook.sheetLinks);
  }

  public SheetReference(WorkbookDocument workBook, int size, TextRunRange owner) {
    this(workBook, size);
    this.owner = owner;
  }

  /**
   * Returns the index of the specified string in this external book. If the string is not found, it adds the string as the last element of the string
   * array.
   * 
   * @param s the target string
   * @return the index of the string
   */
  public final int indexOrAdd(String s) {
    if (strings != null) {
      int len = strings.length;
      for (int i = 0; i < len; i++) {
        // A match returns its index and leaves the array unchanged.
        if (strings[i].equals(s)) { return i; }
      }

      // If the specified string doesn't exist, add it as the last element.
      String[] tempSheets = new String[len + 1];
      System.arraycopy(strings, 0, tempSheets, 0, len);
      tempSheets[len] = s;
      strings = tempSheets;
      // size is kept equal to strings.length after an add.
      size = len + 1;
    } else {
      strings = new String[1];
      strings[0] = s;
      size = 1;
    }
    // Both branches leave the added or new name at size - 1.
    return size - 1;
  }

  /**
   * for external {[file]}
   */
  public final String linkedName() {
    return (owner != null ? owner.text : null);
  }

  /**
   * Returns whether this reference is an intrabook reference.
   * 
   * @return true if this reference is local
   */
  public final boolean isLocal() {
    // Local only when it is neither unresolved, linked nor a self-reference.
    return !unresolved && !linked && !selfRef;
  }

  /**
   * for internal {SheetName[, SheetName]}
   */
  public final String stringAt(int tabIndex) {
    // A linked reference without names reads the sheet name from the book; otherwise strings must
    // be non-null.
    return strings == null && linked ? book.getSheet(tabIndex).sheetName : strings[tabIndex];
  }

  /**
   * Returns the sheet index of the sheet name.
   * 
   * @param sheetName The sheet name.
   * @return The sheet index.
   */
  public final int indexOfString(String sheetName) {
    int rtn = -1;
    // A linked reference without names asks the book; with no names at all the result is -1.
    if (strings == null && linked) {
      rtn = book.getSheetIndexByName(sheetName);
    } else if (strings != null) {
      for (int i = 0; i < strings.length; i++) {
        if (strings[i].equals(sheetName)) {
          rtn = i;
          break;
        }
      }
    }
    return rtn;
  }

  public final void setStrings(String[] strings) {
    // A null array gives size 0.
    this.size = strings != null ? strings.length : 0;
    this.strings = strings;
  }

  public final DefinedNameList getExtraProps() {
    if (extraProps == null) {
      extraProps = new DefinedNameList();
    }
    return extraProps;
  }

  /**
   * place a referenced item
   */
  public final void putItem(int localIdx, Worksheet item) {
    itemMap.put(new Integer(localIdx), item);
  }

  /**
   * Returns a referenced item, asking the external book if necessary.
   * 
   * @param localIdx
   * @param externBook
   */
  public final Worksheet getItem(int localIdx, WorkbookDocument externBook) {
    if (linked) {
      // Linked references always read the sheet from the given book and never use itemMap.
      return externBook.getSheet(localIdx);
    }

    return itemMap != null ? (Worksheet) itemMap.get(new Integer(localIdx)) : null;
  }

  /**
   * Returns the clone instance of this object.
   * 
   * @return the clone instance of this object.
   */
  @Override
  public final Object clone() {

    // Only book, size and owner are copied; names, maps and flags start fresh.
    SheetReference clone = new SheetReference(book, size, owner);
    return clone;
  }

  /**
   * Compares this <code>externBook</code> to the specified object.
   * 
   * @param obj the specified object.
   * @return true if the two objects have all the same values, false otherwise.
   */
  @Override
  public final boolean equals(Object obj) {

    SheetReference exBook = (SheetReference) obj;

    // Owners match when both are null, both are self-references or both have the same file name.
    if (!((exBook.owner == null && owner == null) || (exBook.selfRef && selfRef) || (exBook.owner != null && owner != null && exBook.linkedName().equals(linkedName()))))

    return false;

    // The three flags must match as well.
    if (exBook.unresolved != unresolved || exBook.selfRef != selfRef || exBook.linked != linked) { return false; }

    return true;
  }
}
