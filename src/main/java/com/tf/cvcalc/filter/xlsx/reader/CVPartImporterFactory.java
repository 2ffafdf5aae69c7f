/*
 * Maps a relationship type URI to the importer for the target part, after resolving the target's
 * path. create compares the type against fixed OOXML relationship URIs. Worksheets, chart sheets,
 * styles, shared strings, external links and themes resolve their path through createValidPath.
 * Drawings, charts, VML, comments, chart user shapes and diagram parts resolve theirs through
 * getPath against the parent's path. Sheet and chart-sheet importers come from overridable
 * methods, and an unrecognised type yields null.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.seltatec.io.DocumentSession;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

/**
 * <p>(서브)파트의 타입을 판단하여 그 Importer를 반환하는 class.
 */
public class CVPartImporterFactory {
	
	/**
	 * (서브)파트의 Importor를 생성하여 반환.
	 * 
	 * @return 파트의 대한 representation을 만들어내는 PartImportor
	 */
	public PartImporter create(WorkbookDocument book, XMLPartImporter parent, CachedZipFile reader, 
			URI relsType, URI partName, Worksheet sheet, DocumentSession session) throws PartNotFoundException {
		// Stays null for any relationship type not matched below, and that null is what the caller
		// receives.
		PartImporter importer = null;

		String type = relsType.toString();
		String svalidPartName = createValidPath(parent, partName);
		if (type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet")) {
			importer = createSheetImporter(parent, reader, svalidPartName, session);
		} else if (type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartsheet")) {
			importer = createChartSheetImporter(parent, reader, svalidPartName, session);
		} else if (type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles")) {
			importer = new StyleImporter2(book, parent, reader, svalidPartName, session);
		} else if (type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings")) {
			importer = new CVSharedStringsPartImporter(book, parent, reader, svalidPartName, session);
		} else if (type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing")) {	
			importer = new DrawingMLSpreadsheetImporter(parent, reader, getPath(parent.getPath(), partName.toString()), sheet, session);
		} else if (type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart")) {	
			// The chart importer takes its workbook from the sheet, so a sheet must be passed for
			// chart relationships.
			importer = new DrawingMLChartImporter(sheet.getBook(), parent, reader, getPath(parent.getPath(), partName.toString()), sheet, session);
		} else if (type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing")) {
			// A sheet names its VML drawing and comments as "../drawings/vmlDrawing1.vml" and
			// "../comments1.xml", which only getPath resolves (the zip has no ".." entries).
			importer = new CalcVmlImporter(parent, reader, getPath(parent.getPath(), partName.toString()), sheet, session);
		} else if (type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments")) {
			importer = new CommentImporter(parent, reader, getPath(parent.getPath(), partName.toString()), sheet, session);
		} else if (type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/externalLink")) {
			importer = new ExternalReferenceImporter(parent, reader, svalidPartName, sheet, session);
		} else if (type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme")) {
			importer = new CVThemeImporter(parent, reader, svalidPartName, book, session);
		} else if (type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartUserShapes")) {	
			importer = new DrawingMLChartDrawingImporter(parent, reader, getPath(parent.getPath(), partName.toString()), sheet, session);
		} else if (type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramData")) {
			String path = getPath(parent.getPath(), partName.toString());
			// Example: "xl/diagrams/data1.xml" becomes "xl/diagrams/drawing1.xml", and replace
			// changes every "data" in the path. The drawing importer is kept only when its stream
			// opens, and that stream is closed at once because it only tests presence. A null
			// stream or an IOException falls back to the SmartArt data importer.
			if(path.contains("data")) {
				// use the drawing part of the diagram when it exists
				String drawingPath = path.replace("data", "drawing");
				DrawingMLSpreadsheetImporter drawingMLImporter = new DrawingMLSpreadsheetImporter(parent, reader, drawingPath, sheet, session);
				importer = drawingMLImporter;
				InputStream inputStream;
				try {
					inputStream = drawingMLImporter.getInputStream();
					if (inputStream != null) {
						inputStream.close();
					} else {
						importer = new SmartArtDataImporter(parent, reader, path, session);
					}
				} catch (IOException e) {
					TFLog.error(Category.CALC, e.getMessage(), e);
					importer = new SmartArtDataImporter(parent, reader, path, session);
				}
			} else {
				importer = new SmartArtDataImporter(parent, reader, path, session);
			}
		} else if (type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramColors")) {
			importer = new SmartArtColorsImporter(parent, reader, getPath(parent.getPath(), partName.toString()), session);
		} else if (type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramQuickStyle")) {
			importer = new SmartArtQuickStyleImporter(parent, reader, getPath(parent.getPath(), partName.toString()), session);
		} else if (type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramLayout")) {
			importer = new SmartArtLayoutImporter(parent, reader, getPath(parent.getPath(), partName.toString()), session);
		}
		return importer;
	}

	
	/**
	 * 올바른 part 이름을 리턴한다.
	 * 
	 * @param partName
	 * @return
	 */
	protected String createValidPath(XMLPartImporter parent, URI partName) {
		// A name longer than one character that starts with '/' loses the slash, so
		// "/xl/styles.xml" becomes "xl/styles.xml". Any other name gets the parent's path
		// prepended, unless it already starts with that path.
		String validPartName = partName.toString();

		if (validPartName != null && validPartName.length() > 1 && validPartName.charAt(0) == '/') {
			validPartName = validPartName.substring(1);
		} else if (!validPartName.startsWith(parent.getPath())) {
			validPartName = parent.getPath() + validPartName;
		}
		return validPartName;
	}
	

    /**
     * A target starting with '.' is treated as "../x": its first two characters are replaced by
     * the root directory of parentPath. For example, parent "xl/worksheets/sheet1.xml" with
     * "../drawings/drawing1.xml" gives "xl/drawings/drawing1.xml". Any other target just drops its
     * first character, so "/xl/charts/chart1.xml" becomes "xl/charts/chart1.xml".
     */
    private String getPath(String parentPath, String path){
    	String retPath = null;
    	if(path.charAt(0)=='.'){
    		retPath = getDocumentRootPath(parentPath);
    		retPath = retPath + path.substring(2);
    	}else{
    		retPath = path.substring(1);
    	}
    	return retPath;
    }
    
    /**
     * This method is getting a root part name (directory).
     * If parameter partName is xl/worksheets/sheet1.xml, then it returns xl.
     * @param partName
     * @return
     */
    private String getDocumentRootPath(String partName) {
        // Keeps only the text before the first '/', so deeper folders are dropped: "xl/a/b.xml"
        // also gives "xl".
        int lastIndex = partName.indexOf("/");
        return partName.substring(0, lastIndex);
    }

	/**
	 * 데이터 시트를 생성해서 반환한다.
	 * 
	 * @param parent 부모 시트 import 객체
	 * @param reader
	 * @param partName 파트명
	 * @param session
	 * 
	 * @return CVWorksheetImporter2 생성한 시트 import 객체
	 * @throws PartNotFoundException
	 */
	protected CVWorksheetImporter2 createSheetImporter(XMLPartImporter parent, CachedZipFile reader, String partName, DocumentSession session) throws PartNotFoundException {
		// Protected, so a subclass can return its own worksheet importer type from create.
		return new CVWorksheetImporter2(parent, reader, partName, session);
	}
	
	protected CVChartSheetImporter createChartSheetImporter(XMLPartImporter parent, CachedZipFile reader, String partName, DocumentSession session) throws PartNotFoundException {
		return new CVChartSheetImporter(parent, reader, partName, session);
	}
	
	
}
