/*
 * Collects a gradient fill and attaches it to whatever the enclosing element describes. On start
 * it creates a GradientProperty from the "flip" and "rotWithShape" attributes and stores it in the
 * shared context. Nested handlers fill in the gradient before the end: the stop list and the stops
 * add colors, and the fill rect sets fillToRect. On end the enclosing element name selects the
 * destination: shape fill, a line or table border line, slide background, group state, text run
 * fill, underline color, table cell, or table. The context gradient is then cleared.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.LineFormat;
import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextPropertyUtil;

import java.util.List;

import org.xml.sax.Attributes;

final class GradientFillHandler extends BaseDrawingMLHandler {

    public GradientFillHandler(DrawingMLContentHandler contentHandler) {
        super(contentHandler, new String[0]);
    }

    @Override
    public final void startElement(final String uri, final Attributes attributes) {
        // Default -1 marks a missing or unrecognised "flip" value; none, x, y and xy map to 0, 1,
        // 2 and 3.
        int flipMode = (byte) -1;
        boolean rotWithShape = true;
        
        if (attributes.getValue("flip") != null) {
            if (attributes.getValue("flip").equals("none")) {
                flipMode = 0;
                
            } else if (attributes.getValue("flip").equals("x")) {
                flipMode = 1;
                
            } else if (attributes.getValue("flip").equals("y")) {
                flipMode = 2;
                
            } else if (attributes.getValue("flip").equals("xy")) {
                flipMode = 3;
            }
        }
        
        // rotWithShape stays true unless the attribute is present and parseBoolean says otherwise.
        if (attributes.getValue("rotWithShape") != null) {
            rotWithShape = parseBoolean(attributes.getValue("rotWithShape"));
        }
        
        GradientProperty gradient = new GradientProperty();
        gradient.setFlipMode(flipMode);
        gradient.setRotWithShape(rotWithShape);
        
        // Nested stop, stop-list and fill-rect handlers read and fill this object, so it must be
        // in place before they run.
        getContext().gradient = gradient;
    }

    @Override
    public final void endElement(final String uri) {
        String elementName = getElementName();
        // The gradient is read here and cleared at the end of this method, so each gradient fill
        // element produces exactly one attachment.
        GradientProperty gradient = getContext().gradient;
        
        if (elementName.equals("spPr")) {
            FillFormat fillFormat = new FillFormat();
            
            fillFormat.setFilled(true);
            // Each fill destination builds a FillFormat the same way: filled, fill int 1 set to
            // the constant 10, and this gradient attached.
            fillFormat.setFillInt1(10);
            fillFormat.setGradient(gradient);
            
            // Inside spPr the gradient becomes the fill of the shape from getTargetShape().
            getTargetShape().setFillFormat(fillFormat);
            
        } else if (elementName.equals("ln")  || elementName.equals("lnL")   || 
                   elementName.equals("lnR") || elementName.equals("lnT")   ||
                   elementName.equals("lnB") || elementName.equals("lnBlToTr")   || 
                   elementName.equals("lnTlToBr") ) {
            // The line branches reuse the context's pending lineFormat; if none exists the
            // gradient is not applied to any line.
            LineFormat lineFormat = getContext().lineFormat;
            
            if (lineFormat != null) {
                lineFormat.setVisible(true);
                // Dash style is set to the constant 11 whenever a gradient line is applied.
                lineFormat.setDashStyle(11);
                
                // The line's solid color is taken from the first gradient stop, so the gradient
                // needs at least one stop here.
                lineFormat.setLineColor(new DrawingMLMSOColor(
                        ((GradientColorElement) gradient.colorList.get(0)).color));
                
                lineFormat.setGradient(gradient);
            }
    
        } else if (elementName.equals("bgPr")) {
            FillFormat fillFormat = new FillFormat();
            
            fillFormat.setFilled(true);
            fillFormat.setFillInt1(10);
            fillFormat.setGradient(gradient);
            
            // A bgPr gradient becomes the fill of the current slide's background.
            owner.filterContext.currentSlide.getBackground().setFillFormat(fillFormat);
            
        } else if (elementName.equals("grpSpPr")) {
            FillFormat fillFormat = new FillFormat();
        
            fillFormat.setFilled(true);
            fillFormat.setFillInt1(10);
            fillFormat.setGradient(gradient);
            
            // For a group, the fill is stored only when a group state is on the stack; otherwise
            // it is dropped.
            if (owner.filterContext.peekGroupState() != null) {
                owner.filterContext.peekGroupState().fill = fillFormat;
            }
            
        } else if (elementName.equals("rPr") 
                || elementName.equals("defRPr") 
                || elementName.equals("endParaRPr")) {
            FillFormat fillFormat = new FillFormat();
            fillFormat.setFilled(true);
            fillFormat.setFillInt1(10);
            fillFormat.setGradient(gradient);
            
            // Run, default-run and end-of-paragraph properties all get the gradient as their text
            // fill on the pending run attributes.
            SimpleAttributeSet runAttributes = getContext().runAttributes;
            TextPropertyUtil.setTextFillFormat(runAttributes, fillFormat);
            
        } else if (elementName.equals("uFill")) {
            // Only the color of that stop is used here; the gradient itself is not attached for
            // uFill.
            List<GradientColorElement> colorList = gradient.colorList;
            
            // The underline takes the color of the last gradient stop.
            GradientColorElement element = colorList.get(colorList.size()-1);
            SimpleAttributeSet runAttributes = getContext().runAttributes;
            TextPropertyUtil.setUnderlineColor(runAttributes, element.color);
            
        } else if (elementName.equals("tcPr")) {
        	FillFormat fillFormat = new FillFormat();
        	fillFormat.setFilled(true);
        	fillFormat.setFillInt1(10);
        	fillFormat.setGradient(gradient);

        	// The current table element is cast to TableCellProperties, so tcPr must be handled
        	// while a cell is current.
        	TableElement element = owner.filterContext.tableHandler.currentElement();
        	// The FillFormat is converted into a TableFillContext, because table elements take a
        	// fill context rather than a FillFormat.
        	TableFillContext fillContext = TableFillContext.fillFormatToFillContext( fillFormat );
        	
        	((TableCellProperties) element).setFillContext( fillContext );

        } else if (elementName.equals("tblPr")) {
        	FillFormat fillFormat = new FillFormat();
        	fillFormat.setFilled(true);
        	fillFormat.setFillInt1(10);
        	fillFormat.setGradient(gradient);
        	
        	// Under tblPr the current table element is cast to TableProperties and its fillContext
        	// field is set directly.
        	TableElement element = owner.filterContext.tableHandler.currentElement();
        	TableFillContext fillContext = TableFillContext.fillFormatToFillContext( fillFormat );
        	
        	((TableProperties) element).fillContext = fillContext;
        }
        
        // Cleared in every case, including an unmatched element name, so a later gradient fill
        // starts without a stale object.
        getContext().gradient = null;
    }
}
