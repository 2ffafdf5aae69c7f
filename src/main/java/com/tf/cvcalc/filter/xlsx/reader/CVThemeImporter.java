/*
 * Imports a workbook theme part by passing its DrawingML content to a theme handler registered in
 * the constructor, then exposes the parsed theme through getTheme. The importer defines no tag
 * actions of its own. doImport runs the base import and then reads the theme from that handler, so
 * getTheme returns null until doImport has run.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ShapeFormatProvider;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.dex.ThemeImporter;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.seltatec.io.DocumentSession;

/**
 * 테마는 DrawingML을 사용하기 때문에 테마 import를 위한 importor
 */
public class CVThemeImporter extends XMLPartImporter implements ThemeImporter {

    ShapeFormatProvider theme;
	
	WorkbookDocument book;
	
	
	public CVThemeImporter(XMLPartImporter parent, CachedZipFile reader, String partName, WorkbookDocument book, DocumentSession session)
	        throws PartNotFoundException {
		super(parent, reader, partName, session);
		this.book = book;

		initializeCustomHandlers();
	}

	private void initializeCustomHandlers() {
		CalcDrawingMLThemeImportHandler drawingMLImportHandler = new CalcDrawingMLThemeImportHandler(new CVDrawingMLBlipStore(this, book));
		this.addCustomHandler("http://schemas.openxmlformats.org/drawingml/2006/main", drawingMLImportHandler);
	}

	@Override
	protected void initTagActions() {
	}
	


	@Override
	protected TagAction createTagAction(String start) {
		return null;
	}
	

	@Override
	 public boolean doImport() {
		
		boolean success = super.doImport();
		// The cast relies on the handler that initializeCustomHandlers added under this same
		// namespace key.
		this.theme = ((CalcDrawingMLThemeImportHandler) this.customHandlers.get("http://schemas.openxmlformats.org/drawingml/2006/main")).getTheme();
		return success;
	 }
	
	// when implements com.tf.spreadsheet.dex.ThemeImporter
    @Override
	public ShapeFormatProvider getTheme() {
		return this.theme;
	}
	
}
