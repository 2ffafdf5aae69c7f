/*
 * Theme importer for a theme read without a parent part: it passes a null parent, skips the
 * content-type check, and keeps its own part importer factory. That factory is null until
 * setPartImportorFactory is called.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.openxml.types.Relationships;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.seltatec.io.DocumentSession;

import java.util.List;

/**
 * 테마는 DrawingML을 사용하기 때문에 테마 import를 위한 importor
 */
public class CVThemeImporter2 extends CVThemeImporter {
    private CVPartImporterFactory partImporterFactory;

	public CVThemeImporter2(CachedZipFile reader, String partName, WorkbookDocument book, DocumentSession session) throws PartNotFoundException {
		super(null, reader, partName, book, session);
	}

	@Override
	protected void confirmContentType(Relationships relationships, List partTypes) {
		// content type is not checked
	}
	
	@Override
	protected CVPartImporterFactory getPartImportorFactory(){
		return partImporterFactory;
	}
	@Override
	protected void setPartImportorFactory(CVPartImporterFactory partImporterFactory){
		this.partImporterFactory = partImporterFactory;
		
	}	
}
