/*
 * Parses a DrawingML effect-properties element, keeping only the first effectLst or effectDag
 * child. In picture mode, an effect list's picture context is merged into pictureEffectContext,
 * and a missing shadow is filled in as an explicit no-shadow. Otherwise the child's parsed list or
 * container becomes the DrawingMLEGEffectProperties object.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffectProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

public final class EffectPropertiesHandler extends NamedElementHandler {
  
  //PICT_ONLY
  PictureShapeContext pictureEffectContext = null;
  
  // only the first child element is handled
  private boolean childHandled = false;
  
  public EffectPropertiesHandler(DrawingMLImportContext context) {
    
    super(context);
  }
  
  @Override
  public final void start(String localName, Attributes attributes) {

    super.start(localName, attributes);
    // Every element starts with a new model object. Only the non-picture branch of
    // notifyElementEnd fills it.
    object = new DrawingMLEGEffectProperties();
    
    // pictureEffectContext exists only in picture mode, and the picture branch later merges into
    // it.
    if (getContext().type == Type.PICTURE){ //PICT_ONLY
      pictureEffectContext = new PictureShapeContext();
    }
  }
  
  @Override
  public final DrawingMLTagHandler getNewHandler(String localName) {
    
    // Whichever of effectLst or effectDag arrives first is taken. Any later child, or any other
    // name, gets null.
    if (!childHandled) {
      
      if (localName.equals("effectLst")) {
        EffectListHandler handler = new EffectListHandler(getContext());
        handler.setParent(this);
        childHandled = true;
        return handler;
      } else if (localName.equals("effectDag")) {
        EffectContainerHandler handler = new EffectContainerHandler(getContext());
        handler.setParent(this);
        childHandled = true;
        return handler;
      }
    }
    return null;
  }
  
  @Override
  public final void notifyElementEnd(String localName, DrawingMLTagHandler handler) {
    
    // In picture mode only effectLst contributes. An effectDag still gets a handler, but its
    // result is not read here.
    if (getContext().type == Type.PICTURE){ //PICT_ONLY
      if (localName.equals("effectLst")) {
        // The cast depends on getNewHandler mapping effectLst to EffectListHandler. This reads
        // that handler's pictureContext field rather than its model object.
        PictureShapeContext psc = ((EffectListHandler)handler).pictureContext;
        // an effect list without a shadow means no shadow
        if (psc.shadowFormat == null) {
          // Filling in a context with noShadow set means the merge receives an explicit shadow-off
          // setting instead of a null shadowFormat.
          ShadowFormatContext sf = new ShadowFormatContext();
          sf.noShadow = true;
          psc.shadowFormat = sf;
        }
        pictureEffectContext.merge(psc);
      }
    } else { //OTHER_ONLY
      // Outside picture mode, the single accepted child's object replaces the properties object's
      // content as either an effect list or an effect container.
      if (localName.equals("effectLst")) {
        ((DrawingMLEGEffectProperties)object).object = (DrawingMLCTEffectList)handler.getObject();
      } else if (localName.equals("effectDag")) {
        ((DrawingMLEGEffectProperties)object).object = (DrawingMLCTEffectContainer)handler.getObject();
      }
    }
    // The base handler is notified after the child's result has been stored, for every child name.
    super.notifyElementEnd(localName, handler);
  }
}
