/*
 * Imports a line properties element. start builds a DrawingMLCTLineProperties from the w, cap,
 * cmpd and algn attributes. In the PICTURE context it also builds a LineFormatContext holding the
 * width in points and numeric cap and compound codes. getNewHandler tries the fill, dash and join
 * groups in that order before the named headEnd, tailEnd and extLst children, with one flag per
 * kind so each is accepted once. notifyElementEnd then merges each finished child into the format
 * context for PICTURE, or attaches its object to the model for other types.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineEndProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineJoinProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTLineWidth;

import org.xml.sax.Attributes;

/**
 * Line Properties.
 */
public final class LinePropertiesHandler extends DrawingMLTagHandler {
	public LinePropertiesHandler(DrawingMLImportContext context) {
        super(context);
    }
 	
    // only for the PICTURE context
    public LineFormatContext formatContext = null;

    @Override
    public final void start(String name, Attributes atts) {
        super.start(name, atts);
        
        object = new DrawingMLCTLineProperties();
        
        // All attributes are optional. w is parsed into a DrawingMLSTLineWidth, while cap, cmpd
        // and algn stay as text.
        String value = atts.getValue("w");
		if (value != null) {
			((DrawingMLCTLineProperties) object).w = DrawingMLSTLineWidth
					.parse(value);
		}
        value = atts.getValue("cap");
		if (value != null) {
			((DrawingMLCTLineProperties) object).cap = value;
		}
        value = atts.getValue("cmpd");
		if (value != null) {
			((DrawingMLCTLineProperties) object).cmpd = value;
		}
        value = atts.getValue("algn");
		if (value != null) {
			((DrawingMLCTLineProperties) object).algn = value;
		}
		
        if (getContext().type == DrawingMLImportContext.Type.PICTURE) {
        	formatContext = new LineFormatContext();
            if (((DrawingMLCTLineProperties) object).w != null) {
                // Dividing by 12700 gives 1.0 for 12700 EMU and 2.0 for 25400 EMU. intValue drops
                // any fraction of the EMU value before the division.
                DrawingMLSTLineWidth w = ((DrawingMLCTLineProperties) object).w;
                // EMU to points
                formatContext.width = w.value.value.intValue() / 12700D;
            }
            // Cap codes are flat 2, rnd 0 and sq 1; any other or missing value leaves endCapStyle
            // at the LineFormatContext default. algn has no counterpart in the format context.
            String cap = ((DrawingMLCTLineProperties) object).cap;
            if ("flat".equals(cap)) {
                formatContext.endCapStyle = 2;
            } else if ("rnd".equals(cap)) {
                formatContext.endCapStyle = 0;
            } else if  ("sq".equals(cap)) {
                formatContext.endCapStyle = 1;
            }
            // Compound codes run sng 0, dbl 1, thickThin 2, thinThick 3 and tri 4; an unmatched
            // value leaves compoundStyle unchanged.
            String cmpd = ((DrawingMLCTLineProperties) object).cmpd;
            if (("sng".equals(cmpd))){
                formatContext.compoundStyle = 0;
            } else if (("dbl".equals(cmpd))){
                formatContext.compoundStyle = 1;
            } else if (("thickThin".equals(cmpd))){
                formatContext.compoundStyle = 2;
            } else if (("thinThick".equals(cmpd))){
                formatContext.compoundStyle = 3;
            } else if (("tri".equals(cmpd))){
                formatContext.compoundStyle = 4;
            }
        }
    }
    
    /**
     * One flag per child kind, set when its handler is handed out and never cleared, so a repeated
     * child of that kind is refused.
     */
    private boolean fillAdded = false;
    private boolean dashAdded = false;
    private boolean joinAdded = false;
    private boolean headEndAdded = false;
    private boolean tailEndAdded = false;
    private boolean extLstAdded = false;

    @Override
    public final void notifyElementEnd(String tagName, DrawingMLTagHandler lastHandler) {
        // The branch follows the context type, matching start, which creates formatContext only
        // for PICTURE. On that path extLst is not recorded, and the group handlers contribute
        // their lineFormat through mergeFrom instead of their model objects.
        if (getContext().type == DrawingMLImportContext.Type.PICTURE) {
            if (tagName.equals("_EG_LineFillProperties")) {
                LineFillHandler handler = (LineFillHandler) lastHandler;
                formatContext.mergeFrom(handler.lineFormat);
            } else if (tagName.equals("_EG_LineDashProperties")) {
            	LineDashHandler2 handler = (LineDashHandler2) lastHandler;
            	formatContext.mergeFrom(handler.lineFormat);
            } else if (tagName.equals("_EG_LineJoinProperties")) {
            	LineJoinHandler handler = (LineJoinHandler) lastHandler;
                formatContext.mergeFrom(handler.lineFormat);
            } else if (tagName.equals("headEnd")) {
            	LineEndPropertiesHandler handler = (LineEndPropertiesHandler) lastHandler;
                formatContext.headEndType = handler.getEndTypeValue();
                formatContext.headEndWidth = handler.getEndWidthValue();
                formatContext.headEndLength = handler.getEndLengthValue();
            } else if (tagName.equals("tailEnd")) {
            	LineEndPropertiesHandler handler = (LineEndPropertiesHandler) lastHandler;
                formatContext.tailEndType = handler.getEndTypeValue();
                formatContext.tailEndWidth = handler.getEndWidthValue();
                formatContext.tailEndLength = handler.getEndLengthValue();
            }
        } else {
            if (tagName.equals("_EG_LineFillProperties")) {
                ((DrawingMLCTLineProperties) object)._EG_LineFillProperties = 
                		(DrawingMLEGLineFillProperties)lastHandler.getObject();
            } else if (tagName.equals("_EG_LineDashProperties")) {
            	((DrawingMLCTLineProperties) object)._EG_LineDashProperties = 
            			(DrawingMLEGLineDashProperties)lastHandler.getObject();
            } else if (tagName.equals("_EG_LineJoinProperties")) {
            	((DrawingMLCTLineProperties) object)._EG_LineJoinProperties = 
            			(DrawingMLEGLineJoinProperties)lastHandler.getObject();
            } else if (tagName.equals("headEnd")) {
            	((DrawingMLCTLineProperties) object).headEnd =
            			(DrawingMLCTLineEndProperties)lastHandler.getObject();
            } else if (tagName.equals("tailEnd")) {
            	((DrawingMLCTLineProperties) object).tailEnd =
            			(DrawingMLCTLineEndProperties)lastHandler.getObject();
            } else if (tagName.equals("extLst")) {
            	((DrawingMLCTLineProperties) object).extLst =
            			(DrawingMLCTOfficeArtExtensionList)lastHandler.getObject();
            }
        } 
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String tagName) {
    	DrawingMLTagHandler ret = null;

        // Each group handler is built only to test the tag: getHandler returns a handler when
        // tagName belongs to that group and null otherwise, in which case the temporary is dropped
        // and the next group is tried. The early returns stop one tag from being claimed by two
        // groups.
        if (!fillAdded) {
        	LineFillHandler temp = new LineFillHandler(getContext());
            if ((ret = temp.getHandler(tagName)) != null) {
            	temp.setParent(this);
            	
                // notify to make the sub handler add itself 
                temp.start("_EG_LineFillProperties", null);
                fillAdded = true;
                return ret;
             }
        }
        if (!dashAdded) {
        	LineDashHandler2 temp = new LineDashHandler2(getContext());
            if ((ret = temp.getHandler(tagName)) != null) {
            	temp.setParent(this);
            	
                // notify to make the sub handler add itself 
                temp.start("_EG_LineDashProperties", null);
                dashAdded = true;
                return ret;
             }
        }
        if (!joinAdded) {
        	LineJoinHandler temp = new LineJoinHandler(getContext());
            if ((ret = temp.getHandler(tagName)) != null) {
            	temp.setParent(this);
            	
                // notify to make the sub handler add itself 
                temp.start("_EG_LineJoinProperties", null);
                joinAdded = true;
                return ret;
             }
        }

        // Reached only when no open group claimed the tag, and ret is null here, so unknown tags
        // and a second headEnd, tailEnd or extLst return null.
        if (tagName.equals("headEnd")) {
            if (!headEndAdded) {
            	ret = new LineEndPropertiesHandler(getContext());
                ret.setParent(this);
                headEndAdded = true;
            }
        } else if (tagName.equals("tailEnd")) {
            if (!tailEndAdded) {
            	ret = new LineEndPropertiesHandler(getContext());
                ret.setParent(this);
                tailEndAdded = true;
            }
        } else if (tagName.equals("extLst")) {
            if (!extLstAdded) {
            	ret = new OfficeArtExtensionListHandler(getContext());
                ret.setParent(this);
                extLstAdded = true;
            }
        }

        return ret;
    }
}
