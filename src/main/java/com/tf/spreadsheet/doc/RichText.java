package com.tf.spreadsheet.doc;

import com.tf.base.TFLog;

/**
 * Rich Text are styled strings.
 */
public final class RichText implements com.tf.drawing.ValueCopyable, Cloneable {
  public String text = "";
  // 01. flag
  public short flags = 0;
  /**
   * The color starts as 0x80 shifted 16 bits, 0x800000.
   */
  public int color = 0x80 << 16;
  public int extra = 0;

  public com.tf.spreadsheet.doc.text.StyleRun[] runs;

  public boolean visible = true;

  /** Constructs empty rich string. */
  public RichText() {
  }

  /**
   * Constructs rich string from the specified string and from the specified text runs.
   * 
   * @param value the string.
   * @param runs the text runs.
   */
  public RichText(String value, com.tf.spreadsheet.doc.text.StyleRun[] runs) {
    text = value;
    this.runs = runs;
  }

  @Override
  public final Object clone() {
    RichText rstring = null;
    try {
      rstring = (RichText) super.clone();
      rstring.text = new String(text);
      // The runs array is shared with the clone, not copied.
      rstring.runs = runs;
      rstring.flags = flags;
      rstring.color = this.color;
      rstring.extra = extra;
      rstring.visible = this.visible;
    } catch (CloneNotSupportedException ce) {
      // The failure is only logged, and null is returned.
      TFLog.trace(TFLog.Category.CALC, ce.getMessage(), ce);
    }
    return rstring;
  }

  /**
   * Returns true if this <code>RichText</code> equals with the others.
   * 
   * @param obj the specified object.
   * @return true if this object equals with the specified argument object.
   */
  @Override
  public final boolean equals(Object obj) {
    boolean result = false;

    if (this == obj) {
      result = true;
    } else if (obj instanceof RichText) {
      RichText rstring = (RichText) obj;
      // 01. check text
      if ((rstring.text == null && text == null) || (rstring.text != null && rstring.text.equals(text))) {
        // 02. check runs
        if (rstring.runs == null && runs == null) {
          // When both run arrays are null the other fields are still compared.
          result = rstring.visible == visible && rstring.color == color && rstring.extra == extra
              && rstring.flags == flags;
        } else if (rstring.runs == null || runs == null || rstring.runs.length != runs.length) {
          result = false;
        } else {
          // Runs are compared in order, so the same runs in another order are not equal.
          for (int i = 0; i < runs.length; i++) {
            if (!rstring.runs[i].equals(runs[i])) {
              return result;
            }
          }

          // 03. check visible
          if (rstring.visible != visible) {
            return result;
          }

          // 04. color
          if (rstring.color != color) {
            return result;
          }

          // 05. extra
          if (rstring.extra != extra) {
            return result;
          }

          // 06. flags
          if (rstring.flags != flags) {
            return result;
          }

          result = true;
        }
      }
    }

    return result;
  }
}
