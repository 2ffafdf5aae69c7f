/*
 * Callback that applies a given line width to a font format list.
 */
package com.tf.cvchart.view.ctrl.util;

import com.tf.spreadsheet.doc.format.FontFormatList;

public interface LineWidthSetter {
    public void apply(FontFormatList flist, float width);
}
