package com.tf.drawing;

import com.tf.drawing.util.UnitConverter;
import java.awt.Rectangle;

public class Argument$EmuWidth extends Argument {
    @Override
    public final double evaluateWithBounds(IShape base, boolean widthFirst, Rectangle rect) {
        // rect width is taken in twips; evaluate without bounds returns value.
        return UnitConverter.twipsToEmu(rect.width);
    }

    @Override
    public String toString() {
        return names[16];
    }
}
