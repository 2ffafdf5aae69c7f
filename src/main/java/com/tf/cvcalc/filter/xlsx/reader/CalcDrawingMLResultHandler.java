/*
 * Copies the results of DrawingML tag handlers onto the shape that the owning import handler's
 * preceding importer is building. notifyElementEnd switches on the local name of the element that
 * ended. It either assigns a fill, blip, line or lock setting straight from the handler, or
 * delegates to a process method for shape properties, connector rules, transforms and text bodies.
 * Transform and shape-property processing read and write the importer's stack of
 * TransformCoordinate values, so shapes inside groups get ChildBounds expressed as fractions of
 * the group's child extent. A text body becomes either a RichText client text box with font style
 * runs, or, when a run carries text effects, a word-art shape with a GeoTextFormat, line, fill,
 * shadow and a shape type taken from the preset text warp.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GeoTextFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.Rule;
import com.tf.drawing.Scene3DFormat;
import com.tf.drawing.Shape3DFormat;
import com.tf.drawing.TextFormat;
import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBevel;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCamera;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnection;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDashStopList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGroupTransform2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLinearShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNoFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualConnectorProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPathShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPictureLocking;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRegularTextRun;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScene3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShape3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBody;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextField;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextLineBreak;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNoAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNormalAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraph;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextShapeAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTransform2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextRun;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ThemeFactory;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLRootTagHandler;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.BlipFillPropertiesHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.BlipHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.EffectListHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GradientFillHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GroupTransformHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.LinePropertiesHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.NonVisualConnectorPropsHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.PatternFillHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.RelativeRectHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.ShapePropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.ShapeStyleTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.SolidColorFillHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.TextBodyHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.Transform2DHandler;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;
import com.tf.drawing.openxml.drawingml.util.DrawingMLFillUtil;
import com.tf.drawing.util.TransformUtil;
import com.tf.spreadsheet.doc.RichText;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.FontFormatList;
import com.tf.spreadsheet.doc.text.StyleRun;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This class handles the result of drawingML-DefaultImplementation handlers
 */
public class CalcDrawingMLResultHandler extends DrawingMLRootTagHandler  {

	/**
	 * Gives access to the preceding importer (current shape, sheet, coordinate stack, id maps) and
	 * to the scheme colour lookup; apart from this reference, the class keeps no fields of its
	 * own.
	 */
	private CalcDrawingMLImportHandler owner = null;

	
	public CalcDrawingMLResultHandler(CalcDrawingMLImportHandler owner)
	{
	    super(owner);
	    
	    this.owner = owner;
	}

	 @Override
	 public void notifyElementEnd(String localName, DrawingMLTagHandler tag)
	 {
		 // Runs when the handler of a top-level element finishes. As in the import handler's
		 // start, the first character narrows the name tests, so localName must be non-empty.
		 switch (localName.charAt(0))
	        {
	        case 'b':
	        	if (localName.equals("blip"))
	        	{
	        		// A bare blip sets the shape's blip format, switches the fill off and hides
	        		// the line, replacing whatever fill and line formats the shape had before.
	        		final BlipFormat blipFormat = ((BlipHandler)tag).blipFormat.toBlipFormat();
	        		owner.precedingImporter.shape.setBlipFormat(blipFormat);
	        		final FillFormat fill = new FillFormat(false);
	        		fill.setFilled(false);
	        		owner.precedingImporter.shape.setFillFormat(fill);
	        		final LineFormat line = new LineFormat(false);
	        		line.setVisible(false);
	        		owner.precedingImporter.shape.setLineFormat(line);
	        	}
	        	else if (localName.equals("blipFill"))
	        	{
	        		// blipFill takes both the blip format and the fill format from the handler's
	        		// contexts, replacing any earlier fill, and hides the line in the same way as
	        		// blip.
	        		final IShape shape = owner.precedingImporter.shape;
	        		shape.setBlipFormat(((BlipFillPropertiesHandler)tag).blipFormatContext.toBlipFormat());
                	shape.setFillFormat(((BlipFillPropertiesHandler)tag).fillFormatContext.toFillFormat());
                	final LineFormat line = new LineFormat(false);
	        		line.setVisible(false);
	        		shape.setLineFormat(line);
	            }
	        	break;
	        case 'c':
	        	if (localName.equals("cNvCxnSpPr"))
	        	{
	        		processCNvCxnSpPr(tag);
		        }
	        	break;
	        case 'e':
	        	if (localName.equals("effectLst"))
	        	{
	        		// The effect list's context is applied to the current shape and, when that
	        		// shape is a group, to each shape beneath it.
	        		final PictureShapeContext fillContext = ((EffectListHandler)tag).pictureContext;
	        		applyShapeContext(owner.precedingImporter.shape, fillContext);
	        	}
	        	else if (localName.equals("ext"))
	        	{
    			}	        		
    				
	        	break;
	        case 'g':
	        	if (localName.equals("gradFill"))
	        		owner.precedingImporter.shape.setFillFormat(((GradientFillHandler)tag).fillContext.toFillFormat());
	        	else if (localName.equals("grpSpPr"))
	        	{
		        }					
	        	break;
	        case 'l':
	        	if (localName.equals("ln"))
	        	{
	        		LinePropertiesHandler lnHandler = ((LinePropertiesHandler)tag);
	        		// Applies the parsed line settings to the existing line format in place. The
	        		// current shape must be an AutoShape that already has a line format, or the
	        		// cast or the call fails.
	        		lnHandler.formatContext.applyTo(((AutoShape)owner.precedingImporter.shape).getLineFormat());
	        	}
	        	break;
	        case 'n':
	        	// noFill needs no step at its end, because the import handler already replaced the
	        	// fill when the element started.
	        	break;
            case 'o':
	        	if (localName.equals("off"))
	        	{
		        }					
	        	break;
            case 'p':
	        	if (localName.equals("pattFill"))
	        		owner.precedingImporter.shape.setFillFormat(((PatternFillHandler)tag).fillFormatContext.toFillFormat());
	        	else if(localName.equals("picLocks"))
	        	{
	    			// Aspect-ratio locking changes only when the attribute was present, so an
	    			// absent noChangeAspect leaves the shape's current setting.
	    			DrawingMLCTPictureLocking lock = (DrawingMLCTPictureLocking) tag.getObject();
	    			if(lock.noChangeAspect != null)
	    				owner.precedingImporter.shape.setLockAspectRatio(lock.noChangeAspect);
	    		}
	        	break;
	        case 's':
	        	if (localName.equals("scene3d"))
	        	{
	        	}					
	    		else if (localName.equals("solidFill"))
	    		{
	    			final IShape shape = owner.precedingImporter.shape;
	    			final ColorContext fillContext = ((SolidColorFillHandler)tag).pictureContext;
	    			// A solid fill always replaces the shape's fill with a new, filled format that
	    			// carries the resolved colour, dropping any gradient or pattern set earlier.
	    			final FillFormat fill = new FillFormat();
	    			fill.setFilled(true);
	    			fill.setColor1(fillContext.toColor());
	    			shape.setFillFormat(fill);
	    		}	        					
	    		else if (localName.equals("sp3d"))
	    		{
	    		}					
	    		else if (localName.equals("spPr"))
	    			processSpPr(tag);
	    		else if (localName.equals("srcRect"))
	    		{
	    			// The crop is stored on the blip format already on the shape, so this relies
	    			// on a blip or blipFill having set one before srcRect ends.
	    			final RatioBounds bounds = DrawingMLFillUtil.toRatioBounds((DrawingMLCTRelativeRect)((RelativeRectHandler)tag).getObject());
	    			owner.precedingImporter.shape.getBlipFormat().setRatioBounds(bounds);
	    		}
	    		else if (localName.equals("stretch"))
	    		{
	    		}
	    		else if (localName.equals("style"))
	    		{
	    			// The style reference map is handed to the importer through setStyleMap,
	    			// unchanged.
	    			HashMap map = ((ShapeStyleTagHandler)tag).styleRefs;
	    			owner.precedingImporter.setStyleMap(map);
	    		}	        					
	
	        	break;
	        case 't':
	        	if (localName.equals("txBody"))
	    		{
	    		    processTxBody(tag);
	    		}
	        	break;
	        case 'x':
	        	if(localName.equals("xfrm"))
	    			processXfrm(tag);
	        	break;
	        }	
	 }
	 
	 /**
	  * Recurses through groups so that a context read for a group reaches every AutoShape beneath
	  * it; shapes of any other type are skipped. For each AutoShape, the two 3D conversions run
	  * after applyTo, so they read the shape's object properties as they stand after it.
	  */
	 private void applyShapeContext(final IShape shape, final PictureShapeContext fillContext) {
		 if (shape instanceof AutoShape) {
			 fillContext.applyTo((AutoShape)shape);

			 convertSp3dToShape3DFormat(shape);
			 convertScene3dToShape3DFormat(shape);
		 } else if (shape instanceof GroupShape) {
			 GroupShape group = (GroupShape) shape;
			 // The child count is read once, before the loop, and each child is visited by index.
			 final int count = group.getShapeContainer().size();
			 for (int i = 0; i < count; i++) {
				 applyShapeContext(group.getChild(i), fillContext);
			 }
		 }
	 }
	 
	 // Converts the sp3d object property of the shape into a Shape3DFormat.
	 private void convertSp3dToShape3DFormat(IShape shape) {
		// Colours are resolved against this worksheet when contour or extrusion colours are turned
		// into RGB.
		Worksheet excelDocument = owner.precedingImporter.sheet;
		final DrawingMLCTShape3D sp3d = (DrawingMLCTShape3D) shape.getObjectProperty(IShape.OBJECT_PROP_12);
		// No Shape3DFormat is set when sp3d is absent. None is set either when both bevels, the
		// contour width, the extrusion height, z and the extrusion colour are all missing while a
		// contour colour is present. Every other case builds one.
		if (sp3d == null || (sp3d.bevelT == null && sp3d.bevelB == null && sp3d.contourW == null &&
				sp3d.extrusionH == null && sp3d.z == null && sp3d.extrusionClr == null && sp3d.contourClr != null)) {
			// no supporting
		} else {
			Shape3DFormat shape3D = new Shape3DFormat();
			if (sp3d.bevelT != null) {
				final DrawingMLCTBevel bevelT = sp3d.bevelT;
				// Top bevel defaults are preset "circle" and 76200 for both height and width when
				// omitted. The bottom bevel instead defaults its height and width to 0 and passes
				// its preset through even when it is null.
				shape3D.setShapeObjectKeyB(bevelT.prst == null ? "circle" : bevelT.prst);
				shape3D.setShapeLongKeyC(bevelT.h == null ? 76200L : bevelT.h.value.longValue());
				shape3D.setShapeLongKeyD(bevelT.w == null ? 76200L : bevelT.w.value.longValue());
			}
			if (sp3d.bevelB != null) {
				final DrawingMLCTBevel bevelB = sp3d.bevelB;
				shape3D.setShapeObjectKeyA(bevelB.prst);
				shape3D.setShapeLongKeyA(bevelB.h == null ? 0L : bevelB.h.value.longValue());
				shape3D.setShapeLongKeyB(bevelB.w == null ? 0L : bevelB.w.value.longValue());
			}
			if (sp3d.contourClr != null)
			{
				// The contour colour is resolved through the theme, then to RGB with full alpha
				// against the sheet, keeping only the low 24 bits; for example, 0xFF336699 masks
				// to 0x336699. A non-zero result replaces sp3d.contourClr on the object property
				// with a plain RGB colour, while shape3D gets the theme-resolved colour. A result
				// of 0 leaves the original element in place.
				final DrawingMLMSOColor color = ThemeFactory.toColorContext(sp3d.contourClr._EG_ColorChoice, owner.schemeColorGetter).toColor();
				final int aliased = XlsxReadUtil.getMSORGBColor(color, excelDocument).resolveColorWithAlpha(excelDocument, 255).getRGB() & 0xFFFFFF;
				if (aliased != 0) {
					sp3d.contourClr = XlsxReadUtil.getDrawingMLCTColor(aliased);
				}
				shape3D.setShapeObjectKeyE(color);
			}
			// The extrusion colour follows the same steps as the contour colour; its
			// theme-resolved colour goes to setColor.
			if (sp3d.extrusionClr != null) {
				final DrawingMLMSOColor color = ThemeFactory.toColorContext(sp3d.extrusionClr._EG_ColorChoice, owner.schemeColorGetter).toColor();
				final int aliased = XlsxReadUtil.getMSORGBColor(color, excelDocument).resolveColorWithAlpha(excelDocument, 255).getRGB() & 0xFFFFFF;
				if (aliased != 0) {
					sp3d.extrusionClr = XlsxReadUtil.getDrawingMLCTColor(aliased);
				}
				shape3D.setColor(color);
			}
			if (sp3d.contourW != null) {
				shape3D.setShapeLongKeyE(sp3d.contourW.value);
			}
			if (sp3d.extrusionH != null) {
				shape3D.setShapeLongKeyF(sp3d.extrusionH.value);
			}
			if (sp3d.z != null) {
				shape3D.setShapeLongKeyG(sp3d.z.value);
			}
			if (sp3d.prstMaterial != null) {
				shape3D.setShapeObjectKeyC(sp3d.prstMaterial);
			}
			// Each missing sp3d attribute leaves the matching Shape3DFormat key unset; the format
			// replaces any 3D format already on the shape.
			shape.setShape3DFormat(shape3D);
		}
	}
	
	/**
	 * Converts the camera of the scene3d object property into a Scene3DFormat.
	 * @param shape
	 */
	private void convertScene3dToShape3DFormat(IShape shape) {
		// Reads scene3d from the shape's object property; nothing is set unless a camera exists
		// and has a preset, a rotation or both.
		final DrawingMLCTScene3D scene3d = (DrawingMLCTScene3D) shape.getObjectProperty(IShape.OBJECT_PROP_11);
		if (scene3d == null || scene3d.camera == null) {
			return;
		}
		final DrawingMLCTCamera camera = scene3d.camera;
		if (camera.prst == null && camera.rot == null) {
			return;
		}
		final Scene3DFormat scene3D = new Scene3DFormat();
		if (camera.prst != null) {
			scene3D.setSceneObjectKeyA(camera.prst);
		}
		if (camera.rot != null) {
			// A rotation must carry lat, lon and rev, because all three are dereferenced; each is
			// truncated to an int.
			scene3D.setSceneIntKeyB(camera.rot.lat.value.value.intValue());
			scene3D.setSceneIntKeyC(camera.rot.lon.value.value.intValue());
			scene3D.setSceneIntKeyD(camera.rot.rev.value.value.intValue());
		}
		shape.setScene3DFormat(scene3D);
	}
	 
    /**
     * Finishes spPr. It hands the fill, line and shadow contexts to the importer, sets the
     * rotation, computes child bounds inside a group and applies the rest of the context. It then
     * adjusts white fills and picture types. The current shape must be an AutoShape, because of
     * the cast before applyShapeContext.
     */
    private void processSpPr(final DrawingMLTagHandler tag) 
    {
    	IShape shape = owner.precedingImporter.shape;
    	// Taken before any change, so a shape that arrives with type 75 leaves with type 75
    	// whatever the later steps set.
    	boolean isPicture = shape.getShapeType() == 75;
    	final PictureShapeContext spContext = ((ShapePropertiesTagHandler)tag).pictureContext;
    	owner.precedingImporter.setFillContext(spContext.fillFormat);
    	owner.precedingImporter.setLineContext(spContext.lineFormat);
    	owner.precedingImporter.setShadowContext(spContext.shadowFormat);
    	// Clearing these after handing them over means the applyShapeContext call below sees no
    	// fill, line or shadow context; the importer holds them from here on.
    	spContext.fillFormat = null;
    	spContext.lineFormat = null;
    	spContext.shadowFormat = null;
    	// A missing rotation counts as 0 degrees, and it is always written to the shape.
    	double rotate = spContext.rotation != null ? spContext.rotation : 0.0;
        shape.setRotation(rotate);
        // Inside a group, the position is relative: bounds become fractions of the child offset
        // and extent that the group's xfrm stored on top of shapeCoordinate.
        if (owner.precedingImporter.getGroupShape() != null) {
        	final FloatRectangularBounds popBounds = (FloatRectangularBounds)spContext.shapeObject;
        	final RatioBounds ratioBounds = new RatioBounds();
        	// The stored EMU child offset and extent are converted with CSS2UnitValue before
        	// dividing, so they are in the same units as popBounds.
        	double chOffX = CSS2UnitValue.convert(Long.toString(((TransformCoordinate)(owner.precedingImporter.shapeCoordinate.peek())).x), CSS2UnitValue.Unit.emu);
            double chOffY = CSS2UnitValue.convert(Long.toString(((TransformCoordinate)(owner.precedingImporter.shapeCoordinate.peek())).y), CSS2UnitValue.Unit.emu);
            double chExtCx = CSS2UnitValue.convert(Long.toString(((TransformCoordinate)(owner.precedingImporter.shapeCoordinate.peek())).cx), CSS2UnitValue.Unit.emu);
            double chExtCy = CSS2UnitValue.convert(Long.toString(((TransformCoordinate)(owner.precedingImporter.shapeCoordinate.peek())).cy), CSS2UnitValue.Unit.emu);
            if (!TransformUtil.isVerticalAngle(rotate)) {
            	// With a child offset of 0 and an extent of 1000, a shape at y 250 with height 500
            	// gives top 0.25 and bottom 0.75; left and right follow the same way from x and
            	// width.
            	final double top = (popBounds.getPreciseY() - chOffY) / chExtCy;
                final double bottom = ((popBounds.getPreciseY() + popBounds.getPreciseHeight()) - chOffY) / chExtCy;
                final double left = (popBounds.getPreciseX() - chOffX) / chExtCx;
                final double right = ((popBounds.getPreciseX() + popBounds.getPreciseWidth()) - chOffX) / chExtCx;
                ratioBounds.top = top;
                ratioBounds.bottom = bottom;
                ratioBounds.left = left;
                ratioBounds.right = right;
                shape.setBounds(new ChildBounds(ratioBounds));
            } else {
            	// For vertical angles, the integer bounds are first rotated by 90 degrees, and the
            	// ratios are computed from the rotated box.
            	final java.awt.Rectangle rotatedBounds = new java.awt.Rectangle(popBounds.getX(),
					popBounds.getY(),
                    popBounds.getWidth(),
                    popBounds.getHeight());
                TransformUtil.rotateBounds90(rotatedBounds);
                final double top = (rotatedBounds.y - chOffY) / chExtCy;
	            final double bottom = ((double) rotatedBounds.y + rotatedBounds.height - chOffY) / chExtCy;
	            final double left = (rotatedBounds.x - chOffX) / chExtCx;
	            final double right = ((double) rotatedBounds.x + rotatedBounds.width - chOffX) / chExtCx;
	            ratioBounds.top = top;
	            ratioBounds.bottom = bottom;
	            ratioBounds.left = left;
	            ratioBounds.right = right;

	            shape.setBounds(new ChildBounds(ratioBounds));
            }

        }
        // Cleared before the context is applied, so applyShapeContext sees no shapeObject.
        spContext.shapeObject = null;
        applyShapeContext((AutoShape)shape, spContext);
        // A fill whose first colour has type 0 and value 0xFFFFFF gets MSOColor.white with type 8
        // and value 0x41 instead. A constant fill format is not changed in place; a new
        // FillFormat(false) holding that colour replaces it.
        if (shape.getFillFormat() != null
        		&& shape.getFillFormat().getColor1() != null
        		&& shape.getFillFormat().getColor1().type == 0
        		&& shape.getFillFormat().getColor1().value == 0xFFFFFF) {
        	final MSOColor white = new MSOColor(MSOColor.white);
        	white.type = 8;
        	white.value = 0x41;
        	if (shape.getFillFormat().isConstant()) {
        		final FillFormat fill = new FillFormat(false);
        		fill.setColor1(white);
        		shape.setFillFormat(fill);
        	} else {
        		shape.getFillFormat().setColor1(white);
        	}
        }
		// An image index of 0 or more registers the relation id built from it, so index 3 gives
		// "rId3", and sets the shape type to 75; a null or negative index registers nothing.
		if (spContext.blipFormat != null && spContext.blipFormat.imageIndex != null && spContext.blipFormat.imageIndex >= 0) {
	    	final String rearrangedBlipId = "rId" + spContext.blipFormat.imageIndex;
			owner.precedingImporter.registerImage(rearrangedBlipId);
			shape.setShapeType(75);
		}
		if (isPicture) {
			shape.setShapeType(75);
		}
    }

    /**
     * Builds the connector rule of the shape, resolving connected shape ids through idMap.
     * 
     * @param tag
     */
	private void processCNvCxnSpPr(DrawingMLTagHandler tag) {
		DrawingMLCTNonVisualConnectorProperties cNvCxnSpPr = (DrawingMLCTNonVisualConnectorProperties) ((NonVisualConnectorPropsHandler)tag).getObject();
		
		
		IShape shape = owner.precedingImporter.shape;
		// The rule is keyed by the current shape's id, narrowed to int.
		final Rule.ConnectorRule connector = new Rule.ConnectorRule((int)shape.getShapeID());
		final DrawingMLCTConnection stCxn = cNvCxnSpPr.stCxn;
		int id;
		if (stCxn != null)
		{
			// A start connection id found in idMap is replaced by the mapped shape id. Otherwise
			// the raw id is kept and the connector is also stored in ruleXmlIdMap under it. The
			// end connection does the same, so one connector can be stored there under two ids.
			if (owner.precedingImporter.idMap.containsKey(stCxn.id.value))
				id = ((Long)owner.precedingImporter.idMap.get(stCxn.id.value)).intValue();
			else
			{
				id = stCxn.id.value;
				owner.precedingImporter.ruleXmlIdMap.put(id, connector);
			}
			connector.shapeIDA = id;
			
			connector.connectionSiteIDA = stCxn.idx;
		}
		
		DrawingMLCTConnection endCxn = cNvCxnSpPr.endCxn;
		if (endCxn != null)
		{
			if (owner.precedingImporter.idMap.containsKey(endCxn.id.value))
				id = ((Long)owner.precedingImporter.idMap.get(endCxn.id.value)).intValue();
			else
			{
				id = endCxn.id.value;
				owner.precedingImporter.ruleXmlIdMap.put(id, connector);
			}
			connector.shapeIDB = id;
			
			connector.connectionSiteIDB = endCxn.idx;
		}
		// The rule is set on the importer's drawing property even when neither end is present, in
		// which case it holds only the shape's own id.
		owner.precedingImporter.getDrawingProperty().rule = connector;
	}


	/**
	 * Applies an xfrm to the current shape, or to the importer's group shape when no shape is set.
	 * Flips and rotation are copied only when present, and bounds depend on how many groups are
	 * open.
	 */
	private void processXfrm(DrawingMLTagHandler tag) {
		IShape shape = owner.precedingImporter.shape;
		if (shape == null)
			shape = owner.precedingImporter.getGroupShape();	        				
		if(tag instanceof GroupTransformHandler)
		{
			// A group transform first stores its child offset and extent on the coordinate at the
			// top of shapeCoordinate, which processSpPr and later child xfrm elements read to
			// place the group's children.
			DrawingMLCTGroupTransform2D xfrm = (DrawingMLCTGroupTransform2D) ((GroupTransformHandler)tag).getObject();
			((TransformCoordinate)(owner.precedingImporter.shapeCoordinate.peek())).x = xfrm.chOff.x.value;
			((TransformCoordinate)(owner.precedingImporter.shapeCoordinate.peek())).y = xfrm.chOff.y.value;
			((TransformCoordinate)(owner.precedingImporter.shapeCoordinate.peek())).cx = xfrm.chExt.cx.value;
			((TransformCoordinate)(owner.precedingImporter.shapeCoordinate.peek())).cy = xfrm.chExt.cy.value;
			if (xfrm.flipH != null)
				shape.setFlipH(xfrm.flipH);
			if (xfrm.flipV != null)
				shape.setFlipV(xfrm.flipV);
			if (xfrm.rot != null)
				shape.setRotation(xfrm.rot.toDegrees());
			// A nested group (more than one group open) is placed relative to its parent's child
			// coordinates. For example, parent chOff x 0 and chExt cx 1000, with off.x 250 and
			// ext.cx 500, give left 0.25 and right 0.75.
			if (owner.precedingImporter.groupShape.size() > 1)
	        {
				final RatioBounds ratioBounds = new RatioBounds();
				double chOffX = owner.precedingImporter.getParentCoordinate().x;
				double chOffY = owner.precedingImporter.getParentCoordinate().y;
				double chExtCx = owner.precedingImporter.getParentCoordinate().cx;
	            double chExtCy = owner.precedingImporter.getParentCoordinate().cy;
				final double top = (xfrm.off.y.value.longValue() - chOffY) / chExtCy;
                final double bottom = ((xfrm.off.y.value + xfrm.ext.cy.value) - chOffY) / chExtCy;
                final double left = (xfrm.off.x.value.longValue() - chOffX) / chExtCx;
                final double right = ((xfrm.off.x.value + xfrm.ext.cx.value) - chOffX) / chExtCx;
                
                ratioBounds.top = top;
                ratioBounds.bottom = bottom;
                ratioBounds.left = left;
                ratioBounds.right = right;
                shape.setBounds(new ChildBounds(ratioBounds));
	        }
			else if(shape.getBounds() == null && xfrm.ext != null && xfrm.off != null){
	        	float zoom = owner.precedingImporter.sheet.getZoomFactor();
	        	
	        	final int x = (int) (CSS2UnitValue.toPixels(Integer.toString(xfrm.off.x.value.intValue()), CSS2UnitValue.Unit.emu) * zoom);
	        	final int y = (int) (CSS2UnitValue.toPixels(Integer.toString(xfrm.off.y.value.intValue()), CSS2UnitValue.Unit.emu) * zoom);
	        	final int cx = (int) (CSS2UnitValue.toPixels(Integer.toString(xfrm.ext.cx.value.intValue()), CSS2UnitValue.Unit.emu) * zoom);
	        	final int cy = (int) (CSS2UnitValue.toPixels(Integer.toString(xfrm.ext.cy.value.intValue()), CSS2UnitValue.Unit.emu) * zoom);
	        	final java.awt.Rectangle rect = new java.awt.Rectangle(x, y, cx, cy);
	        	shape.setBounds(owner.precedingImporter.sheet.createRegion(rect));
			}
		}
		else
		{
			DrawingMLCTTransform2D xfrm = (DrawingMLCTTransform2D) ((Transform2DHandler)tag).getObject();
			if (xfrm.flipH != null)
				shape.setFlipH(xfrm.flipH);
			if (xfrm.flipV != null)
				shape.setFlipV(xfrm.flipV);
			if (xfrm.rot != null)
				shape.setRotation(xfrm.rot.toDegrees());
	
	        // When any group is open, the shape is placed relative to the child coordinates on top
	        // of shapeCoordinate. Its extent in EMU is also kept as childCx and childCy on the
	        // importer's property.
	        if (owner.precedingImporter.groupShape.size() > 0)
	        {
				final RatioBounds ratioBounds = new RatioBounds();
				final double chOffX = ((TransformCoordinate)(owner.precedingImporter.shapeCoordinate.peek())).x;
				final double chOffY = ((TransformCoordinate)(owner.precedingImporter.shapeCoordinate.peek())).y;
				final double chExtCx = ((TransformCoordinate)(owner.precedingImporter.shapeCoordinate.peek())).cx;
				final double chExtCy = ((TransformCoordinate)(owner.precedingImporter.shapeCoordinate.peek())).cy;
				double top = (xfrm.off.y.value.longValue() - chOffY) / chExtCy;
                double bottom = ((xfrm.off.y.value + xfrm.ext.cy.value) - chOffY) / chExtCy;
                double left = (xfrm.off.x.value.longValue() - chOffX) / chExtCx;
                double right = ((xfrm.off.x.value + xfrm.ext.cx.value) - chOffX) / chExtCx;
                
                owner.precedingImporter.property.childCx = xfrm.ext.cx.value.intValue();
                owner.precedingImporter.property.childCy = xfrm.ext.cy.value.intValue();
                ratioBounds.top = top;
                ratioBounds.bottom = bottom;
                ratioBounds.left = left;
                ratioBounds.right = right;
                shape.setBounds(new ChildBounds(ratioBounds));
	        }
			else if(shape.getBounds() == null && xfrm.ext != null && xfrm.off != null){

	        	int x = (int) CSS2UnitValue.toPixels(Integer.toString(xfrm.off.x.value.intValue()), CSS2UnitValue.Unit.emu);
	        	int y = (int) CSS2UnitValue.toPixels(Integer.toString(xfrm.off.y.value.intValue()), CSS2UnitValue.Unit.emu);
	        	int cx = (int) CSS2UnitValue.toPixels(Integer.toString(xfrm.ext.cx.value.intValue()), CSS2UnitValue.Unit.emu);
	        	int cy = (int) CSS2UnitValue.toPixels(Integer.toString(xfrm.ext.cy.value.intValue()), CSS2UnitValue.Unit.emu);
	        	java.awt.Rectangle rect = new java.awt.Rectangle(x, y, cx, cy);
	        	shape.setBounds(owner.precedingImporter.sheet.createRegion(rect));
			}
		}
	}
	
	/**
	 * Returns the first regular run, in paragraph and run order, that has text and run properties
	 * with an effect element. An effect list counts only if one of the eight listed effects is
	 * set; an effect container counts if any entry has a non-null object. Returns null when no run
	 * qualifies.
	 */
	@SuppressWarnings("unchecked")
	private DrawingMLCTRegularTextRun findWordArtTextRun(DrawingMLCTTextBody txBody) {
		for (Object pItem : txBody.ps) {
			DrawingMLCTTextParagraph p = (DrawingMLCTTextParagraph) pItem;
			for (Object eItem : p._EG_TextRuns) {
			DrawingMLEGTextRun e = (DrawingMLEGTextRun) eItem;
				if (e.object instanceof DrawingMLCTRegularTextRun) {
					DrawingMLCTRegularTextRun o = (DrawingMLCTRegularTextRun)e.object;
					if (o.t != null && o.rPr != null && o.rPr._EG_EffectProperties != null && o.rPr._EG_EffectProperties.object != null) {
						Object effect = o.rPr._EG_EffectProperties.object;
						if (effect instanceof DrawingMLCTEffectList) {
							DrawingMLCTEffectList effectList = (DrawingMLCTEffectList)effect;
							if (effectList.blur != null
									|| effectList.fillOverlay != null
									|| effectList.glow != null
									|| effectList.innerShdw != null
									|| effectList.outerShdw != null
									|| effectList.prstShdw != null
									|| effectList.reflection != null
									|| effectList.softEdge != null) {
								return o;
							}
						} else if (effect instanceof DrawingMLCTEffectContainer) {
							for (Object e2Item : ((DrawingMLCTEffectContainer)effect)._EG_Effects) {
								DrawingMLEGEffect e2 = (DrawingMLEGEffect) e2Item;
								if (e2.object != null) {
									return o;
								}
							}
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * A single run with qualifying effects turns the whole body into word art; otherwise the body
	 * becomes a text box. Both paths use the importer's default font.
	 */
	private void processTxBody(final DrawingMLTagHandler tag) {
		DrawingMLCTTextBody txBody = (DrawingMLCTTextBody) ((TextBodyHandler)tag).getObject();
		DrawingMLCTRegularTextRun effectTextRun = findWordArtTextRun(txBody);//only wordArt use
		FontFormat defaultFormat = owner.precedingImporter.getDefaultFont();
		if (effectTextRun != null) {
			processWordArt(txBody, effectTextRun, defaultFormat);
		} else {
			processTextBox(txBody, defaultFormat);
		}

	}

	/**
	 * Builds a RichText client text box from the body: the text, a font index for each regular
	 * run, and the horizontal and vertical alignment, which are stored in the RichText's color and
	 * extra fields.
	 */
	private void processTextBox(final DrawingMLCTTextBody txBody, final FontFormat defaultFormat) {
		Iterator<DrawingMLCTTextParagraph> itr = txBody.ps.iterator();
		IShape shape = owner.precedingImporter.shape;
        StringBuilder sb = new StringBuilder();
        List<StyleRun> runs = new ArrayList<StyleRun>(4);
        Worksheet excelDocument = owner.precedingImporter.sheet;
        FontFormatList fmts = excelDocument.getBook().numberFormats;
        // vertical align
        int valign = 0; // default
        // Body properties are optional; without them the vertical alignment stays 0 and the
        // shape's text format is not touched.
        if (txBody.bodyPr != null) 
        {
        	// Anchor names map to fixed constants; an unknown anchor keeps 0, the same value "t"
        	// gives.
        	if (txBody.bodyPr.anchor != null) {
        		if (txBody.bodyPr.anchor.equals("b")) {  // bottom
        			valign = 1048576;
        		} else if (txBody.bodyPr.anchor.equals("ctr")) { // center
        			valign = 524288;
        		} else if (txBody.bodyPr.anchor.equals("dist")) { // distributed
        			valign = 4194304;
        		} else if (txBody.bodyPr.anchor.equals("just")) { // just
        			valign = 2097152;
        		} else if (txBody.bodyPr.anchor.equals("t")) { // top
        			valign = 0;
        		}
        	}
			TextFormat tf = null;
			// A missing or constant text format is not edited; a new TextFormat(false) is filled
			// in and set on the shape instead.
			if (shape.getTextFormat() == null || shape.getTextFormat().isConstant()) {
				tf = new TextFormat(false);
			} else {
				tf = shape.getTextFormat();
			}
        	// The autofit choice goes to int key O: shape autofit 2, normal autofit 1, no autofit
        	// 0. An absent choice leaves the key as it was.
        	if (txBody.bodyPr._EG_TextAutofit != null) {
    			if (txBody.bodyPr._EG_TextAutofit.object instanceof DrawingMLCTTextShapeAutofit) {
    				tf.setIntKeyO(2);
    			} else if (txBody.bodyPr._EG_TextAutofit.object instanceof DrawingMLCTTextNormalAutofit) {
    				tf.setIntKeyO(1);
    			} else if (txBody.bodyPr._EG_TextAutofit.object instanceof DrawingMLCTTextNoAutofit) {
    				tf.setIntKeyO(0);
    			}
        	}
			// Bool key B starts true and is cleared as soon as any of the four insets is given.
			tf.setBoolKeyB(true);
        	//CTTextBodyProperties
        	if (txBody.bodyPr.bIns != null) {
        		// Insets are integer-divided by 639, so 91440 becomes 143 and any value under 639
        		// becomes 0.
        		tf.setIntKeyG(txBody.bodyPr.bIns.value.intValue() / 639);
        		tf.setBoolKeyB(false);
        	}
        	if (txBody.bodyPr.tIns != null) {
        		tf.setIntKeyE(txBody.bodyPr.tIns.value.intValue() / 639);
        		tf.setBoolKeyB(false);
        	}
        	if (txBody.bodyPr.rIns != null) {
        		tf.setIntKeyH(txBody.bodyPr.rIns.value.intValue() / 639);
        		tf.setBoolKeyB(false);
        	}
        	if (txBody.bodyPr.lIns != null) {
        		tf.setIntKeyF(txBody.bodyPr.lIns.value.intValue() / 639);
        		tf.setBoolKeyB(false);
        	}
        	shape.setTextFormat(tf);
        }
		//total content text of sp
		RichText richTextForShape = (RichText) owner.precedingImporter.shape.getClientTextbox();
		// Text already on the shape is kept, followed by a newline, before the new paragraphs are
		// added.
		if (richTextForShape != null && richTextForShape.text != null && richTextForShape.text.length() > 0) {
	        sb.append(richTextForShape.text + "\n");
		}
	    // horizontal align
		int halign = 8388608;
	        // text
	        while (itr.hasNext())
	        {
	        	DrawingMLCTTextParagraph p = itr.next();	        	
                // A newline separates each paragraph from the text before it. For paragraphs "Hi"
                // and "Yo" on an empty box, the text is "Hi\nYo" with runs at 0 and 3.
                if (sb.length() > 0)
                    sb.append('\n');
                // Alignment of paragraph
                if (p.pPr != null && p.pPr.algn != null) {
                   	// halign is one value for the whole box. It starts at the value "l" gives, and
                   	// each paragraph with an algn overwrites it, so the last such paragraph
                   	// decides. just and justLow share a value, as do dist and thaiDist; unknown
                   	// names keep the current value.
                   	if (p.pPr.algn.compareTo("ctr") == 0) { // horizontal
                		halign = 16777216;
                	} else if (p.pPr.algn.compareTo("dist") == 0) {
                		halign = 536870912;
                	} else if (p.pPr.algn.compareTo("just") == 0) {
                		halign = 134217728;
                	} else if (p.pPr.algn.compareTo("justLow") == 0) {
                		halign = 134217728;
                	} else if (p.pPr.algn.compareTo("l") == 0) {
                		halign = 8388608;
                	} else if (p.pPr.algn.compareTo("r") == 0) {
                		halign = 33554432;
                	} else if (p.pPr.algn.compareTo("thaiDist") == 0) {
                		halign = 536870912;
                	}
                }
                for (Object textrunItem : p._EG_TextRuns) {
			DrawingMLEGTextRun textrun = (DrawingMLEGTextRun) textrunItem;
                	// Fields and line breaks add text but no style run; only regular runs record
                	// one.
                	if (textrun.object instanceof DrawingMLCTTextField)
                		sb.append(((DrawingMLCTTextField)textrun.object).t);
                	else if (textrun.object instanceof DrawingMLCTTextLineBreak)
                		sb.append("\n");
                	else if (textrun.object instanceof DrawingMLCTRegularTextRun) {
	                	DrawingMLCTRegularTextRun run = (DrawingMLCTRegularTextRun)textrun.object;
	                	FontFormat font = null;
                		if (run.rPr != null) {
                			// Chart drawings resolve colours against their drawing container, and
                			// all other drawings against the sheet.
                			DrawingContext dc = owner.precedingImporter instanceof DrawingMLChartDrawingImporter 
                				? ((DrawingMLChartDrawingImporter)owner.precedingImporter).getDrawingContainer()
                				: excelDocument;
    	                	font = XlsxReadUtil.getFontFromTextProperties(excelDocument.getBook(), dc, run.rPr, owner.schemeColorGetter, defaultFormat, false, false);	                		
                		} else {
        	            	// Without run properties, the default font's name, size, colour and
        	            	// underline are used, with the remaining flags false or 0.
        	            	font = new FontFormat(defaultFormat.fontName, defaultFormat.fontSize, defaultFormat.colorIndex, false, false, (byte) 0, false, (byte) 0, defaultFormat.getUnderline());
                		}   
	        			// The index that addUnique returns from the book's font list is paired
	        			// with the run's start offset. Offsets are cast to short, so they hold
	        			// only for text shorter than 32768 characters.
	        			int idx = fmts.addUnique(font);
	    				runs.add(new StyleRun((short)sb.length(), (short)idx));
	    				sb.append(run.t);
                	}
	            }
	        }

	    	// Nothing is written when no text was gathered. Otherwise a RichText is created if the
	    	// shape has none, and its text and both alignments are replaced.
	    	if (sb.length() != 0) {
        		RichText textBoxContent = richTextForShape;
	        	if (textBoxContent == null) {
	        		// client text box
	        		textBoxContent = new RichText();
	        		owner.precedingImporter.shape.setClientTextbox(textBoxContent);
	        	}

	        	textBoxContent.text = sb.toString();
	        	textBoxContent.color = halign;
	        	textBoxContent.extra = valign;
	        	
	        	// New runs are appended after the existing runs; their offsets already count the
	        	// kept text, because sb began with it.
	        	if (runs.size() > 0) {
	        		StyleRun[] newRuns;
	        		if (textBoxContent.runs == null || textBoxContent.runs.length == 0) {
	        			newRuns = new StyleRun[runs.size()];
	        			for (int i = 0; i < runs.size(); i++) {
							newRuns[i] = runs.get(i);
						}
	        		} else {
	        			newRuns = new StyleRun[textBoxContent.runs.length + runs.size()];
		        		int j = 0;
						for (; j < textBoxContent.runs.length; j++) {
							newRuns[j] = textBoxContent.runs[j];
						}
		        		for (int i = 0; i < runs.size(); i++) {
							newRuns[j++] = runs.get(i);
						}
	        		}
	        		textBoxContent.runs = newRuns;
	        	}
	    	}
	}
	
	private void setLineColor(LineFormat lineFormat, DrawingMLEGLineFillProperties lineFillObject)
	{
		// A solid fill sets the colour and an opacity of alpha / 255, so alpha 128 gives about
		// 0.502. A gradient fill uses only its first stop, and any other fill leaves the line
		// format unchanged.
		if (lineFillObject.object instanceof DrawingMLCTSolidColorFillProperties) {
			DrawingMLCTSolidColorFillProperties solidColor = (DrawingMLCTSolidColorFillProperties)lineFillObject.object;
			ColorContext colorContext = ThemeFactory.toColorContext(solidColor._EG_ColorChoice, owner.schemeColorGetter);
			lineFormat.setLineColor(colorContext.toColor());
			lineFormat.setOpacity(colorContext.getAlpha() / 255.0);
		} else if (lineFillObject.object instanceof DrawingMLCTGradientFillProperties) {
			DrawingMLCTGradientFillProperties gradientFill = (DrawingMLCTGradientFillProperties)lineFillObject.object;
			Iterator<DrawingMLCTGradientStop> itr = gradientFill.gsLst.gss.iterator();
			if (itr.hasNext()) {
				DrawingMLCTGradientStop stop = itr.next();
				ColorContext colorContext = ThemeFactory.toColorContext(stop._EG_ColorChoice, owner.schemeColorGetter);
				lineFormat.setLineColor(colorContext.toColor());
				lineFormat.setOpacity(colorContext.getAlpha() / 255.0);
			}
		}
	}

	private void setLineDash(LineFormat lineFormat, DrawingMLEGLineDashProperties lineDashObject)
	{
		// Preset names map to dash style numbers, and an unmatched preset leaves the style
		// unchanged. A custom dash list is given style 6, the same as "dash". The preset value
		// must be non-null.
		if (lineDashObject.object instanceof DrawingMLCTPresetLineDashProperties) {
			DrawingMLCTPresetLineDashProperties preset = (DrawingMLCTPresetLineDashProperties)lineDashObject.object;
			String val = preset.val;
			if (val.compareTo("dash") == 0) {
				lineFormat.setDashStyle(6);
			} else if (val.compareTo("dashDot") == 0) {
				lineFormat.setDashStyle(8); 
			} else if (val.compareTo("dot") == 0) {
				lineFormat.setDashStyle(5);
			} else if (val.compareTo("sysDash") == 0) {
				lineFormat.setDashStyle(1);
			} else if (val.compareTo("sysDot") == 0) {
				lineFormat.setDashStyle(2);
			} else if (val.compareTo("sysDashDot") == 0) {
				lineFormat.setDashStyle(3);
			} else if (val.compareTo("sysDashDotDot") == 0) {
				lineFormat.setDashStyle(4);
			} else if (val.compareTo("lgDash") == 0) {
				lineFormat.setDashStyle(7);
			} else if (val.compareTo("lgDashDot") == 0) {
				lineFormat.setDashStyle(9);
			} else if (val.compareTo("lgDashDotDot") == 0) {
				lineFormat.setDashStyle(10);
			} 
		} else if (lineDashObject.object instanceof DrawingMLCTDashStopList) {
			lineFormat.setDashStyle(6);
		}
	}
	
	private void setFillColor(FillFormat fillFormat, DrawingMLEGFillProperties fillObject)
	{
		// noFill only clears the filled flag. A solid fill copies the colour and sets fill int 1
		// to 0. A gradient sets fill int 1 to 10 and builds a GradientProperty. Any other fill
		// kind leaves the format untouched.
		if (fillObject.object instanceof DrawingMLCTNoFillProperties) {
			fillFormat.setFilled(false);
		} else if (fillObject.object instanceof DrawingMLCTSolidColorFillProperties) {
			DrawingMLCTSolidColorFillProperties solidColor = (DrawingMLCTSolidColorFillProperties)fillObject.object;
			ColorContext colorContext = ThemeFactory.toColorContext(solidColor._EG_ColorChoice, owner.schemeColorGetter);
			fillFormat.setColor1(colorContext.copyColor());
			fillFormat.setFillInt1(0);
			fillFormat.setFilled(true);			
		} else if (fillObject.object instanceof DrawingMLCTGradientFillProperties) {
			fillFormat.setFilled(true);
			fillFormat.setFillInt1(10);
			
			GradientProperty gradientProperty = new GradientProperty();
			DrawingMLCTGradientFillProperties gradientFill = (DrawingMLCTGradientFillProperties)fillObject.object;
			gradientProperty.setRotWithShape(gradientFill.rotWithShape);
			gradientProperty.setFlipMode(gradientFill.flip);
			if (gradientFill.tileRect != null) {
				gradientProperty.setTileRect(DrawingMLFillUtil.toRatioBounds(gradientFill.tileRect));
			}
			
			if (gradientFill.gsLst != null) {
				Iterator<DrawingMLCTGradientStop> itr = gradientFill.gsLst.gss.iterator();
				ArrayList<GradientColorElement> colorList = new ArrayList<GradientColorElement>();
				while (itr.hasNext()) {
					DrawingMLCTGradientStop stop = itr.next();
					// Each stop's position becomes a fraction through toFraction, and the stops
					// keep their document order.
					GradientColorElement gradientColorElement = new GradientColorElement(DrawingMLFillUtil.toColorValue(stop._EG_ColorChoice).copyColor(), stop.pos.value.toFraction());
					colorList.add(gradientColorElement);
				}
				gradientProperty.setColorList(colorList);
			}
			
			if (gradientFill._EG_ShadeProperties != null) {
				DrawingMLEGShadeProperties shadeProperies = gradientFill._EG_ShadeProperties;
				if (shadeProperies.object instanceof DrawingMLCTLinearShadeProperties) {
					DrawingMLCTLinearShadeProperties linearShade = (DrawingMLCTLinearShadeProperties)shadeProperies.object;
					// Linear shading copies the angle in degrees and the scaled flag, each only
					// when present.
					if (linearShade.ang != null) {
						gradientProperty.angle = linearShade.ang.value.toDegrees();
					}
					if (linearShade.scaled != null) {
						gradientProperty.scaled = linearShade.scaled;
					}
				} else if (shadeProperies.object instanceof DrawingMLCTPathShadeProperties) {
					DrawingMLCTPathShadeProperties pathShade = (DrawingMLCTPathShadeProperties)shadeProperies.object;
					// A path value of -1 leaves the gradient's path as it was; a fill-to rectangle
					// is copied as ratio bounds when given.
					if (pathShade.path != -1) {
						gradientProperty.path = pathShade.path;
					}
					if (pathShade.fillToRect != null) {
						gradientProperty.fillToRect = DrawingMLFillUtil.toRatioBounds(pathShade.fillToRect);
					}
				}
			}

			fillFormat.setGradient(gradientProperty);
		}
	}
	/**
	 * Builds an outer shadow from a preset shadow: colour and opacity come from the colour choice,
	 * plus direction in degrees, distance and the preset name when each is present.
	 */
	private OuterShadowFormat getShadowFormat(DrawingMLCTPresetShadowEffect presetShdw) {
		ShadowFormatContext formatContext = new ShadowFormatContext();
		
		ColorContext colorContext = ThemeFactory.toColorContext(presetShdw._EG_ColorChoice, owner.schemeColorGetter);
		formatContext.shadowColor = colorContext.copyColor();
		formatContext.alpha = colorContext.getAlpha() / 255.0;	
		if (presetShdw.dir != null) {
			formatContext.dir = presetShdw.dir.value.toDegrees();
		}
		if (presetShdw.dist != null) {
			formatContext.dist = presetShdw.dist.value;
		}
		if (presetShdw.prst != null) {
			formatContext.prst = presetShdw.prst;
		}
		return formatContext.getShadowFormat();
	}
	
	/**
	 * The outer-shadow form also copies alignment, skew angles in degrees and scale factors as
	 * fractions, each only when present.
	 */
	private OuterShadowFormat getShadowFormat(DrawingMLCTOuterShadowEffect outerShdw)
	{
		ShadowFormatContext formatContext = new ShadowFormatContext();
		ColorContext colorContext = ThemeFactory.toColorContext(outerShdw._EG_ColorChoice, owner.schemeColorGetter);
		formatContext.shadowColor = colorContext.copyColor();
		formatContext.alpha = colorContext.getAlpha() / 255.0;	
		if (outerShdw.algn != null) {
			formatContext.align = outerShdw.algn.toString();
		}
		if (outerShdw.dir != null) {
			formatContext.dir = outerShdw.dir.value.toDegrees();
		}
		if (outerShdw.dist != null) {
			formatContext.dist = outerShdw.dist.value;
		}
		if (outerShdw.kx != null) {
			formatContext.skewX = outerShdw.kx.value.toDegrees();
		}
		if (outerShdw.ky != null) {
			formatContext.skewY = outerShdw.ky.value.toDegrees();
		}
		if (outerShdw.sx != null) {
			formatContext.scaleX = outerShdw.sx.toFraction();
		}
		if (outerShdw.sy != null) {
			formatContext.scaleY = outerShdw.sy.toFraction();
		}
		return formatContext.getShadowFormat();
		
	}
	/**
	 * Turns the shape into word art. It gathers all run text into a GeoTextFormat, takes the size,
	 * typeface, bold and italic from the effect run, and applies that run's outline, fill and
	 * shadow. It then sets the shape type from the warp preset.
	 */
	private void processWordArt(final DrawingMLCTTextBody txBody, final DrawingMLCTRegularTextRun effectTextRun, final FontFormat defaultFormat) {
		// Always true when this is reached from processTxBody, since the run was chosen for having
		// effect properties.
		if (effectTextRun.rPr._EG_EffectProperties != null) {
			DrawingMLCTTextCharacterProperties rPr = effectTextRun.rPr;
	
			// The current shape must be a DefaultShape, because of the cast on the next line.
			IShape shape = owner.precedingImporter.shape;
	    	((DefaultShape) shape).setArrowOK(false);
	    	GeoTextFormat geoTextFormat = new GeoTextFormat(false);
			Iterator<DrawingMLCTTextParagraph> itr = txBody.ps.iterator();
	        StringBuilder sb = new StringBuilder();
	        // text
	        while (itr.hasNext())
	        {
	        	// Paragraphs are joined with no separator; only explicit line breaks add a newline
	        	// to the word-art text.
	        	DrawingMLCTTextParagraph p = itr.next();
	                for (Object textrunItem : p._EG_TextRuns) {
			DrawingMLEGTextRun textrun = (DrawingMLEGTextRun) textrunItem;
	                	if (textrun.object instanceof DrawingMLCTTextField)
	                		sb.append(((DrawingMLCTTextField)textrun.object).t);
	                	else if (textrun.object instanceof DrawingMLCTTextLineBreak)
	                		sb.append("\n");
	                	else if (textrun.object instanceof DrawingMLCTRegularTextRun) {
		                	DrawingMLCTRegularTextRun run = (DrawingMLCTRegularTextRun)textrun.object;
		            		sb.append(run.t);
	                	}
	            }
	        }
	        geoTextFormat.setTextLink(sb.toString());
	        // set font size
	        if (effectTextRun.rPr.sz != null) {
	        	// Size is stored in hundredths of a point, so sz 3600 gives a text scale of 36.0;
	        	// without sz, the default font size is used.
	        	geoTextFormat.setTextScale(effectTextRun.rPr.sz.value.intValue() / 100.0);
	        } else {
	        	geoTextFormat.setTextScale(defaultFormat.fontSize);
	        }
	        // set font name

    		if (rPr.lang != null && !rPr.lang.equals("en-US"))
    		{
    			// For a language other than en-US, typefaces are tried in cs, ea, latin order,
    			// then the theme's font for that language, then the default font name. A present
    			// cs or ea element wins even if its typeface is null.
    			if (rPr.cs != null) {
    				geoTextFormat.setTextFormula(rPr.cs.typeface);
    			} else if (rPr.ea != null) {
    				geoTextFormat.setTextFormula(rPr.ea.typeface);
    			} else if (rPr.latin != null) {
    				geoTextFormat.setTextFormula(rPr.latin.typeface);
		        }
    			else if (owner.precedingImporter.theme != null) {
    				geoTextFormat.setTextFormula(XlsxReadUtil.getLangFontFace(rPr.lang, owner.precedingImporter.theme));
				} else {
		            	geoTextFormat.setTextFormula(defaultFormat.fontName);
		            }
	        }
    		else if (rPr.latin != null && rPr.latin.typeface != null)
	        {
				// For en-US or no language, the latin typeface is used when set, else the theme's
				// en-US font, else the default font name.
				geoTextFormat.setTextFormula(rPr.latin.typeface);
	        }
			else if (owner.precedingImporter.theme != null) {
				geoTextFormat.setTextFormula(XlsxReadUtil.getLangFontFace("en-US", owner.precedingImporter.theme));
			} else {
            	geoTextFormat.setTextFormula(defaultFormat.fontName);
            }

	        // Bold is stored with setTextWrapFlag and italic with setTextAutofitFlag; an absent
	        // flag leaves the matching setting as the new GeoTextFormat has it.
	        if (rPr.b != null)
	        {
	        	geoTextFormat.setTextWrapFlag(rPr.b);
	        }
	        if (rPr.i != null)
	        {
	        	geoTextFormat.setTextAutofitFlag(rPr.i);
	        }
    		geoTextFormat.setTextOverflowFlag(true);
	    	geoTextFormat.setTextVerticalFlag(false);
	        //ln property
	        if (rPr.ln != null) {
	            // A zero-width outline hides the shape's existing line format, which must be
	            // non-null. Any other outline builds a new visible line whose width is divided by
	            // 12700, so 25400 gives 2.0.
	            if (rPr.ln.w != null && rPr.ln.w.value.value.doubleValue() == 0.0) {
	            	shape.getLineFormat().setVisible(false);
	            } else {
					LineFormat lineFormat = new LineFormat(false);
					if (rPr.ln._EG_LineFillProperties != null) {
						setLineColor(lineFormat, rPr.ln._EG_LineFillProperties);
					}
					
					if (rPr.ln._EG_LineDashProperties != null) {
						setLineDash(lineFormat, rPr.ln._EG_LineDashProperties);
					}
	            	if (rPr.ln.w != null) {
	            		lineFormat.setLineWidth(rPr.ln.w.value.value.doubleValue() / 12700.0);
	            	}
		        	lineFormat.setVisible(true);
		        	shape.setLineFormat(lineFormat);
	            }
	        }
		    //fill
	        if (rPr._EG_FillProperties != null) {
	        	// A run fill replaces the shape's fill with a new FillFormat(false) built by
	        	// setFillColor.
	        	FillFormat fillFormat = new FillFormat(false);
	        	setFillColor(fillFormat, rPr._EG_FillProperties);
	        	shape.setFillFormat(fillFormat);
	        }
	        //prstTxWarp
	        setPresetTextWarp(txBody, shape);

	        // The client text box is cleared, so the text is held only in the GeoTextFormat that
	        // is set next.
	        shape.setClientTextbox(null);
	        shape.setGeoTextFormat(geoTextFormat);
	        
	        //shadow
	        if (rPr._EG_EffectProperties.object instanceof DrawingMLCTEffectList) {
	        	// In an effect list, an outer shadow wins over a preset shadow; with neither, the
	        	// shadow is left as it was.
	        	DrawingMLCTEffectList effectList = (DrawingMLCTEffectList)rPr._EG_EffectProperties.object;
	        	if (effectList.outerShdw != null) {
	        		shape.setOuterShadowFormat(getShadowFormat(effectList.outerShdw));
	        	} else if (effectList.prstShdw != null) {
	        		shape.setOuterShadowFormat(getShadowFormat(effectList.prstShdw));
	        	}
	        } else if (rPr._EG_EffectProperties.object instanceof DrawingMLCTEffectContainer) {
	        	DrawingMLCTEffectContainer effectContainer = (DrawingMLCTEffectContainer)rPr._EG_EffectProperties.object;
	        	// In an effect container, each shadow entry sets the shadow in turn, so the last
	        	// one wins; other effects are ignored.
	        	for (Object eItem : effectContainer._EG_Effects) {
			DrawingMLEGEffect e = (DrawingMLEGEffect) eItem;

	    			if (e.object instanceof DrawingMLCTOuterShadowEffect) 
	    			{
	    				shape.setOuterShadowFormat(getShadowFormat((DrawingMLCTOuterShadowEffect)e.object));
	    			} 
	    			else if (e.object instanceof DrawingMLCTPresetShadowEffect) {
	    				shape.setOuterShadowFormat(getShadowFormat((DrawingMLCTPresetShadowEffect)e.object));
	    			}
	        	}
	        }
		}

	}
	
	private void setPresetTextWarp(DrawingMLCTTextBody txBody, IShape shape) {
		// A missing bodyPr, warp or preset gives type 136, the same as "textPlain" and any
		// unlisted preset; textNoShape alone maps to 24.
		if (txBody.bodyPr == null || txBody.bodyPr.prstTxWarp == null || txBody.bodyPr.prstTxWarp.prst == null) {
			shape.setShapeType(136);
			return;
		}
		
		String prstTxWarp = txBody.bodyPr.prstTxWarp.prst;
		if (prstTxWarp.compareTo("textArchDown") == 0) {
			shape.setShapeType(145);
		} else if (prstTxWarp.compareTo("textArchDownPour") == 0) {
			shape.setShapeType(149);
		} else if (prstTxWarp.compareTo("textArchUp") == 0) {
			shape.setShapeType(144);
		} else if (prstTxWarp.compareTo("textArchUpPour") == 0) {
			shape.setShapeType(148);
		} else if (prstTxWarp.compareTo("textButton") == 0) {
			shape.setShapeType(147);
		} else if (prstTxWarp.compareTo("textButtonPour") == 0) {
			shape.setShapeType(151);
		} else if (prstTxWarp.compareTo("textCanDown") == 0) {
			shape.setShapeType(175);
		} else if (prstTxWarp.compareTo("textCanUp") == 0) {
			shape.setShapeType(174);
		} else if (prstTxWarp.compareTo("textCascadeDown") == 0) {
			shape.setShapeType(155);
		} else if (prstTxWarp.compareTo("textCascadeUp") == 0) {
			shape.setShapeType(154);
		} else if (prstTxWarp.compareTo("textChevron") == 0) {
			shape.setShapeType(140);
		} else if (prstTxWarp.compareTo("textChevronInverted") == 0) {
			shape.setShapeType(141);
		} else if (prstTxWarp.compareTo("textCircle") == 0) {
			shape.setShapeType(146);
		} else if (prstTxWarp.compareTo("textCirclePour") == 0) {
			shape.setShapeType(150);
		} else if (prstTxWarp.compareTo("textCurveDown") == 0) {
			shape.setShapeType(153);
		} else if (prstTxWarp.compareTo("textCurveUp") == 0) {
			shape.setShapeType(152);
		} else if (prstTxWarp.compareTo("textDeflate") == 0) {
			shape.setShapeType(161);
		} else if (prstTxWarp.compareTo("textDeflateBottom") == 0) {
			shape.setShapeType(163);
		} else if (prstTxWarp.compareTo("textDeflateInflate") == 0) {
			shape.setShapeType(166);
		} else if (prstTxWarp.compareTo("textDeflateInflateDeflate") == 0) {
			shape.setShapeType(167);
		} else if (prstTxWarp.compareTo("textDeflateTop") == 0) {
			shape.setShapeType(165);
		} else if (prstTxWarp.compareTo("textFadeDown") == 0) {
			shape.setShapeType(171);
		} else if (prstTxWarp.compareTo("textFadeLeft") == 0) {
			shape.setShapeType(169);
		} else if (prstTxWarp.compareTo("textFadeRight") == 0) {
			shape.setShapeType(168);
		} else if (prstTxWarp.compareTo("textFadeUp") == 0) {
			shape.setShapeType(170);
		} else if (prstTxWarp.compareTo("textInflate") == 0) {
			shape.setShapeType(160);
		} else if (prstTxWarp.compareTo("textInflateBottom") == 0) {
			shape.setShapeType(162);
		} else if (prstTxWarp.compareTo("textInflateTop") == 0) {
			shape.setShapeType(164);
		} else if (prstTxWarp.compareTo("textNoShape") == 0) {
			shape.setShapeType(24);
		} else if (prstTxWarp.compareTo("textPlain") == 0) {
			shape.setShapeType(136);
		} else if (prstTxWarp.compareTo("textRingInside") == 0) {
			shape.setShapeType(142);
		} else if (prstTxWarp.compareTo("textRingOutside") == 0) {
			shape.setShapeType(143);
		} else if (prstTxWarp.compareTo("textSlantDown") == 0) {
			shape.setShapeType(173);
		} else if (prstTxWarp.compareTo("textStop") == 0) {
			shape.setShapeType(137);
		} else if (prstTxWarp.compareTo("textTriangle") == 0) {
			shape.setShapeType(138);
		} else if (prstTxWarp.compareTo("textTriangleInverted") == 0) {
			shape.setShapeType(139);
		} else if (prstTxWarp.compareTo("textWave1") == 0) {
			shape.setShapeType(156);
		} else if (prstTxWarp.compareTo("textWave2") == 0) {
			shape.setShapeType(157);
		} else if (prstTxWarp.compareTo("textDoubleWave1") == 0) {
			shape.setShapeType(158);
		} else if (prstTxWarp.compareTo("textWave4") == 0) {
			shape.setShapeType(159);
		} else {
			shape.setShapeType(136);
		}
	}
}
