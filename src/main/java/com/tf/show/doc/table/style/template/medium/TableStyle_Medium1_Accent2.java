/*
 * Medium1 style with accent2 as the main color, so the bands, header fill and borders use accent2
 * instead of dk1.
 */
package com.tf.show.doc.table.style.template.medium;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.ShowDocument;

public class TableStyle_Medium1_Accent2 extends TableStyle_Medium1 {

    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.fromName("accent2");
    }

    public TableStyle_Medium1_Accent2(ShowDocument _doc) {
        super(_doc);
    }

}
