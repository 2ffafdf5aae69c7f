/*
 * Copies the id and hidden attributes of a non-visual properties element onto the shape being
 * built. It does nothing when the context has no current shape state.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

final class ShapeIdHandler extends ElementHandler {
    
  ShapeIdHandler(PptxSlideHandler h) {
    super(h, new String[]{"nvCxnSpPr", "nvGraphicFramePr", "nvGrpSpPr", "nvPicPr", "nvSpPr"});
  }
  
  @Override
  public final void onStart(String uri, Attributes atts) {
    ShapeState shapeState = context.currentShapeState;
    if (shapeState != null) {

      String idString = atts.getValue("id");
      if (idString != null) {
        // An id that is not a number throws NumberFormatException.
        int id = Integer.valueOf(idString).intValue();
        shapeState.shape.setShapeID(id);
      }

      String hidden = atts.getValue("hidden");
      // Hidden accepts "1" or "true" in any letter case. Other values never un-hide a shape that
      // is already hidden.
      if (hidden != null && (hidden.equals("1") || hidden.equalsIgnoreCase("true"))) {
        shapeState.shape.setHidden(true);
      }
    }
  }
  
  @Override
  public final void onEnd(String uri) {    
  }
  
}
