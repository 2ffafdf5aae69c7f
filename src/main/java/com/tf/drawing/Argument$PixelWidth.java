package com.tf.drawing;

import com.tf.drawing.util.UnitConverter;
import java.awt.Rectangle;

public class Argument$PixelWidth extends Argument {
    @Override
    public final double evaluateWithBounds(IShape base, boolean widthFirst, Rectangle rect) {
        // rect width in twips converted to pixels; evaluate without bounds returns value.
        return UnitConverter.twipsToPixels(rect.width);
    }

    @Override
    public String toString() {
        return names[14];
    }
}
