/*
 * Declares access to one cell's value and display state. It offers boolean state queries, raw
 * typed getters, and text, label and formatted output resolved against a WorkbookDocument. Typed
 * setters take the document and a short style index with the value. SparseBlockArray hands these
 * out per row index and column, with a shared empty one for absent rows.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.util.TypedCopyable;

public interface CellAttributeAccessor extends TypedCopyable {
   boolean isHidden();

   boolean isLocked();

   String getLabel(WorkbookDocument document);

   void setFlag(short flag);

   boolean isVisible();

   boolean isEmpty();

   short getShortValue();

   double getDoubleValue();

   int getIntValue();

   String getText(WorkbookDocument document);

   byte getByteValue();

   boolean isItalic();

   boolean isBold();

   Object getValue(WorkbookDocument document);

   void setDoubleValue(WorkbookDocument document, double value, short styleIndex);

   void setIntValue(WorkbookDocument document, int value, short styleIndex);

   void setObjectValue(WorkbookDocument document, TextWithRuns value, short styleIndex);

   void setBytesValue(WorkbookDocument document, byte[] data, String text, short styleIndex);

   void setByteValue(WorkbookDocument document, byte value, short styleIndex);

   void setBooleanValue(WorkbookDocument document, boolean value, short styleIndex);

   char[] getChars(WorkbookDocument document);

   boolean isEditable();

   boolean isWrapped();

   String getFormattedValue(WorkbookDocument document, boolean flag);
}
