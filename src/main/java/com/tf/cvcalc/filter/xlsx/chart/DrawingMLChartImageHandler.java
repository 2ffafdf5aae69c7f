/*
 * Renders each chart element in a drawing to an image and hands it to a linker, without keeping a
 * live chart. A chart image helper is loaded by reflection once, and when it is missing, chart
 * elements are ignored. For a chart element, the r:id is resolved to a chart part, and the
 * embedded workbook is read the same way as for live charts. If it cannot be read, an empty
 * one-sheet book is used. A temporary host control shape is built on the first sheet, sized from
 * the linker's width and height. The chart is imported into it and rendered to bytes, and the
 * bytes are passed to the linker as a TFPicture.
 */
package com.tf.cvcalc.filter.xlsx.chart;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.imageutil.TFPicture;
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
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ShapeFormatProvider;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.dex.ChartImageMaker;
import com.tf.spreadsheet.doc.CalcEnvironment;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.util.Units;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.awt.Rectangle;
import java.io.InputStream;
import java.net.URI;

import org.xml.sax.Attributes;

/**
 * Chart image handler.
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
public class DrawingMLChartImageHandler implements TransitionCallback {
    /**
     * Outer package holding the chart parts; passed on to makeChartImage.
     */
    private CachedZipFile archive;

    /** the drawing container which currently drawing */
    private DrawingContext currentContainer;
    private DocumentSession session;
    /** current Stream relationships */
    private Relationships currentStreamRels;

    /**
     * Supplies the chart size in twips and receives the finished picture.
     */
    private IChartShapeInfoLinker infoLinker;
    /**
     * Stays null when the reflective lookup in the constructor fails, and start then does nothing.
     */
    protected ChartImageMaker helper;

    /**
     * Constructor
     */
    public DrawingMLChartImageHandler(CachedZipFile xlsxArchive, IChartShapeInfoLinker infoLinker,
            DocumentSession session) {
        try {
            // The helper class is looked up by name and its static getInstance is called with no
            // target object. Any failure, such as the class being absent, is logged as a warning
            // and leaves helper null.
            helper = (ChartImageMaker) Class.forName(
                    "com.tf.cvchart.view.filter.SwingChartImageHelper").getMethod("getInstance")
                    .invoke(null);
        } catch (Throwable e) {
            TFLog.warn(Category.DRAWING, e.getMessage(), e);
        }

        this.archive = xlsxArchive;
        this.infoLinker = infoLinker;
        this.session = session;
    }

    /**
     * @param currentRels
     *            the currentRels to set
     */
    public void setCurrentStreamRels(Relationships currentRels) {
        this.currentStreamRels = currentRels;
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
        this.currentContainer = new ThemeColorProvider(currentTheme);
    }

    @Override
    public void start(String uri, String lName, Attributes attributes) {
        // Without a helper no image could be rendered, so the embedded workbook and chart are not
        // even read.
        if (helper != null) {
            if (lName.equals("chart")) {
                final String attr = "r:id";
                final String id = attributes.getValue(attr);
                Relationship relationship = currentStreamRels.getRelationship(id);
                URI targetUri = relationship.resolveTarget(currentStreamRels);
                final String entryName = targetUri.toString();

                // Passes the current field values; currentStreamRels and currentContainer must
                // have been set beforehand.
                makeChartImage(archive, entryName, currentContainer, infoLinker);
            }
        }
    }

    @Override
    public void end(String uri, String lName) {
    }

    @Override
    public void charactersForNsHandler(char[] ch, int start, int length) {
    }

    /**
     * chart 이미지를 만들어서 TFPicture에 담은후 linker에 넘겨준다.
     * 
     * @param archive
     * @param chartName
     * @param theme
     * @param linker
     * @deprecated
     */
    @Deprecated
    protected void makeChartImage(CachedZipFile archive, String chartName,
            ShapeFormatProvider theme, IChartShapeInfoLinker linker) {
        // Wraps the theme in a ThemeColorProvider and delegates to the DrawingContext overload.
        makeChartImage(archive, chartName, new ThemeColorProvider(theme), linker);
    }

    /**
     * chart 이미지를 만들어서 TFPicture에 담은후 linker에 넘겨준다.
     * 
     * @param archive
     * @param chartName
     * @param container
     * @param linker
     */
    protected void makeChartImage(CachedZipFile archive, String chartName, DrawingContext container,
            IChartShapeInfoLinker linker) {

        // open the embedded workbook part of the chart //
        CachedZipFile cachedZipFile = null;
        try {
            final OpenXmlPackageReader reader = new OpenXmlPackageReader(archive);
            Relationships rels = reader.readRelationships(chartName);
            URI xlsxPackageType = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/package");
            ContentType xlsxContentType = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            InputStream[] isarr = null;
            try {
                // Content types are tried in the same order as for live charts. A failure on the
                // last one lands in the outer catch, leaving cachedZipFile null.
                isarr = reader.openParts(rels, xlsxPackageType, xlsxContentType);
            } catch (InvalidContentTypeException e) {
                try {
                    xlsxContentType = new ContentType("application/vnd.openxmlformats-officedocument.package");
                    isarr = reader.openParts(rels, xlsxPackageType, xlsxContentType);
                } catch (InvalidContentTypeException e2) {
                    xlsxContentType = new ContentType("application/haansoftxlsx");
                    isarr = reader.openParts(rels, xlsxPackageType, xlsxContentType);
                }
            }
            // Falls back to an oleObject relationship. Unlike the live chart handler, no
            // relationship is kept as a format type.
            if (isarr == null) {
                URI oleObjPackageType = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/oleObject");
                ContentType oleObjectContentType = new ContentType("application/vnd.openxmlformats-officedocument.oleObject");
                isarr = reader.openParts(rels, oleObjPackageType, oleObjectContentType);
            }
            if (isarr != null) {
                if (isarr[0] != null) {
                    // The embedded stream is read into a session binary without a name, then
                    // opened as a zip.
                    RoBinary szipRo = RoBinary.fromStream(session, isarr[0]);
                    if (szipRo != null)
                        cachedZipFile = CachedZipFile.open(szipRo);
                }
                // The stream is closed whether or not a binary could be made from it.
                if (isarr[0] != null)
                    isarr[0].close();
            }

        } catch (Throwable e) {
            // Failures are only logged; rendering continues with an empty book.
            TFLog.trace(Category.CALC, e.getMessage(), e);
        }

        CalcEnvironment.getInstance();
        WorkbookDocument book = new WorkbookDocument();
        book.initXfTable();

        // An empty single sheet keeps getSheet(0) usable when no embedded workbook was read.
        if (cachedZipFile == null) {
            book.resetSheets(1);
        } else {
            book.useExtendedLimits = true;
            CVXlsxImporter importer = null;
            try {
                importer = new CVXlsxImporter(book, cachedZipFile, session);
                importer.doImport();
            } catch (PartNotFoundException e) {
                TFLog.trace(Category.CALC, e.getMessage(), e);
                // On a missing part, the extended limits are undone and partial import content is
                // dropped by resetting to one sheet.
                book.useExtendedLimits = false;
                book.resetSheets(1);
            }
        }

        // The size is checked in twips before conversion. If either dimension is zero, the method
        // returns without creating a shape or an image, though the workbook has already been read.
        int w = linker.getChartShapeWidth();
        int h = linker.getChartShapeHeight();

        if (w == 0 || h == 0) {
            return;
        }
        w = Units.twipsToPixels(w);
        h = Units.twipsToPixels(h);

        // As with live charts, the data comes from the first sheet.
        Worksheet sheet = book.getSheet(0);

        CalcChartDoc chartDoc = new CalcChartDoc(container, sheet);

        // create hostControlShape
        CVHostControlShape shape = (CVHostControlShape) sheet.createShape(201, false, true);
        shape.setShapeID(sheet.getNextId());
        shape.setBounds(new RectangularBounds(new Rectangle(w, h)));
        shape.setContainer(sheet);
        sheet.getShapeContainer().addShape(shape);

        // The chart document is linked to the shape and takes its id before import, so the
        // importer fills the document that the shape holds.
        shape.setShapeData(chartDoc);
        chartDoc.shapeId = shape.getShapeID();

        DrawingMLChartImporter2 importer = null;
        try {
            importer = new DrawingMLChartImporter2(book, archive, chartName, sheet,
                    session);
            importer.setChartDoc(chartDoc);
            importer.setHostControlShape(shape);
            // The same pixel size is given to the importer here and to the renderer below.
            importer.setChartWidth(w);
            importer.setChartHeight(h);
            importer.doImport();
        } catch (PartNotFoundException e) {
            TFLog.trace(Category.CALC, e.getMessage(), e);
            // A missing chart part ends the method, so the linker receives no image.
            return;
        }

        // The helper renders the imported chart at w by h pixels. A null result means no picture
        // is handed to the linker.
        byte[] ba = helper.makeByteArrayOfChartImage(chartDoc, sheet, w, h);
        if (ba != null) {
            // The bytes are wrapped without copying by RoBinary.wrap and marked as a chart image
            // before going to the linker.
            TFPicture picture = new TFPicture(RoBinary.wrap(ba), 4);
            picture.chartImage = true;
            linker.addImage(picture);
        }
    }

}
