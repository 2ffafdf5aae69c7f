/*
 * Reads an r/g/b color element inside a table style and routes it by the name of its grandparent
 * handler. Under tcTxStyle it becomes the solid fill of the reader's font style attributes. Under
 * tblBg it becomes the temporary table style's background fill. Any other grandparent only logs
 * the element.
 */
package com.tf.show.filter.xml.importer;

import com.tf.drawing.FillFormat;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextPropertyUtil;

import java.awt.Color;

import org.xml.sax.Attributes;

/**
 * For the Color's Handler.
 * to read the Color's attributes.
 */
final class ColorHandler extends TableStyleElementHandler {

    public ColorHandler(final String localName, final TableStyleElementHandler parentHandler
            , final TableStyleReader styleReader) {
        
        super(localName, parentHandler, styleReader);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onStart(final Attributes attrs) {
        final String red = attrs.getValue("r");
        final String green = attrs.getValue("g");
        final String blue = attrs.getValue("b");
        // Integer.valueOf throws NumberFormatException when an attribute is absent or not a whole
        // number, so all three channels must be present and numeric.
        final Integer redColor = Integer.valueOf(red);
        final Integer greenColor = Integer.valueOf(green);
        final Integer blueColor = Integer.valueOf(blue);
        
        // java.awt.Color rejects any channel outside 0..255 with IllegalArgumentException, so
        // r="300" fails here before any routing happens.
        final MSOColor color =
            new MSOColor(new Color(redColor.intValue(), greenColor.intValue(), blueColor.intValue()));

        final ColorHandler colorHandler = this;
        
        // The color's meaning depends on two levels up, not the direct parent. For tblBg/x/color,
        // the parent is x and the grandparent tblBg selects the background branch. This requires
        // the handler to be nested at least two levels deep.
        final TableStyleElementHandler parentHandler = colorHandler.parentHandler;
        final TableStyleElementHandler superParentHandler = parentHandler.parentHandler;
        final String superParentLocalName = superParentHandler.localName;
        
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
