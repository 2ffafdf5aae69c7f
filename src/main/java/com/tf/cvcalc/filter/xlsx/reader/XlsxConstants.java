/*
 * Defines the relationship-type URIs and content types that name the parts of a SpreadsheetML
 * (xlsx) package, such as worksheets, shared strings, styles, pivot data, themes and images, as
 * public static fields. A static initializer calls a private synchronized init, and a flag lets
 * that method make its assignments only once. Each relationship type is built as a java.net.URI
 * and each content type as a ContentType, and both constructors can throw. Either exception is
 * logged and swallowed, so loading the class still succeeds, but any field not yet assigned when
 * the failure happens stays null.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.ContentType;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Declared abstract and holds only static members, so it cannot be instantiated itself and is used
 * through its fields.
 */
abstract public class XlsxConstants {
  /**
   * Relationship-type URIs stay null until init reaches their assignment. java.net.URI.equals
   * compares the path case-sensitively, so a segment such as calcChain must match the package
   * exactly.
   */
  public static URI TYPE_DOCUMENT;
  public static URI TYPE_CALCCHAIN;
  public static URI TYPE_CHARTSHEET;
  public static URI TYPE_COMMENTS;
  public static URI TYPE_CONNECTION;
  public static URI TYPE_CUSTOMPROPERTY;
  public static URI TYPE_DIALOGSHEET;
  public static URI TYPE_EXTERNALLINK;
  public static URI TYPE_SHEETMETADATA;
  public static URI TYPE_PIVOTTABLE;
  public static URI TYPE_PIVOT_CACHEDEFINITION;
  public static URI TYPE_PIVOT_CACHERECORDS;
  public static URI TYPE_QUERYTABLE;
  public static URI TYPE_SHAREDSTRINGS;
  public static URI TYPE_REVISIONHEADERS;
  public static URI TYPE_REVISIONLOG;
  public static URI TYPE_USERNAMES;
  public static URI TYPE_TABLESINGLECELLS;
  public static URI TYPE_STYLES;
  public static URI TYPE_TABLE;
  public static URI TYPE_VOLATILEDEPENDENCES;
  public static URI TYPE_WORKSHEET;
  public static URI TYPE_EXTERNALINKPATH;
  public static URI TYPE_XMLMAPS;
  public static URI TYPE_THEME;
  public static URI TYPE_SPREADSHEETDRAWING;
  public static URI TYPE_VBAPROJECT;

  /**
   * Content-type values for package parts, also null until init reaches their assignment.
   */
  public static ContentType CONTENT_DOCUMENT;
  public static ContentType CONTENT_SPREADSHEETML;
  public static ContentType CONTENT_SPREADSHEETML_TEMPLATE;
  public static ContentType CONTENT_CALCCHAIN;
  public static ContentType CONTENT_CHARTSHEET;
  public static ContentType CONTENT_COMMENTS;
  public static ContentType CONTENT_CONNECTION;
  public static ContentType CONTENT_CUSTOMPROPERTY;
  public static ContentType CONTENT_DIALOGSHEET;
  public static ContentType CONTENT_EXTERNALLINK;
  public static ContentType CONTENT_SHEETMETADATA;
  public static ContentType CONTENT_PIVOTTABLE;
  public static ContentType CONTENT_PIVOT_CACHEDEFINITION;
  public static ContentType CONTENT_PIVOT_CACHERECORDS;
  public static ContentType CONTENT_QUERYTABLE;
  public static ContentType CONTENT_SHAREDSTRINGS;
  public static ContentType CONTENT_REVISIONHEADER;
  public static ContentType CONTENT_REVISIONLOG;
  public static ContentType CONTENT_USERNAMES;
  public static ContentType CONTENT_TABLESINGLECELLS;
  public static ContentType CONTENT_STYLES;
  public static ContentType CONTENT_TABLE;
  public static ContentType CONTENT_VOLATILEDEPENDENCES;
  public static ContentType CONTENT_WORKSHEET;
  public static ContentType CONTENT_EXTERNALINKPATH;
  public static ContentType CONTENT_XMLMAPS;
  /**
   * Media types for embedded picture parts, one field for each image format.
   */
  public static ContentType CONTENT_IMAGE_JPEG;
  public static ContentType CONTENT_IMAGE_GIF;
  public static ContentType CONTENT_IMAGE_WMF;
  public static ContentType CONTENT_IMAGE_BMP;
  public static ContentType CONTENT_IMAGE_PNG;
  public static ContentType CONTENT_IMAGE_EMF;
  public static ContentType CONTENT_IMAGE_PICT;
  public static ContentType CONTENT_IMAGE_TIFF;
  public static ContentType CONTENT_THEME;

  static {
    // The JVM runs this block once, when the class is first initialized, so every field that init
    // manages to assign is set before other code can read it through this class.
    init();
  }

  private static boolean initialized = false;

  /**
   * Synchronized on the class, so only one thread at a time can run the assignments. When the flag
   * is already true the method does nothing.
   */
  private static synchronized void init() {
    if (initialized == false) {
      try {
        // The URI constructor throws URISyntaxException on a malformed literal. Control then jumps
        // to the catch, so this assignment and every later one are skipped.
        TYPE_DOCUMENT = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument");
        TYPE_CALCCHAIN = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/calcChain");
        TYPE_CHARTSHEET = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartsheet");
        TYPE_COMMENTS = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments");
        // The URI ends in the plural connections while the field name is singular. Comparisons
        // depend on the literal, not the name.
        TYPE_CONNECTION = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/connections");
        TYPE_CUSTOMPROPERTY = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/customProperty");
        TYPE_XMLMAPS = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/xmlMaps");
        TYPE_DIALOGSHEET = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/dialogsheet");
        TYPE_EXTERNALLINK = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/externalLink");
        TYPE_SHEETMETADATA = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/sheetMetadata");
        TYPE_PIVOTTABLE = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/pivotTable");
        TYPE_PIVOT_CACHEDEFINITION = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/pivotCacheDefinition");
        TYPE_PIVOT_CACHERECORDS = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/pivotCacheRecords");
        TYPE_QUERYTABLE = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/queryTable");
        TYPE_SHAREDSTRINGS = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings");
        TYPE_REVISIONHEADERS = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/revisionHeaders");
        TYPE_REVISIONLOG = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/revisionLog");
        // The relationship segment is lowercase usernames, while the matching content type below
        // uses userNames. Each must be kept exactly as written.
        TYPE_USERNAMES = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/usernames");
        TYPE_TABLESINGLECELLS = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableSingleCells");
        TYPE_STYLES = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles");
        TYPE_TABLE = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/table");
        TYPE_VOLATILEDEPENDENCES = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/volatileDependencies");
        TYPE_WORKSHEET = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet");
        TYPE_EXTERNALINKPATH = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/externalLinkPath");
        // Holds the generic drawing relationship, not a spreadsheet-specific one.
        TYPE_SPREADSHEETDRAWING = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing");
        // Unlike the others, this relationship lives under the schemas.microsoft.com namespace, so
        // it will not match a URI built from the openxmlformats base.
        TYPE_VBAPROJECT = new URI("http://schemas.microsoft.com/office/2006/relationships/vbaProject");
        TYPE_THEME = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme");

        // Three separate main-workbook content types follow: sheet.main+xml here, plain main+xml
        // next, and template.main+xml after that. A part typed with any one of them equals only
        // that field.
        CONTENT_DOCUMENT = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml");
        CONTENT_SPREADSHEETML = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.main+xml");
        CONTENT_SPREADSHEETML_TEMPLATE = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.template.main+xml");
        CONTENT_CALCCHAIN = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.calcChain+xml");
        CONTENT_CHARTSHEET = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.chartsheet+xml");
        CONTENT_COMMENTS = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.comments+xml");
        CONTENT_CONNECTION = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.connections+xml");
        CONTENT_CUSTOMPROPERTY = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.customProperty");
        CONTENT_DIALOGSHEET = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.dialogsheet+xml");
        CONTENT_EXTERNALLINK = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.externalLink+xml");
        CONTENT_SHEETMETADATA = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheetMetadata+xml");
        CONTENT_PIVOTTABLE = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.pivotTable+xml");
        CONTENT_PIVOT_CACHEDEFINITION = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.pivotCacheDefinition+xml");
        CONTENT_PIVOT_CACHERECORDS = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.pivotCacheRecords+xml");
        CONTENT_QUERYTABLE = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.queryTable+xml");
        CONTENT_SHAREDSTRINGS = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sharedStrings+xml");
        CONTENT_REVISIONHEADER = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.revisionHeaders+xml");
        CONTENT_REVISIONLOG = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.revisionLog+xml");
        CONTENT_USERNAMES = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.userNames+xml");
        CONTENT_TABLESINGLECELLS = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.tableSingleCells+xml");
        CONTENT_STYLES = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.styles+xml");
        CONTENT_TABLE = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.table+xml");
        CONTENT_VOLATILEDEPENDENCES = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.volatileDependencies+xml");
        CONTENT_WORKSHEET = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml");
        // Holds the generic XML media type rather than a spreadsheetml-specific one, so any part
        // declared as plain application/xml equals this value.
        CONTENT_XMLMAPS = new ContentType("application/xml");
        CONTENT_THEME = new ContentType("application/vnd.openxmlformats-officedocument.theme+xml");
        // The ContentType constructor throws InvalidContentTypeException for a value it rejects,
        // which leaves the remaining image fields null.
        CONTENT_IMAGE_GIF = new ContentType("image/gif");
        CONTENT_IMAGE_JPEG = new ContentType("image/jpeg");
        CONTENT_IMAGE_WMF = new ContentType("image/wmf");
        CONTENT_IMAGE_BMP = new ContentType("image/bmp");
        CONTENT_IMAGE_PNG = new ContentType("image/png");
        CONTENT_IMAGE_EMF = new ContentType("image/x-emf");
        CONTENT_IMAGE_PICT = new ContentType("image/pict");
        CONTENT_IMAGE_TIFF = new ContentType("image/tiff");

        // Set only after the final assignment, so true means every field in the try block was
        // assigned.
        initialized = true;
      } catch (URISyntaxException e) {
        // The exception is logged under the CALC category and not rethrown, so the flag stays
        // false. Fields assigned before the bad URI keep their values and later ones stay null.
        TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
      } catch (InvalidContentTypeException e) {
        // Handled the same way as a URI failure. Every relationship type is already set by this
        // point, so only content types after the failing one stay null.
        TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
      }
    }
  }
}
