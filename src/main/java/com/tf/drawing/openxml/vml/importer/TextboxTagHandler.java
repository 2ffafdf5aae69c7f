/*
 * Either creates a text-box shape for a VML textbox element or applies the textbox's attributes to
 * the shape already being built, depending on the enclosing tag. Under pict or group, startElement
 * pushes a path map, creates and pushes the shape, attaches it to the top group when the parent is
 * group, and calls startShape. endElement undoes those pushes and restores curShape to the
 * enclosing shape. Every start calls addTextbox on the callback.
 */
package com.tf.drawing.openxml.vml.importer;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.vml.im.types.CT_Shape;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles the VML textbox element.
 */
final class TextboxTagHandler extends AttributeHandler {
    
    /**
     * Instantiates a new textbox tag handler.
     * 
     * @param importer the importer
     */
    private TextboxTagHandler(VmlShapeParser importer) {
        super(importer);
        this.importer = importer;
    }
    
    /**
     * Instantiates a new textbox tag handler.
     * 
     * @param importer the importer
     * @param marker only distinguishes this package-visible constructor
     */
    TextboxTagHandler(VmlShapeParser importer, byte marker) {
        this(importer);
    }

    @Override
    public final void startElement(String nsURI, Attributes attrs) throws SAXException {
        final String context = getParentTag(importer.tagContext);
        
        final boolean isGroup = "group".equals(context);
        final HashMap<String, String> styles = CT_Shape.parseStyle(attrs);
        
        if(context.equals("pict") || context.equals("group")) {
            importer.paths.push(new HashMap<String, String>());
            
            // 202: text box shape type
            importer.curShape = importer.newShape(202);
            importer.shapes.add(importer.curShape);

            importer.setCommonShapeAttrs(attrs, styles, isGroup);
            importer.setTextFormat(attrs, styles);
            
            if (isGroup) {
                GroupShape group = (GroupShape)importer.groups.peek();
                group.addChild(importer.curShape);
                importer.curShape.setContainer(group);
            }
            
            // The style's z-index becomes the id passed to startShape, so "z-index:-3" gives -3. A
            // missing or non-integer value gives 0.
            int shapeID = 0;
            if (styles.containsKey("z-index")) {
                try {
                    shapeID = Integer.parseInt(styles.get("z-index"));
                } catch (NumberFormatException e) {
                }
            }
            importer.callback.startShape(importer.curShape, shapeID);
        } else {
            importer.setCommonShapeAttrs(attrs, styles, isGroup);
            importer.setTextFormat(attrs, styles);
        }
        
        importer.callback.addTextbox();
    }

    @Override
    public final void endElement(String nsURI) {
        // endElement applies the same parent-tag test as startElement, so it only pops what the
        // matching start pushed.
        final String context = getParentTag(importer.tagContext);
        
        if(context.equals("pict") || context.equals("group")) {
            if (!importer.paths.isEmpty()) {
            	// overridePathAttrs runs before the pop, while the textbox's own path map is still
            	// on top.
            	importer.overridePathAttrs();
                importer.paths.pop();
            }

            importer.callback.endShape(importer.curShape);
            
            if (!importer.shapes.isEmpty()) {
                importer.shapes.pop();
            }
            
            if (!importer.shapes.isEmpty()) {
                importer.curShape = (IShape)importer.shapes.peek();
            } else {
                importer.curShape = null;
            }
        }
    }

    /** The importer. */
    final VmlShapeParser importer;
    
}
