/*
 * Reads a text font element into a DrawingMLCTTextFont. It copies typeface as text, parses panose
 * through its simple type, and parses the two byte attributes with Byte.parseByte.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextFont;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPanose;

import org.xml.sax.Attributes;

public final class TextFontHandler extends DrawingMLTagHandler {

    public TextFontHandler(DrawingMLImportContext dmlic) {
        super(dmlic);
    }

    @Override
    public final void start(String qname, Attributes atts) {
        super.start(qname, atts);
        
        this.object = new DrawingMLCTTextFont();
        // read attributes
        int len = atts.getLength();
        
        // Attributes are matched by local name, and unknown ones are skipped. pitchFamily and
        // charset must be decimal integers within the byte range -128 to 127. A value of 34 is
        // stored as 34, while 200 or a hex string makes Byte.parseByte throw NumberFormatException
        // out of start.
        for(int i=0; i<len; i++) {
            String name = atts.getLocalName(i);
            String value = atts.getValue(i);
            
            if("typeface".equals(name)) {
                ((DrawingMLCTTextFont)object).typeface = value;
            } else if("panose".equals(name)) {
                ((DrawingMLCTTextFont)object).panose = DrawingMLSTPanose.parse(value);
            } else if("pitchFamily".equals(name)) {
                ((DrawingMLCTTextFont)object).pitchFamily = Byte.parseByte(value);
            } else if("charset".equals(name)) {
                ((DrawingMLCTTextFont)object).charset = Byte.parseByte(value);
            }
        }
        
    } // END START
    
} // END TEXT FONT HANDLER
