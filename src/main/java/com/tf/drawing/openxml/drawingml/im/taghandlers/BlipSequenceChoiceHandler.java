/*
 * Reads an element that holds exactly one of 17 image effects, for example biLevel, duotone, lum
 * or grayscl. Only the first recognised effect child gets a handler; after that every child gets
 * null. When the effect ends, a PICTURE context folds just biLevel, duotone, grayscl and lum into
 * a BlipFormatContext and ignores the rest. Any other context stores the effect object in the
 * single object field of a DrawingMLCTBlipSequenceChoice. Both paths then pass the end notice on
 * to NamedElementHandler.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaBiLevelEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaCeilingEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaFloorEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaInverseEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaModulateEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaModulateFixedEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaReplaceEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBiLevelEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipSequenceChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlurEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorChangeEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorReplaceEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDuotoneEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillOverlayEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGrayscaleEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHSLEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLuminanceEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTintEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;
import com.tf.drawing.util.ImageEffectUtil;

public final class BlipSequenceChoiceHandler extends NamedElementHandler{
    
    /** Duplicated information for PICTURE shape. START*/
    BlipFormatContext blipFormatContext = null;
    /**
     * Package-private and created only in PICTURE mode; notifyElementEnd writes biLevel,
     * grayScale, bright, contrast and duotone results into blipFormatContext.
     */
    FillFormatContext fillFormatContext = null;
    /** Duplicated information for PICTURE shape. END*/
    
    private boolean hasChoice = false;
    
    public BlipSequenceChoiceHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String name, org.xml.sax.Attributes atts) 
    {
		super.start(name, atts);
		
		// The choice model is created in both modes but only outside PICTURE mode is its object
		// field set.
		object = new DrawingMLCTBlipSequenceChoice();
		
    	if(getContext().type==Type.PICTURE){
    		blipFormatContext = new BlipFormatContext();
       		fillFormatContext = new FillFormatContext();
    	} 
    	
    }
    
    @Override
    public final DrawingMLTagHandler getNewHandler(String name) {
		DrawingMLTagHandler result = null;

		// One flag covers all effect names, so a second effect is refused even if its name
		// differs. An unknown name does not set the flag and gets null.
		if(!hasChoice){
            if (name.equals("alphaBiLevel")) {
            	result = new AlphaBiLevelEffectHandler(getContext());
            	hasChoice = true;
            } else if (name.equals("alphaCeiling")) {
            	// alphaCeiling, alphaFloor and grayscl carry nothing that needs reading, so an
            	// EmptyElementHandler is used and notifyElementEnd builds their model objects
            	// directly.
            	result = new EmptyElementHandler(getContext());
            	hasChoice = true;
            } else if (name.equals("alphaFloor")) {
            	result = new EmptyElementHandler(getContext());
            	hasChoice = true;
            } else if (name.equals("alphaInv")) {
            	result = new AlphaInverseEffectHandler(getContext());
            	hasChoice = true;
            } else if(name.equals("alphaMod")){
            	result = new AlphaModulateEffectHandler(getContext());
            	hasChoice = true;
            } else if(name.equals("alphaModFix")){
            	result = new AlphaModulateFixedHandler(getContext());
            	hasChoice = true;
            } else if(name.equals("alphaRepl")){
            	result = new AlphaReplaceHandler(getContext());
            	hasChoice = true;
            } else if(name.equals("biLevel")){
            	result = new BiLevelEffectHandler(getContext());
            	hasChoice = true;
            } else if(name.equals("blur")){
            	result = new BlurEffectHandler(getContext());
            	hasChoice = true;
            } else if(name.equals("clrChange")){
            	result = new ColorChangeEffectHandler(getContext());
            	hasChoice = true;
            } else if(name.equals("clrRepl")){
            	result = new ColorReplaceEffectHandler(getContext());
            	hasChoice = true;
            } else if(name.equals("duotone")){
            	result = new DuotoneEffectHandler(getContext());
            	hasChoice = true;
            } else if(name.equals("fillOverlay")){
            	result = new FillOverlayEffectHandler(getContext());
            	hasChoice = true;
            } else if(name.equals("grayscl")){
            	result = new EmptyElementHandler(getContext());
            	hasChoice = true;
            } else if(name.equals("hsl")){
            	result = new HslEffectHandler(getContext());
            	hasChoice = true;
            } else if(name.equals("lum")){
            	result = new LuminanceEffectHandler(getContext());
            	hasChoice = true;
            } else if(name.equals("tint")){
            	result = new TintEffectHandler(getContext());
            	hasChoice = true;
            } 
		}
		
		// Only a created handler gets this handler as its parent; refused and unknown names return
		// null.
		if(result!=null){
			result.setParent(this);
		}
		
		return result;
    }
    
    @Override
    public final void notifyElementEnd(String name, com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler handler)
    {
    	// The branch depends on the context type, which must match the type start used, since
    	// blipFormatContext exists only in PICTURE mode.
    	if(getContext().type==Type.PICTURE){
    		if(name.equals("alphaBiLevel")){
    			//nothing
    		} else if(name.equals("alphaCeiling")){
    			//nothing
    		} else if(name.equals("alphaFloor")){
    			//nothing
    		} else if(name.equals("alphaInv")){
    			//nothing
    		} else if(name.equals("alphaMod")){
    			//nothing
    		} else if(name.equals("alphaModFix")){
    			//nothing
    		} else if(name.equals("alphaRepl")){
    			//nothing
    		} else if(name.equals("biLevel")){
    			// The handler object is the DrawingMLCTBiLevelEffect created by
    			// BiLevelEffectHandler.
    			DrawingMLCTBiLevelEffect biLevelEffect = (DrawingMLCTBiLevelEffect)handler.getObject();
    			
       			// The threshold percentage is stored as a fraction via toFraction and widened to
       			// double.
       			blipFormatContext.biLevel = (double) biLevelEffect.thresh.value.toFraction();
    		} else if(name.equals("blur")){
    			//nothing
    		} else if(name.equals("clrChange")){
    			//nothing
    		} else if(name.equals("clrRepl")){
    			//nothing
    		} else if(name.equals("duotone")){
    			// Duotone results come from the handler's own blipFormatContext rather than from
    			// its model object.
    			DuotoneEffectHandler duotoneHandler = (DuotoneEffectHandler)handler;
    			
    			blipFormatContext.mergeFrom(duotoneHandler.blipFormatContext);
    		} else if(name.equals("fillOverlay")){
    			//nothing
    		} else if(name.equals("grayscl")){
       			// A grayscl element has no data, so its presence alone turns grayscale on.
       			blipFormatContext.grayScale = true;
    		} else if(name.equals("hsl")){
    			//nothing
    		} else if(name.equals("lum")){
    			// bright and contrast are optional, so each is converted only when present.
    			DrawingMLCTLuminanceEffect luminanceEffect = (DrawingMLCTLuminanceEffect)handler.getObject();
    			
    			if(luminanceEffect.bright!=null){
    				// The fraction is mapped to a 0 to 100 scale before ImageEffectUtil converts
    				// it: -1 gives 0, 0 gives 50, 0.2 gives (1.2/2)*100 = 60, and 1 gives 100. The
    				// int cast truncates, so 0.333 gives 66.
    				int brightVal = (int) ((luminanceEffect.bright.value.toFraction()+1f)/2f*100f);
    				double bright = ImageEffectUtil.toBrightness(brightVal);
    				blipFormatContext.bright =  bright;
    			}
    			if(luminanceEffect.contrast!=null){
    				// Contrast uses the same mapping, so a contrast fraction of 0 gives 50 and
    				// -0.5 gives 25 before ImageEffectUtil.toContrast converts it.
    				int contrastVal = (int) ((luminanceEffect.contrast.value.toFraction()+1f)/2f*100f);
    				double contrast = ImageEffectUtil.toContrast(contrastVal);
    				blipFormatContext.contrast = contrast;
    			}
    		} else if(name.equals("tint")){
    			//nothing
    		} 
    	} else {
    		// Outside PICTURE mode each effect's model object becomes the single choice value, and
    		// the empty effects get a new instance of their model class.
    		if(name.equals("alphaBiLevel")){
    			((DrawingMLCTBlipSequenceChoice)object).object = (DrawingMLCTAlphaBiLevelEffect)handler.getObject();
    		} else if(name.equals("alphaCeiling")){
    			((DrawingMLCTBlipSequenceChoice)object).object = new DrawingMLCTAlphaCeilingEffect();
    		} else if(name.equals("alphaFloor")){
    			((DrawingMLCTBlipSequenceChoice)object).object = new DrawingMLCTAlphaFloorEffect();
    		} else if(name.equals("alphaInv")){
    			((DrawingMLCTBlipSequenceChoice)object).object = (DrawingMLCTAlphaInverseEffect)handler.getObject();
    		} else if(name.equals("alphaMod")){
    			((DrawingMLCTBlipSequenceChoice)object).object = (DrawingMLCTAlphaModulateEffect)handler.getObject();
    		} else if(name.equals("alphaModFix")){
    			((DrawingMLCTBlipSequenceChoice)object).object = (DrawingMLCTAlphaModulateFixedEffect)handler.getObject();
    		} else if(name.equals("alphaRepl")){
    			((DrawingMLCTBlipSequenceChoice)object).object = (DrawingMLCTAlphaReplaceEffect)handler.getObject();
    		} else if(name.equals("biLevel")){
    			((DrawingMLCTBlipSequenceChoice)object).object = (DrawingMLCTBiLevelEffect)handler.getObject();
    		} else if(name.equals("blur")){
    			((DrawingMLCTBlipSequenceChoice)object).object = (DrawingMLCTBlurEffect)handler.getObject();
    		} else if(name.equals("clrChange")){
    			((DrawingMLCTBlipSequenceChoice)object).object = (DrawingMLCTColorChangeEffect)handler.getObject();
    		} else if(name.equals("clrRepl")){
    			((DrawingMLCTBlipSequenceChoice)object).object = (DrawingMLCTColorReplaceEffect)handler.getObject();
    		} else if(name.equals("duotone")){
    			((DrawingMLCTBlipSequenceChoice)object).object = (DrawingMLCTDuotoneEffect)handler.getObject();
    		} else if(name.equals("fillOverlay")){
    			((DrawingMLCTBlipSequenceChoice)object).object = (DrawingMLCTFillOverlayEffect)handler.getObject();
    		} else if(name.equals("grayscl")){
    			((DrawingMLCTBlipSequenceChoice)object).object = new DrawingMLCTGrayscaleEffect();
    		} else if(name.equals("hsl")){
    			((DrawingMLCTBlipSequenceChoice)object).object = (DrawingMLCTHSLEffect)handler.getObject();
    		} else if(name.equals("lum")){
    			((DrawingMLCTBlipSequenceChoice)object).object = (DrawingMLCTLuminanceEffect)handler.getObject();
    		} else if(name.equals("tint")){
    			((DrawingMLCTBlipSequenceChoice)object).object = (DrawingMLCTTintEffect)handler.getObject();
    		} 
    	}
    	// Reached in both modes, after the effect has been recorded here.
    	super.notifyElementEnd(name, handler);
    }    
}
