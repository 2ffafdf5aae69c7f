/*
 * Reuses every Accent1 element and background rule, changing only the main colour to the accent2
 * scheme key.
 */
package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.ShowDocument;

public class TableStyle_Theme2_Accent2 extends TableStyle_Theme2_Accent1 {

    public TableStyle_Theme2_Accent2(ShowDocument doc) {
        super(doc);
    }

    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.fromName("accent2");
    }
}
