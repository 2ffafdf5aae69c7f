/*
 * Maps a scheme color name string to its integer scheme color index.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.theme;

public interface SchemeColorIndexLookup {

    int getSchemeColorIndex(String colorIndex);
}
