/*
 * At the element's end, copies the context's secondary color into the fill's second color, with
 * alpha scaled to 0..1, then clears that color.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.FillFormat;

final class FillAlphaHandler extends BaseDrawingMLHandler {

    public FillAlphaHandler(DrawingMLContentHandler owner) {
        super(owner, new String[] {});
    }
    
    @Override
    public final void endElement( String name) {
        FillFormat fillFormat = getContext().fillFormat;
        
        fillFormat.setColor2(getContext().secondaryColor);
        // Dividing by 255 maps an alpha of 255 to 1.0 and 128 to about 0.502.
        fillFormat.setFillDouble1(getContext().computeAlpha() / 255d);
        
        getContext().secondaryColor = null;
    }
}
