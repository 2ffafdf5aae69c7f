package com.tf.drawing.openxml.vml.importer;

import com.tf.common.openxml.TagHandler;

/**
 * This abstract class defines base class for the VML's non-atomic element's attribute handler. 
 */
abstract class AttributeHandler extends TagHandler {
    
    /**
     * Subclasses reach the shared VmlShapeParser through this field and update its state.
     */
    final VmlShapeParser parser;
    
    /**
     * This handler supports the following elements.
     * <ul>
     * <li>arc</li>
     * <li>background</li>
     * <li>curve</li>
     * <li>group</li>
     * <li>image</li>
     * <li>line</li>
     * <li>object</li>
     * <li>oval</li>
     * <li>pict</li>
     * <li>polyline</li>
     * <li>rect</li>
     * <li>roundrect</li>
     * <li>shape</li>
     * <li>shapedefaults</li>
     * <li>shapetype</li>
     * </ul>
     */
    AttributeHandler(final VmlShapeParser parser) {
        // This pattern list mirrors the element list in the javadoc above, so keep both in step
        // when adding or removing elements.
        super(new String[] { // Patterns.
                "arc",
                "background",
                "curve",
                "group",
                "image",
                "line",
                "object",
                "oval",
                "pict",
                "polyline",
                "rect",
                "roundrect",
                "shape",
                "shapedefaults",
                "shapetype" });
        
        this.parser = parser;
    }
}
