package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.base.TFLog;
import com.tf.common.framework.context.ContextCode;
import com.tf.common.imageutil.TFPicture;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CalcChartDoc;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ShapeFormatProvider;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.EffectFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.util.ShapeTypes;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.seltatec.io.DocumentSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;

/**
 * Common super class of the drawing importers. Common functions of them are defined in this importer.
 */
public abstract class DrawingMLGeneralDrawingImporter extends XMLPartImporter {

    /** a sheet object */
    public Worksheet sheet;

    /** the default font of the current shape */
    protected FontFormat defaultFont;

    /** a current shape */
    public IShape shape;

    /**
     * Key is StyleType, value is StyleRef, as read by applyContextsToShape.
     */
    protected HashMap styleMap; // StyleRef by StyleType

    /** a fill context for Context API */
    protected FillFormatContext fillContext;

    /** a line context for Context API */
    protected LineFormatContext lineContext;

    /** a shadow context for Context API */
    protected ShadowFormatContext shadowContext;

    /**
     * A stack of TransformCoordinate, one per nesting level; the top belongs to the current
     * element.
     */
    protected Stack shapeCoordinate; // <TransformCoordinate>

    /**
     * A stack of GroupShape; the top is the innermost open group.
     */
    protected Stack groupShape; // <GroupShape>

    /**
     * May be null; the theme style lookups are then skipped.
     */
    public ShapeFormatProvider theme;

    /** track all importers that were spawned from this particular import. */
    protected ArrayList childImporters;

    /** a chart document */
    protected ChartDocument lastChartDoc;

    /** a drawing property */
    protected DrawingProperty property;

    /**
     * Created empty in the constructor and never null afterwards.
     */
    protected Hashtable idMap;

    protected Hashtable ruleXmlIdMap;

    /**
     * the constructor of DrawingMLGeneralDrawingImporter
     *
     * @param parent     an importer of upper level
     * @param file       a compressed file
     * @param zipPath    the path of this importer
     * @param sheet      a target sheet
     * @param session    a session object
     * @throws PartNotFoundException if a part is not exists
     */
    public DrawingMLGeneralDrawingImporter(XMLPartImporter parent, CachedZipFile file, String zipPath, Worksheet sheet,
            DocumentSession session) throws PartNotFoundException {
        // The stacks and maps are created here so the tag actions never see null collections.
        super(parent, file, zipPath, session);
        this.sheet = sheet;
        this.childImporters = new ArrayList();
        this.property = new DrawingProperty();
        this.groupShape = new Stack();
        this.shapeCoordinate = new Stack();
        this.idMap = new Hashtable();
        this.ruleXmlIdMap = new Hashtable();
    }

    /**
     * do the import
     */
    @Override
    public boolean doImport() {
        // do own import
        boolean success = super.doImport();

        // do the import of my children
        for (int i = 0; i < this.childImporters.size(); i++) {
            XMLPartImporter importor = (XMLPartImporter) this.childImporters.get(i);
            // Every child runs even if an earlier one failed; the result is true only if all of
            // them succeed.
            success &= importor.doImport();
        }
        return success;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter#getURI()
     */
    @Override
    public String getURI() {
        return null;
    }

    /**
     * return the current group shape.
     */
    GroupShape getGroupShape() {
        GroupShape groupShape;
        if (this.groupShape.isEmpty()) {
            // Returns null when no group is open.
            groupShape = null;
        } else {
            groupShape = (GroupShape) this.groupShape.peek();
        }
        return groupShape;
    }

    /**
     * return the chart document
     * @return a chart document.
     */
    ChartDocument getChartDoc() {
        return this.lastChartDoc;
    }

    /**
     * register the image stored in given path to the current shape
     * @param imagePath     image path
     */
    public void registerImage(String imagePath) {
        TFPicture image = getPictureBoard(imagePath);
        if (image != null) {
            int pictureIndex = this.sheet.getBook().pictureTable.indexOfPicture(image);
            this.shape.getBlipFormat().setPrimaryInt(pictureIndex);
        }
    }

    /**
     * register the importer that manages the contents of the part
     *
     * @param partName      the name of the part
     */
    public void registerImporter(String partName) {
        try {
            // Passing null as the content type leaves the factory to find the importer by part
            // name alone; a null result means nothing is registered.
            XMLPartImporter importer = (XMLPartImporter) getPartImporter(null, partName, this.sheet);
            if (importer == null) {
                return;
            }

            if (importer instanceof DrawingMLChartImporter) {
                // If the importer for the chart is needed, create a CalcChartDoc and pass it to the
                // chart importer.
                DrawingMLChartImporter chartImportor = (DrawingMLChartImporter) importer;
                // A chart doc is created only when the parent is a sheet importer; otherwise
                // chartDoc stays null and the dereferences below fail.
                CalcChartDoc chartDoc = null;

                // If the parent is a sheet importer, get a new CalcChartDoc from it.
                if (this.parent instanceof CVSheetImporter) {
                    chartDoc = ((CVSheetImporter) this.parent).createChartDoc(this.sheet);
                }

                // store chart document object
                this.lastChartDoc = chartDoc;
                chartImportor.setChartDoc(chartDoc);
                // The current shape must be a CVHostControlShape for a chart part, or this cast
                // throws.
                chartImportor.setHostControlShape((CVHostControlShape) this.shape);

                // Set a 10pt default font, based on the font of the anchor cell, to the chart.
                FontFormat defaultFont = this.sheet.getFontByFormat(this.sheet.getCellFormat(this.property.fromRow, this.property.fromCol));
                // Keeps only the anchor cell's font name and underline; the size is fixed at 10pt
                // and the other attributes are reset.
                FontFormat defaultAdjustedFont =
                        new FontFormat(defaultFont.fontName, 10.0F, (byte) 0, false, false,
                                (byte) 0, false, (byte) 0, defaultFont.getUnderline());
                // Registering the font in the book returns its index, which the chart's default
                // text refers to.
                short defaultIndex = (short) this.sheet.getBook().numberFormats.addUnique(defaultAdjustedFont);
                chartDoc.mainAxes.dataLabel.valueData.index = defaultIndex;

                // Set the chart to the host control shape.
                ((CVHostControlShape) this.shape).setShapeData(chartDoc);

                // Set the id of the chart from the shape id.
                chartDoc.shapeId = this.shape.getShapeID();
            } else if (importer instanceof DrawingMLSpreadsheetImporter) {
                // store shape object
                ((DrawingMLSpreadsheetImporter) importer).shape = shape;
                ((DrawingMLSpreadsheetImporter) importer).theme = theme;

                // Scales the current transform extent by separate factors per axis, only when a
                // transform is on the stack.
                if (!shapeCoordinate.isEmpty()) {
                    ((DrawingMLSpreadsheetImporter) importer).property.extX =
                            (int) (((TransformCoordinate) shapeCoordinate.peek()).cx * 0.782);
                    ((DrawingMLSpreadsheetImporter) importer).property.extY =
                            (int) (((TransformCoordinate) shapeCoordinate.peek()).cy * 0.836);
                }
            } else if (importer instanceof SmartArtDataImporter) {
                // SmartArt data is drawn through a shape registered with the sheet.
                if (shape != null) {
                    this.sheet.getShapeContainer().addShape(this.shape);
                }
            }
            // Any importer that is not null is kept for doImport, including other types.
            this.childImporters.add(importer);
        } catch (PartNotFoundException e) {
            // A missing part is only logged, so the rest of the drawing still imports.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }

    /**
     * get DrawingProperty
     *
     * @return DrawingProperty
     */
    public DrawingProperty getDrawingProperty() {
        return property;
    }

    /**
     * convert xsd:boolean string to boolean
     *
     * The string must be "true", "on", or "1" for TRUE, otherwise for FALSE
     *
     * @return the boolean value of xsd:boolean
     */
    protected boolean convertXMLSchemaBooleanToBoolean(String str) {
        // Comparison is case-sensitive: "True" or "TRUE" yields false, and so does null.
        return (str != null && (str.equals("true") || str.equals("on") || str.equals("1")));
    }

    /**
     * return the co-ordinate from the parent tag.
     *
     * @return co-ordinate
     */
    public TransformCoordinate getParentCoordinate() {
        // Needs at least two levels: the top is the current element and the one below it is its
        // parent.
        return (this.shapeCoordinate.size() < 2) ? null
                : (TransformCoordinate) this.shapeCoordinate.get(this.shapeCoordinate.size() - 2);
    }

    /**
     * fill unsupported list
     *
     * @param code unsupported code
     */
    @Override
    public void fillUnsupportedList(ContextCode code) {
        // Unsupported items are reported to the parent, up to the top-level importer.
        this.parent.fillUnsupportedList(code);
    }

    /**
     * register unsupported critical
     *
     * @param code the code of the FE:unsupported
     */
    @Override
    public void fillCriticalUnsupportedList(ContextCode code) {
        this.parent.fillCriticalUnsupportedList(code);
    }

    /**
     * apply contexts to shape
     */
    protected void applyContextsToShape() {
        // WordArt is reported as unsupported and none of the defaults below are applied to it.
        if (ShapeTypes.isWordArtType(this.shape.getShapeType())) {
            this.fillUnsupportedList(ContextCode.ITEM_1004);
        } else {
            // apply as default for the fill format
            FillFormat f = this.shape.getFillFormat();
            // Remembers fill int 12 before the fill may be replaced, so it can be restored
            // afterwards. getIntProperty is called only when a format exists.
            boolean isApplyPGBkColorStretch = f != null && f.getIntProperty(FillFormat.FILL_INT_1) == 12;

            // A constant (shared) or missing format is replaced by a private one before it is
            // changed.
            if (f == null || f.isConstant()) {
                this.shape.setFillFormat(new FillFormat(false));
                f = this.shape.getFillFormat();
            }

            if (!f.isConstant()) {
                boolean applyDefault = true;

                if (this.styleMap != null && this.styleMap.containsKey(StyleType.fillRef)) {
                    applyDefault = false;
                    StyleRef fillRef = (StyleRef) this.styleMap.get(StyleType.fillRef);
                    DrawingMLMSOColor pgColor = fillRef.color;

                    if (this.theme != null) {
                        // The theme's fill style is applied first; then the automatic colors take
                        // the reference color, and then the explicit fill context overrides both.
                        this.theme.getFillFormat(fillRef.refIdx).applyTo(f);
                    }
                    applyFillPgColor(f, pgColor);
                    this.shape.setFillFormat(f);
                }

                if (this.fillContext != null) {
                    applyDefault = false;
                    this.fillContext.applyTo(f);
                }

                // With neither a style reference nor a fill context, the shape is left unfilled.
                if (applyDefault) {
                    f.setFilled(false);
                }

                if (isApplyPGBkColorStretch) {
                    f.setFillInt1(12);
                }
            }

            // apply as default for the line format
            LineFormat l = this.shape.getLineFormat();

            if (l == null || l.isConstant()) {
                this.shape.setLineFormat(new LineFormat(false));
                l = this.shape.getLineFormat();
            }

            if (!l.isConstant()) {
                boolean applyDefault = true;

                if (this.styleMap != null && this.styleMap.containsKey(StyleType.lnRef)) {
                    applyDefault = false;
                    StyleRef lineRef = (StyleRef) this.styleMap.get(StyleType.lnRef);
                    DrawingMLMSOColor pgColor = lineRef.color;

                    if (this.theme != null) {
                        this.theme.getLineFormat(lineRef.refIdx).applyTo(l);
                    }
                    // The line follows the same order: theme style, then reference color, then
                    // explicit context. With none of them the line is hidden.
                    applyLinePgColor(l, pgColor);
                }

                if (this.lineContext != null) {
                    applyDefault = false;
                    this.lineContext.applyTo(l);
                }

                if (applyDefault) {
                    l.setVisible(false);
                }
            }

            // apply as default for the shadow format
            OuterShadowFormat s = this.shape.getOuterShadowFormat();

            if (s == null || s.isConstant()) {
                s = new OuterShadowFormat(false);
                this.shape.setOuterShadowFormat(s);
            }

            if (!s.isConstant()) {
                boolean applyDefault = true;

                // An effect reference disables the default even when the theme or its shadow lacks
                // an entry.
                if (this.styleMap != null && this.styleMap.containsKey(StyleType.effectRef)) {
                    StyleRef effectRef = (StyleRef) this.styleMap.get(StyleType.effectRef);
                    if (this.theme != null) {
                        EffectFormatContext efc = this.theme.getEffectFormat(effectRef.refIdx);
                        if (efc != null) {
                            ShadowFormatContext sfc = efc.shadowFormatContext;
                            if (sfc != null) {
                                sfc.applyTo(s);
                            }
                        }
                    }
                    applyDefault = false;
                }

                if (this.shadowContext != null) {
                    applyDefault = false;
                    this.shadowContext.applyTo(s);
                }

                if (applyDefault) {
                    s.setAlignWithShape(false);
                }
            }
        }
    }

    /**
     * apply background color of the PG_BkColor to the custom shape which has automatic color
     *
     * @param fillFormat        a fill format to apply
     * @param parentTopBkColor  a color of PG_BkColor
     */
    private void applyFillPgColor(FillFormat fillFormat, DrawingMLMSOColor parentTopBkColor) {
        // If the background color(parentTopBkColor) of PG_BkColor exists,
        // refer to the background color(parentTopBkColor) when the color is automatic.
        if (null != parentTopBkColor) {
            MSOColor colorAtom;
            // change the front color of object to imported color and keep its color operations
            if (fillFormat.getColor1().type == -1) {
                if (fillFormat.getColor1() instanceof DrawingMLMSOColor) {
                    DrawingMLMSOColor color = new DrawingMLMSOColor();
                    color.type = 8;
                    color.value = parentTopBkColor.value;
                    // The color operations are copied so the new color does not share them with
                    // the old one.
                    color.colorOperation = (GroupColorOperation) ((DrawingMLMSOColor) fillFormat.getColor1()).colorOperation.copy();
                    fillFormat.setColor1(color);
                } else {
                    // convert the DrawingML color to Image color
                    colorAtom = new MSOColor(parentTopBkColor);
                    fillFormat.setColor1(colorAtom);
                }
            }

            if (fillFormat.getColor2().type == -1) {
                if (fillFormat.getColor2() instanceof DrawingMLMSOColor) {
                    DrawingMLMSOColor color = new DrawingMLMSOColor();
                    color.type = 8;
                    color.value = parentTopBkColor.value;
                    color.colorOperation = (GroupColorOperation) ((DrawingMLMSOColor) fillFormat.getColor2()).colorOperation.copy();
                    fillFormat.setColor2(color);

                } else {
                    // convert the DrawingML color to Image color
                    colorAtom = new MSOColor(parentTopBkColor);
                    fillFormat.setColor2(colorAtom);
                }
            }

            // check a gradient color
            if (null != fillFormat.getGradient() && null != fillFormat.getGradient().colorList) {

                // apply the fill color to the color list
                List colorList = fillFormat.getGradient().colorList;
                // A new list is built and set, instead of editing the existing elements in place.
                List colorList2 = new ArrayList(colorList.size());

                for (int i = 0; i < colorList.size(); i++) {
                    GradientColorElement elem = (GradientColorElement) colorList.get(i);
                    if (elem.color.type == -1) {

                        if (elem.color instanceof DrawingMLMSOColor) {
                            DrawingMLMSOColor color1 = new DrawingMLMSOColor();
                            color1.type = 8;
                            color1.value = parentTopBkColor.value;
                            color1.colorOperation = (GroupColorOperation) ((DrawingMLMSOColor) elem.color).colorOperation.copy();
                            colorList2.add(new GradientColorElement(color1, elem.pos));
                        } else {
                            colorAtom = new MSOColor(parentTopBkColor);
                            colorList2.add(new GradientColorElement(colorAtom, elem.pos));
                        }

                    } else {
                        colorList2.add(new GradientColorElement(elem.color, elem.pos));
                    }
                }

                fillFormat.getGradient().setColorList(colorList2);
            }
        }
    }

    /**
     * apply background color of the PG_BkColor to the custom shape which has automatic color
     *
     * @param lineFormat        a line format to apply
     * @param parentTopBkColor  a color of PG_BkColor
     */
    private void applyLinePgColor(LineFormat lineFormat, DrawingMLMSOColor parentTopBkColor) {
        if (null != parentTopBkColor) {
            // change the front color of object to imported color
            MSOColor color = XlsxReadUtil.getMSORGBColor(parentTopBkColor, this.sheet);

            if (lineFormat.getLineColor().type == -1) {
                lineFormat.setLineColor(color);
            }

            if (lineFormat.getBackColor().type == -1) {
                lineFormat.setBackColor(color);
            }
        }
    }

    /**
     * set the style map
     * @param map the style references of the current shape
     */
    public void setStyleMap(HashMap map) {
        this.styleMap = map;
    }

    /**
     * get FontFormat to use
     * @return the default font
     */
    public FontFormat getDefaultFont() {
        return defaultFont;
    }

    /**
     * store LineFormatContext to apply
     * @param lineFormat a LineFormatContext to apply
     */
    public void setLineContext(LineFormatContext lineFormat) {
        this.lineContext = lineFormat;
    }

    /**
     * store FillFormatContext to apply
     * @param fillFormat a FillFormatContext to apply
     */
    public void setFillContext(FillFormatContext fillFormat) {
        this.fillContext = fillFormat;
    }

    /**
     * store ShadowFormatContext to apply
     * @param shadowFormat a ShadowFormatContext to apply
     */
    public void setShadowContext(ShadowFormatContext shadowFormat) {
        this.shadowContext = shadowFormat;
    }
}
