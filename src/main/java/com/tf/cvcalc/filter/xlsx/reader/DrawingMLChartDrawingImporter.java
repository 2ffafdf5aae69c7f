/*
 * Imports the shapes drawn on top of a chart into a drawing container. Parsing runs through tag
 * actions: initTagActions registers the anchor and coordinate tags up front, and createTagAction
 * supplies actions for the other tags on demand. Shape actions call initShape, which creates each
 * shape in the drawing container. initShape then either adds the shape to the current group or
 * positions it from its anchor through setShapeBounds. Callers set the drawing container and the
 * chart width and height before parsing, because shape creation and positioning read them.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CalcChartDoc;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.SchemeColorIndexResolver;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStyles;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.Worksheet;
import com.seltatec.io.DocumentSession;

import java.awt.Rectangle;

/**
 * import object at Chart
 */
public class DrawingMLChartDrawingImporter extends DrawingMLGeneralDrawingImporter {

    protected CalcChartDoc chartDoc;

    /**
     * initShape creates shapes in this container and takes their ids from it, so it must be set
     * through setDrawingContainer before any shape tag is handled.
     */
    protected DrawingContext drawingContainer;

    /** chart height, it used for calculate ratio */
    protected int chartHeight;

    /** chart width, it used for calculate ratio */
    protected int chartWidth;

    /** dummy TagAction */
    private TagAction dummyAction = new TagAction();

    /**
     * create DrawingMLChartDrawingImporter
     *
     * @param file compressed file
     * @param zipPath full path
     * @param sheet target worksheet
     * @param session a session object
     * @throws PartNotFoundException if a part is not found
     */
    public DrawingMLChartDrawingImporter(XMLPartImporter parent, CachedZipFile file, String zipPath, Worksheet sheet,
            DocumentSession session) throws PartNotFoundException {
        super(parent, file, zipPath, sheet, session);
        // The handlers are registered only after super returns, because they use the parent,
        // archive, path and session fields that the superclass constructor fills in.
        initializeCustomHandlers();
    }

    private void initializeCustomHandlers() {
        DrawingMLCTOfficeStyleSheet theme = new DrawingMLCTOfficeStyleSheet();
        theme.themeElements = new DrawingMLCTBaseStyles();

        SchemeColorIndexResolver schemeColorIndexResolver = new SchemeColorIndexResolver();
        DrawingMLImportContext drawingMLImportContext = new DrawingMLImportContext(DrawingMLImportContext.Type.PICTURE,
                new CVDrawingMLBlipStore(this, sheet.getBook()));
        DrawingMLAnyTagHandler anyTagHandler = new DrawingMLAnyTagHandler(drawingMLImportContext);
        anyTagHandler.setParentImporter(this);
        // Elements in the main DrawingML namespace go to this handler. It shares one picture-type
        // import context whose blip store resolves images against the sheet's book.
        addCustomHandler("http://schemas.openxmlformats.org/drawingml/2006/main", new CalcDrawingMLImportHandler(drawingMLImportContext, anyTagHandler, schemeColorIndexResolver, this));

        // If the diagram part is not found, only SmartArt handling is lost; the exception is
        // logged and construction still succeeds.
        try {
            DrawingMLDiagramElementImporter smartArtImporter = new DrawingMLDiagramElementImporter(parent, archive, path, session);
            addCustomHandler("http://schemas.openxmlformats.org/drawingml/2006/diagram", smartArtImporter);
            smartArtImporter.setPrecedingImporter(this);
        } catch (PartNotFoundException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }

    /**
     * @param chartDoc the chartDoc to set
     */
    public void setChartDoc(ChartDocument chartDoc) {
        // The cast requires a CalcChartDoc, so any other ChartDocument throws ClassCastException
        // here.
        this.chartDoc = (CalcChartDoc) chartDoc;
    }

    /**
     * @param drawingContainer the drawingContainer to set
     */
    public void setDrawingContainer(DrawingContext drawingContainer) {
        this.drawingContainer = drawingContainer;
    }

    /**
     * @return the drawingContainer
     */
    public DrawingContext getDrawingContainer() {
        return drawingContainer;
    }

    /**
     * @see com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter#getURI()
     */
    @Override
    public String getURI() {
        // This is the namespace URI of chart drawing parts, reported as this importer's URI.
        return "http://schemas.openxmlformats.org/drawingml/2006/chartDrawing";
    }

    /**
     * @see com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter#createTagAction(String)
     */
    @Override
    protected TagAction createTagAction(String tag) {
        // Tags that are null, empty or not listed below return null.
        TagAction act = null;

        if ((tag != null) && (tag.length() != 0)) {
            // Splitting on the first character shortens the chain of comparisons: "ext" ('e') is
            // looked up in the first branch and "spPr" ('s') in the second. Any tag whose first
            // character sorts at or below 'g', including uppercase letters and digits, goes to the
            // first branch.
            char c = tag.charAt(0);
            if (c <= 'g') {
                if (tag.equals("absSizeAnchor")) {
                    act = new TagChartDrawingAbsSizeAnchorAction(this);
                } else if (tag.equals("blipFill")) {
                    act = new TagChartDrawingBlipFillAction(this);
                } else if (tag.equals("cNvCxnSpPr")) {
                    act = new TagChartDrawingCNvCxnSpPrAction(this);
                } else if (tag.equals("cNvGraphicFramePr")) {
                    // Tags mapped this way all share the single dummyAction instance rather than
                    // getting a new action object per tag.
                    act = dummyAction;
                } else if (tag.equals("cNvGrpSpPr")) {
                    act = dummyAction;
                } else if (tag.equals("cNvPicPr")) {
                    act = dummyAction;
                } else if (tag.equals("cNvPr")) {
                    act = dummyAction;
                } else if (tag.equals("cNvSpPr")) {
                    act = dummyAction;
                } else if (tag.equals("cxnSp")) {
                    act = new TagChartDrawingCxnSpAction(this);
                } else if (tag.equals("ext")) {
                    act = new TagChartDrawingExtAction(this);
                } else if (tag.equals("graphicFrame")) {
                    act = new TagChartDrawingGraphicFrameAction(this);
                } else if (tag.equals("grpSp")) {
                    act = new TagChartDrawingGrpSpAction(this);
                } else if (tag.equals("grpSpPr")) {
                    act = dummyAction;
                }
            } else {
                if (tag.equals("nvCxnSpPr")) {
                    act = dummyAction;
                } else if (tag.equals("nvGraphicFramePr")) {
                    act = dummyAction;
                } else if (tag.equals("nvGrpSpPr")) {
                    act = dummyAction;
                } else if (tag.equals("nvPicPr")) {
                    act = dummyAction;
                } else if (tag.equals("nvSpPr")) {
                    act = dummyAction;
                } else if (tag.equals("pic")) {
                    act = new TagChartDrawingPicAction(this);
                } else if (tag.equals("sp")) {
                    act = new TagChartDrawingSpAction(this);
                } else if (tag.equals("spPr")) {
                    act = new TagChartDrawingSpPrAction(this);
                } else if (tag.equals("style")) {
                    act = new TagChartDrawingStyleAction(this);
                } else if (tag.equals("txBody")) {
                    act = new TagChartDrawingTxBodyAction(this);
                } else if (tag.equals("xfrm")) {
                    act = dummyAction;
                }
            }
        }

        return act;
    }

    /**
     * assign TagAction at each tag
     */
    @Override
    protected void initTagActions() {
        // top level tag
        actions.put("relSizeAnchor", new TagChartDrawingRelSizeAnchorAction(this));

        // position tag
        actions.put("from", dummyAction);
        // Unlike the tags in createTagAction, these actions are put into the actions map once,
        // when the tag actions are initialised.
        actions.put("to", dummyAction);

        // co-ordinate tag
        actions.put("x", new TagChartDrawingXAction(this));
        actions.put("y", new TagChartDrawingYAction(this));
    }

    /**
     * convert the metadata which are rectangle co-ordinates in the drawing
     * record into IShape bounds and client rect objects
     *
     * @param tagName the name of tag (relSizeAnchor or absSizeAnchor)
     * @param shape target IShape
     */
    void setShapeBounds(String tagName, IShape shape) {
        // Any tag name other than the two anchors leaves the shape's bounds and pixel rectangle
        // unset.
        if (tagName.equals("relSizeAnchor")) {
            shape.put(IShape.INT_PROP_ANCHOR, 3);
            // top-left(fromX, fromY) and bottom-right(toX, toY) relative to the chart (as a ratio)
            RatioBounds bounds = new RatioBounds(property.fromX, property.fromY, property.toX, property.toY);
            ChildBounds childBounds = new ChildBounds(bounds);
            shape.setBounds(childBounds);

            Rectangle shapeBounds = new Rectangle();
            // Ratios are scaled to chart units. With chartWidth 400, fromX 0.25 and toX 0.75, x is
            // 100 and width is 200; the int casts drop any fraction.
            shapeBounds.x = (int) (chartWidth * property.fromX);
            shapeBounds.y = (int) (chartHeight * property.fromY);
            shapeBounds.width = (int) (chartWidth * (property.toX - property.fromX));
            shapeBounds.height = (int) (chartHeight * (property.toY - property.fromY));
            shape.put(IShape.OBJECT_PROP_29, shapeBounds);
        } else if (tagName.equals("absSizeAnchor")) {
            shape.put(IShape.INT_PROP_ANCHOR, 3);
            // bottom-right relative to the chart (as a ratio), limited to 1
            double ratioX = property.fromX + ((double) property.extX / chartWidth);
            double ratioY = property.fromY + ((double) property.extY / chartHeight);
            // The extents are divided by the chart size, so they must be in the same units as
            // chartWidth and chartHeight. Clamping keeps the far edge inside the chart: with
            // chartWidth 400, fromX 0.5 and extX 300, ratioX is 0.5 + 0.75 = 1.25, which is
            // clamped to 1.
            ratioX = ratioX > 1 ? 1 : ratioX;
            ratioY = ratioY > 1 ? 1 : ratioY;
            RatioBounds bounds = new RatioBounds(property.fromX, property.fromY, ratioX, ratioY);
            ChildBounds childBounds = new ChildBounds(bounds);
            shape.setBounds(childBounds);

            Rectangle shapeBounds = new Rectangle();
            // Continuing that example, x is 200 and width is 400 * (1 - 0.5) = 200 rather than the
            // 300 given by extX.
            shapeBounds.x = (int) (chartWidth * property.fromX);
            shapeBounds.y = (int) (chartHeight * property.fromY);
            // As with the ratio bounds, the size comes from the clamped bottom-right corner.
            shapeBounds.width = (int) (chartWidth * (ratioX - property.fromX));
            shapeBounds.height = (int) (chartHeight * (ratioY - property.fromY));
            shape.put(IShape.OBJECT_PROP_29, shapeBounds);
        }
    }

    /**
     * initialize shape, apply its id and bounds
     *
     * @param shapeType the constant of ShapeTypes
     */
    void initShape(int shapeType) {
        // The style map and the fill and line contexts are cleared so that a shape without its own
        // settings does not take the previous shape's.
        styleMap = null;
        fillContext = null;
        lineContext = null;

        // The default font is taken from the format of the anchor's starting cell, at fromRow and
        // fromCol.
        defaultFont = sheet.getFontByFormat(sheet.getCellFormat(property.fromRow, property.fromCol));

        this.shape = this.drawingContainer.createShape(shapeType, false, true);

        // apply shape id
        long shapeId = this.drawingContainer.getNextId();
        // Each new shape takes the container's next id before it is placed.
        this.shape.setShapeID(shapeId);

        // set shape bound
        if (this.getParent().equals("grpSp")) {
            // Inside a group, the shape becomes a child of the group on top of the group stack and
            // gets no anchor bounds here. The stack must therefore hold a group at this point.
            GroupShape groupShape = this.getGroupShape();
            this.shape.setContainer(groupShape);
            groupShape.addChild(this.shape);
        } else {
            // The parent tag name is passed to setShapeBounds, which positions the shape only for
            // relSizeAnchor or absSizeAnchor. The shape is then added directly to the drawing
            // container's shapes.
            this.setShapeBounds(this.getParent(), this.shape);
            this.shape.setContainer(this.drawingContainer);

            this.drawingContainer.getShapeContainer().addShape(this.shape);
        }
    }


    /**
     * set chart width, it used to calculate ratio
     *
     * @param chartWidth chart width
     */
    public void setChartWidth(int chartWidth) {
        // Set this before shapes are positioned: setShapeBounds multiplies ratios by it and
        // divides absolute extents by it.
        this.chartWidth = chartWidth;
    }

    /**
     * set chart height, it used to calculate ratio
     *
     * @param chartHeight chart height
     */
    public void setChartHeight(int chartHeight) {
        // Set this before shapes are positioned, as with the width; setShapeBounds uses it the
        // same way for vertical ratios and extents.
        this.chartHeight = chartHeight;
    }
}
