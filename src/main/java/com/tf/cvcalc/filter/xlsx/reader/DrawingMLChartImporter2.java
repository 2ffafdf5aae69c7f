package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.openxml.types.Relationships;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.formula.AreaRefParser;
import com.tf.spreadsheet.doc.formula.FormulaCompiler;
import com.seltatec.io.DocumentSession;

import java.util.List;
import java.util.Locale;

/**
 * A chart importer with its own part importer factory and formula generator.
 */
public class DrawingMLChartImporter2 extends DrawingMLChartImporter {

    /** a part importer factory */
    private CVPartImporterFactory partImporterFactory;

    /** a formula generator */
    private FormulaCompiler fGenerator;
    
    /** 
     * Constructor of DrawingMLChartImporter2.
     * 
     * @param book          a book
     * @param zipFile       a compressed file to import.
     * @param zipPath       zip path
     * @param sheet         a target sheet
     * @param session       a session object
     * @throws PartNotFoundException if part is not found while import.
     */
    public DrawingMLChartImporter2(WorkbookDocument book, CachedZipFile zipFile, String zipPath,
            Worksheet sheet, DocumentSession session) throws PartNotFoundException {
        // Passes null in place of the parent importer, so this importer stands alone with its own
        // factory and compiler.
        super(book, null, zipFile, zipPath, sheet, session);
        // Formulas in chart parts are compiled with a fixed en-US locale so they parse the same
        // whatever the session locale is.
        this.fGenerator = new FormulaCompiler(book, new AreaRefParser(book), false, new Locale("en", "US"));
    }

    /**
     * Content types of relationships are not checked for this importer.
     */
    @Override
    protected void confirmContentType(Relationships relationships, List idList) {
        /* do nothing */
    }

    @Override
    protected CVPartImporterFactory getPartImportorFactory() {
        // Stays null until setPartImportorFactory is called.
        return this.partImporterFactory;
    }

    @Override
    protected void setPartImportorFactory(CVPartImporterFactory importorFactory) {
        this.partImporterFactory = importorFactory;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FormulaCompiler getFormulaGenerator() {
        return this.fGenerator;
    }
}
