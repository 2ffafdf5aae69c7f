package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextBulletStartAtNum;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextPropertyUtil;

import org.xml.sax.Attributes;

/**
 * Handles &lt;a:buAutoNum&gt; element in DrawingML.
 * 
 */
final class BulletAutoNumHandler extends BaseDrawingMLHandler {

    /**
     * Creates a new instance of this class.
     *
     * @param owner the reference to the parent DrawingML handler.
     */
    public BulletAutoNumHandler(DrawingMLContentHandler owner) {
        super(owner, new String[0]);
    }

    /**
     * Called on &lt;a:buAutoNum&gt; element start. Reads text bullet number kind and start
     * number, and sets those parsed values to paragraph attributes.
     * 
     * @see com.tf.show.filter.drawingml.impl.BaseDrawingMLHandler#startElement(java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public final void startElement(final String uri, final Attributes atts) {

        // Bullets are switched on even when type or startAt is missing.
        SimpleAttributeSet pset = getContext().defaultAttributes;
        TextPropertyUtil.setBulletOn(pset, true);

        String value = null;
        // numKind stays 0 for a missing or unrecognised type, and startNum stays 1 without
        // startAt.
        int numKind = 0;
        int startNum = 1;

        // Gets kind of numbered bullet to use.
        value = atts.getValue("type");

        if ((value != null) && (value != null)) {

            // Each recognised type name maps to one fixed number kind.
            if (value.equals("arabicPeriod")) {
                numKind = 196609;

            } else if (value.equals("circleNumDbPlain")) {
                numKind = 1179649;

            } else if (value.equals("romanUcPeriod")) {
                numKind = 458753;

            } else if (value.equals("alphaUcPeriod")) {
                numKind = 65537;

            } else if (value.equals("arabicParenR")) {
                numKind = 131073;

            } else if (value.equals("alphaLcPeriod")) {
                numKind = 1;

            } else if (value.equals("ea1JpnKorPeriod")) {
                numKind = 1769473;

            } else if (value.equals("romanLcPeriod")) {
                numKind = 393217;

            } else if (value.equals("alphaLcParenR")) {
                numKind = 589825;
            }
        }

        // Gets start number to display.
        value = atts.getValue("startAt");

        if (value != null) {
            // startAt is used only in its parsed form, not as the raw string.
            DrawingMLSTTextBulletStartAtNum nsp = DrawingMLSTTextBulletStartAtNum.parse(value);
            startNum = nsp.value;
        }

        // Sets parsed values to paragraph attrs.
        TextPropertyUtil.setBulletNumberKind(pset, numKind);
        TextPropertyUtil.setBulletNumberStart(pset, startNum);
        // Numbering is turned on and image bullets off, the reverse of what BulletCharHandler sets
        // for numbering.
        TextPropertyUtil.setBulletNumberOn(pset, true);
        TextPropertyUtil.setBulletImageOn(pset, false);
    }
}
