/*
 * Creates a FillFormat when the element starts and keeps it on the shared context until the
 * element ends. At the end it hands the fill to the owner named by the enclosing element: the
 * target shape, the context line format, the slide background, the top group state, run
 * attributes, or the current table cell or table. The context field is then cleared.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.FillFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.PatternPresetTable;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextPropertyUtil;

import org.xml.sax.Attributes;

final class FillPropertiesHandler extends BaseDrawingMLHandler {

    public FillPropertiesHandler(DrawingMLContentHandler contentHandler) {
        super(contentHandler, new String[0]);
    }

    @Override
    public final void startElement(String uri, Attributes attributes) {
    	// For prst element
    	FillFormat fill = new FillFormat();
        // Every fill starts out filled with int1 set to 1, before any attribute is read.
        fill.setFilled(true);
        fill.setFillInt1(1);
        
        // endElement reads the fill back from the context and dereferences it, so it has to be
        // stored here.
        getContext().fillFormat = fill;
        
        String prstValue = attributes.getValue("prst");
        if (prstValue != null) {
        	// The prst name becomes a pattern index, and the filter context turns that into an
        	// image index.
        	byte patternIndex = PatternPresetTable.toPatternIndex(prstValue);
        	int fillInt0 = owner.filterContext.getImageIndexFromPatternIndex(patternIndex);
        	fill.setFillInt0(fillInt0);
        }
    }    
    
    @Override
    public final void endElement(String name) {
        String parent = getElementName();
        
        
        FillFormat fill = getContext().fillFormat;
        int fillInt0 = fill.getIntProperty(FillFormat.FILL_INT_0);
        // If nothing set FILL_INT_0, the image index for pattern index 10 is used instead.
        fillInt0 = fill.isDefined(FillFormat.FILL_INT_0) ? fillInt0 : owner.filterContext.getImageIndexFromPatternIndex(10);
        fill.setFillInt0(fillInt0);
        
        if (parent.equals("spPr")) {
            getTargetShape().setFillFormat(fill);            
        }
        else if (parent.equals("ln") || parent.equals("lnL") || parent.equals("lnR") || parent.equals("lnT") || parent.equals("lnB") 
        		|| parent.equals("lnBlToTr") || parent.equals("lnTlToBr")) {        	
        	// All seven line elements copy the fill's colors onto the context lineFormat, which
        	// must already be non-null. The line cap receives the FILL_INT_0 value.
        	LineFormat line = getContext().lineFormat;
            line.setVisible(true);
            line.setDashStyle(1);
            line.setLineColor(fill.getColor1());
            line.setBackColor(fill.getColor2());
            line.setLineCap(fill.getIntProperty(FillFormat.FILL_INT_0));
        }        
        else if (parent.equals("bgPr")) {
            owner.filterContext.currentSlide.getBackground().setFillFormat(fill);
        }
        else if (parent.equals("grpSpPr")) {
        	// A group fill is kept only when a group state is on the stack; otherwise it is
        	// dropped.
        	if(owner.filterContext.peekGroupState() != null){
        		owner.filterContext.peekGroupState().fill = fill;
        	}
        }
        else if (parent.equals("rPr") || parent.equals("defRPr") || parent.equals("endParaRPr")) {
            SimpleAttributeSet context = getContext().runAttributes;
            TextPropertyUtil.setTextFillFormat(context, fill);
        }
        // 표 작업
        else if (parent.equals("tcPr")) {
            // The current table element is cast to TableCellProperties, so it must be one here.
            TableElement curr = owner.filterContext.tableHandler.currentElement();
            TableFillContext fillCtx = TableFillContext.fillFormatToFillContext(fill);
            ((TableCellProperties)curr).setFillContext(fillCtx);
        } 
        else if (parent.equals("tblPr")) {
        	TableElement curr = owner.filterContext.tableHandler.currentElement();
        	TableFillContext fillCtx = TableFillContext.fillFormatToFillContext(fill);
        	((TableProperties)curr).fillContext = fillCtx;
        }

        // Cleared in every case so a later element cannot pick up this fill. For any other parent
        // the fill is not applied anywhere.
        getContext().fillFormat = null;
    }    
}
