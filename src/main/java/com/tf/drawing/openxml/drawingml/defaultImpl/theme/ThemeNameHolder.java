/*
 * Extends ShapeFormatProvider with a name that can be set and read back.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.theme;

public interface ThemeNameHolder extends ShapeFormatProvider {

    void setName(String name);

    String getName();
}
