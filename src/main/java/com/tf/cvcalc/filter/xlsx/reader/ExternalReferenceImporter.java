/*
 * Collects the val of every sheetName element in document order. Once the part is parsed, the list
 * becomes one linked SheetReference appended to the importing workbook's sheetLinks. Nothing
 * reaches the book unless the base parse succeeds and the parent is a CVWorkbookImporter.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.SheetReference;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.seltatec.io.DocumentSession;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Imports an external link part (xl/externalLinks/externalLinkN.xml): the sheet names of the
 * linked workbook become a linked SheetReference of the book's link table, in the order the
 * workbook lists its external references, so formulas that name [n]Sheet find them.
 */
class ExternalReferenceImporter extends XMLPartImporter {

    private final List sheetNames = new ArrayList();

    ExternalReferenceImporter(XMLPartImporter parent, CachedZipFile reader, String path, Worksheet sheet,
            DocumentSession session) throws PartNotFoundException {
        super(parent, reader, path, session);
    }

    @Override
    protected void initTagActions() {
        actions.put("sheetName", new TagAction() {
            @Override
            public void start(String name, Attributes attrs) {
                // SAX returns null for a missing val, and the null is added as is, so a list index
                // always equals the sheet's position in the part.
                sheetNames.add(attrs.getValue("val"));
            }
        });
    }

    @Override
    protected TagAction createTagAction(String tag) {
        return null;
    }

    /** Reads the part and adds the linked book to the link table of the importing workbook. */
    public boolean doImport() {
        if (!super.doImport() || !(parent instanceof CVWorkbookImporter)) {
            return false;
        }
        WorkbookDocument book = ((CVWorkbookImporter) parent).getBook();
        // The reference is sized to the number of names before the names are set; with no
        // sheetName elements it holds an empty array.
        SheetReference reference = new SheetReference(book, sheetNames.size());
        reference.setStrings((String[]) sheetNames.toArray(new String[sheetNames.size()]));
        reference.linked = true;
        book.sheetLinks.add(reference);
        return true;
    }
}
