/*
 * Inherits all Light2 parts and changes only getMainColor, so lines and the header fill use
 * accent3.
 */
package com.tf.show.doc.table.style.template.light;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.ShowDocument;

public class TableStyle_Light2_Accent3 extends TableStyle_Light2 {

    public TableStyle_Light2_Accent3(ShowDocument doc) {
        super(doc);
    }

    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.accent3;
    }

}
