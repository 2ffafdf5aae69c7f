/*
 * Keeps all Light1 borders, bands and bold parts while routing their main color to the accent2
 * scheme slot.
 */
package com.tf.show.doc.table.style.template.light;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.ShowDocument;

public class TableStyle_Light1_Accent2 extends TableStyle_Light1 {

    public TableStyle_Light1_Accent2(ShowDocument doc) {
        super(doc);
    }

    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.accent2;
    }

}
