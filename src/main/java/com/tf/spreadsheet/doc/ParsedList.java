/*
 * A list whose slots can stay null until a PartialParser fills them. get parses a missing slot on
 * demand, and parseAll fills every slot and then drops the parser, after which null slots stay
 * null.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.util.CloneableObject;
import com.tf.spreadsheet.doc.util.ObjectArrayList;

public final class ParsedList extends ObjectArrayList {

  public PartialParser parser;

  /**
   * Parses every element that has not been parsed yet and drops the parser.
   */
  public final void parseAll() {
    if (parser != null && parser.hasData()) {
      for (int i = 0, size = size(); i < size; ++i) {
        if (super.get(i) == null) {
          parser.parsePartly(i);
        }
      }
    }
    parser = null;
  }

  @Override
  public final CloneableObject get(int index) {
    CloneableObject obj = null;
    // Index -1 means no element and gives null without parsing.
    if (index == -1) {
      obj = null;
    } else {
      obj = super.get(index);
      if (obj == null) {
        obj = parseElement(index);
      }
    }
    return obj;
  }

  private CloneableObject parseElement(int element) {
    CloneableObject object = null;

    if (parser != null && parser.hasData()) {
      parser.parsePartly(element);
      object = super.get(element);
    }

    return object;
  }

  @Override
  public final int addUnique(CloneableObject element) {
    int idx;
    if (parser == null || !parser.hasData()) {
      idx = super.addUnique(element);
    } else {

      // While parser data is pending, null slots are passed over rather than parsed, so only
      // elements already parsed are compared for reuse.
      for (idx = 0; idx < count; ++idx) {
        if (elements[idx] != null && elements[idx].equals(element)) { return idx; }
      }
      idx = add(element);
    }
    return idx;
  }

  /**
   * Returns the text of the string at the index, parsing it if needed.
   */
  public final String getString(int strIdx) {
    String string;
    // -1 gives an empty string; null comes back only when the parser cannot supply the element.
    if (strIdx == -1) {
      string = "";
    } else {
      TextWithRuns temp = (TextWithRuns) get(strIdx);
      if (temp == null) {
        temp = (TextWithRuns) parseElement(strIdx);

        if (temp == null) {
          return null;
        }
      }
      string = temp.text;

    }

    return string;
  }
}
