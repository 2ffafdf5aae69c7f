/*
 * Builds a guide entry from the "name" and "fmla" attributes and files it into one of two context
 * lists, chosen by the enclosing element name. Under gdLst it goes to guides, under avLst to
 * adjustValues, and under any other name it is discarded.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLFormula;
import com.tf.drawing.openxml.drawingml.defaultImpl.GuideFormulaEntry;

import org.xml.sax.Attributes;

final class FormulaHandler extends BaseDrawingMLHandler {
    public FormulaHandler(DrawingMLContentHandler contentHandler) {
        super(contentHandler, new String[0]);
    }
    
    @Override
    public final void startElement(final String uri, final Attributes attributes) {
        // A guide is always created, so a missing name or formula leaves that field at its default
        // rather than skipping the entry.
        GuideFormulaEntry guide = new GuideFormulaEntry();
        
        if (attributes.getValue("name") != null) {
            guide.name = attributes.getValue("name");
        }
        
        if (attributes.getValue("fmla") != null) {
            guide.formula = DrawingMLFormula.parse(attributes.getValue("fmla"));
        }
        
        String elementName = getElementName();
        
        // The target list must already exist: guides is replaced by FormulaListHandler on start,
        // while adjustValues must be prepared elsewhere.
        if (elementName.equals("gdLst")) {
            getContext().guides.add(guide);
        } else if (elementName.equals("avLst")) {
            getContext().adjustValues.add(guide);
        }
    }
}
