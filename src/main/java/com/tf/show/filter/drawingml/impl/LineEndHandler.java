/*
 * Maps the type, w and len attributes of a headEnd or tailEnd element to small integer codes and
 * stores them on the context's line format. Each attribute is optional and handled on its own, and
 * the setter used depends on whether the element is the head or the tail end; any other element
 * name changes nothing.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.LineFormat;

import org.xml.sax.Attributes;

final class LineEndHandler extends BaseDrawingMLHandler {

    // ======================================================================
    //  Constructor
    // ======================================================================
    public LineEndHandler(DrawingMLContentHandler owner) {
        super(owner, new String[] {});
    }

    @Override
    public final void startElement( String name, Attributes atts) {
        
        LineFormat lineFormat = getContext().lineFormat;

        if (atts.getValue("type") != null) {
            String type = atts.getValue("type");
            // Starts at 0, so an unrecognised type is stored as 0, the same as none.
            Integer arrowType = 0;
            if ("arrow".equals(type)) {
                // Codes: none 0, triangle 1, stealth 2, diamond 3, oval 4, arrow 5.
                arrowType = 5;
            } else if ("diamond".equals(type)) {
                arrowType = 3;
            } else if ("none".equals(type)) {
                arrowType = 0;
            } else if ("oval".equals(type)) {
                arrowType = 4;
            } else if ("stealth".equals(type)) {
                arrowType = 2;
            } else if ("triangle".equals(type)) {
                arrowType = 1;
            }
            
            if (arrowType != null) {
                // name is the element itself here, not the enclosing one; for example tailEnd
                // type="stealth" calls setEndArrowLength(2).
                if (name.equals("headEnd")) {
                    lineFormat.setCompoundStyle(arrowType);
                } else if (name.equals("tailEnd")) {
                    lineFormat.setEndArrowLength(arrowType);
                }
            }
        }
        if (atts.getValue("w") != null) {
            String w = atts.getValue("w");
            // Stays null for any value other than sm, med or lg, and then nothing is set; sm maps
            // to 0, med to 1, lg to 2.
            Integer width = null;
            if ("lg".equals(w)) {
                width = 2;
            } else if ("med".equals(w)) {
                width = 1;
            } else if ("sm".equals(w)) {
                width = 0;
            }
            if (width != null) {
                if (name.equals("headEnd")) {
                    lineFormat.setEndArrowWidth(width);
                } else if (name.equals("tailEnd")) {
                    lineFormat.setStrokeAlignment(width);
                }
            }
        }
        if (atts.getValue("len") != null) {
            String len = atts.getValue("len");
            // Same sm/med/lg codes as the width; for example headEnd len="med" calls
            // setEndArrowType(1).
            Integer len_type = null;
            if ("lg".equals(len)) {
                len_type = 2;
            } else if ("med".equals(len)) {
                len_type = 1;
            } else if ("sm".equals(len)) {
                len_type = 0;
            }
            if (len_type != null) {
                if (name.equals("headEnd")) {
                    lineFormat.setEndArrowType(len_type);
                } else if (name.equals("tailEnd")) {
                    lineFormat.setAlignment(len_type);
                }
            }
        }
    }
}
