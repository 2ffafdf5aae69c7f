/*
 * Base handler that brackets each shape element with shared parser state. On start it pushes a
 * fresh attribute map onto paths and the current shape onto shapes, then applies the common
 * attributes. When the parent tag is group, it also attaches the shape to the enclosing group, and
 * it then reports the shape to the callback with its z-index. On end it applies path overrides,
 * pops both stacks, reports the end and restores the enclosing shape as current. Subclasses must
 * set parser.curShape before calling super.startElement.
 */
package com.tf.drawing.openxml.vml.importer;

import com.tf.common.openxml.TagHandler;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.vml.im.types.CT_Shape;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This abstract class defines base class for the shape elements' handler.
 */
abstract class ShapeElementHandler extends TagHandler {
    
    final VmlShapeParser parser2;
    
    /**
     * This handler supports the following elements.
     * <ul>
     * <li>background</li>
     * <li>group</li>
     * <li>object</li>
     * <li>pict</li>
     * </ul>
     */
    ShapeElementHandler(VmlShapeParser parser) {
        super(new String[] { // Patterns.
                "background",
                "group",
                "object",
                "pict" });

        parser2 = parser;
    }
    
    @Override
    public void startElement(String namespaceURI, Attributes atts) throws SAXException {
        // create a new hash table for storing the attributes of this
        // shape and any overriding xml parts.
        parser2.paths.push(new HashMap<String, Object>());
        parser2.shapes.add(parser2.curShape);

        // handle common attributes.
        boolean inGroup = "group".equals(getParentTag(parser2.tagContext));
        final HashMap style = CT_Shape.parseStyle(atts);
        parser2.setCommonShapeAttrs(atts, style, inGroup);
        if (inGroup) {
            final GroupShape parent = (GroupShape) parser2.groups.peek();
            parent.addChild(parser2.curShape);
            parser2.curShape.setContainer(parent);
        }
        
        // z-index defaults to 0, and a non-numeric value is ignored rather than failing the parse;
        // "5" gives depth 5.
        int zIndex = 0;
        if (style.containsKey("z-index")) {
            try {
                zIndex = Integer.parseInt((String) style.get("z-index"));
            } catch (NumberFormatException e) {
            }
        }
        
        parser2.callback.startShape(parser2.curShape, zIndex);
    }
    
    @Override
    public void endElement(String namespaceURI) {
        if (!parser2.paths.isEmpty()) {
            parser2.overridePathAttrs();
            parser2.paths.pop();
        }
        // endShape receives the finished shape before the stack is popped. curShape then reverts
        // to the enclosing shape, or to null at top level.
        parser2.callback.endShape(parser2.curShape);

        if (!parser2.shapes.isEmpty()) {
            parser2.shapes.pop();
        }
        if (!parser2.shapes.isEmpty()) {
            parser2.curShape = (IShape) parser2.shapes.peek();
        } else {
            parser2.curShape = null;
        }
    }
}
