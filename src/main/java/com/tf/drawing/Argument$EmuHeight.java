package com.tf.drawing;

import com.tf.drawing.util.UnitConverter;
import java.awt.Rectangle;

public class Argument$EmuHeight extends Argument {
    @Override
    public final double evaluateWithBounds(IShape base, boolean widthFirst, Rectangle rect) {
        // rect height is taken in twips; evaluate without bounds returns value.
        return UnitConverter.twipsToEmu(rect.height);
    }

    @Override
    public String toString() {
        return names[17];
    }
}
