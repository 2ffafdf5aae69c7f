/*
 * Resolves a scheme color name to the ordinal of the ColorSchemeKey constant that
 * ColorSchemeKey.fromName returns.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.theme;

import com.tf.drawing.ColorSchemeKey;

public final class SchemeColorIndexResolver implements SchemeColorIndexLookup {

    @Override
    public final int getSchemeColorIndex(String name) {
        return ColorSchemeKey.fromName(name).ordinal();
    }

}
