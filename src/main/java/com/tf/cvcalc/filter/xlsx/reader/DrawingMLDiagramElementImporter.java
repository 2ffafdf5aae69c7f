/*
 * Answers for the DrawingML diagram namespace but registers no tag actions and creates none per
 * tag, so reading its elements changes no state; the only state it holds is the drawing importer
 * passed to setPrecedingImporter.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;

/**
 * STAND-IN: the handler of SmartArt (diagram namespace) elements inside a drawing. Laying a
 * SmartArt diagram out is a layout engine of its own that this project does not rebuild; the
 * elements are read and skipped, and the drawing's other shapes import as usual.
 */
class DrawingMLDiagramElementImporter extends XMLPartImporter {

    private DrawingMLGeneralDrawingImporter precedingImporter;

    DrawingMLDiagramElementImporter(XMLPartImporter parent, CachedZipFile archive, String path,
            DocumentSession session) throws PartNotFoundException {
        // Only hands its arguments to XMLPartImporter; precedingImporter stays null until the
        // setter is called.
        super(parent, archive, path, session);
    }

    /** The drawing importer whose shapes the diagram elements belong to. */
    void setPrecedingImporter(DrawingMLGeneralDrawingImporter precedingImporter) {
        this.precedingImporter = precedingImporter;
    }

    @Override
    public String getURI() {
        return "http://schemas.openxmlformats.org/drawingml/2006/diagram";
    }

    @Override
    protected void initTagActions() {
    }

    /**
     * Returns null for every tag, matching the empty initTagActions above.
     */
    @Override
    protected TagAction createTagAction(String tag) {
        return null;
    }
}
