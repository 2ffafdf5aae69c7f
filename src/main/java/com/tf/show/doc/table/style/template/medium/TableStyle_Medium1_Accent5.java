/*
 * Medium1 style with accent5 as the main color, so the bands, header fill and borders use accent5
 * instead of dk1.
 */
package com.tf.show.doc.table.style.template.medium;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.ShowDocument;

public class TableStyle_Medium1_Accent5 extends TableStyle_Medium1 {

    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.fromName("accent5");
    }

    public TableStyle_Medium1_Accent5(ShowDocument _doc) {
        super(_doc);
    }

}
