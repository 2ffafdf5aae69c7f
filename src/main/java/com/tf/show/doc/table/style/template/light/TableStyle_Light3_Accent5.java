/*
 * Variant of TableStyle_Light3 that returns accent5 from getMainColor; every other setting is
 * inherited from TableStyle_Light3 unchanged.
 */
package com.tf.show.doc.table.style.template.light;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.ShowDocument;

public class TableStyle_Light3_Accent5 extends TableStyle_Light3 {

    public TableStyle_Light3_Accent5(ShowDocument doc) {
        super(doc);
    }

    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.accent5;
    }

}
