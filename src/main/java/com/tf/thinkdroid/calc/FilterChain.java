/*
 * Loads a workbook by trying each id in filterIds in order. For each id the provider builds a
 * filter, which gets the shared filterContext; the first filter whose doFilter returns true
 * becomes chosenFilter. An unsupported id (null filter), a false result or an IOException moves on
 * to the next id, and if no id succeeds, a ConversionException is thrown. The export id and the
 * unsupported list are read from chosenFilter.
 */
package com.tf.thinkdroid.calc;

import com.tf.cvcalc.doc.CalcBook;
import com.tf.cvcalc.doc.dex.CVCalcFilterFactoryLoader;
import com.tf.cvcalc.doc.dex.TextImportDelimitInfo2;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.filter.ConversionException;
import com.tf.spreadsheet.filter.FilterContext;
import com.tf.spreadsheet.filter.SpreadsheetFilter;
import com.seltatec.io.DocumentSession;

import java.io.IOException;
import java.util.List;

/**
 * Tries the filters for the given ids in turn until one of them succeeds.
 */
final class FilterChain implements SpreadsheetFilter {

  /** Creates the filter for each id. */
  final FilterProvider factory;

  /**
   * Filter ids, tried in this order.
   */
  private int[] filterIds;
  private CalcBook book;
  private SpreadsheetFilter chosenFilter;
  private String fileName;
  private DocumentSession stream;

  @Override
  public final WorkbookDocument getBook() {
    return book;
  }

  /**
   * Create an instance.
   */
  public FilterChain(
      FilterProvider factory,
      CalcBook book,
      DocumentSession stream,
      String fileName,
      int[] filterIds) {
    this.factory = factory;
    this.book = book;
    this.stream = stream;
    this.fileName = fileName;
    this.filterIds = filterIds;
  }

  /**
   * Must be set through setFileFilterContext before doFilter, because ids 211 and 212 write
   * importControl into it and a null context fails there; every candidate filter shares this one
   * context.
   */
  private FilterContext filterContext;

  @Override
  public final boolean doFilter() throws IOException {
    for (int i = 0, len = filterIds.length; i < len; i++) {
      int filterId = filterIds[i];

      // Only text ids get delimiter info; a null info leaves importControl unset before the filter
      // runs.
      if (filterId == 211 || filterId == 212) {
        TextImportDelimitInfo2 importData = CVCalcFilterFactoryLoader.createFilterFactory()
            .createTextImportDelimitInfo(filterId);
        if (importData != null) {
            // Text formats get a data setter built from their delimiter info.
            filterContext.putProperty("importControl", CVCalcFilterFactoryLoader.createFilterFactory().createTextFileDataSetter(book, importData, filterContext.source));
        }
      }

      SpreadsheetFilter filter = factory.createFilterFor(book, stream, filterId);

      if (filter != null) {
        filter.setFileFilterContext(filterContext);
        try {
          if (filter.doFilter()) {
            this.chosenFilter = filter;
            return true;
          }
        } catch (IOException e) {
          // The error is only logged, so one broken filter does not stop the later ids from being
          // tried.
          e.printStackTrace();
        }
      }
    }
    // Reached when filterIds is empty or every id was unsupported, returned false or threw.
    throw new ConversionException(2);
  }

  @Override
  public final List getUnSupportedList() {
    return chosenFilter == null ? null : chosenFilter.getUnSupportedList();
  }

  @Override
  public final int getPreferredExportFilterID() {
    // Until a filter has succeeded there is nothing to ask, so -4444 is returned.
    return chosenFilter == null
        ? -4444
        : chosenFilter.getPreferredExportFilterID();
  }

  @Override
  public final void setFileFilterContext(FilterContext context) {
    this.filterContext = context;
  }
}
