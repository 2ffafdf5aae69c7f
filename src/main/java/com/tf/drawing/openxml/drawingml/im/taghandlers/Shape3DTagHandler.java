/*
 * Builds a DrawingMLCTShape3D from the z, extrusionH, contourW and prstMaterial attributes and
 * from child elements. getNewHandler hands out at most one handler for each of bevelT, bevelB,
 * extrusionClr, contourClr and extLst, tracked by the has* flags. notifyElementEnd copies the
 * finished child's model object into the field of the same name. end finishes the open child
 * before reporting this handler to its parent and detaching from it.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBevel;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShape3D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import org.xml.sax.Attributes;

public final class Shape3DTagHandler extends DrawingMLTagHandler {

    /**
     * The flags are never reset, so a repeated child element with the same name receives no
     * handler within this instance.
     */
    private boolean hasBevelT = false;
    private boolean hasBevelB = false;
    private boolean hasExtrusionClr = false;
    private boolean hasContourClr = false;
    private boolean hasExtLst = false;

    public Shape3DTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String localName, Attributes atts) {

        super.start(localName, atts);

        object = new DrawingMLCTShape3D();

        // z is parsed as a signed coordinate, while extrusionH and contourW use the
        // positive-coordinate parser. Absent attributes leave the model defaults untouched.
        String zAtt = atts.getValue("z");
        if (zAtt != null)
            ((DrawingMLCTShape3D) object).z = DrawingMLSTCoordinate.parse(zAtt);
        String hAtt = atts.getValue("extrusionH");
        if (hAtt != null)
            ((DrawingMLCTShape3D) object).extrusionH = DrawingMLSTPositiveCoordinate.parse(hAtt);
        String wAtt = atts.getValue("contourW");
        if (wAtt != null)
            ((DrawingMLCTShape3D) object).contourW = DrawingMLSTPositiveCoordinate.parse(wAtt);
        String materialAtt = atts.getValue("prstMaterial");
        // prstMaterial is kept as the raw attribute text, without validation.
        if (materialAtt != null)
            ((DrawingMLCTShape3D) object).prstMaterial = materialAtt;
    }

    public final void end(String localName) {

        // The open child is finished first, with a null name, before this handler is passed up.
        if (child != null) child.end(null);
        if (parent != null) parent.notifyElementEnd(localName, this);
        // Dropping the parent reference means a second end call does not notify the parent twice.
        if (parent != null) parent = null;
    }

    public final DrawingMLTagHandler getNewHandler(String localName) {

        DrawingMLTagHandler handler = null;

        // bevelT and bevelB share BevelHandler, and extrusionClr and contourClr share
        // ColorHandler. notifyElementEnd must therefore tell them apart by element name, not by
        // handler type.
        if (localName.equals("bevelT") && !hasBevelT) {
            handler = new BevelHandler(getContext());
            handler.setParent(this);
            hasBevelT = true;
        } else if (localName.equals("bevelB") && !hasBevelB) {
            handler = new BevelHandler(getContext());
            handler.setParent(this);
            hasBevelB = true;
        } else if (localName.equals("extrusionClr") && !hasExtrusionClr) {
            handler = new ColorHandler(getContext());
            handler.setParent(this);
            hasExtrusionClr = true;
        } else if (localName.equals("contourClr") && !hasContourClr) {
            handler = new ColorHandler(getContext());
            handler.setParent(this);
            hasContourClr = true;
        } else if (localName.equals("extLst") && !hasExtLst) {
            handler = new OfficeArtExtensionListHandler(getContext());
            handler.setParent(this);
            hasExtLst = true;
        }

        return handler;
    }

    public final void notifyElementEnd(String localName, DrawingMLTagHandler childHandler) {

        // Names not handed out by getNewHandler match no branch and are ignored. The casts assume
        // the handler types created for each name there.
        if (localName.equals("bevelT")) {
            ((DrawingMLCTShape3D) this.object).bevelT = (DrawingMLCTBevel) childHandler.getObject();
        } else if (localName.equals("bevelB")) {
            ((DrawingMLCTShape3D) this.object).bevelB = (DrawingMLCTBevel) childHandler.getObject();
        } else if (localName.equals("extrusionClr")) {
            ((DrawingMLCTShape3D) this.object).extrusionClr = (DrawingMLCTColor) childHandler.getObject();
        } else if (localName.equals("contourClr")) {
            ((DrawingMLCTShape3D) this.object).contourClr = (DrawingMLCTColor) childHandler.getObject();
        } else if (localName.equals("extLst")) {
            ((DrawingMLCTShape3D) this.object).extLst = (DrawingMLCTOfficeArtExtensionList) childHandler.getObject();
        }
    }
}
