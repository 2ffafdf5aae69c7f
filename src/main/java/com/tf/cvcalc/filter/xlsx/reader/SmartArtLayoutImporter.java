/*
 * Declares no tag actions and answers null for every tag, so reading the layout definition part
 * builds nothing. getURI names the DrawingML diagram namespace its elements belong to. The
 * constructor hands everything to XMLPartImporter and may throw PartNotFoundException from there.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;

/**
 * STAND-IN: the SmartArt layout part (dgm:layoutDef). Laying a SmartArt diagram out from its data, layout,
 * colours and style parts is a layout engine of its own that this project does not rebuild; the
 * viewer shows a diagram from the drawing part that Office stores beside it (read by
 * DrawingMLSpreadsheetImporter). This importer reads the part and keeps nothing of it.
 */
class SmartArtLayoutImporter extends XMLPartImporter {

    SmartArtLayoutImporter(XMLPartImporter parent, CachedZipFile reader, String path, DocumentSession session)
            throws PartNotFoundException {
        super(parent, reader, path, session);
    }

    @Override
    public String getURI() {
        return "http://schemas.openxmlformats.org/drawingml/2006/diagram";
    }

    @Override
    protected void initTagActions() {
    }

    @Override
    protected TagAction createTagAction(String tag) {
        // Every tag, whatever its name, gets no action of its own.
        return null;
    }
}
