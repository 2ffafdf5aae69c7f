package com.tf.show.filter.xml.importer;

import com.tf.drawing.FillFormat;
import com.tf.drawing.MSOColor;

import org.xml.sax.Attributes;

/**
 * Handles the sp (shape) element.
 */
final class GroupShapeHandler extends ElementHandler {
    
    /**
     * 배경채우기 사용 경우{@code true}, 사용하지 않을 경우{@code false}
     */
    private boolean useBgFill = false;

    /**
     * Registered for sp; the grpSp and spTree names passed here are not used for
     * dispatch.
     */
    GroupShapeHandler(PptxSlideHandler context) {
        super(context, new String[] {
            "grpSp", 
            "spTree"
        });
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        // Every shape opens a new current shape, closed again in endElement.
        context.createShape(1);
        
        /*
         * useBgFill 속성을 읽어온다.
         */
        String useBgFillStr = attrs.getValue("useBgFill");
        // Only the literal "1" turns on background fill; any other value leaves the flag as it
        // was.
        if (useBgFillStr != null && useBgFillStr.equals("1")) {
            useBgFill = true;
        }
        
        String modelId = attrs.getValue("modelId");
        if (modelId != null) {
            context.currentModelId = modelId;
        }
    }

    @Override
    public final void endElement(String name) {
        // The flag is reset after use so the next shape does not inherit the background fill.
        if (useBgFill == true) {
            FillFormat fillFormat = new FillFormat();
            MSOColor color = new MSOColor(0);
            color.type = 8;
            
            fillFormat.setFillInt1(9);
            fillFormat.setColor1(color);
            
            context.currentShape().setFillFormat(fillFormat);
            
            useBgFill = false;
        }
        
        context.buildSmartArtShape();
    
        context.clearCurrentShape();
        // The model id is cleared together with the shape so it does not carry into the next
        // shape.
        context.currentModelId = null;
    }
}
