/*
 * Resolves the relationship id of a userShapes element to a part importer for the current book and
 * sheet, and runs that importer at once.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;userShapes&gt;: the shapes drawn over the chart: the chartUserShapes part that the relationship id names is imported.
 */
class TagUserShapesAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagUserShapesAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        // The id is read in the relationships namespace; an element without it is skipped.
        String relId = attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        if (relId == null) {
            return;
        }
        try {
            PartImporter importer = drawingMLChartImporter.getPartImporter(drawingMLChartImporter.book, relId, drawingMLChartImporter.sheet);
            if (importer != null) {
                importer.doImport();
            }
        } catch (PartNotFoundException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }
}
