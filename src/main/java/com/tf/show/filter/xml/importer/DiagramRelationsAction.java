/*
 * Resolves the relationship IDs of a diagram reference into the target paths of its data, layout,
 * quick-style and drawing parts. The paths are kept in static fields, so every instance and the
 * static getters share the last values read.
 */
package com.tf.show.filter.xml.importer;

import com.tf.common.openxml.types.Relationships;

import org.xml.sax.Attributes;

public final class DiagramRelationsAction extends ElementHandler {
    private static String dataPath = null;
    private static String drawingPath = null;
    private static String layoutPath = null;
    private static String quickStylePath = null;

    public DiagramRelationsAction(PptxSlideHandler context) {
        super(context, null);
    }

    public final void readRelIds(Attributes attrs) {
        // Only an element carrying r:dm updates the paths; without it the previous values remain.
        if (attrs.getValue("r:dm") != null) {
            Relationships rels = context.pptxHandler.getCurrentPart();
            DiagramRelationsAction.dataPath = rels.getRelationship(attrs.getValue("r:dm")).target.toString();
            DiagramRelationsAction.layoutPath = rels.getRelationship(attrs.getValue("r:lo")).target.toString();
            // The drawing path is derived rather than read: every "data" in the data target
            // becomes "drawing", so "../diagrams/data1.xml" gives "../diagrams/drawing1.xml".
            String tempPath = dataPath.replace("data", "drawing");
            DiagramRelationsAction.drawingPath = tempPath;
            DiagramRelationsAction.quickStylePath = rels.getRelationship(attrs.getValue("r:cs")).target.toString();
        }
    }

    public static String getDataPath() {
        return dataPath;
    }

    public static String getDrawingPath() {
        return drawingPath;
    }

    public static String getLayoutPath() {
        return layoutPath;
    }

    public static String getQuickStylePath() {
        return quickStylePath;
    }

}
