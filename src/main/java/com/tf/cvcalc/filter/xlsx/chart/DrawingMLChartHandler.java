/*
 * Handles each chart element in a drawing by turning it into a live chart bound to the current
 * chart shape. The element's r:id is resolved through the current stream relationships to a chart
 * part. An embedded workbook is then looked up through the chart part's own relationships and
 * imported into a fresh WorkbookDocument. If none can be read, the book gets one empty sheet. A
 * CalcChartDoc on that book's first sheet is attached to the shape and filled by
 * DrawingMLChartImporter2. The stream relationships, chart shape and drawing container must be set
 * before start sees a chart element.
 */
package com.tf.cvcalc.filter.xlsx.chart;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.openxml.OpenXmlPackageReader;
import com.tf.common.openxml.TransitionCallback;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.ContentType;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.openxml.types.Relationships;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CalcChartDoc;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.xlsx.reader.CVXlsxImporter;
import com.tf.cvcalc.filter.xlsx.reader.DrawingMLChartImporter2;
import com.tf.cvchart.ThemeColorProvider;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ShapeFormatProvider;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.CalcEnvironment;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.util.Units;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.InputStream;
import java.net.URI;

import org.xml.sax.Attributes;

/**
 * Handler for chart.
 * 
 * <pre>
 * &lt;CT_GraphicalObjectData uri=&rarr;
 * &lt;c:chart r:id&rarr;
 * &lt;/CT_GraphicalObjectData&rarr;<br>
 * &lt;c:chart r:id&rarr;
 * 
 * <p/>
 * 
 */
public class DrawingMLChartHandler implements TransitionCallback {
    /**
     * Outer package; chart parts and their relationships are read from it, and it is passed to the
     * chart importer.
     */
    private CachedZipFile archive;

    /** the shape representing drawing */
    private CVHostControlShape currentChartShape;
    /** the drawing container which currently drawing */
    private DrawingContext currentContainer;
    /** current Stream relationships */
    private Relationships currentStreamRels;
    /**
     * Used to cache the embedded workbook binary, and passed to both importers.
     */
    private DocumentSession documentSession;

    /**
     * Constructor
     */
    public DrawingMLChartHandler(CachedZipFile xlsxArchive, DocumentSession session) {
        this.archive = xlsxArchive;
        this.documentSession = session;
    }

    /**
     * Set the current shape representing drawing.
     */
    public void setCurrentChartShape(CVHostControlShape chartShape) {
        this.currentChartShape = chartShape;
    }

    /**
     * Set current Relationships
     */
    public void setCurrentStreamRels(Relationships relationships) {
        this.currentStreamRels = relationships;
    }

    /**
     * Set the current drawing container
     */
    public void setCurrentDrawingContainer(DrawingContext currentContainer) {
        this.currentContainer = currentContainer;
    }

    /**
     * Set the current theme
     */
    @Deprecated
    public void setCurrentTheme(ShapeFormatProvider currentTheme) {
        // Wraps the theme in a ThemeColorProvider and overwrites any container given to
        // setCurrentDrawingContainer; whichever setter runs last wins.
        this.currentContainer = new ThemeColorProvider(currentTheme);
    }

    @Override
    public void start(String uri, String lName, Attributes attributes) {
        // Only chart elements are handled. The resolved target string is both the key for the
        // chart part's relationships and the file name given to the chart importer.
        if (lName.equals("chart")) {
            String id = attributes.getValue("r:id");
            Relationship rel = currentStreamRels.getRelationship(id);
            URI targetUri = rel.resolveTarget(currentStreamRels);
            String chartEntryName = targetUri.toString();

            // open the embedded workbook part of the chart //
            Relationship rel2 = null;
            CachedZipFile cachedZipFile = null;
            try {
                OpenXmlPackageReader reader = new OpenXmlPackageReader(archive);
                // The chart part's relationships are where the embedded workbook is listed.
                Relationships rels = reader.readRelationships(chartEntryName);
                URI xlsxPackageType = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/package");
                ContentType xlsxContentType = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                InputStream[] isArr = null;
                try {
                    // Three content types are tried in turn, each InvalidContentTypeException
                    // moving to the next. A failure on the last one reaches the outer catch and
                    // leaves cachedZipFile null.
                    isArr = reader.openParts(rels, xlsxPackageType, xlsxContentType);
                } catch (InvalidContentTypeException e) {
                    try {
                        xlsxContentType = new ContentType("application/vnd.openxmlformats-officedocument.package");
                        isArr = reader.openParts(rels, xlsxPackageType, xlsxContentType);
                    } catch (InvalidContentTypeException e2) {
                        xlsxContentType = new ContentType("application/haansoftxlsx");
                        isArr = reader.openParts(rels, xlsxPackageType, xlsxContentType);
                    }
                }
                // A null result means no package relationship was found, so an oleObject
                // relationship is tried next. rel2 keeps the first oleObject relationship and
                // later becomes the chart's formatType. It stays null when a package was found.
                if (isArr == null) {
                    URI oleObjPackageType = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/oleObject");
                    ContentType oleObjectContentType = new ContentType("application/vnd.openxmlformats-officedocument.oleObject");
                    rel2 = rels.findFirstByType(oleObjPackageType);
                    isArr = reader.openParts(rels, oleObjPackageType, oleObjectContentType);
                }
                if (isArr != null) {
                    if (isArr[0] != null) {
                        // The cache name is the chart part's file name plus ".xlsx"; for example
                        // "/xl/charts/chart1.xml" gives "chart1.xml.xlsx".
                        String nm = chartEntryName.substring(chartEntryName.lastIndexOf('/') + 1) + ".xlsx";
                        RoBinary szipRo = RoBinary.fromCache(isArr[0], nm, documentSession);
                        if (szipRo != null)
                            cachedZipFile = CachedZipFile.open(szipRo);
                        isArr[0].close();
                    }
                }
            } catch (Throwable e) {
                // Any failure while finding or opening the embedded workbook is only logged. The
                // chart is still built, against an empty book.
                TFLog.trace(Category.CALC, e.getMessage(), e);
            }

            // The returned instance is discarded; the call is made before the workbook is created.
            CalcEnvironment.getInstance();
            WorkbookDocument book = new WorkbookDocument();
            book.initXfTable();

            // Without an embedded workbook the book is given one empty sheet, so getSheet(0) below
            // has a sheet to return.
            if (cachedZipFile == null) {
                book.resetSheets(1);
            } else {
                book.useExtendedLimits = true;
                CVXlsxImporter importer = null;
                try {
                    importer = new CVXlsxImporter(book, cachedZipFile, documentSession);
                    importer.doImport();
                } catch (PartNotFoundException e) {
                    TFLog.trace(Category.CALC, e.getMessage(), e);
                    // A missing part undoes the extended limits and resets the book to a single
                    // sheet, dropping whatever the import had added.
                    book.useExtendedLimits = false;
                    book.resetSheets(1);
                }
            }
            // The chart is always bound to the first sheet of the book.
            Worksheet sheet = book.getSheet(0);

            CalcChartDoc chartDoc = new CalcChartDoc(currentContainer, sheet);

            // The document is attached to the shape and takes its id before import, so the
            // importer fills the document the shape already holds.
            currentChartShape.setShapeData(chartDoc);
            chartDoc.shapeId = currentChartShape.getShapeID();
            chartDoc.formatType = rel2;

            DrawingMLChartImporter2 importer = null;
            try {
                final String fileName = chartEntryName;
                importer = new DrawingMLChartImporter2(book, archive, fileName, sheet,
                        documentSession);
                importer.setChartDoc(chartDoc);
                importer.setHostControlShape(currentChartShape);

                ShapeCopyable bounds = currentChartShape.getBounds();
                // Size is passed only for rectangular bounds, converted from twips to pixels.
                // Other bounds leave the importer without a chart size.
                if (bounds instanceof RectangularBounds) {
                    importer.setChartWidth(Units
                            .twipsToPixels(((RectangularBounds) bounds).getWidth()));
                    importer.setChartHeight(Units
                            .twipsToPixels(((RectangularBounds) bounds).getHeight()));
                }
                importer.doImport();
            } catch (PartNotFoundException e) {
                // A missing chart part is only logged; the shape keeps the chart document as it
                // stood before import.
                TFLog.trace(Category.CALC, e.getMessage(), e);
            }
        }
    }

    /**
     * All work happens in start; end and character events are ignored.
     */
    @Override
    public void end(String uri, String lName) {
    }

    @Override
    public void charactersForNsHandler(char[] ch, int start, int length) {
    }
}
