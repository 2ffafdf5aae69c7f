/*
 * Records a background style reference: the start keeps the idx attribute, and the end combines it
 * with the context's secondary color and computed alpha into a StyleRef added to the current
 * slide's background as bgRef. The end also removes OBJECT_PROP_13 from the background and clears
 * the secondary color, so the next color read starts empty.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.IShape;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTStyleMatrixColumnIndex;
import com.tf.show.doc.drawingmodel.ShowAutoShape;

import org.xml.sax.Attributes;

/**
 * <samp> StyleRefHandler2 </samp> is a handler for the background style
 * reference (bgRef) <br>
 * 
 */
final class StyleRefHandler2 extends BaseDrawingMLHandler {

    /**
     * Kept between start and end; a bgRef without idx leaves whatever an earlier element on this
     * instance stored.
     */
    DrawingMLSTStyleMatrixColumnIndex styleIndex = null;

    // ======================================================================
    //  Constructor
    // ======================================================================
    public StyleRefHandler2(DrawingMLContentHandler owner) {
        super(owner, new String[] {});
    }

    @Override
    public final void startElement( String name, Attributes atts) {
        if (atts.getValue("idx") != null) {
            styleIndex = DrawingMLSTStyleMatrixColumnIndex.parse(atts.getValue("idx"));
        }
    }
    
    @Override
    public final void endElement( String name) {
        DrawingMLMSOColor currentColor = getContext().secondaryColor;

        // The background must be a ShowAutoShape for this cast to succeed.
        ShowAutoShape shape = (ShowAutoShape)owner.filterContext.currentSlide.getBackground();
        StyleRef sRef = new StyleRef();
        sRef.refIdx = styleIndex.value;
        // The StyleRef gets its own DrawingMLMSOColor built from the context color, not the
        // context object itself.
        sRef.color = new DrawingMLMSOColor(currentColor);
        sRef.alpha = getContext().computeAlpha();
        
        shape.addStyleRef(StyleType.bgRef, sRef);
        shape.remove(IShape.OBJECT_PROP_13);
        
        getContext().secondaryColor = null;
    }
}
