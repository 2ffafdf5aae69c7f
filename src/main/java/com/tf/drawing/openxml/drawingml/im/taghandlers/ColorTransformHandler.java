/*
 * Parses one DrawingML colour-transform element and keeps exactly one recognised child transform,
 * such as tint, alpha, hueOff or lumMod. The path it takes depends on the import context type,
 * which is checked both in start and in notifyElementEnd. In picture mode, each finished child
 * becomes a ColorOperations value appended to a ColorContext. In every other mode, the child's
 * parsed value is stored in a DrawingMLEGColorTransform model object. getNewHandler picks a typed
 * value handler for each child name, and notifyElementEnd casts that handler's object back to the
 * matching model type. For that reason the two name tables must be edited together.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAngle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTComplementTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFixedPercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGammaTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGrayscaleTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTInverseGammaTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTInverseTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveFixedAngle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveFixedPercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositivePercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLNamedObject;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

public final class ColorTransformHandler extends NamedElementHandler{
  
  //PICT_ONLY
  ColorContext pictureColorContext = null;
  
  // only the first child element is handled
  private boolean childHandled = false;
  
  /**
   * Keeps the import context in the base handler; getContext().type later chooses between picture
   * and model output.
   */
  public ColorTransformHandler(DrawingMLImportContext context) {
    
    super(context);
  }
  
  @Override
  public final void start(String localName, Attributes attributes) {

    super.start(localName, attributes);
    // A new transform object is made for every element. In non-picture mode notifyElementEnd fills
    // it. In picture mode this class writes nothing into it, and the parsed data goes to
    // pictureColorContext instead.
    object = new DrawingMLEGColorTransform();
    
    // pictureColorContext stays null unless the context type is PICTURE here. The picture branch
    // of notifyElementEnd dereferences it, so both methods must see the same context type.
    if (getContext().type == Type.PICTURE){ //PICT_ONLY
      pictureColorContext = new ColorContext();
    }
  }
  
  @Override
  public final DrawingMLTagHandler getNewHandler(String localName) {
    
    // The flag is set only when a name matches, so an unrecognised child returns null and leaves
    // the flag clear. A later recognised child can still be taken. After the first match, every
    // child gets null.
    if (!childHandled) {
      
      // tint, shade and alpha use PositiveFixedPercentageHandler, and notifyElementEnd reads each
      // result as DrawingMLCTPositiveFixedPercentage through val.value.toFraction().
      if (localName.equals("tint")) {
        
        PositiveFixedPercentageHandler handler = new PositiveFixedPercentageHandler(getContext());
        handler.setParent(this);
        childHandled = true;
        return handler;
      } else if (localName.equals("shade")) {
        
        PositiveFixedPercentageHandler handler = new PositiveFixedPercentageHandler(getContext());
        handler.setParent(this);
        childHandled = true;
        return handler;
      } else if (localName.equals("comp")) {
        
        // comp, inv, gray, gamma and invGamma get an EmptyElementHandler because they carry no
        // value. notifyElementEnd never reads this handler's object and builds a fixed operation
        // or empty transform instead.
        EmptyElementHandler handler = new EmptyElementHandler(getContext());
        handler.setParent(this);
        childHandled = true;
        return handler;
      } else if (localName.equals("inv")) {
        
        EmptyElementHandler handler = new EmptyElementHandler(getContext());
        handler.setParent(this);
        childHandled = true;
        return handler;
      } else if (localName.equals("gray")) {
        
        EmptyElementHandler handler = new EmptyElementHandler(getContext());
        handler.setParent(this);
        childHandled = true;
        return handler;
      } else if (localName.equals("alpha")) {
        
        PositiveFixedPercentageHandler handler = new PositiveFixedPercentageHandler(getContext());
        handler.setParent(this);
        childHandled = true;
        return handler;
      } else if (localName.equals("alphaOff")) {
        
        // alphaOff is the only name given a FixedPercentageHandler. The cast at the matching end
        // branch is DrawingMLCTFixedPercentage, so changing one side without the other causes a
        // ClassCastException.
        FixedPercentageHandler handler = new FixedPercentageHandler(getContext());
        handler.setParent(this);
        childHandled = true;
        return handler;
      } else if (localName.equals("alphaMod")) {
        
        // alphaMod and hueMod both use PositivePercentageHandler and are read back as
        // DrawingMLCTPositivePercentage.
        PositivePercentageHandler handler = new PositivePercentageHandler(getContext());
        handler.setParent(this);
        childHandled = true;
        return handler;
      } else if (localName.equals("hue")) {
        
        // hue gets an angle handler whose object is read as DrawingMLCTPositiveFixedAngle. By
        // contrast hueOff, just below, uses AngleOffsetHandler, and its result is cast to
        // DrawingMLCTAngle.
        PositiveFixedAngleHandler handler = new PositiveFixedAngleHandler(getContext());
        handler.setParent(this);
        childHandled = true;
        return handler;
      } else if (localName.equals("hueOff")) {
        
        AngleOffsetHandler handler = new AngleOffsetHandler(getContext());
        handler.setParent(this);
        childHandled = true;
        return handler;
      } else if (localName.equals("hueMod")) {
        
        PositivePercentageHandler handler = new PositivePercentageHandler(getContext());
        handler.setParent(this);
        childHandled = true;
        return handler;
      } else if (localName.equals("sat")) {
        
        // Every name from sat through blueMod uses PercentageHandler. The end branches cast its
        // object to DrawingMLCTPercentage and read val.toFraction() directly, with no .value step.
        PercentageHandler handler = new PercentageHandler(getContext());
        handler.setParent(this);
        childHandled = true;
        return handler;
      } else if (localName.equals("satOff")) {
        
        PercentageHandler handler = new PercentageHandler(getContext());
        handler.setParent(this);
        childHandled = true;
        return handler;
      } else if (localName.equals("satMod")) {
        
        PercentageHandler handler = new PercentageHandler(getContext());
        handler.setParent(this);
        childHandled = true;
        return handler;
      } else if (localName.equals("lum")) {
        
        PercentageHandler handler = new PercentageHandler(getContext());
        handler.setParent(this);
        childHandled = true;
        return handler;
      } else if (localName.equals("lumOff")) {
        
        PercentageHandler handler = new PercentageHandler(getContext());
        handler.setParent(this);
        childHandled = true;
        return handler;
      } else if (localName.equals("lumMod")) {
        
        PercentageHandler handler = new PercentageHandler(getContext());
        handler.setParent(this);
        childHandled = true;
        return handler;
      } else if (localName.equals("red")) {
        
        PercentageHandler handler = new PercentageHandler(getContext());
        handler.setParent(this);
        childHandled = true;
        return handler;
      } else if(localName.equals("redOff")) {
        
        PercentageHandler handler = new PercentageHandler(getContext());
        handler.setParent(this);
        childHandled = true;
        return handler;
      } else if (localName.equals("redMod")) {
        
        PercentageHandler handler = new PercentageHandler(getContext());
        handler.setParent(this);
        childHandled = true;
        return handler;
      } else if (localName.equals("green")) {
        
        PercentageHandler handler = new PercentageHandler(getContext());
        handler.setParent(this);
        childHandled = true;
        return handler;
      } else if (localName.equals("greenOff")) {
        
        PercentageHandler handler = new PercentageHandler(getContext());
        handler.setParent(this);
        childHandled = true;
        return handler;
      } else if (localName.equals("greenMod")) {
        
        PercentageHandler handler = new PercentageHandler(getContext());
        handler.setParent(this);
        childHandled = true;
        return handler;
      } else if (localName.equals("blue")) {
        
        PercentageHandler handler = new PercentageHandler(getContext());
        handler.setParent(this);
        childHandled = true;
        return handler;
      } else if (localName.equals("blueOff")) {
        
        PercentageHandler handler = new PercentageHandler(getContext());
        handler.setParent(this);
        childHandled = true;
        return handler;
      } else if (localName.equals("blueMod")) {
        
        PercentageHandler handler = new PercentageHandler(getContext());
        handler.setParent(this);
        childHandled = true;
        return handler;
      } else if (localName.equals("gamma")) {
        
        EmptyElementHandler handler = new EmptyElementHandler(getContext());
        handler.setParent(this);
        childHandled = true;
        return handler;
      } else if (localName.equals("invGamma")) {
        
        EmptyElementHandler handler = new EmptyElementHandler(getContext());
        handler.setParent(this);
        childHandled = true;
        return handler;
      }
    }
    // Reached for an unrecognised name or for any child after the first recognised one.
    return null;
  }
  
  @Override
  public final void notifyElementEnd(String localName, DrawingMLTagHandler handler) {
    
    // Picture mode turns the child into an executable operation, while the else branch keeps the
    // parsed model value. Only one branch runs per child.
    if (getContext().type == Type.PICTURE){ //PICT_ONLY
      
      // The 0 is only an initial value. Every branch that passes pictureColor on assigns it first,
      // and the parameterless operations never read it.
      float pictureColor = 0;
      if (localName.equals("tint")) {
        // The positive and fixed percentage and angle types hold their number one level deeper, so
        // they read val.value. DrawingMLCTPercentage and DrawingMLCTAngle expose val directly.
        // Both are converted with toFraction() before reaching ColorOperations.
        pictureColor = ((DrawingMLCTPositiveFixedPercentage)handler.getObject()).val.value.toFraction();
        pictureColorContext.addColorOperation(ColorOperations.tint(pictureColor));
      } else if (localName.equals("shade")) {
        pictureColor = ((DrawingMLCTPositiveFixedPercentage)handler.getObject()).val.value.toFraction();
        pictureColorContext.addColorOperation(ColorOperations.shade(pictureColor));
      } else if (localName.equals("comp")) {
        // comp, inv and gray add parameterless colour operations; the EmptyElementHandler passed
        // in is ignored.
        pictureColorContext.addColorOperation(ColorOperations.complement());
      } else if (localName.equals("inv")) {
        pictureColorContext.addColorOperation(ColorOperations.inverse());
      } else if (localName.equals("gray")) {
        pictureColorContext.addColorOperation(ColorOperations.grayScale());
      } else if (localName.equals("alpha")) {
        pictureColor = ((DrawingMLCTPositiveFixedPercentage)handler.getObject()).val.value.toFraction();
        // alpha, alphaOff and alphaMod are the only names routed through addAlphaOperation. Every
        // other transform goes through addColorOperation, so alpha changes are kept in their own
        // list in the colour context.
        pictureColorContext.addAlphaOperation(ColorOperations.setAlpha(pictureColor));
      } else if (localName.equals("alphaOff")) {
        pictureColor = ((DrawingMLCTFixedPercentage)handler.getObject()).val.value.toFraction();
        pictureColorContext.addAlphaOperation(ColorOperations.offAlpha(pictureColor));
      } else if (localName.equals("alphaMod")) {
        pictureColor = ((DrawingMLCTPositivePercentage)handler.getObject()).val.value.toFraction();
        pictureColorContext.addAlphaOperation(ColorOperations.modAlpha(pictureColor));
      } else if (localName.equals("hue")) {
        // Hue values are converted with toDegrees() and narrowed to float. For hueOff, the trace
        // is AngleOffsetHandler, then a DrawingMLCTAngle cast, then val.toDegrees(), then offHue.
        pictureColor = (float) ((DrawingMLCTPositiveFixedAngle)handler.getObject()).val.value.toDegrees();
        pictureColorContext.addColorOperation(ColorOperations.setHue(pictureColor));
      } else if (localName.equals("hueOff")) {
        pictureColor = (float) ((DrawingMLCTAngle)handler.getObject()).val.toDegrees();
        pictureColorContext.addColorOperation(ColorOperations.offHue(pictureColor));
      } else if (localName.equals("hueMod")) {
        pictureColor = ((DrawingMLCTPositivePercentage)handler.getObject()).val.value.toFraction();
        pictureColorContext.addColorOperation(ColorOperations.modHue(pictureColor));
      } else if (localName.equals("sat")) {
        // Each of these nine sat/lum/red/green/blue branches has the same shape: set, off or mod
        // operation, fed by the DrawingMLCTPercentage fraction.
        pictureColor = ((DrawingMLCTPercentage)handler.getObject()).val.toFraction();
        pictureColorContext.addColorOperation(ColorOperations.setSaturation(pictureColor));
      } else if (localName.equals("satOff")) {
        pictureColor = ((DrawingMLCTPercentage)handler.getObject()).val.toFraction();
        pictureColorContext.addColorOperation(ColorOperations.offSaturation(pictureColor));
      } else if (localName.equals("satMod")) {
        pictureColor = ((DrawingMLCTPercentage)handler.getObject()).val.toFraction();
        pictureColorContext.addColorOperation(ColorOperations.modSaturation(pictureColor));
      } else if (localName.equals("lum")) {
        pictureColor = ((DrawingMLCTPercentage)handler.getObject()).val.toFraction();
        pictureColorContext.addColorOperation(ColorOperations.setLuminance(pictureColor));
      } else if (localName.equals("lumOff")) {
        pictureColor = ((DrawingMLCTPercentage)handler.getObject()).val.toFraction();
        pictureColorContext.addColorOperation(ColorOperations.offLuminance(pictureColor));
      } else if (localName.equals("lumMod")) {
        pictureColor = ((DrawingMLCTPercentage)handler.getObject()).val.toFraction();
        pictureColorContext.addColorOperation(ColorOperations.modLuminance(pictureColor));
      } else if (localName.equals("red")) {
        pictureColor = ((DrawingMLCTPercentage)handler.getObject()).val.toFraction();
        pictureColorContext.addColorOperation(ColorOperations.setRed(pictureColor));
      } else if (localName.equals("redOff")) {
        pictureColor = ((DrawingMLCTPercentage)handler.getObject()).val.toFraction();
        pictureColorContext.addColorOperation(ColorOperations.offRed(pictureColor));
      } else if (localName.equals("redMod")) {
        pictureColor = ((DrawingMLCTPercentage)handler.getObject()).val.toFraction();
        pictureColorContext.addColorOperation(ColorOperations.modRed(pictureColor));
      } else if (localName.equals("green")) {
        pictureColor = ((DrawingMLCTPercentage)handler.getObject()).val.toFraction();
        pictureColorContext.addColorOperation(ColorOperations.setGreen(pictureColor));
      } else if (localName.equals("greenOff")) {
        pictureColor = ((DrawingMLCTPercentage)handler.getObject()).val.toFraction();
        pictureColorContext.addColorOperation(ColorOperations.offGreen(pictureColor));
      } else if (localName.equals("greenMod")) {
        pictureColor = ((DrawingMLCTPercentage)handler.getObject()).val.toFraction();
        pictureColorContext.addColorOperation(ColorOperations.modGreen(pictureColor));
      } else if (localName.equals("blue")) {
        pictureColor = ((DrawingMLCTPercentage)handler.getObject()).val.toFraction();
        pictureColorContext.addColorOperation(ColorOperations.setBlue(pictureColor));
      } else if (localName.equals("blueOff")) {
        pictureColor = ((DrawingMLCTPercentage)handler.getObject()).val.toFraction();
        pictureColorContext.addColorOperation(ColorOperations.offBlue(pictureColor));
      } else if (localName.equals("blueMod")) {
        pictureColor = ((DrawingMLCTPercentage)handler.getObject()).val.toFraction();
        pictureColorContext.addColorOperation(ColorOperations.modBlue(pictureColor));
      } else if (localName.equals("gamma")) {
        // gamma and invGamma, like comp/inv/gray, add fixed operations that take no parsed value.
        pictureColorContext.addColorOperation(ColorOperations.gamma());
      } else if (localName.equals("invGamma")) {
        pictureColorContext.addColorOperation(ColorOperations.invGamma());
      }
    } else { //OTHER_ONLY
      
      // tint, shade, alpha and satMod are stored through dedicated setters. Every other name
      // replaces the transform's object field with a DrawingMLNamedObject keyed by the tag name.
      // The value-less names get a freshly built empty transform instead of the child's object.
      if (localName.equals("tint")) {
        ((DrawingMLEGColorTransform)object).setTint((DrawingMLCTPositiveFixedPercentage)handler.getObject());
      } else if (localName.equals("shade")) {
        ((DrawingMLEGColorTransform)object).setShade((DrawingMLCTPositiveFixedPercentage)handler.getObject());
      } else if (localName.equals("comp")) {
        ((DrawingMLEGColorTransform)object).object = new DrawingMLNamedObject("comp", new DrawingMLCTComplementTransform());
      } else if (localName.equals("inv")) {
        ((DrawingMLEGColorTransform)object).object = new DrawingMLNamedObject("inv", new DrawingMLCTInverseTransform());
      } else if (localName.equals("gray")) {
        ((DrawingMLEGColorTransform)object).object = new DrawingMLNamedObject("gray", new DrawingMLCTGrayscaleTransform());
      } else if (localName.equals("alpha")) {
        ((DrawingMLEGColorTransform)object).setAlpha((DrawingMLCTPositiveFixedPercentage)handler.getObject());
      } else if (localName.equals("alphaOff")) {
        ((DrawingMLEGColorTransform)object).object = new DrawingMLNamedObject("alphaOff", ((DrawingMLCTFixedPercentage)handler.getObject()));
      } else if (localName.equals("alphaMod")) {
        ((DrawingMLEGColorTransform)object).object = new DrawingMLNamedObject("alphaMod", ((DrawingMLCTPositivePercentage)handler.getObject()));
      } else if (localName.equals("hue")) {
        ((DrawingMLEGColorTransform)object).object = new DrawingMLNamedObject("hue", ((DrawingMLCTPositiveFixedAngle)handler.getObject()));
      } else if (localName.equals("hueOff")) {
        ((DrawingMLEGColorTransform)object).object = new DrawingMLNamedObject("hueOff", ((DrawingMLCTAngle)handler.getObject()));
      } else if (localName.equals("hueMod")) {
        ((DrawingMLEGColorTransform)object).object = new DrawingMLNamedObject("hueMod", ((DrawingMLCTPositivePercentage)handler.getObject()));
      } else if (localName.equals("sat")) {
        ((DrawingMLEGColorTransform)object).object = new DrawingMLNamedObject("sat", ((DrawingMLCTPercentage)handler.getObject()));
      } else if (localName.equals("satOff")) {
        ((DrawingMLEGColorTransform)object).object = new DrawingMLNamedObject("satOff", ((DrawingMLCTPercentage)handler.getObject()));
      } else if (localName.equals("satMod")) {
        ((DrawingMLEGColorTransform)object).setSatMod((DrawingMLCTPercentage)handler.getObject());
      } else if (localName.equals("lum")) {
        ((DrawingMLEGColorTransform)object).object = new DrawingMLNamedObject("lum", ((DrawingMLCTPercentage)handler.getObject()));
      } else if (localName.equals("lumOff")) {
        ((DrawingMLEGColorTransform)object).object = new DrawingMLNamedObject("lumOff", ((DrawingMLCTPercentage)handler.getObject()));
      } else if (localName.equals("lumMod")) {
        ((DrawingMLEGColorTransform)object).object = new DrawingMLNamedObject("lumMod", ((DrawingMLCTPercentage)handler.getObject()));
      } else if (localName.equals("red")) {
        ((DrawingMLEGColorTransform)object).object = new DrawingMLNamedObject("red", ((DrawingMLCTPercentage)handler.getObject()));
      } else if(localName.equals("redOff")) {
        ((DrawingMLEGColorTransform)object).object = new DrawingMLNamedObject("redOff", ((DrawingMLCTPercentage)handler.getObject()));
      } else if (localName.equals("redMod")) {
        ((DrawingMLEGColorTransform)object).object = new DrawingMLNamedObject("redMod", ((DrawingMLCTPercentage)handler.getObject()));
      } else if (localName.equals("green")) {
        ((DrawingMLEGColorTransform)object).object = new DrawingMLNamedObject("green", ((DrawingMLCTPercentage)handler.getObject()));
      } else if (localName.equals("greenOff")) {
        ((DrawingMLEGColorTransform)object).object = new DrawingMLNamedObject("greenOff", ((DrawingMLCTPercentage)handler.getObject()));
      } else if (localName.equals("greenMod")) {
        ((DrawingMLEGColorTransform)object).object = new DrawingMLNamedObject("greenMod", ((DrawingMLCTPercentage)handler.getObject()));
      } else if (localName.equals("blue")) {
        ((DrawingMLEGColorTransform)object).object = new DrawingMLNamedObject("blue", ((DrawingMLCTPercentage)handler.getObject()));
      } else if (localName.equals("blueOff")) {
        ((DrawingMLEGColorTransform)object).object = new DrawingMLNamedObject("blueOff", ((DrawingMLCTPercentage)handler.getObject()));
      } else if (localName.equals("blueMod")) {
        ((DrawingMLEGColorTransform)object).object = new DrawingMLNamedObject("blueMod", ((DrawingMLCTPercentage)handler.getObject()));
      } else if (localName.equals("gamma")) {
        ((DrawingMLEGColorTransform)object).object = new DrawingMLNamedObject("gamma", new DrawingMLCTGammaTransform());
      } else if (localName.equals("invGamma")) {
        ((DrawingMLEGColorTransform)object).object = new DrawingMLNamedObject("invGamma", new DrawingMLCTInverseGammaTransform());
      }
    }
    // The base class is notified for every child name, including names neither branch recognises.
    super.notifyElementEnd(localName, handler);
  }
}
