/*
 * Turns a prstClr element into an MSOColor by looking its val up in NamedColorTable, then routes
 * the color by the element two handlers up: a text fill for tcTxStyle, the background fill color
 * for tblBg; anything else is only logged.
 */
package com.tf.show.filter.xml.importer;

import com.tf.drawing.FillFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.NamedColorTable;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextPropertyUtil;

import java.awt.Color;

import org.xml.sax.Attributes;

/**
 * Reads a preset color (prstClr) of a table style, used as ColorHandler uses its color.
 */
final class PresetColorHandler extends TableStyleElementHandler {

    public PresetColorHandler(final String localName, final TableStyleElementHandler parentHandler,
            final TableStyleReader styleReader) {
        super(localName, parentHandler, styleReader);
    }

    @Override
    public final void onStart(final Attributes attrs) {
        final String val = attrs.getValue("val");
        // Without val there is no color to look up, so the element is logged and skipped.
        if (val == null) {
            logElement();
            return;
        }
        final MSOColor color = new MSOColor(new Color(NamedColorTable.lookupRgb(val)));
        // The grandparent, not the direct parent, decides where the color goes, so this handler
        // takes effect only two levels below tcTxStyle or tblBg.
        final String superParentLocalName = parentHandler.parentHandler.localName;
        if (superParentLocalName.equals("tcTxStyle")) {
            final SimpleAttributeSet fontAttributeSet = reader.getFontStyleContext();
            final FillFormat format = new FillFormat();
            format.setColor1(color);
            TextPropertyUtil.setTextFillFormat(fontAttributeSet, format);
        } else if (superParentLocalName.equals("tblBg")) {
            reader.temporaryTableStyle.setBackgroundFillColor(color);
        } else {
            logElement();
        }
    }
}
