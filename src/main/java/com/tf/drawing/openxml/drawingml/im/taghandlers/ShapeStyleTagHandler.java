/*
 * Collects a shape-style element made of lnRef, fillRef, effectRef and fontRef references.
 * getNewHandler gives each reference name one handler at most; the first three share
 * StyleMatrixReferenceHandler and fontRef uses FontReferenceHandler. In picture imports,
 * notifyElementEnd stores a StyleRef for each finished reference in styleRefs, keyed by StyleType.
 * Other imports assign each child's model object to the matching field of the
 * DrawingMLCTShapeStyle built in start.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontReference;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShapeStyle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrixReference;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import java.util.HashMap;

import org.xml.sax.Attributes;

public final class ShapeStyleTagHandler extends DrawingMLTagHandler {

    /**
     * Maps StyleType to StyleRef. Created only in start for picture imports and null otherwise, so
     * the picture branch relies on start having run first.
     */
    public HashMap styleRefs = null;

    /**
     * The flags are never reset, so a repeated reference element gets no handler.
     */
    private boolean hasLnRef = false;
    private boolean hasFillRef = false;
    private boolean hasEffectRef = false;
    private boolean hasFontRef = false;

    public ShapeStyleTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String localName, Attributes atts) {

        super.start(localName, atts);

        object = new DrawingMLCTShapeStyle();

        if (getContext().type == DrawingMLImportContext.Type.PICTURE)
            styleRefs = new HashMap();
    }

    public final DrawingMLTagHandler getNewHandler(String localName) {

        DrawingMLTagHandler handler = null;

        // The three matrix references share one handler type, so notifyElementEnd separates them
        // only by element name.
        if (localName.equals("lnRef") && !hasLnRef) {
            handler = new StyleMatrixReferenceHandler(getContext());
            handler.setParent(this);
            hasLnRef = true;
        } else if (localName.equals("fillRef") && !hasFillRef) {
            handler = new StyleMatrixReferenceHandler(getContext());
            handler.setParent(this);
            hasFillRef = true;
        } else if (localName.equals("effectRef") && !hasEffectRef) {
            handler = new StyleMatrixReferenceHandler(getContext());
            handler.setParent(this);
            hasEffectRef = true;
        } else if (localName.equals("fontRef") && !hasFontRef) {
            handler = new FontReferenceHandler(getContext());
            handler.setParent(this);
            hasFontRef = true;
        }

        return handler;
    }

    public final void notifyElementEnd(String localName, DrawingMLTagHandler childHandler) {

        if (getContext().type == DrawingMLImportContext.Type.PICTURE) {
            // Because getNewHandler hands out each name once, each StyleType key is put at most
            // once per instance.
            if (localName.equals("lnRef")) {
                styleRefs.put(StyleType.lnRef, ((StyleMatrixReferenceHandler) childHandler).getStyleRef());
            } else if (localName.equals("fillRef")) {
                styleRefs.put(StyleType.fillRef, ((StyleMatrixReferenceHandler) childHandler).getStyleRef());
            } else if (localName.equals("effectRef")) {
                styleRefs.put(StyleType.effectRef, ((StyleMatrixReferenceHandler) childHandler).getStyleRef());
            } else if (localName.equals("fontRef")) {
                // fontRef has no getStyleRef, so the StyleRef is built here. Its index comes from
                // the parsed font reference, and its color and alpha come from the font handler's
                // picture context.
                FontReferenceHandler fontReferenceHandler = (FontReferenceHandler) childHandler;
                StyleRef styleRef = new StyleRef();
                styleRef.refIdx = ((DrawingMLCTFontReference) fontReferenceHandler.getObject()).idx.idx;
                styleRef.color = fontReferenceHandler.pictureContext.toColor();
                styleRef.alpha = fontReferenceHandler.pictureContext.getAlpha();
                styleRefs.put(StyleType.fontRef, styleRef);
            }
        } else {

            // Non-picture imports ignore styleRefs and fill the model object directly; unknown
            // names are ignored.
            if (localName.equals("lnRef"))
                ((DrawingMLCTShapeStyle) this.object).lnRef = (DrawingMLCTStyleMatrixReference) childHandler.getObject();
            else if (localName.equals("fillRef"))
                ((DrawingMLCTShapeStyle) this.object).fillRef = (DrawingMLCTStyleMatrixReference) childHandler.getObject();
            else if (localName.equals("effectRef"))
                ((DrawingMLCTShapeStyle) this.object).effectRef = (DrawingMLCTStyleMatrixReference) childHandler.getObject();
            else if (localName.equals("fontRef"))
                ((DrawingMLCTShapeStyle) this.object).fontRef = (DrawingMLCTFontReference) childHandler.getObject();
        }
    }
}
