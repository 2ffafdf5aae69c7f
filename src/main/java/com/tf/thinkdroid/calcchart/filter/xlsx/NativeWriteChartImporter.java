/*
 * Turns a chart part of an Office Open XML package into a registered chart document. It opens the
 * package at a path and reuses the archive, reader and session across calls with the same path. It
 * follows the chart's relationship to an embedded workbook, trying several content types and then
 * an OLE object relationship, and imports that workbook; without one it uses a blank one-sheet
 * workbook. It imports the theme only when the theme part name changes, then imports the DrawingML
 * chart against the first sheet and registers it under chartID.
 */
package com.tf.thinkdroid.calcchart.filter.xlsx;

import android.content.Context;

import com.tf.base.TFLog;
import com.tf.common.openxml.OpenXmlPackageReader;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.ContentType;
import com.tf.common.openxml.types.Relationships;
import com.tf.cvcalc.doc.CalcChartDoc;
import com.tf.cvchart.ThemeColorProvider;
import com.tf.cvchart.doc.util.ChartRegistry;
import com.tf.drawing.DrawingContext;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.dex.CCViewerFilterLoader;
import com.tf.spreadsheet.dex.ChartImporter;
import com.tf.spreadsheet.dex.ThemeImporter;
import com.tf.spreadsheet.doc.CalcEnvironment;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.thinkdroid.common.app.CachePathHelper;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

public class NativeWriteChartImporter {
    /**
     * Stays null until newInstance runs; each newInstance replaces it, dropping any cached
     * archive, reader and theme.
     */
    private static NativeWriteChartImporter INSTANCE;
    /**
     * Archive of the package at filePath; later calls with the same path reuse it for the theme
     * and chart importers.
     */
    private CachedZipFile archive;
    private DocumentSession session;
    /**
     * Theme colors from the last successful theme import; when the theme part name repeats, or is
     * empty, the next chart keeps using these.
     */
    private DrawingContext themeContainer;
    private String filePath;
    /**
     * Set to null whenever a new file is opened, so the theme is read again even if its part name
     * matches the previous call.
     */
    private String themePartName;
    private OpenXmlPackageReader packageReader;
    private Context context;

    /**
     * Must be called before getInstance, which otherwise returns null.
     */
    public static void newInstance(Context context) {
        INSTANCE = new NativeWriteChartImporter(context);
    }

    private NativeWriteChartImporter(Context context) {
        this.context = context;
    }

    public static NativeWriteChartImporter getInstance() {
        return INSTANCE;
    }

    /**
     * If opening the package or importing the chart fails, the error is logged and nothing is
     * registered for chartID; a missing or unreadable embedded workbook only falls back to a blank
     * sheet.
     */
    public void importChart(String filePath, String chartXmlPartName, String themePart, int chartID) {

        // open a package.
        if (!filePath.equals(this.filePath) || this.filePath == null) {
            // The file path is cached only after opening succeeds, so a failed open is retried on
            // the next call with the same path, or with the path opened before.
            this.filePath = null;
            // The session is created for each newly opened file; it buffers the embedded workbook
            // stream and is passed to every importer.
            session = new CachePathHelper(context, "file://" + filePath);

            RoBinary roBinary = RoBinary.fromPath(filePath);
            try {
                archive = CachedZipFile.open(roBinary);
            } catch (IOException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            } finally {
                // Runs on both the success and the failure path of opening the archive.
                roBinary.close();
            }
            try {
                packageReader = new OpenXmlPackageReader(archive);
            } catch (Throwable t) {
                TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
                return;
            }
            this.filePath = filePath;
            this.themePartName = null;
        }
        // Stays null if reading relationships or opening any part throws, which leads to the blank
        // one-sheet workbook below.
        CachedZipFile embeddedXlsxPackage = null;

        // read relationship
        try {
            Relationships relationships = packageReader.readRelationships(chartXmlPartName);
            URI relationshipType = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/package");

            // check to see if the content type read is an excel content-type.
            ContentType xlsxConentType = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            // Tried in order: spreadsheet type, then generic package type, then a vendor-specific
            // type; an InvalidContentTypeException from the last try reaches the outer catch and
            // leaves no embedded workbook.
            InputStream[] plugInStreams;
            try {
                plugInStreams = packageReader.openParts(relationships, relationshipType, xlsxConentType);
            } catch (InvalidContentTypeException e) {
                // Check again with the package content type.
                try {
                    ContentType pkgContentType = new ContentType("application/vnd.openxmlformats-officedocument.package");
                    plugInStreams = packageReader.openParts(relationships, relationshipType, pkgContentType);
                } catch (InvalidContentTypeException ie) {
                    // Last, try a vendor-specific content type.
                    ContentType octetContentType = new ContentType("application/haansoftxlsx");
                    plugInStreams = packageReader.openParts(relationships, relationshipType, octetContentType);
                }
            }

            // A null result means no package relationship was found, so the OLE object
            // relationship is tried instead.
            if (plugInStreams == null) {
                relationshipType = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/oleObject");
                ContentType oleObjectContentType = new ContentType("application/vnd.openxmlformats-officedocument.oleObject");
                plugInStreams = packageReader.openParts(relationships, relationshipType, oleObjectContentType);
            }

            // open embedded data in the Chart.
            if (plugInStreams != null && plugInStreams[0] != null) {
                InputStream inStream = plugInStreams[0];
                // The stream is read through the session; a null result leaves embeddedXlsxPackage
                // null.
                RoBinary roBinary = RoBinary.fromStream(session, inStream);
                if (roBinary != null) {
                    embeddedXlsxPackage = CachedZipFile.open(roBinary);
                }
                plugInStreams[0].close();
            }
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
        }

        // make a spreadsheet doc.
        CalcEnvironment.getInstance();
        WorkbookDocument wbDoc = new WorkbookDocument();
        wbDoc.initXfTable();

        // A single empty sheet keeps getSheet(0) valid for the chart when there is no embedded
        // data.
        if (embeddedXlsxPackage == null) {
            wbDoc.resetSheets(1);
        } else {
            // Extended limits are switched off again on failure, and the sheets are reset so a
            // partial import is discarded.
            wbDoc.useExtendedLimits = true;
            try {
                CCViewerFilterLoader.getCCViewerFilter().createCVXlsxImporter(wbDoc, embeddedXlsxPackage, session).doImport();
            } catch (Exception e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                wbDoc.useExtendedLimits = false;
                wbDoc.resetSheets(1);
            }
        }


        // read theme if themePart exists.
        if (!themePart.equals(this.themePartName) || this.themePartName == null) {
            this.themePartName = themePart;

            if (!this.themePartName.equals("")) {
                try {
                    // The theme is read from the outer package, not from the embedded workbook.
                    ThemeImporter test = CCViewerFilterLoader.getCCViewerFilter().createThemeImporter(archive, themePart, wbDoc, session);
                    test.doImport();
                    themeContainer = new ThemeColorProvider(test.getTheme());
                } catch (Exception e) {
                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                }
            }
        }

        // The chart is bound to the first sheet of whichever workbook was built, embedded or
        // blank.
        Worksheet sheet = wbDoc.getSheet(0);
        CalcChartDoc chartDoc = new CalcChartDoc(themeContainer, sheet);
        try {
            ChartImporter chartImporter = CCViewerFilterLoader.getCCViewerFilter().createDrawingMLChartImporter(wbDoc, archive, chartXmlPartName, sheet, session);
            chartImporter.setChartDoc(chartDoc);
            chartImporter.doImport();
        } catch (Exception e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }
        // NativeWriteChartImageMaker later finds this chart by the same chartID.
        ChartRegistry.register(chartID, chartDoc);
    }
}
