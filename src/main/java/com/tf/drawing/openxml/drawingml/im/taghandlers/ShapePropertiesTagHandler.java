/*
 * Collects a shape-properties element: transform, geometry, fill, line, effects, 3D scene, 3D
 * shape and extension list. getNewHandler tries candidates in a fixed order and hands out each
 * kind at most once. For geometry, fill and effects it probes a fresh group handler, which is
 * parented and started under a synthetic "_EG_" name only when it claims the tag. In picture
 * imports, notifyElementEnd merges each finished child's picture data into pictureContext and
 * derives preset adjust values from fixed guides. In other imports only the transform is stored on
 * the model object.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.RectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.AdjustValue;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLFormula;
import com.tf.drawing.openxml.drawingml.defaultImpl.FixedValue;
import com.tf.drawing.openxml.drawingml.defaultImpl.GuideFormulaEntry;
import com.tf.drawing.openxml.drawingml.defaultImpl.PresetAdjustTable;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScene3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShape3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShapeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTransform2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureShapeContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;

public final class ShapePropertiesTagHandler extends DrawingMLTagHandler {

    /**
     * Created in start only for picture imports. Every picture branch of notifyElementEnd writes
     * into it, so start must run first.
     */
    public PictureShapeContext pictureContext = null;
    /**
     * Set only by the geometry branch when pictureContext already has adjust values. Read by the
     * xfrm branch when adjust values are still absent after merging the transform.
     */
    private Collection guides = null;

    /**
     * Each flag is set when its kind is handed out and never cleared, so repeated elements of that
     * kind get no handler.
     */
    private boolean hasXfrm = false;
    private boolean hasGeometry = false;
    private boolean hasFill = false;
    private boolean hasLn = false;
    private boolean hasEffect = false;
    private boolean hasScene3d = false;
    private boolean hasSp3d = false;
    private boolean hasExtLst = false;

    public ShapePropertiesTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String localName, Attributes atts) {

        super.start(localName, atts);

        object = new DrawingMLCTShapeProperties();
        atts.getValue("bwMode");

        if (getContext().type == DrawingMLImportContext.Type.PICTURE) {
            pictureContext = new PictureShapeContext();
        } 
    }

    public final DrawingMLTagHandler getNewHandler(String localName) {

        DrawingMLTagHandler handler = null;

        // The transform is tested first and returns at once, so "xfrm" is never offered to the
        // group handlers.
        if (localName.equals("xfrm") && !hasXfrm) {
            handler = new Transform2DHandler(getContext());
            handler.setParent(this);
            hasXfrm = true;
            return handler;
        }

        // group handlers claim the tag only if one of their members matches it
        if (!hasGeometry) {
            // When getHandler returns null, the probe instance is dropped unparented and
            // unstarted. hasGeometry stays false, so a later tag can still claim the group.
            GeometryHandler geometryHandler = new GeometryHandler(getContext());
            DrawingMLTagHandler tagHandler = geometryHandler.getHandler(localName);
            if (tagHandler != null) {
                geometryHandler.setParent(this);
                geometryHandler.start("_EG_Geometry", null);
                handler = tagHandler;
                hasGeometry = true;
                return handler;
            }
        }
        // Groups are probed in order: geometry, fill, effects. If two groups recognized the same
        // name, the earlier one would win.
        if (!hasFill) {
            FillPropertiesHandler fillPropertiesHandler = new FillPropertiesHandler(getContext());
            DrawingMLTagHandler tagHandler = fillPropertiesHandler.getHandler(localName);
            if (tagHandler != null) {
                fillPropertiesHandler.setParent(this);
                fillPropertiesHandler.start("_EG_FillProperties", null);
                handler = tagHandler;
                hasFill = true;
                return handler;
            }
        }
        // A repeated "ln" skips the effect probe and matches none of the tests below, so it ends
        // with a null handler. Any other name is offered to the effect group while effects are
        // unclaimed.
        if (localName.equals("ln")) {
            if (!hasLn) {
                handler = new LinePropertiesHandler(getContext());
                handler.setParent(this);
                hasLn = true;
                return handler;
            }
        } else if (!hasEffect) {
            EffectPropertiesHandler effectPropertiesHandler = new EffectPropertiesHandler(getContext());
            DrawingMLTagHandler tagHandler = effectPropertiesHandler.getHandler(localName);
            if (tagHandler != null) {
                effectPropertiesHandler.setParent(this);
                effectPropertiesHandler.start("_EG_EffectProperties", null);
                handler = tagHandler;
                hasEffect = true;
                return handler;
            }
        }
        // These names are reached only when no earlier group has claimed them.
        if (localName.equals("scene3d")) {
            if (!hasScene3d) {
                handler = new Scene3DTagHandler(getContext());
                handler.setParent(this);
                hasScene3d = true;
                return handler;
            }
        } else if (localName.equals("sp3d")) {
            if (!hasSp3d) {
                handler = new Shape3DTagHandler(getContext());
                handler.setParent(this);
                hasSp3d = true;
                return handler;
            }
        } else if (localName.equals("extLst") && !hasExtLst) {
            handler = new OfficeArtExtensionListHandler(getContext());
            handler.setParent(this);
            hasExtLst = true;
            return handler;
        }

        // Reaching this point means no candidate matched or the matching kind was already taken,
        // so handler is still null.
        return handler;
    }

    public final void notifyElementEnd(String localName, DrawingMLTagHandler childHandler) {

        // Picture imports assemble pictureContext; extLst has no picture branch and is ignored
        // here.
        if (getContext().type == DrawingMLImportContext.Type.PICTURE) {

            if (localName.equals("xfrm")) {
                // The transform's picture context is merged first. computeGeometryGuides reads
                // pictureContext.shapeObject as its bounds, and it runs only if adjust values are
                // still null.
                pictureContext.merge(((Transform2DHandler) childHandler).createPictureContext());
                if (pictureContext.adjustValues == null) {
                    computeGeometryGuides(guides);
                }
            } else if (localName.equals("_EG_Geometry")) {
                pictureContext.merge(((GeometryHandler) childHandler).geometryContext);
                // This local shadows the field. If adjust values are still missing they are
                // computed now; otherwise the guides are kept in the field.
                Collection guides = ((GeometryHandler) childHandler).guides;
                if (pictureContext.adjustValues == null) {
                    computeGeometryGuides(guides);
                } else {
                    this.guides = guides;
                }
            } else if (localName.equals("_EG_FillProperties")) {
                FillPropertiesHandler fillPropertiesHandler = (FillPropertiesHandler) childHandler;
                // The fill group supplies both the fill format and the blip format. Both are
                // overwritten, including with null.
                pictureContext.fillFormat = fillPropertiesHandler.fillFormat;
                pictureContext.blipFormat = fillPropertiesHandler.blipFormat;
            } else if (localName.equals("ln")) {
                pictureContext.lineFormat = ((LinePropertiesHandler) childHandler).formatContext;
            } else if (localName.equals("_EG_EffectProperties")) {
                EffectPropertiesHandler effectPropertiesHandler = (EffectPropertiesHandler) childHandler;
                pictureContext.merge(effectPropertiesHandler.pictureEffectContext);
            } else if (localName.equals("scene3d")) {
                // 3D scene and 3D shape model objects are attached as they are, with no
                // conversion.
                DrawingMLCTScene3D scene3D = (DrawingMLCTScene3D) ((Scene3DTagHandler) childHandler).getObject();
                pictureContext.scene3D = scene3D;
            } else if (localName.equals("sp3d")) {
                DrawingMLCTShape3D shape3D = (DrawingMLCTShape3D) ((Shape3DTagHandler) childHandler).getObject();
                pictureContext.shape3D = shape3D;
            }
        } else {

            // Outside picture imports, only the transform is assigned to the model object.
            if (localName.equals("xfrm"))
                ((DrawingMLCTShapeProperties) this.object).xfrm = (DrawingMLCTTransform2D) childHandler.getObject();
            else if (localName.equals("_EG_Geometry"))
                childHandler.getObject();
            else if (localName.equals("_EG_FillProperties"))
                childHandler.getObject();
            else if (localName.equals("ln"))
                childHandler.getObject();
            else if (localName.equals("_EG_EffectProperties"))
                childHandler.getObject();
            else if (localName.equals("scene3d"))
                childHandler.getObject();
            else if (localName.equals("sp3d"))
                childHandler.getObject();
            else if (localName.equals("extLst"))
                childHandler.getObject();
        }
    }

    /**
     * Does nothing for null guides. It maps guide names to integer values for VAL formulas whose
     * first argument is a FixedValue. PresetAdjustTable then turns that map into adjust values for
     * pictureContext.shapeType at the bounds' width and height. Example: a guide "adj" with fixed
     * value 25000.7 enters the map as adj -> 25000, and other guides are skipped.
     */
    private void computeGeometryGuides(Collection guides) {

        if (guides != null) {
            // Compute adjust values from the fixed-value guides.
            RectangularBounds bounds = (RectangularBounds) pictureContext.shapeObject;
            // Without a shape object, a default-constructed RectangularBounds supplies the width
            // and height.
            if (bounds == null) {
                bounds = new RectangularBounds();
            }

            Map guideMap = new HashMap();
            for (GuideFormulaEntry guideEntry : (Collection<GuideFormulaEntry>) guides) {
                if (guideEntry.formula.type == DrawingMLFormula.Type.VAL) {
                    // Only the first argument of a VAL formula is looked at, and it must be an
                    // AdjustValue or the cast fails.
                    AdjustValue value = (AdjustValue) guideEntry.formula.arguments.iterator().next();
                    if (value instanceof FixedValue) {
                        FixedValue fixedValue = (FixedValue) value;
                        // The int cast truncates toward zero, and a later guide with the same name
                        // replaces an earlier one.
                        guideMap.put(guideEntry.name, (int) fixedValue.value);
                    }
                }
            }

            Integer[] adjustValues = PresetAdjustTable.computeGuideValues(guideMap, pictureContext.shapeType, bounds.getWidth(), bounds.getHeight());
            // A null result leaves pictureContext.adjustValues as it was.
            if (adjustValues != null) {
                int[] array = new int[adjustValues.length];
                for (int i = 0; i < adjustValues.length; i++) {
                    // Unboxing would throw NullPointerException for a null element of the returned
                    // array.
                    array[i] = adjustValues[i].intValue();
                }
                pictureContext.adjustValues = array;
            }
        }
    }
}
