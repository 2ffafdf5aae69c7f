/*
 * Routes the start of each DrawingML element under a spreadsheet drawing shape to a tag handler.
 * For an element that opens the fragment (no handler on the working stack), it picks a specific
 * handler from the local name. Most of these handlers use pictureContext; connector properties and
 * text bodies use an element-holder context backed by a CVDrawingMLBlipStore. Each is given a
 * CalcDrawingMLResultHandler as parent, whose notifyElementEnd switches on the same local names.
 * Nested elements instead get their handler from the handler on top of workingHandlers, and any
 * name without a match falls back to the any-tag handler. A few elements act on the preceding
 * importer's shape as soon as they start: noFill and grpFill replace its fill format, and duotone
 * is reported as unsupported.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.framework.context.ContextCode;
import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.SchemeColorIndexLookup;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.BlipFillPropertiesHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.BlipHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.EffectListHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.FontReferenceHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GradientFillHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GraphicObjectHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GroupShapePropertiesHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GroupTransformHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.LinePropertiesHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.NonVisualConnectorPropsHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.PatternFillHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.PictureLockingHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.Point2DHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.PositiveSize2DHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.RelativeRectHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.Scene3DTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.Shape3DTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.ShapePropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.ShapeStyleTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.SolidColorFillHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.StretchInfoHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.StyleMatrixReferenceHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.TextBodyHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.ListStyleHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.Transform2DHandler;

import org.xml.sax.Attributes;

/**
 * Adds spreadsheet-specific routing on top of the generic DrawingML import handler; the superclass
 * receives the same picture context and the any-tag handler exactly as the caller passed them.
 */
public class CalcDrawingMLImportHandler extends DrawingMLImportHandler {
    /**
     * Scheme colour lookup that CalcDrawingMLResultHandler reads whenever theme colour choices
     * must be resolved to concrete colours.
     */
    SchemeColorIndexLookup schemeColorGetter = null;
	private DrawingMLImportContext pictureContext = null;
	/**
	 * Context for the cNvCxnSpPr and txBody handlers only; it is an element-holder context whose
	 * blip store is bound to the preceding importer and its sheet's book.
	 */
	private DrawingMLImportContext holderContext = null;
	private DrawingMLTagHandler parentHandler = null;
	/**
	 * Fallback handler for names with no dedicated handler; it is never null once the constructor
	 * has run.
	 */
	private DrawingMLTagHandler anyTagHandler = null;
	/**
	 * Importer whose current shape, sheet, coordinate stack and id maps both this class and the
	 * result handler read and write; it must be non-null.
	 */
	DrawingMLGeneralDrawingImporter precedingImporter = null;

    public  CalcDrawingMLImportHandler(DrawingMLImportContext pictureContext, DrawingMLTagHandler anyTagHandler, SchemeColorIndexLookup schemeColorGetter, DrawingMLGeneralDrawingImporter precedingImporter)
    {
        super(pictureContext, anyTagHandler);
        
    	this.pictureContext = pictureContext;
    	this.precedingImporter = precedingImporter;
    	// Dereferences precedingImporter.sheet, so a null importer or a null sheet makes
    	// construction fail here.
    	this.holderContext = new DrawingMLImportContext(DrawingMLImportContext.Type.ELEMENT_HOLDER, new CVDrawingMLBlipStore(this.precedingImporter, this.precedingImporter.sheet.getBook()));
    	// The result handler keeps a reference back to this object, which is how it reaches
    	// precedingImporter and schemeColorGetter.
    	this.parentHandler = new CalcDrawingMLResultHandler(this);
    	this.schemeColorGetter = schemeColorGetter;
    	// A null anyTagHandler is replaced with a general handler on pictureContext, so the
    	// fallbacks below never need a null check.
    	if(anyTagHandler != null) 
    		this.anyTagHandler = anyTagHandler;
    	else
    		this.anyTagHandler = new DrawingMLCTTagGeneralHandler(pictureContext);
    }
    
    //new a instance for the localName, not verify the localName
    @Override
    public void start(String namsespace, String localName, Attributes attributes)
    {
        DrawingMLTagHandler handler = null;
        
        // Determine the handler for the current element, and instantiate an actual implementation.
        // If there is no available element handler, set it to anyElementHandler. 
        
        if (workingHandlers.size() == 0)
        {
    		// Switching on the first character limits the string tests to the few names that share
    		// it; for example, "lnRef" goes to case 'l' and matches the third test there.
    		switch (localName.charAt(0))
    		{
            case 'b':
    			if (localName.compareTo("blip") == 0)
    				handler = new BlipHandler(pictureContext);
    			else if (localName.compareTo("blipFill") == 0)
    				handler = new BlipFillPropertiesHandler(pictureContext);
    			break;
    		case 'c':
    			if(localName.compareTo("cNvCxnSpPr") == 0)
    				handler = new NonVisualConnectorPropsHandler(holderContext);
    			break;
    		case 'e':
    			if (localName.compareTo("effectLst") == 0)
    				handler = new EffectListHandler(pictureContext);
    			else if (localName.compareTo("ext") == 0)
    				handler = new PositiveSize2DHandler(pictureContext);
    			else if (localName.compareTo("effectRef") == 0)
    				handler = new StyleMatrixReferenceHandler(pictureContext);
    			break;
    		case 'f':
    			if (localName.compareTo("fontRef") == 0)
    				handler = new FontReferenceHandler(pictureContext);
    			else if (localName.compareTo("fillRef") == 0)
    				handler = new StyleMatrixReferenceHandler(pictureContext);
    			break;
    		case 'g':
    			if (localName.compareTo("gradFill") == 0) 
    	        	handler = new GradientFillHandler(pictureContext);
    			else if (localName.compareTo("graphic") == 0)
    				handler = new GraphicObjectHandler(pictureContext, this.anyTagHandler);
    			else if (localName.compareTo("grpSpPr") == 0)
    	            handler = new GroupShapePropertiesHandler(pictureContext);
    			else if("grpFill".equals(localName))
    			{
    				// grpFill has no dedicated handler, so the fallback consumes the element. At
    				// the same time, a fresh fill format with SHAPE_KEY_17 set replaces the
    				// shape's fill right away.
    				handler = anyTagHandler;
    				FillFormat fmt = new FillFormat();
    				fmt.setBooleanProperty(IShape.SHAPE_KEY_17, true);
    				precedingImporter.shape.setFillFormat(fmt);
    			}
    			break;
            case 'l':
    			if (localName.compareTo("lstStyle") == 0)
    				handler = new ListStyleHandler(pictureContext);
    			else if (localName.compareTo("ln") == 0)
    			    handler = new LinePropertiesHandler(pictureContext);
    			else if (localName.compareTo("lnRef") == 0)
    				handler = new StyleMatrixReferenceHandler(pictureContext);
    			break;
    		case 'n':
    			if (localName.compareTo("noFill") == 0)
    			{
    				// noFill also takes effect at start: the shape's fill is replaced by an
    				// unfilled format, and the result handler does nothing for it when the element
    				// ends.
    				handler = anyTagHandler;
    				final FillFormat fillFormat = new FillFormat();
    				fillFormat.setFilled(false);
    				precedingImporter.shape.setFillFormat(fillFormat);
    			}
    			break;
    		case 'o':
    			if (localName.compareTo("off") == 0)
    				handler = new Point2DHandler(pictureContext);
    			break;
    		case 'p':
    			if (localName.compareTo("pattFill") == 0)
    				handler = new PatternFillHandler(pictureContext);
    			else if (localName.compareTo("picLocks") == 0)
    				handler = new PictureLockingHandler(pictureContext);
    			break;
    		case 's':
    			if (localName.compareTo("scene3d") == 0)
    				handler = new Scene3DTagHandler(pictureContext);
    			else if (localName.compareTo("solidFill") == 0)
    				handler = new SolidColorFillHandler(pictureContext);
    			else if (localName.compareTo("sp3d") == 0)
    				handler = new Shape3DTagHandler(pictureContext);
    			else if (localName.compareTo("spPr") == 0)
    				handler = new ShapePropertiesTagHandler(pictureContext);
    			else if (localName.compareTo("srcRect") == 0)
    				handler = new RelativeRectHandler(pictureContext);
    			else if (localName.compareTo("stretch") == 0)
    				handler = new StretchInfoHandler(pictureContext);
    			else if (localName.compareTo("style") == 0)
    				handler = new ShapeStyleTagHandler(pictureContext);
    			break;
    		case 't':
                if (localName.compareTo("txBody") == 0)
                	handler = new TextBodyHandler(holderContext);
                break;
            case 'x':
				if (localName.compareTo("xfrm") == 0)
				{
				    // The transform kind depends on the importer's parent element name. Under
				    // grpSpPr it is read as a group transform carrying a child offset and extent,
				    // which the result handler's processXfrm stores for the group's children.
				    if (precedingImporter.getParent().equals("grpSpPr"))
				    {
				        handler = new GroupTransformHandler(pictureContext);
				    }
				    else
				    {
				        handler = new Transform2DHandler(pictureContext);
				    }
				}
    		    break;
        	}
    		// If no available tag handler, use a CTTag Handler
    		if (handler == null)
    			handler = anyTagHandler;
    		// Only top-level handlers get the result handler as parent; nested handlers keep
    		// whatever parent their creating handler gave them.
    		handler.setParent(parentHandler);
        }
        else
        {
        	// A nested grpFill is still delegated to its parent handler. It also replaces the
        	// shape's fill with a format whose fill int 1 is 12, a different setting from the
        	// top-level grpFill case.
        	if ("grpFill".equals(localName))
        	{
        		FillFormat fmt = new FillFormat();
        		fmt.setFillInt1(12);
        		precedingImporter.shape.setFillFormat(fmt);
        	}
        	// Nested elements are handed to the handler on top of the stack, which may return null
        	// for a name it does not know; null then falls back to the any-tag handler.
        	DrawingMLTagHandler parent = (DrawingMLTagHandler) workingHandlers.lastElement();
            handler = parent.getHandler(localName);
            if(handler == null) handler = anyTagHandler;
        }
        // duotone is reported as unsupported at any depth, but it is still started and pushed like
        // any other element.
        if (localName.compareTo("duotone") == 0)
        {
        	this.precedingImporter.fillUnsupportedList(ContextCode.ITEM_1008);
        }
        
        // The handler is started before it is pushed, so while it starts, the top of
        // workingHandlers is still its parent.
        handler.start(localName, attributes);
        
        // Register the working handler.
        workingHandlers.push(handler);
    }
}
