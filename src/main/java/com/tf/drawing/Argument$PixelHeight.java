package com.tf.drawing;

import com.tf.drawing.util.UnitConverter;
import java.awt.Rectangle;

public class Argument$PixelHeight extends Argument {
    @Override
    public final double evaluateWithBounds(IShape base, boolean widthFirst, Rectangle rect) {
        // rect height in twips converted to pixels; evaluate without bounds returns value.
        return UnitConverter.twipsToPixels(rect.height);
    }

    @Override
    public String toString() {
        return names[15];
    }
}
