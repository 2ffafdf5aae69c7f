/*
 * Reads a default shape definition into a DrawingMLCTDefaultShapeDefinition made of five optional
 * parts: shape properties, text body properties, list style, shape style and an extension list.
 * getNewHandler picks a child handler by element name and sets this handler as its parent.
 * notifyElementEnd casts each finished child's object to the matching model type and stores it in
 * the field with the same name. Five flags make each part accepted only once.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDefaultShapeDefinition;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShapeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShapeStyle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBodyProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextListStyle;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * IM proxy for CT_DefaultShapeDefinition
 */
public final class DefaultShapeDefinitionHandler extends DrawingMLTagHandler {

    /** spPrHandled */
    private boolean spPrHandled = false;
    /** bodyPrHandled */
    private boolean bodyPrHandled = false;
    /** lstStyleHandled */
    private boolean lstStyleHandled = false;
    /** styleHandled */
    private boolean styleHandled = false;
    /** extLstHandled */
    private boolean extLstHandled = false;

    /**
     * constructor
     *
     * @param context
     */
    public DefaultShapeDefinitionHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);

        object = new DrawingMLCTDefaultShapeDefinition();
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String name) {
        DrawingMLTagHandler handler = null;

        // Each branch follows one pattern: the first occurrence gets a new handler and sets its
        // flag, while a repeat falls through with null. Unknown names also return null.
        if (name.equals("spPr")) {
            if (spPrHandled == false) {
                // spPr and style go through ShapePropertiesTagHandler and ShapeStyleTagHandler.
                // The casts in notifyElementEnd rely on these producing DrawingMLCTShapeProperties
                // and DrawingMLCTShapeStyle objects.
                handler = new ShapePropertiesTagHandler(getContext());
                handler.setParent(this);
                spPrHandled = true;
            }
        } else if (name.equals("bodyPr")) {
            if (bodyPrHandled == false) {
                handler = new TextBodyPropertiesHandler(getContext());
                handler.setParent(this);
                bodyPrHandled = true;
            }
        } else if (name.equals("lstStyle")) {
            if (lstStyleHandled == false) {
                handler = new ListStyleHandler(getContext());
                handler.setParent(this);
                lstStyleHandled = true;
            }
        } else if (name.equals("style")) {
            if (styleHandled == false) {
                handler = new ShapeStyleTagHandler(getContext());
                handler.setParent(this);
                styleHandled = true;
            }
        } else if (name.equals("extLst")) {
            if (extLstHandled == false) {
                handler = new OfficeArtExtensionListHandler(getContext());
                handler.setParent(this);
                extLstHandled = true;
            }
        }

        return handler;
    }

    @Override
    public final void notifyElementEnd(String name, DrawingMLTagHandler handler) {
        // Matching is by element name only, so the handler passed in must be the one created for
        // that name, or the cast to the model type fails.
        if (name.equals("spPr")) {
            ((DrawingMLCTDefaultShapeDefinition) object).spPr = (DrawingMLCTShapeProperties) handler.getObject();
        } else if (name.equals("bodyPr")) {
            ((DrawingMLCTDefaultShapeDefinition) object).bodyPr = (DrawingMLCTTextBodyProperties) handler.getObject();
        } else if (name.equals("lstStyle")) {
            ((DrawingMLCTDefaultShapeDefinition) object).lstStyle = (DrawingMLCTTextListStyle) handler.getObject();
        } else if (name.equals("style")) {
            ((DrawingMLCTDefaultShapeDefinition) object).style = (DrawingMLCTShapeStyle) handler.getObject();
        } else if (name.equals("extLst")) {
            ((DrawingMLCTDefaultShapeDefinition) object).extLst = (DrawingMLCTOfficeArtExtensionList) handler.getObject();
        }
    }
}
