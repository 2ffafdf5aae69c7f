/*
 * Builds the spreadsheet filter for an import: a subclass first tries createFilterFor with the
 * requested ID. When that returns null, a FilterChain over IDs 201, 203 and 211 is returned
 * instead.
 */
package com.tf.thinkdroid.calc;

import com.tf.cvcalc.doc.CalcBook;
import com.tf.spreadsheet.filter.SpreadsheetFilter;
import com.seltatec.io.DocumentSession;

public abstract class FilterProvider {
	public final SpreadsheetFilter createFilter(final DocumentSession session,
			final int filterID, final String fileName, final CalcBook book) {

		SpreadsheetFilter filter = createFilterFor(book, session, filterID);

		if (filter == null) {
			filter = new FilterChain(this, book, session, fileName, new int[] {
					201,
					203,
					211,
			});			
		}
		return filter;
	}
	
	protected abstract SpreadsheetFilter createFilterFor(final CalcBook book, 
			final DocumentSession session, final int filterID);
}
