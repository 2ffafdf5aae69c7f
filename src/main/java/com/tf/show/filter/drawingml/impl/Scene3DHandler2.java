/*
 * Copies the dx, dy and dz attributes of a norm element, as whole numbers, into the current
 * shape's 3D scene format under three long keys.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.Scene3DFormat;

import org.xml.sax.Attributes;

final class Scene3DHandler2 extends BaseDrawingMLHandler {

  public Scene3DHandler2(DrawingMLContentHandler contentHandler) {
    super(contentHandler, new String[] {});
  }

  @Override
  public final void startElement(String elementNS, Attributes attrs) {
    ShapeProperties properties = getContext();
    Scene3DFormat scene3DFormat = properties.scene3D;  
    
    // Each value is set only when its attribute is present. Long.parseLong throws
    // NumberFormatException on a non-integer such as a decimal, and the exception leaves this
    // method uncaught.
    if (attrs.getValue("dx") != null) {
        long dx = Long.parseLong(attrs.getValue("dx"));
        scene3DFormat.setLongProperty(Scene3DFormat.sceneLongKeyD, dx);
    }
    if (attrs.getValue("dy") != null) {
        long dy = Long.parseLong(attrs.getValue("dy"));
      scene3DFormat.setLongProperty(Scene3DFormat.sceneLongKeyE, dy);
    }
    if (attrs.getValue("dz") != null) {
        long dz = Long.parseLong(attrs.getValue("dz"));
      scene3DFormat.setLongProperty(Scene3DFormat.sceneLongKeyF, dz);
    }
  }
}
