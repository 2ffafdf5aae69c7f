/*
 * Parses xl/workbook.xml first, collecting sheet entries, external reference ids and the active
 * tab, then drives the whole import. Book-level parts come first, then new sheets appended after
 * the book's existing ones, then each sheet part. Last come the formulas the sheets listed in
 * uncomputed, evaluated once every sheet holds its cells. CVWorksheetImporter2 adds to uncomputed
 * through its parent, so this class must be the parent of the sheet importers. The progress
 * methods report sheets imported out of sheets listed.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.IProgressCheckable;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.ValueToken;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaCompiler;
import com.tf.spreadsheet.doc.formula.FormulaEvaluator;
import com.seltatec.io.DocumentSession;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Imports the workbook part (xl/workbook.xml): it reads the list of sheets and the active tab,
 * then imports the parts the workbook refers to: the theme, styles, shared strings and external
 * links first, and then each sheet into a new sheet of the book.
 */
public class CVWorkbookImporter extends XMLPartImporter implements IProgressCheckable {

    private static final String RELATIONSHIPS_URI = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

    private final WorkbookDocument book;

    /** Name, r:id and state of each sheet element, in order. */
    private final List sheetEntries = new ArrayList();
    /** r:id of each external reference, in order. */
    private final List externalReferences = new ArrayList();

    /** Sheet, row and column of each formula cell the sheets hold no result for. */
    final List uncomputed = new ArrayList();
    /**
     * Stays 0 when the part has no workbookView, so index 0 is then made active.
     */
    private int activeTab;
    /**
     * Counts sheet parts attempted so far, failed ones included; getProgressValue reports it.
     */
    private int importedSheets;

    public CVWorkbookImporter(WorkbookDocument book, XMLPartImporter parent, CachedZipFile zipFile, String path,
            DocumentSession session) throws PartNotFoundException {
        super(parent, zipFile, path, session);
        this.book = book;
    }

    @Override
    protected void initTagActions() {
        actions.put("sheet", new SheetAction());
        actions.put("workbookView", new WorkbookViewAction());
        actions.put("externalReference", new TagAction() {
            @Override
            public void start(String name, Attributes attrs) {
                // Ids are kept in file order; doImport later imports each one as a book-level
                // part.
                externalReferences.add(attrs.getValue(RELATIONSHIPS_URI, "id"));
            }
        });
    }

    @Override
    protected TagAction createTagAction(String tag) {
        return null;
    }

    @Override
    public FormulaCompiler getFormulaGenerator() {
        return book.getFormulaEngine().getCompiler();
    }

    @Override
    public boolean doImport() {
        // The parse fills sheetEntries, externalReferences and activeTab; when it fails nothing
        // else is imported.
        if (!super.doImport()) {
            return false;
        }
        // The theme goes first because importPart stores it in book.theme, which the styles import
        // reads for theme colours; book-level parts pass no sheet, so a missing one is only
        // logged.
        importPart(XlsxConstants.TYPE_THEME.toString(), null);
        importPart(XlsxConstants.TYPE_STYLES.toString(), null);
        importPart(XlsxConstants.TYPE_SHAREDSTRINGS.toString(), null);
        for (int i = 0; i < externalReferences.size(); i++) {
            importPart((String) externalReferences.get(i), null);
        }

        // New sheets go after those the book already holds: a book with one sheet and three
        // entries gets them at 1, 2 and 3, and first + i maps entry i to its sheet from here on.
        int first = book.getSheetCount();
        for (int i = 0; i < sheetEntries.size(); i++) {
            String[] entry = (String[]) sheetEntries.get(i);
            book.insertSheet(first + i, entry[0]);
            Worksheet sheet = book.getSheet(first + i);
            ((CVSheet) sheet).hidden = "hidden".equals(entry[2]) || "veryHidden".equals(entry[2]);
            // Any other state, or none, leaves the sheet's visibility byte as it is.
            if ("hidden".equals(entry[2])) {
                sheet.setVisibility((byte) 32);
            } else if ("veryHidden".equals(entry[2])) {
                sheet.setVisibility((byte) 48);
            }
        }
        // An active tab outside the book's sheets is ignored, and the book keeps its current
        // active sheet.
        if (activeTab >= 0 && activeTab < book.getSheetCount()) {
            book.setActiveSheetIndex(activeTab);
        }
        // As the .xls loader does: the book's listeners hear the start once the sheets stand,
        // and each sheet once it is read.
        book.onActivate();
        boolean success = true;
        // Every sheet exists before the first sheet part is imported, so each entry's sheet is
        // fetched by the index used when it was inserted.
        for (int i = 0; i < sheetEntries.size(); i++) {
            String[] entry = (String[]) sheetEntries.get(i);
            // A failed sheet turns the result false, but the remaining sheets are still imported.
            success &= importPart(entry[1], book.getSheet(first + i));
            importedSheets++;
            book.notifyRowInserted(first + i);
        }
        // the formulas that the file stores no result for, computed by the book's engine
        FormulaEvaluator evaluator = book.getFormulaEngine().getEvaluator();
        // Runs only after every sheet is imported, so a formula can read cells of any sheet, later
        // ones included.
        for (int i = 0; i < uncomputed.size(); i++) {
            int[] at = (int[]) uncomputed.get(i);
            // Each entry is {sheet index, row, column} as storeFormula records it; the cell's data
            // is passed to the evaluator as its formula.
            ValueToken cell = (ValueToken) book.getSheet(at[0]).getCell(at[1], at[2]);
            Object result = evaluator.evaluate(cell.getData(), at[0], at[1], at[2]);
            // The format index is read before any setter and passed back, so storing the result
            // keeps the cell's style.
            short xf = cell.getCellFormatIndex(book);
            if (result instanceof Number) {
                cell.setDoubleValue(book, ((Number) result).doubleValue(), xf);
            } else if (result instanceof Boolean) {
                cell.setBooleanValue(book, ((Boolean) result).booleanValue(), xf);
            } else if (result instanceof ErrorCode) {
                cell.setByteValue(book, ((ErrorCode) result).getErrorCode(), xf);
            } else {
                // Any other result is kept as its String.valueOf text beside the formula data.
                cell.setBytesValue(book, cell.getData(), String.valueOf(result), xf);
            }
        }
        return success;
    }

    /**
     * Imports the part that relId (an id or a relationship type) names, into sheet when one is
     * given. A part that is missing or has no importer is skipped.
     */
    private boolean importPart(String relId, Worksheet sheet) {
        try {
            PartImporter importer = getPartImporter(book, relId, sheet);
            // A relationship that maps to no importer counts as success.
            if (importer == null) {
                return true;
            }
            // The sheet must be set before doImport, because the sheet importer's actions write
            // into it.
            if (importer instanceof CVSheetImporter) {
                ((CVSheetImporter) importer).setSheet(sheet);
            }
            boolean imported = importer.doImport();
            // the book's theme, which the styles' theme colours (XlsxReadUtil.getColorIndex) read
            if (importer instanceof CVThemeImporter) {
                book.theme = ((CVThemeImporter) importer).getTheme();
            }
            return imported;
        } catch (PartNotFoundException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            // A missing book-level part (sheet null), such as a workbook without shared strings,
            // counts as success; a missing sheet part counts as a failure.
            return sheet == null;
        }
    }

    WorkbookDocument getBook() {
        return book;
    }

    public int getProgressMax() {
        // Zero until the workbook part is parsed, then one per sheet element.
        return sheetEntries.size();
    }

    public int getProgressMin() {
        return 0;
    }

    public int getProgressValue() {
        return importedSheets;
    }

    private final class SheetAction extends TagAction {
        @Override
        public void start(String name, Attributes attrs) {
            // Index 0 is the name, 1 the r:id and 2 the state, which is null when the attribute is
            // absent.
            sheetEntries.add(new String[] { attrs.getValue("name"), attrs.getValue(RELATIONSHIPS_URI, "id"),
                    attrs.getValue("state") });
        }
    }

    private final class WorkbookViewAction extends TagAction {
        @Override
        public void start(String name, Attributes attrs) {
            String tab = attrs.getValue("activeTab");
            // Each workbookView overwrites the value, so the last one read wins; one without
            // activeTab resets it to 0.
            activeTab = tab != null ? XlsxReadUtil.parseInt(tab) : 0;
        }
    }
}
