/*
 * Medium2 style with accent4 as the main color, so the body, band and edge fills use accent4
 * instead of dk1.
 */
package com.tf.show.doc.table.style.template.medium;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.ShowDocument;

public class TableStyle_Medium2_Accent4 extends TableStyle_Medium2 {

    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.fromName("accent4");
    }

    public TableStyle_Medium2_Accent4(ShowDocument _doc) {
        super(_doc);
    }

}
