/*
 * Shared factory that builds the .xls, .xlsx and delimited-text loaders and the text-import
 * settings objects, and finds a file's filter ID. For a text import, createTextImportDelimitInfo
 * yields the settings that createTextFileDataSetter then casts to TextImportInfo, and
 * createCVTxtLoader picks comma or tab from its flag. The last two methods only forward to
 * CVFilterUtility.
 */
package com.tf.cvcalc.filter.facade;

import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.dex.CVFilterFactory;
import com.tf.cvcalc.doc.dex.TextImportDelimitInfo2;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.cvcalc.filter.CVSVMark;
import com.tf.cvcalc.filter.txt.CVTxtLoader;
import com.tf.cvcalc.filter.txt.TextFileDataSetter;
import com.tf.cvcalc.filter.txt.TextImportDelimitInfo;
import com.tf.cvcalc.filter.txt.TextImportInfo;
import com.tf.cvcalc.filter.util.CVFilterUtility;
import com.tf.cvcalc.filter.xls.CVXlsLoader;
import com.tf.cvcalc.filter.xlsx.CVXlsxLoader;
import com.tf.io.XFile;
import com.tf.spreadsheet.filter.SpreadsheetFilter;
import com.seltatec.io.RoBinary;
import com.seltatec.io.DocumentSession;

import java.awt.Rectangle;

public class CVCalcFilter implements CVFilterFactory{
	
	private static CVCalcFilter cvCalcFilter;

	private CVCalcFilter() {
	}

	public static CVCalcFilter getInstance() {
		synchronized (CVCalcFilter.class) {
			if (cvCalcFilter == null) {
				cvCalcFilter = new CVCalcFilter();
			}
		}
		return cvCalcFilter;
	}

	/**
	 * @see com.tf.cvcalc.doc.dex.CVFilterFactory#createTextImportDelimitInfo(int)
	 */
	@Override
	public TextImportDelimitInfo2 createTextImportDelimitInfo(int filterID) {
		// Only filterID 211 turns on comma; any other value, say 0 or -1, gets tab with comma off.
		TextImportDelimitInfo info = new TextImportDelimitInfo();
		
		// 211: comma separated values
		if(filterID == 211){
			info.isTabChecked = false;
			info.isCommaChecked = true;
		}else{
			info.isTabChecked = true;
			info.isCommaChecked = false;
		}
		
		// Set in both branches, so every returned info is marked as delimited.
		info.isDelimitDataType = true;
				
		return info;
	}

	/**
	 * @see com.tf.cvcalc.doc.dex.CVFilterFactory#createTextFileDataSetter(com.tf.cvcalc.doc.CalcBook, com.tf.cvcalc.doc.dex.TextImportDelimitInfo2, com.tf.io.XFile)
	 */
	@Override
	public Object createTextFileDataSetter(CalcBook book,
			TextImportDelimitInfo2 info, XFile xFile) {
		// The cast needs info to be a TextImportInfo; any other TextImportDelimitInfo2
		// implementation throws ClassCastException here.
		return new TextFileDataSetter(book, (TextImportInfo)info, xFile);
	}
	

	/**
	 * @see com.tf.cvcalc.doc.dex.CVFilterFactory#getFilterTypeByRoBinary(java.lang.String, com.seltatec.io.RoBinary, com.seltatec.io.DocumentSession)
	 */
	@Override
	public int getFilterTypeByRoBinary(String fileName, RoBinary RoBinary, DocumentSession session) {
		// -1 is what the caller gets unless getFilterID returns normally or the catch below finds
		// a template name.
		int filterId = -1;
		try {
			filterId = CVFilterUtility.getFilterID(fileName, RoBinary, session);
		} catch (RuntimeException e) {
			// Only a RuntimeException from detection is caught; a file whose name passes
			// isTemplateFile is then still reported as 201, any other as -1.
			filterId = CVFilterUtility.isTemplateFile(fileName) ? 201 : -1;
		}
		return filterId;
	}

	/**
	 * @see com.tf.cvcalc.doc.dex.CVFilterFactory#createCVXlsLoader(com.tf.cvcalc.doc.CalcBook, com.seltatec.io.DocumentSession)
	 */
	@Override
	public SpreadsheetFilter createCVXlsLoader(CalcBook book, DocumentSession session) {
		return new CVXlsLoader(book, session);
	}

	/**
	 * @see com.tf.cvcalc.doc.dex.CVFilterFactory#createCVXlsxLoader(com.tf.cvcalc.doc.CalcBook, com.seltatec.io.DocumentSession)
	 */
	@Override
	public SpreadsheetFilter createCVXlsxLoader(CalcBook book, DocumentSession session) {
		// The xlsx mark goes on the book before the loader is built; a null book fails here with
		// NullPointerException.
		book.isXlsx = true;
		return new CVXlsxLoader(book, session);
	}

	/**
	 * @see com.tf.cvcalc.doc.dex.CVFilterFactory#createCVTxtLoader(com.tf.cvcalc.doc.CalcBook, com.seltatec.io.DocumentSession, boolean)
	 */
	@Override
	public SpreadsheetFilter createCVTxtLoader(CalcBook book, DocumentSession session, boolean isCSV) {
		// The separator chosen here later drives the loader's preferred export ID: tab gives 263,
		// comma gives 262.
		return isCSV
				? new CVTxtLoader(book, CVSVMark.COMMA_SEPARATOR, session)
				: new CVTxtLoader(book, "\t", session);
	}
	

	public ShapeBounds sheetToModel(CVSheet sheet, Rectangle sheetrect) {
		return CVFilterUtility.sheetToModel(sheet, sheetrect);
	}

	public boolean isTemplateFile(String strext) {
		return CVFilterUtility.isTemplateFile(strext);
	}

}
