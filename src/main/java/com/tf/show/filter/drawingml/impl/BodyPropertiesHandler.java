/*
 * Turns the attributes of a body-properties element into a new TextFormat and attaches it to the
 * current target shape. startElement reads each attribute into the TextFormat and holds the anchor
 * values in fields, so vertical alignment is worked out only after every attribute has been seen,
 * whatever their order. The finished format is kept in the shared context's textFormat. endElement
 * then reads it back, so it relies on startElement having run first for the same element. In
 * partial-load mode the format is stored as an own object property; otherwise it is set as the
 * shape's text format.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.common.framework.context.ContextCode;
import com.tf.common.framework.context.ContextCodeSet;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.IShape;
import com.tf.drawing.TextFormat;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextColumnCount;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextVerticalType;
import com.tf.show.util.ShapePlaceholders;
import com.tf.show.util.UnitConverter;

import org.xml.sax.Attributes;

/**
 * Handles &lt;a:bodyPr&gt; node in DrawingML.
 * 
 */final class BodyPropertiesHandler extends BaseDrawingMLHandler {

    /**
     * Raw anchor attribute value of the element being read; null when the attribute is absent.
     */
    private String anchor = null;

    /**
     * Null means anchorCtr was absent, which is different from false: only absence lets the top
     * default apply when there is no anchor.
     */
    private Boolean anchorCenter = null;

    /**
     * Creates a new instance of this class.
     *
     * @param owner the reference to the parent DrawingML handler.
     */
    public BodyPropertiesHandler(DrawingMLContentHandler owner) {
        super(owner, new String[0]);
    }

    /**
     * Called on &lt;a:bodyPr&gt; element start.
     * 
     * @see com.tf.show.filter.drawingml.impl.BaseDrawingMLHandler#startElement(java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public final void startElement(final String uri, final Attributes atts) {

        TextFormat bodyProps = new TextFormat();
        // Shapes with a placeholder do not get default values for wrap or vertical alignment
        // written here.
        final boolean hasPlaceholder = ShapePlaceholders.hasPlaceholder(getTargetShape());
        final int cnt = atts.getLength();
        
        // Cleared on every start so values from an earlier element never carry over into this one.
        anchor = null;
        anchorCenter = null;
        
        for (int i = 0; i < cnt; i++) {
            String value = atts.getValue(i);
            String name = atts.getLocalName(i);

            if (value != null) {
                if ("rot".equals(name)) { // rotate
                    DrawingMLSTAngle mlAngle = DrawingMLSTAngle.parse(value);
                    // Stored as quarter turns: 90 degrees gives 1.0 and 270 degrees gives 3.0.
                    double angle = mlAngle.toDegrees();
                    // set angle
                    bodyProps.setDoubleKeyS(angle / 90);

                } else if ("vert".equals(name)) { // vertical text

                    DrawingMLSTTextVerticalType type = DrawingMLSTTextVerticalType
                            .fromXmlName(value);

                    // A null type leaves the vertical key unset instead of writing a default.
                    if (type != null) {
                        bodyProps.setIntKeyJ(type.value);
                    }

                } else if ("wrap".equals(name)) { // wrap

                    // square maps to 0 and none maps to 2; any other value also falls back to 0.
                    int wrap = 0;
                    if (value.equals("square")) {
                        wrap = 0;
                    } else if (value.equals("none")) {
                        wrap = 2;
                    }
                    bodyProps.setIntKeyN(wrap);

                } else if ("lIns".equals(name)) {

                    // The same conversion is used for all four insets; a non-numeric value throws
                    // NumberFormatException, which is not caught here.
                    bodyProps.setIntKeyF(UnitConverter.convertUnitsRounded(Integer
                            .parseInt(value), 3, 2));

                } else if ("tIns".equals(name)) {

                    bodyProps.setIntKeyE(UnitConverter.convertUnitsRounded(Integer
                            .parseInt(value), 3, 2));

                } else if ("rIns".equals(name)) {

                    bodyProps.setIntKeyH(UnitConverter.convertUnitsRounded(Integer
                            .parseInt(value), 3, 2));

                } else if ("bIns".equals(name)) {

                    bodyProps.setIntKeyG(UnitConverter.convertUnitsRounded(Integer
                            .parseInt(value), 3, 2));

                } else if ("numCol".equals(name)) {

                    DrawingMLSTTextColumnCount count = DrawingMLSTTextColumnCount.parse(value);
                    int columnCount = count.value;
                    bodyProps.setIntProperty(TextFormat.intKeyP, columnCount);
                    ContextCodeSet codeSet = owner.filterContext.pptxHandler.doc.getContext();
                    // Adds the context code only when there is more than one column; the contains
                    // check stops the code from being added twice.
                    if (count.value > 1 && !codeSet.contains(ContextCode.ITEM_4006)) {
                        codeSet.add(ContextCode.ITEM_4006);
                    }

                } else if ("spcCol".equals(name)) {

                    DrawingMLSTPositiveCoordinate32 coord = DrawingMLSTPositiveCoordinate32
                            .parse(value);
                    // The parsed coordinate wraps its number twice, so the int is two levels down.
                    int spaceBetweenColumn = coord.value.value;
                    bodyProps.setIntProperty(TextFormat.intKeyQ, spaceBetweenColumn);

                } else if ("fromWordArt".equals(name)) {
                    boolean fromWordArt = parseBoolean(value);
                    bodyProps.setBooleanProperty(TextFormat.boolKeyA, fromWordArt);

                } else if ("anchor".equals(name)) {
                    anchor = value;
                } else if ("anchorCtr".equals(name)) {
                	anchorCenter = parseBoolean(value);
                }

            } else if ("wrap".equals(name) && !hasPlaceholder) {
                // Only reached when a wrap attribute has a null value and the shape has no
                // placeholder; wrap is then reset to 0.
                bodyProps.setIntKeyN(0);
            }
        }

        // Done after the loop because anchor and anchorCtr can come in either order.
        if (anchor != null) {
 	       boolean top = anchor.equals("t");
 	       boolean ctr = anchor.equals("ctr");
 	       boolean b = anchor.equals("b");
 	       // For example, anchor b with anchorCtr true gives 5, anchor b alone gives 2, and an
 	       // unrecognised anchor value stays 0.
 	       int vAlign = 0;
        		
        	if (anchorCenter != null) {
        		if (anchorCenter) {
        			// values 3 to 5 mark the centered anchors
        			if (top) {
        				vAlign = 3;
        			} else if (ctr) {
        				vAlign = 4;
        			} else if (b) {
        				vAlign = 5;
        			}
        		} else {
        			if (top) vAlign = 0;
        			else if (ctr) vAlign = 1;
        			else if (b) vAlign = 2;
        		}
        	} else {
	  	      if (top) vAlign = 0;
	  	      else if (ctr) vAlign = 1;
	  	      else if (b) vAlign = 2;
        	}
        	
        	bodyProps.setIntKeyI(vAlign);
 	      } else if (!hasPlaceholder && anchorCenter == null) {
 	    	  bodyProps.setIntKeyI(0);// top
 	      }
        	

        // Shared through the context so endElement can pick up the same object.
        getContext().textFormat = bodyProps;
    }

    /**
     * Called on &lt;a:bodyPr&gt; element close.
     * Sets the parsed body text properties to the target shape.
     * 
     * @see com.tf.show.filter.drawingml.impl.BaseDrawingMLHandler#endElement(java.lang.String)
     */
    @Override
    public final void endElement(final String uri) {

        if (owner.filterContext.pptxHandler.packageReader.partialLoad) { // if partial load
        	// The cast requires the target shape in partial-load mode to be a DefaultShape, or a
        	// ClassCastException is thrown.
        	DefaultShape shape = (DefaultShape)getTargetShape();
            shape.setOwnObjectProperty(IShape.OBJECT_PROP_16, getContext().textFormat);

        } else { // full load
            getTargetShape().setTextFormat(getContext().textFormat);
        }
    }
}
