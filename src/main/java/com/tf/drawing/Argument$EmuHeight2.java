package com.tf.drawing;

import com.tf.drawing.util.UnitConverter;
import java.awt.Rectangle;

public class Argument$EmuHeight2 extends Argument {
    @Override
    public final double evaluateWithBounds(IShape base, boolean widthFirst, Rectangle rect) {
        // Half of the rect height, converted from twips to EMU.
        return UnitConverter.twipsToEmu(rect.height) / 2;
    }

    @Override
    public String toString() {
        return names[19];
    }
}
