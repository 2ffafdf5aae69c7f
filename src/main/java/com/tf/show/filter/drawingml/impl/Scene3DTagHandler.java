/*
 * rig goes to scene key B and dir to key C; an absent attribute leaves that key as it was, and the
 * context must already hold a scene format.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.Scene3DFormat;

import org.xml.sax.Attributes;

/**
 * Copies the light rig and direction strings into the context's 3D scene format.
 */
final class Scene3DTagHandler
  extends BaseDrawingMLHandler
{
  public Scene3DTagHandler(DrawingMLContentHandler contentHandler)
  {
    super(contentHandler, new String[0]);
  }
  
  @Override
  public final void startElement(String name, Attributes attributes)
  {
    Scene3DFormat scene3D = getContext().scene3D;
    if (attributes.getValue("rig") != null) {
      scene3D.setSceneObjectKeyB(attributes.getValue("rig"));
    }
    if (attributes.getValue("dir") != null) {
      scene3D.setSceneObjectKeyC(attributes.getValue("dir"));
    }
  }
}
