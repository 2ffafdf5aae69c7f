/*
 * Reuses every Light3 grid, band and bold setting, with all lines and fills drawn in accent1.
 */
package com.tf.show.doc.table.style.template.light;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.ShowDocument;

public class TableStyle_Light3_Accent1 extends TableStyle_Light3 {

    public TableStyle_Light3_Accent1(ShowDocument doc) {
        super(doc);
    }

    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.accent1;
    }

}
