package com.tf.thinkdroid.calc;

import com.tf.cvcalc.doc.CalcBook;
import com.tf.cvcalc.doc.dex.CVCalcFilterFactoryLoader;
import com.tf.spreadsheet.filter.SpreadsheetFilter;
import com.seltatec.io.DocumentSession;

/**
 * 
 * A {@link FilterProvider} that creates the loaders for the supported file format ids.
 * 
 */
public final class CalcFilterFactory extends FilterProvider {

	/**
	 * Create the filter to load a book.
	 *
	 * @return the filter for the id, or null if the id is not supported
	 */
	@Override
	public final SpreadsheetFilter createFilterFor(CalcBook book, DocumentSession stream, int filterId) {
		// 212 has no case here and gives null, so FilterChain skips it after preparing its text
		// import data.
		switch (filterId) {
		// 201 and 202 share the xls loader.
		case 201:
		case 202:
			return CVCalcFilterFactoryLoader.createFilterFactory().createCVXlsLoader(book, stream);
		case 203:
		// 203 and 205 share the xlsx loader.
		case 205:
			return CVCalcFilterFactoryLoader.createFilterFactory().createCVXlsxLoader(book, stream);
		case 211:
			// 211 is the text loader; the meaning of true is not shown here.
			return CVCalcFilterFactoryLoader.createFilterFactory().createCVTxtLoader(book, stream, true);
		default:
			return null;
		}
	}
}
