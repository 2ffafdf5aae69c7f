/*
 * On the end of the element, the context's secondaryColor becomes color1 of the pending
 * fillFormat, and the alpha from computeAlpha, scaled from 0..255 into 0..1, becomes fill double
 * 0. The secondary color is then cleared.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.FillFormat;

final class FillColorAlphaHandler extends BaseDrawingMLHandler {
    public FillColorAlphaHandler(DrawingMLContentHandler contentHandler) {
        super(contentHandler, new String[0]);
    }
    
    @Override
    public final void endElement(final String uri) {
        FillFormat fillFormat = getContext().fillFormat;
        fillFormat.setColor1(getContext().secondaryColor);
        // computeAlpha() returns an int; dividing by 255. gives a double, e.g. 255 -> 1.0 and 128
        // -> about 0.502.
        fillFormat.setFillDouble0(getContext().computeAlpha() / 255.);
        // Clearing secondaryColor keeps this color from being picked up by the next
        // color-consuming element.
        getContext().secondaryColor = null;
    }
}
