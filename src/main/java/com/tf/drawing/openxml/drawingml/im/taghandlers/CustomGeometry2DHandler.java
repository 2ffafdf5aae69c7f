/*
 * Parses a custom geometry element into a DrawingMLCTCustomGeometry2D and, for pictures, gathers
 * what buildPictureContext needs to produce a PictureShapeContext. getNewHandler assigns one child
 * handler per list kind, each only for its first occurrence. notifyElementEnd branches on the
 * import context type. In picture mode the guide and connection-site results are kept in this
 * handler's collections instead of the model, while rect and pathLst go to the model in both
 * modes. buildPictureContext reads those fields, so it belongs after the element has ended.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.PresetGeometryBuilder;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjustHandleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectionSiteList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCustomGeometry2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuideList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import java.awt.Rectangle;
import java.util.Collection;
import java.util.Iterator;

import org.xml.sax.Attributes;

/**
 * IM proxy for CT_CustomGeometry2D
 */
public final class CustomGeometry2DHandler extends DrawingMLTagHandler {
    /** guides */
    private Collection guides = null;
    /** adjustValues */
    private Collection adjustValues = null;
    /** connectionSites */
    private Collection connectionSites = null;
    /** connectionSiteGuides */
    private Collection connectionSiteGuides = null;

    /** avLstHandled */
    private boolean avLstHandled = false;
    /** gdLstHandled */
    private boolean gdLstHandled = false;
    /** ahLstHandled */
    private boolean ahLstHandled = false;
    /** cxnLstHandled */
    private boolean cxnLstHandled = false;
    /** rectHandled */
    private boolean rectHandled = false;
    /** pathLstHandled */
    private boolean pathLstHandled = false;

    /**
     * constructor
     *
     * @param context
     */
    public CustomGeometry2DHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);

        object = new DrawingMLCTCustomGeometry2D();
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String name) {
        DrawingMLTagHandler handler = null;

        // Each child kind is accepted once, and a repeated element name returns null. avLst and
        // gdLst both use GeomGuideListHandler, so the element name at its end decides which field
        // gets the result.
        if (name.equals("avLst")) {
            if (avLstHandled == false) {
                handler = new GeomGuideListHandler(getContext());
                handler.setParent(this);
                avLstHandled = true;
            }
        } else if (name.equals("gdLst")) {
            if (gdLstHandled == false) {
                handler = new GeomGuideListHandler(getContext());
                handler.setParent(this);
                gdLstHandled = true;
            }
        } else if (name.equals("ahLst")) {
            if (ahLstHandled == false) {
                handler = new AdjustHandleListHandler2(getContext());
                handler.setParent(this);
                ahLstHandled = true;
            }
        } else if (name.equals("cxnLst")) {
            if (cxnLstHandled == false) {
                handler = new ConnectionSiteListHandler(getContext());
                handler.setParent(this);
                cxnLstHandled = true;
            }
        } else if (name.equals("rect")) {
            if (rectHandled == false) {
                handler = new GeomRectHandler(getContext());
                handler.setParent(this);
                rectHandled = true;
            }
        } else if (name.equals("pathLst")) {
            if (pathLstHandled == false) {
                handler = new Path2DListHandler(getContext());
                handler.setParent(this);
                pathLstHandled = true;
            }
        }

        return handler;
    }

    @Override
    public final void notifyElementEnd(String name, DrawingMLTagHandler handler) {
        // In picture mode the model's avLst, gdLst and cxnLst are never set. In other modes the
        // four collections on this handler stay null.
        if (getContext().type == Type.PICTURE) {
            if (name.equals("avLst")) {
                GeomGuideListHandler geomHandler;

                geomHandler = (GeomGuideListHandler) handler;
                // Adjust values come from the child's pictureGuides, the same field that gdLst
                // fills guides from below.
                adjustValues = geomHandler.pictureGuides;

            } else if (name.equals("gdLst")) {
                GeomGuideListHandler geomHandler;

                geomHandler = (GeomGuideListHandler) handler;
                guides = geomHandler.pictureGuides;

            } else if (name.equals("ahLst")) {
                // adjust handles are not used for pictures
            } else if (name.equals("cxnLst")) {
                ConnectionSiteListHandler siteHandler = (ConnectionSiteListHandler) handler;

                // positions and angles are kept as separate collections and later passed to
                // PresetGeometryBuilder as the connection sites and their guides.
                connectionSites = siteHandler.positions;
                connectionSiteGuides = siteHandler.angles;

            } else if (name.equals("rect")) {
                ((DrawingMLCTCustomGeometry2D) object).rect = (DrawingMLCTGeomRect) handler.getObject();

            } else if (name.equals("pathLst")) {
                ((DrawingMLCTCustomGeometry2D) object).pathLst = (DrawingMLCTPath2DList) handler.getObject();
            }

        } else {

            if (name.equals("avLst")) {
                ((DrawingMLCTCustomGeometry2D) object).avLst = (DrawingMLCTGeomGuideList) handler.getObject();
            } else if (name.equals("gdLst")) {
                ((DrawingMLCTCustomGeometry2D) object).gdLst = (DrawingMLCTGeomGuideList) handler.getObject();
            } else if (name.equals("ahLst")) {
                ((DrawingMLCTCustomGeometry2D) object).ahLst = (DrawingMLCTAdjustHandleList) handler.getObject();
            } else if (name.equals("cxnLst")) {
                ((DrawingMLCTCustomGeometry2D) object).cxnLst = (DrawingMLCTConnectionSiteList) handler.getObject();
            } else if (name.equals("rect")) {
                ((DrawingMLCTCustomGeometry2D) object).rect = (DrawingMLCTGeomRect) handler.getObject();
            } else if (name.equals("pathLst")) {
                ((DrawingMLCTCustomGeometry2D) object).pathLst = (DrawingMLCTPath2DList) handler.getObject();
            }
        }
    }

    /**
     * Builds the picture shape context from the collected geometry.
     */
	public final PictureShapeContext buildPictureContext() {
        // pathLst.paths is dereferenced without a check, both for the builder and for the size
        // loop, so pathLst must have been read. The adjust, guide and connection collections may
        // still be null if their lists were absent.
        PictureShapeContext context = new PictureShapeContext();
        // The shape type is fixed at 0 for every geometry built here.
        context.shapeType = 0;

        // geometry values
        PresetGeometryBuilder geomBuilder = new PresetGeometryBuilder(
        		adjustValues, guides,
        		((DrawingMLCTCustomGeometry2D) object).pathLst.paths.iterator(),
        		connectionSites, connectionSiteGuides,
        		((DrawingMLCTCustomGeometry2D) object).rect);
        context.adjustValues = geomBuilder.getAdjustValues();
        context.shapePath = geomBuilder.path;
        context.formulas = geomBuilder.getFormulas();
        context.argumentPoints = geomBuilder.connectionPoints;
		context.pathIndices = geomBuilder.connectionSiteIndexes;
        
        // path size
        long pathW = 0;
        long pathH = 0;
        Iterator<DrawingMLCTPath2D> iter = ((DrawingMLCTCustomGeometry2D) object).pathLst.paths.iterator();
        DrawingMLCTPath2D path;

        // The loop keeps the last non-null w and, separately, the last non-null h. Example: a path
        // with w=100 and no h, followed by one with w=200 and h=50, gives pathW=200 and pathH=50.
        while (iter.hasNext()) {
            path = iter.next();

            if (path.w != null) {
            	pathW = path.w.value;
            }
            if (path.h != null) {
            	pathH = path.h.value;
            }
        }

        // A coordinate space is set only when both sizes are non-zero; for example, 200 and 50
        // give a rectangle at 0,0 that is 200 wide and 50 high. A zero width or height leaves it
        // null. The long sizes are narrowed to int here.
        if (pathW != 0 && pathH != 0) {
        	context.coordinateSpace = new CoordinateSpace(new Rectangle(0, 0, (int) pathW, (int) pathH));
        } else {
        	context.coordinateSpace = null;
        }

        // text box
        if (geomBuilder.textBoxRect != null) {
            // This is copied only when the builder produced a text box, so otherwise the context
            // keeps its own value.
            context.textBoxRect = geomBuilder.textBoxRect;
        }

        return context;
    }
}
