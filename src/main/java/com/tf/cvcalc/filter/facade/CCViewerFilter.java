/*
 * Supplies importers for the workbook, theme and DrawingML chart parts of an xlsx package through
 * one lazily created shared instance. Each create method builds a new importer from its arguments,
 * so no importer state carries over between calls or documents.
 */
package com.tf.cvcalc.filter.facade;

import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.xlsx.reader.CVThemeImporter2;
import com.tf.cvcalc.filter.xlsx.reader.CVXlsxImporter;
import com.tf.cvcalc.filter.xlsx.reader.DrawingMLChartImporter2;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.dex.ChartImporter;
import com.tf.spreadsheet.dex.SpreadsheetImporterFactory;
import com.tf.spreadsheet.dex.ThemeImporter;
import com.tf.spreadsheet.dex.XlsxImporter;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.seltatec.io.DocumentSession;

public class CCViewerFilter implements SpreadsheetImporterFactory {
	
	/**
	 * Set on the first getInstance call and never reset.
	 */
	private static CCViewerFilter ccViewerFilter;
	
	private CCViewerFilter() {
	}
	
	public static CCViewerFilter getInstance() {
		// Checking and creating under the class lock keeps two threads from each building an
		// instance on first use.
		synchronized (CCViewerFilter.class) {
			if (ccViewerFilter == null) {
				ccViewerFilter = new CCViewerFilter();
			}
		}
		return ccViewerFilter;
	}

	@Override
	public XlsxImporter createCVXlsxImporter(WorkbookDocument wbdoc, CachedZipFile zipFile, DocumentSession ds) throws PartNotFoundException {
		
		return new CVXlsxImporter(wbdoc, zipFile, ds);
	}

	@Override
	public ThemeImporter createThemeImporter(CachedZipFile zipFile, String partName,
			WorkbookDocument wbDoc, DocumentSession session)
			throws PartNotFoundException {
		return new CVThemeImporter2(zipFile, partName, wbDoc, session);
	}

	@Override
	public ChartImporter createDrawingMLChartImporter(WorkbookDocument wbDoc,
			CachedZipFile zipFile, String chartPath, Worksheet sheet,
			DocumentSession session) throws PartNotFoundException {
		return new DrawingMLChartImporter2(wbDoc, zipFile, chartPath, sheet, session);
	}

}
