package com.tf.spreadsheet.doc;

import java.util.Hashtable;
import java.util.Map;

/**
 * A Book Context. It provides basic properties of a workbook.
 */
public class BookContext {

  public Map props = new Hashtable();

  /**
   * Default constructor.
   */
  public BookContext(WorkbookDocument wbook) {
    // A null workbook is rejected before any field is set.
    if (wbook == null) {
      throw new IllegalStateException();
    }

    // The workbook points back to this context.
    wbook.listeners = this;

    props.put("Book", wbook);
    props.put("Active", Boolean.FALSE);
  }

  /**
   * Returns the WorkbookDocument of this Book Context.
   */
  public WorkbookDocument getBook() {
    return (WorkbookDocument) props.get("Book");
  }

  /**
   * Returns the int property of the specified key, or defaultValue if it is not an integer.
   * 
   * @param key the key of the property.
   * @return the property value.
   */
  public final int getIntProp(Object key, int defaultValue) {
    // Non-integer values give defaultValue.
    Object obj = props.get(key);
    if (obj instanceof Integer) {
      return ((Integer) obj).intValue();
    } else {
      return defaultValue;
    }
  }

}
