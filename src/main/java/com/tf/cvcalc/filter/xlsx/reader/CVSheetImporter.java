/*
 * Registers one shared action for a sheet's drawing and legacyDrawing elements. When either
 * element is read, the part its r:id names is looked up and imported into the sheet given by
 * setSheet, so setSheet must run before doImport. A VML drawing importer is first given the
 * comment data of the sheet's comments part, which is imported at that moment. Subclasses extend
 * initTagActions and call this one to keep these two actions.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CalcChartDoc;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.Worksheet;
import com.seltatec.io.DocumentSession;

import org.xml.sax.Attributes;

/**
 * Base importer of a sheet part (a worksheet or a chart sheet). The workbook importer hands it
 * the sheet to fill before doImport. The parts a sheet refers to (its drawing and its VML
 * drawing, which holds the comment boxes, with the comments part that gives their text) are
 * imported when their elements are read.
 */
public class CVSheetImporter extends XMLPartImporter {

    /** The sheet being filled. */
    protected Worksheet sheet;

    public CVSheetImporter(XMLPartImporter parent, CachedZipFile reader, String partName, DocumentSession session)
            throws PartNotFoundException {
        super(parent, reader, partName, session);
    }

    protected void setSheet(Worksheet sheet) {
        this.sheet = sheet;
    }

    /** A new chart document for a chart drawn on the given sheet. */
    public CalcChartDoc createChartDoc(Worksheet sheet) {
        return new CalcChartDoc(sheet);
    }

    @Override
    protected void initTagActions() {
        // The action keeps no state of its own, so one instance serves both tags.
        TagAction relatedPart = new RelatedPartAction();
        actions.put("drawing", relatedPart);
        actions.put("legacyDrawing", relatedPart);
    }

    @Override
    protected TagAction createTagAction(String tag) {
        return null;
    }

    /**
     * Imports the part that the element's r:id names, into this sheet. A part that is missing
     * is only logged, so the rest of the sheet still imports.
     */
    private final class RelatedPartAction extends TagAction {
        @Override
        public void start(String name, Attributes attrs) {
            String relId = attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
            if (relId == null) {
                // An element without r:id imports nothing.
                return;
            }
            try {
                PartImporter importer = getPartImporter(sheet.getBook(), relId, sheet);
                if (importer instanceof CalcVmlImporter) {
                    // the comment boxes of the VML drawing take their text from the comments part
                    PartImporter comments = getPartImporter(sheet.getBook(), XlsxConstants.TYPE_COMMENTS.toString(), sheet);
                    // The comments part is imported before the VML drawing so its list is in place
                    // when the drawing is read; if that import fails, the drawing still imports
                    // without comment text.
                    if (comments instanceof CommentImporter && comments.doImport()) {
                        ((CalcVmlImporter) importer).setCommentDataList(((CommentImporter) comments).getCommentDataList());
                    }
                }
                if (importer != null) {
                    importer.doImport();
                }
            } catch (PartNotFoundException e) {
                // Only the missing part is skipped; the parse of the sheet goes on.
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }
    }
}
