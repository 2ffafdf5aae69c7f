/*
 * Static helpers for the spreadsheet filters. Both book loaders take the import filter factory and
 * the document factory from the current CalcEnvironment. They create an empty workbook, register
 * it in DocumentContext with a session and a file path, run a filter on the file, and keep the
 * filter's book if doFilter returns true. Other helpers map a file name's extension to a format
 * id, turn a drawing's local shape id into a global one, and open an OLE file system over binary
 * input.
 */
package com.tf.spreadsheet.filter;

import com.tf.base.TFLog;
import com.tf.common.framework.context.DocumentContext;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingIDMap;
import com.tf.drawing.IShape;
import com.tf.io.XFile;
import com.tf.spreadsheet.doc.BookContext;
import com.tf.spreadsheet.doc.CalcEnvironment;
import com.tf.spreadsheet.doc.SheetReference;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.util.ApiProvider;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.IOleFileSystem;
import com.seltatec.ole.IOleFileSystemFactory;
import com.seltatec.ole.OleFileSystemFactory;

import java.io.IOException;
import java.util.Locale;

public final class FilterUtils {

    /**
     * Loads the workbook behind an external sheet link. sheetRef's index in sheetLinks selects the
     * path through the formula renderer, a new session is created for that path, and the
     * DocumentContext entry is removed again before returning. Any failure, checked or not,
     * propagates to the caller.
     */
    public final static WorkbookDocument loadBook(BookContext context, SheetReference sheetRef) {
        try {
            WorkbookDocument book = null;
            int linkIndex = context.getBook().sheetLinks.indexOf(sheetRef);
            String fileName = context.getBook().getFormulaRenderer().getLinkPath(linkIndex);
            XFile xfile = new XFile(fileName);
            DocumentSession session = null;
            try {
                // The session is keyed by the file's URL string.
                session = DocumentSession.createSession(xfile.toURL().toString());

                CalcEnvironment env = CalcEnvironment.getCurrent();
                FilterFactory filterFactory = (FilterFactory)env.getProperty("importFilterFactory");
                ApiProvider apiProvider = (ApiProvider)env.getProperty("documentFactory");
                book = (WorkbookDocument)apiProvider.getApiObject();
                DocumentContext.createWithSession(book, session);

                FilterUtils.getFileFormatId(fileName);
                SpreadsheetFilter filter = (SpreadsheetFilter) filterFactory.createFilter();
                DocumentContext.get(book).setFilePath(fileName);
                filter.setFileFilterContext(new FilterContext(new XFile(fileName)));
                // On false, the empty workbook from the document factory is kept and returned.
                if (filter.doFilter()) {
                    book = filter.getBook();
                }
                // Removes the entry for whichever book is now held, which is the filter's book
                // when doFilter succeeded.
                DocumentContext.remove(book);
            } catch (IOException e) {
                throw e;
            }

            return book;
        } catch (Throwable t) {
            // sneakyThrow rethrows t unchanged, so checked exceptions such as IOException reach
            // callers even though none is declared. This throw is never reached; it only lets the
            // method end without a return value.
            throw sneakyThrow(t);
        }
    }

    /**
     * Works like loadBook but takes the path and session from the caller. The DocumentContext
     * entry stays registered, and any Exception is logged and turned into a null result.
     */
    public final static WorkbookDocument loadExternalBook(String filePath, DocumentSession session) {
        WorkbookDocument book;

        try {
            CalcEnvironment env = CalcEnvironment.getCurrent();
            FilterFactory filterFactory = (FilterFactory)env.getProperty("importFilterFactory");
            ApiProvider apiProvider = (ApiProvider)env.getProperty("documentFactory");
            FilterUtils.getFileFormatId(filePath);
            book = (WorkbookDocument)apiProvider.getApiObject();
            DocumentContext.createWithSession(book, session);
            SpreadsheetFilter filter = (SpreadsheetFilter)filterFactory.createFilter();
            DocumentContext.get(book).setFilePath(filePath);
            filter.setFileFilterContext(new FilterContext(new XFile(filePath)));
            if (filter.doFilter()) {
                book = filter.getBook();
            }
        } catch (Exception ex) {
            TFLog.error(TFLog.Category.CALC, "cannot load extern book.", ex);
            book = null;
        }
        return book;
    }

    /**
     * Lowercases with Locale.US so the suffix tests do not depend on the default locale. Unknown
     * or missing extensions give 201, the same as .xls. Example: Report.XLSX becomes report.xlsx
     * and yields 203; it does not match .xls because the name ends in x.
     */
    public static int getFileFormatId(String fileName) {
        fileName = fileName.toLowerCase(Locale.US);
        int fileType = 201;
        if (fileName.endsWith(".xls")) {
            fileType = 201;
        } else if (fileName.endsWith(".xlt")) {
            fileType = 202;
        } else if (fileName.endsWith(".csv")) {
            fileType = 211;
        } else if (fileName.endsWith(".txt")) {
            fileType = 212;
        } else if (fileName.endsWith(".xml")) {
            fileType = 213;
        } else if (fileName.endsWith(".htm") || fileName.endsWith(".html")) {
            fileType = 214;
        } else if (fileName.endsWith(".xlsx") || fileName.endsWith(".cell")) {
            fileType = 203;
        } else if (fileName.endsWith(".xltx")) {
            fileType = 204;
        } else if (fileName.endsWith(".xlsm")) {
            fileType = 205;
        } else if (fileName.endsWith(".ods") || fileName.endsWith(".ots")) {
            fileType = 216;
        }

        return fileType;
    }
    
    /**
     * @param container is the drawingContainer of the {@link IShape}
     * @param s the Shape data which will be saved.
     * @return the global shape id.
     */
    public static int getShapeId(DrawingContainer container, IShape s) {
        // A shape with INT_PROP_12 defined uses that value directly; otherwise its local id is
        // mapped by toGlobalShapeId.
        int shapeId;
        
        if (s.isDefined(IShape.INT_PROP_12)) {
            shapeId = s.getIntProperty(IShape.INT_PROP_12);
        } else {
            int localId = (int)s.getShapeID();
            shapeId = toGlobalShapeId(container, localId);
        }
        
        return shapeId;
    }
    
    /**
     * it converts local imageId to global id based on imageIdMap.
     * @return the offset within the cluster plus 1024 for each lower cluster id.
     */
    public static int toGlobalShapeId(DrawingContainer container, int localImageId) {
        
        DrawingIDMap imageIdMap = container.getIdMap();
        // Local ids are grouped in blocks of 1024; this is the block number.
        int imageIdCluster = localImageId / 1024;
        int[] allCluster = imageIdMap.getIds(imageIdMap.getContainer(Integer.valueOf(imageIdCluster)));
        
        int shapeIdCluster = 0;
        // Counts the cluster ids strictly below this one, which decides the block in the global
        // numbering. Example: local id 2050 is cluster 2, offset 2; with cluster ids {1, 2, 5},
        // one is lower, so the result is 2 + 1024 = 1026.
        for (int i=0; i < allCluster.length; i++) {
            if (allCluster[i] < imageIdCluster) {
                shapeIdCluster++;
            }
        }
        
        int shapeIdOffset = localImageId % 1024;
        
        return (shapeIdOffset + (shapeIdCluster * 1024));
        
    }
            
    /**
     * Opens an OLE file system on the given binary input.
     *
     * @param binary the input to read.
     * @param session the session to be used for reading the input.
     * @return the opened OLE file system.
     *
     * @throws RuntimeException with the IOException as cause if any I/O error occurs while reading.
     */
    public final static IOleFileSystem openOleFileSystem(
            RoBinary binary, DocumentSession session) {
        IOleFileSystemFactory oleFactory = OleFileSystemFactory.getShared();
        IOleFileSystem fs = null;

        try {
            fs = oleFactory.openFileSystem(binary, session);
        } catch(IOException ex) {
            // The checked IOException is wrapped so callers need no throws clause.
            throw new RuntimeException(ex);
        }

        return fs;
    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no type check happens at runtime. At the call
        // site T is taken as RuntimeException, which lets checked throwables pass without being
        // declared.
        throw (T) thrown;
    }
}
