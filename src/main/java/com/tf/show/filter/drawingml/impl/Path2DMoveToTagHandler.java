/*
 * Appends an empty move-to segment, wrapped in a path choice, to the last path in the context's
 * path list. It reads no attributes and needs at least one path to be present.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DMoveTo;

import java.util.Iterator;

import org.xml.sax.Attributes;

final class Path2DMoveToTagHandler
  extends BaseDrawingMLHandler
{
  public Path2DMoveToTagHandler(DrawingMLContentHandler contentHandler)
  {
    super(contentHandler, new String[0]);
  }
  
  @Override
  public final void startElement(String name, Attributes attributes)
  {
    DrawingMLCTPath2DChoice choice = new DrawingMLCTPath2DChoice();
    choice.object = new DrawingMLCTPath2DMoveTo();
    Iterator iterator = getContext().pathList.paths.iterator();
    DrawingMLCTPath2D path = null;
    // the segment belongs to the last path
    while (iterator.hasNext()) {
      path = (DrawingMLCTPath2D)iterator.next();
    }
    path.addChoice(choice);
  }
}
