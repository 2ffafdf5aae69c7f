package com.tf.spreadsheet.dex;

import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.seltatec.io.DocumentSession;

/**
 * Factory of the importers for spreadsheet documents.
 */
public interface SpreadsheetImporterFactory {

    /**
     * Creates an importer that imports the content of the given zip file into the given document.
     * @throws PartNotFoundException if a part is not found in the zip file.
     */
    public XlsxImporter createCVXlsxImporter(WorkbookDocument doc, CachedZipFile zipFile,
        DocumentSession context) throws PartNotFoundException;

    /**
     * Creates a theme importer for the given theme source.
     * @throws PartNotFoundException if a part is not found in the zip file.
     */
    public ThemeImporter createThemeImporter(CachedZipFile zipFile, String themeSource, WorkbookDocument doc,
        DocumentSession context) throws PartNotFoundException;

    /**
     * Creates a Chart importer.
     * @throws PartNotFoundException if a part is not found in the zip file.
     */
    public ChartImporter createDrawingMLChartImporter(WorkbookDocument doc, CachedZipFile zipFile, String partURI,
        Worksheet sheet, DocumentSession context) throws PartNotFoundException;

}
