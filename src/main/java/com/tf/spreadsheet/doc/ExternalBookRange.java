/*
 * Holds a supporting-book index and the first and last sheet tab it refers to, storing 65535 in
 * either tab as -1. Instances compare and clone by these three fields.
 */
package com.tf.spreadsheet.doc;

/** Supporting-book index with its first and last sheet tab. */

public final class ExternalBookRange extends com.tf.spreadsheet.doc.util.CloneableObject {

  public int supBook;

  public int firstTab;

  public int lastTab;

  public ExternalBookRange(int reference, int first, int last) {
    this.supBook = reference;
    // A clone passes -1 back in, and it stays -1 because only 65535 is mapped.
    firstTab = (first == 65535) ? -1 : first;
    lastTab = (last == 65535) ? -1 : last;
  }

  @Override
  public final Object clone() {
    return new ExternalBookRange(supBook, firstTab, lastTab);
  }

  @Override
  public final String toString() {
    return "[iSUPBOOK, itabFirst, itabLast ] >> [" + supBook + ", " + firstTab + ", " + lastTab + "]";
  }

  @Override
  public final boolean equals(Object obj) {
    ExternalBookRange ref = (ExternalBookRange) obj;
    return ref.supBook == supBook && ref.firstTab == firstTab && ref.lastTab == lastTab;
  }
}
