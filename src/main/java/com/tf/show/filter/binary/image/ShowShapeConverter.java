/*
 * Converts the drawing record tree of a binary slide into shape model objects: single shapes,
 * groups, and groups whose children lay out a table. convertShapeTree walks a container's children
 * and adds each result to the context's shape container. Shape containers go through
 * createShapeInstance and convertShapeRecords, and group containers either become a ShowTableShape
 * through convertTable (plus optional zipped table XML) or go through convertGroup, which may
 * collapse the group into one ShowAutoShape. Record-level work is delegated to the
 * RecordConverter, which setConverter only accepts as a CellPicture, and the table path casts it
 * to CellPicture to collect child anchor edges.
 */
package com.tf.show.filter.binary.image;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeBoundsProvider;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.TextFormat;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.MsoIntegerArray;
import com.tf.drawing.filter.RecordConverter;
import com.tf.drawing.filter.ShapeConverter;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue.Unit;
import com.tf.drawing.util.EffectUtil;
import com.tf.drawing.util.TransformUtil;
import com.tf.io.UncloseableInputStream;
import com.tf.show.filter.binary.im.CellPicture;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableGrid;
import com.tf.show.doc.table.TableGridColumn;
import com.tf.show.doc.table.TableLineProperties;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TextBody;
import com.tf.show.doc.table.context.TableBorder;
import com.tf.show.doc.table.context.TableBorder.TableBorderType;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ShowTextUtil;
import com.tf.show.filter.ShowHandlerFactory;
import com.tf.show.util.UnitConverter;
import com.seltatec.io.ByteArrayRoBinary;
import com.seltatec.io.RoBinary;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final public class ShowShapeConverter extends ShapeConverter {

    public ShowShapeConverter(RecordConverter converter) {
        super(converter);
    }

    @Override
    public final RecordConverter getConverter() {
        return converter;
    }

    @Override
    public final void setConverter(RecordConverter converter) {
        // Only a CellPicture is accepted because the group and table paths below cast the
        // converter to CellPicture to call collectChildAnchorEdges; any other converter fails here
        // with IllegalArgumentException instead.
        if (!(converter instanceof CellPicture)) {
            throw new IllegalArgumentException("Cannot use default RecordConverter.");
        } else {
            this.converter = converter;
        }
    }

    //
    // Override
    //

    /**
     * 회전 각도가 세로 방향인 경우 bounds의 width와 height를 바꾼다.
     */
    @Override
    public final void convertShapeRecords(MContainer dggContainer, IShape shape) {
        // The base conversion runs first, so bounds, rotation and additional properties are
        // already set before the adjustments below read them.
        super.convertShapeRecords(dggContainer, shape);

        // The sp record child is looked up by type and cast directly; the fix-ups below run only
        // when that record reports at least one flag.
        MsofbtSp spRec = (MsofbtSp)dggContainer.findChildByType(61450);
        if (spRec.hasAnyFlag()) {
            // Only shapes carrying SHAPE_KEY_1 have their bounds swapped, and only when the
            // rotation is vertical; the integer rectangle is rotated in place and stored back as
            // float bounds.
            if (shape.isAdditionalPropertyDefined(IShape.SHAPE_KEY_1)) {
                Rectangle bounds = ((RectangularBounds) shape.getBounds()).getBounds();
                if (TransformUtil.isVerticalAngle(shape.getRotation())) {
                    TransformUtil.rotateBounds90(bounds);
                    shape.setBounds(new FloatRectangularBounds(bounds));
                }
            }
            // SHAPE_KEY_15 is removed from every flagged shape after conversion, so it does not
            // remain on the shape once this method returns.
            if (shape.isAdditionalPropertyDefined(IShape.SHAPE_KEY_15)) {
                shape.removeAdditionalProperty(IShape.SHAPE_KEY_15);
            }
        }
    }

    /**
     * 그룹 컨테이너를 변환한다.
     * 확장 OPT 조건을 만족하면 그룹 대신 AutoShape로 변환하고, 자식의 텍스트를 옮긴다.
     */
    private IShape convertGroup(MContainer dggContainer, DrawingContext context) {
        // children[0] is the group's own shape container that describes the group itself; children
        // 1..numChild-1 are the member shapes and nested groups converted further down.
        int numChild = dggContainer.getChildCount();
        MRecord[] children = dggContainer.getChildren();

        MContainer groupContainer = (MContainer) children[0];
        MRecord[] groupContainerChildren = groupContainer.getChildren();
        int numGroupContainerChild = groupContainer.getChildCount();

        GroupShape groupShape = converter.createGroupShapeInstance(dggContainer);
        groupShape.setContainer(context);

        // extAutoShape stays null unless the extended option record qualifies the group for
        // replacement; autoShapeBounds receives the group's child coordinate space from the
        // group-bounds record.
        ShowAutoShape extAutoShape = null;
        ShapeCopyable autoShapeBounds = null;

        MsofbtExOPT fbtExOpt = null;
        // Each record of the group's own container is dispatched to the converter for the group
        // shape, except the extended option record, which is only remembered here and later
        // applied to a separate auto shape.
        for (int i = 0; i < numGroupContainerChild; i++) {
            switch (groupContainerChildren[i].getRecType()) {
            case 61450:
                converter.convertSp((MsofbtSp) groupContainerChildren[i], groupShape);
                break;
            case 61449:
                autoShapeBounds = converter.createBounds((MsofbtSpgr) groupContainerChildren[i], groupShape);
                break;
            case 61451:
                converter.convertOpt((MsofbtOPT) groupContainerChildren[i], groupShape);
                break;
            case 61455:
            case 61456:
                converter.convertAnchor((MsofbtAnchor) groupContainerChildren[i], groupShape);
                break;
            case 61457:
                converter.convertData(groupContainerChildren[i], groupShape);
                break;
            case 61730:
                if (groupContainerChildren[i] instanceof MsofbtExOPT) {
                    fbtExOpt = (MsofbtExOPT) groupContainerChildren[i];
                }
                break;
            }
        }

        // The extended options are converted onto a fresh ShowAutoShape so they can be inspected
        // without touching the group; whether that shape is kept depends on the test below.
        if (fbtExOpt != null) {
            extAutoShape = new ShowAutoShape();
            extAutoShape.setContainer(context);
            converter.convertExOpt(fbtExOpt, extAutoShape);

            // The shadow counts only when the outer shadow is set to align with the shape and the
            // shape has no layered effect.
            boolean shadow = (extAutoShape.getOuterShadowFormat().getBooleanProperty(OuterShadowFormat.alignWithShape) && !EffectUtil.hasLayeredEffect(extAutoShape));
            // The auto shape replaces the group only if SHAPE_KEY_12 is set and either
            // OBJECT_PROP_13 is defined or the shadow test passed; it then takes over the group's
            // shape ID.
            if (extAutoShape.isAdditionalPropertyDefined(IShape.SHAPE_KEY_12) && (extAutoShape.isDefined(IShape.OBJECT_PROP_13) || shadow)) {
                extAutoShape.setShapeID(groupShape.getShapeID());
                if (groupShape.isDefined(IShape.OBJECT_PROP_6)) {
                    ShowClientData groupClientData = (ShowClientData) groupShape.getClientData();
                    ShowClientData autoShapeClientData = (ShowClientData) extAutoShape.getClientData();
                    if (autoShapeClientData != null) {
                        // A hyperlink ID of null or -1 is treated as absent, so the group's own
                        // value is kept; oleRef and phProp overwrite only when non-null, while
                        // bInteractiveInfo is always copied.
                        if (autoShapeClientData.hlinkClickID != null && autoShapeClientData.hlinkClickID != -1) {
                            groupClientData.setHlinkClickID(autoShapeClientData.hlinkClickID);
                        }
                        if (autoShapeClientData.hlinkHoverID != null && autoShapeClientData.hlinkHoverID != -1) {
                            groupClientData.setHlinkHoverID(autoShapeClientData.hlinkHoverID);
                        }
                        if (autoShapeClientData.oleRef != null) {
                            groupClientData.oleRef = autoShapeClientData.oleRef;
                        }
                        if (autoShapeClientData.phProp != null) {
                            groupClientData.phProp = autoShapeClientData.phProp;
                        }
                        groupClientData.bInteractiveInfo = autoShapeClientData.bInteractiveInfo;
                    }
                    // The auto shape ends up holding the group's client data object, now merged
                    // with any values taken from its own client data.
                    extAutoShape.setClientData(groupClientData);
                }
                // SHAPE_KEY_12 is removed once it has served as the replacement trigger.
                extAutoShape.removeAdditionalProperty(IShape.SHAPE_KEY_12);
            } else {
                // When the auto shape is rejected, only its user-drawn flag (if BOOL_PROP_0 is
                // defined) is carried to the group before the auto shape is discarded.
                if (extAutoShape.isDefined(IShape.BOOL_PROP_0)) {
                    groupShape.setUserDrawn(extAutoShape.isUserDrawn());
                }
                extAutoShape = null;
            }
        }

        IShape convertedGroupShape = groupShape;
        // The replacement takes the group's bounds object, and when that object can report
        // absolute shape bounds, the rectangle computed for the group is stored under SHAPE_KEY_1
        // on the auto shape.
        if (extAutoShape != null) {
            // set bounds.
            ShapeCopyable shapeBounds = groupShape.getBounds();
            extAutoShape.setBounds(shapeBounds);

            // set SHAPE_KEY_1
            if (shapeBounds instanceof ShapeBoundsProvider) {
                ShapeBoundsProvider provider = (ShapeBoundsProvider)shapeBounds;
                Rectangle now = provider.getShapeBounds(groupShape);
                extAutoShape.putAdditionalProperty(IShape.SHAPE_KEY_1, now);
            }
            convertedGroupShape = extAutoShape;
        }

        // A group that was not replaced gets the same vertical-angle width/height swap that
        // convertShapeRecords applies to single shapes.
        if (convertedGroupShape instanceof GroupShape) {
            if (convertedGroupShape.isAdditionalPropertyDefined(IShape.SHAPE_KEY_1)) {
                Rectangle grpSpInitRect = ((RectangularBounds) convertedGroupShape.getBounds()).getBounds();
                if (TransformUtil.isVerticalAngle(convertedGroupShape.getRotation())) {
                    TransformUtil.rotateBounds90(grpSpInitRect);
                    convertedGroupShape.setBounds(new FloatRectangularBounds(grpSpInitRect));
                }
            }
        }

        //
        // Collect child shapes.
        //
        ShapeRange shapeRange = new ShapeRange();

        // loop groupShape's children.
        IShape childShape = null;
        // Members start at index 1; children are parented to groupShape even when the group is
        // being replaced by the auto shape, and nested groups recurse through convertGroup.
        for (int i = 1; i < numChild; i++) {
            // create child shape instance and convert record.
            if (children[i].getRecType() == 61444) {
                childShape = converter.createShapeInstance((MContainer) children[i]);
                // A child whose instance cannot be created is skipped entirely, including the
                // bounds conversion below.
                if (childShape == null) {
                    continue;
                }
                childShape.setContainer(groupShape);
                convertShapeRecords((MContainer) children[i], childShape);
                shapeRange.addShape(childShape);
            } else if (children[i].getRecType() == 61443) {
                childShape = convertGroup((MContainer) children[i], groupShape);
                shapeRange.addShape(childShape);
            } else {
                childShape = null;
            }
            
            // convert child bounds.
            FloatRectangularBounds childBounds = null;
            // Children with SHAPE_KEY_1 receive the group's child coordinate space unchanged; for
            // the others each coordinate is passed through twipsToRoundedUnits and then converted
            // back to EMU through CSS2UnitValue, so they see a rounded version of the same space.
            if (childShape != null && childShape.isAdditionalPropertyDefined(IShape.SHAPE_KEY_1)) {
                childBounds = (FloatRectangularBounds) autoShapeBounds;
            } else {
                FloatRectangularBounds originBounds = (FloatRectangularBounds) autoShapeBounds;
                Rectangle roundCoord = new Rectangle();
                roundCoord.x = UnitConverter.twipsToRoundedUnits(originBounds.getX());
                roundCoord.y = UnitConverter.twipsToRoundedUnits(originBounds.getY());
                roundCoord.width = UnitConverter.twipsToRoundedUnits(originBounds.getWidth());
                roundCoord.height = UnitConverter.twipsToRoundedUnits(originBounds.getHeight());

                childBounds = new FloatRectangularBounds();
                childBounds.setX(CSS2UnitValue.convert(Double.toString(roundCoord.x), Unit.emu));
                childBounds.setY(CSS2UnitValue.convert(Double.toString(roundCoord.y), Unit.emu));
                childBounds.setWidth(CSS2UnitValue.convert(Double.toString(roundCoord.width), Unit.emu));
                childBounds.setHeight(CSS2UnitValue.convert(Double.toString(roundCoord.height), Unit.emu));
            }
            // The converter maps the child's bounds from the group's child coordinate space into
            // the group's own bounds.
            converter.convertChildBounds(childShape, childBounds, groupShape.getBounds());
        }

        // A replaced group keeps no children: the first member in shape order that has a text
        // document gives that document (re-pointed at the auto shape) and its text format to the
        // auto shape, and any later text is ignored.
        if (convertedGroupShape instanceof ShowAutoShape) {
            int shapeRangeSize = shapeRange.shapes.size();
            for (int i = 0; i < shapeRangeSize; i++) {

                IShape shape = shapeRange.getShapeByOrder(i);
                DefaultStyledDocument doc = ShowTextUtil.getTextDocument(shape);
                if (doc != null) {
                    doc.setShape(extAutoShape);
                    extAutoShape.setClientTextbox(new ShowClientTextbox(doc));
                    extAutoShape.setTextFormat(shape.getTextFormat());
                    break;
                }
            }
        } else {
            // A kept group receives the collected members as its children in place of any it had.
            GroupShape gp_shape = (GroupShape) convertedGroupShape;
            gp_shape.replaceChildren(shapeRange);
        }
        return convertedGroupShape;
    }

    /**
     * 표 형태의 그룹은 ShowTableShape로, 그 외의 그룹은 그룹 shape로 변환한다.
     */
    @Override
    public final void convertShapeTree(MContainer cont, DrawingContext context, boolean isGroup) {
        MRecord[] children = cont.getChildren();
        int numChild = cont.getChildCount();

        // loop children to manage.
        IShape shape = null;
        // shape is reset on every pass, so records other than shape and group containers add
        // nothing to the context.
        for (int i = 0; i < numChild; i++) {
            shape = null;
            switch (children[i].getRecType()) {
                case 61444 : {
                    MContainer eachShapeCont = (MContainer)children[i];
                    // A plain shape container is instantiated, parented to the context, and run
                    // through this class's convertShapeRecords override.
                    shape = converter.createShapeInstance(eachShapeCont);

                    if (shape != null) {
                        shape.setContainer(context);
                    }
                    convertShapeRecords(eachShapeCont, shape);
                    break;
                }
                case 61443 : {
                    CellPicture converter = (CellPicture) this.converter;
                    MContainer eachShapeCont = (MContainer) children[i];
                    boolean blTable = false;
                    MContainer spgrCont = (MContainer) eachShapeCont.getChildren()[0];
                    // Table detection requires the group's sp record to report persistent, the
                    // option record of type 61730 to exist, and both options 927 and 928 to be set
                    // (not -1).
                    MsofbtSp fbtNameRec = (MsofbtSp) spgrCont.findChildByType(61450);
                    MsofbtOPT fbtOpt = (MsofbtOPT) spgrCont.findChildByType(61730);
                    if (fbtNameRec.isPersistent() && fbtOpt != null &&
                            fbtOpt.getOptValue(927L) != -1L &&
                            fbtOpt.getOptValue(928L) != -1L) {
                        // Option 928 is read as the list of column widths, and the child anchor
                        // edges are collected into hReset; only one edge set is requested here.
                        MsoIntegerArray gridCol = (MsoIntegerArray) fbtOpt.getComplexValue(928);
                        HashSet<Integer> hReset = new HashSet<Integer>(); // to collect all horizontal coordinates.
                        converter.collectChildAnchorEdges(eachShapeCont, hReset, null);
                        // The group is a table when the width count is one less than the number of
                        // distinct edges, e.g. three widths with edges {0, 100, 250, 400} give 4 -
                        // 1 = 3.
                        if (gridCol.size() == hReset.size() - 1) {
                            blTable = true;
                        }
                    }
                    if (blTable) {
                        eachShapeCont = (MContainer) children[i];
                        // After the grid-based conversion, option 937 is loaded as zipped table
                        // data when it holds a byte array, adding to the table built from the
                        // child shapes.
                        shape = convertTable(eachShapeCont, context);
                        Object obj = ((MsofbtOPT) ((MContainer) eachShapeCont.getChildren()[0]).findChildByType(61730))
                                .getComplexValue(937);
                        if (obj != null && obj instanceof byte[]) {
                            MsofbtOPT opt = (MsofbtOPT) ((MContainer) eachShapeCont.getChildren()[0]).findChildByType(61730);
                            loadTableData((ShowTableShape) shape, (byte[]) opt.getComplexValue(937));
                        }
                    } else {
                        shape = convertGroup((MContainer) children[i], context);
                    }
                    break;
                }
                default: break;
            }
            // Because && binds tighter than ||, BOOL_PROP_0 is removed when the shape is user
            // drawn or when the slide is neither a master nor a layout; only non-user-drawn shapes
            // on masters and layouts keep it.
            if (null != shape) {
                // The context is cast to Slide, so this method expects to be called with a slide
                // as its drawing context.
                final Slide slide = (Slide) context;
                if (shape.isUserDrawn() || !slide.isMaster() && !slide.isLayout()) {
                    shape.remove(IShape.BOOL_PROP_0);
                }
                context.getShapeContainer().addShape(shape);
            }
        }
    }

    /**
     * shade to title처리를 위함
     */
    @Override
    public final void convertSingleShape(MContainer shapeContainer, DrawingContext container) {
        // Nothing is added unless both the option record and the sp record are present in the
        // container.
        MsofbtOPT opt = (MsofbtOPT) shapeContainer.findChildByType(61451);
        MsofbtSp sp = (MsofbtSp) shapeContainer.findChildByType(61450);

        if (opt != null && sp != null) {
            IShape autoShape = new ShowAutoShape();
            autoShape.setContainer(container);

            converter.convertSp(sp, autoShape);
            converter.convertOpt(opt, autoShape);

            // A gradient fill whose path is 0 marks the new auto shape as shade to title.
            if (autoShape.getFillFormat().getGradient() != null
                    && autoShape.getFillFormat().getGradient().path == 0) {
                ((ShowAutoShape) autoShape).setShadeToTitle(true);
            }
            container.addShape(autoShape);
        }
    }

    //
    // Import Table Shape
    //
    
    // Table data from the complex property 0x03A9 of the group's OPT record
    private static void loadTableData(ShowTableShape shape, byte[] blob) {
        // The blob is read as a zip archive, and only the entry named drs/e2oDoc.xml is handed to
        // the table tag handler, which fills the given table shape.
        ByteArrayRoBinary ro = null;
        try {
            ro = RoBinary.wrap(blob);
            InputStream is = ro.openStream();
            ZipInputStream zis = new ZipInputStream(is);
            ZipEntry e = null;

            // The handler reads through the UncloseableInputStream wrapper while the loop keeps
            // calling getNextEntry on the zip stream; the underlying stream is closed through
            // closeUnderlying after the last entry.
            UncloseableInputStream wrapper = new UncloseableInputStream(zis);
            while ((e = zis.getNextEntry()) != null) {
                // zip파일 포맷안에서 table tag 파싱
                if ("drs/e2oDoc.xml".equals(e.getName())) {
                    ShowHandlerFactory.createTableTagHandler(shape, wrapper).parse();
                }
            }
            wrapper.closeUnderlying();
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        } finally {
            // The binary's source reference is cleared on every exit path, including after an
            // exception.
            if (ro != null) {
                ro.source = null;
            }
        }
    }

    /**
     * Builds an empty rows-by-columns table from the distinct child anchor edges, sizes it to the
     * group bounds, then places each text-box child as cell content (with merging) and each line
     * child as cell borders.
     */
    private IShape convertTable(MContainer dggContainer, DrawingContext context) {
        ShowTableShape tableShape = new ShowTableShape();
        tableShape.setContainer(context);

        int numChild = dggContainer.getChildCount();
        MRecord[] children = dggContainer.getChildren();

        MContainer groupContainer = (MContainer) children[0];
        MRecord[] groupContainerChildren = groupContainer.getChildren();
        int numGroupContainerChild = groupContainer.getChildCount();

        // extGridCol holds the widths from the extended option record's value 928, each scaled
        // with longToScaledInt; it stays null when that record or value is absent.
        Integer[] extGridCol = null;
        for (int i = 0; i < numGroupContainerChild; i++) {
            switch (groupContainerChildren[i].getRecType()) {
            case 61450:
                converter.convertSp((MsofbtSp) groupContainerChildren[i], tableShape);
                break;
            case 61449:
                tableShape.setBounds(converter.createBounds((MsofbtSpgr) groupContainerChildren[i], tableShape));
                break;
            case 61451:
                converter.convertOpt((MsofbtOPT) groupContainerChildren[i], tableShape);
                break;
            case 61455:
            case 61456:
                converter.convertAnchor((MsofbtAnchor) groupContainerChildren[i], tableShape);
                break;
            case 61457:
                converter.convertData(groupContainerChildren[i], tableShape);
                break;
            case 61730:
                if (groupContainerChildren[i] instanceof MsofbtExOPT) {
                    MsofbtExOPT extOpt = (MsofbtExOPT) groupContainerChildren[i];
                    converter.convertExOpt((MsofbtExOPT) groupContainerChildren[i], tableShape);
                    // tableShape
                    MsoIntegerArray gridCol = (MsoIntegerArray) extOpt.getComplexValue(928);
                    if (gridCol != null) {
                        extGridCol = new Integer[gridCol.size()];
                        for (int j = 0; j < gridCol.size(); j++) {
                            extGridCol[j] = UnitConverter.longToScaledInt(((Integer) gridCol.getElement(j)).longValue());
                        }
                    }
                }
                break;
            }
        }

        // Every converted table starts with the Theme_1 table style.
        TableProperties tblPr = new TableProperties("tblPr");
        tblPr.setTableStyleId(TableStyleIDList.Theme_1);
        tableShape.setTableProperties(tblPr);

        // hGrid supplies the row boundaries and vGrid the column boundaries, each collected as a
        // set so duplicate edges count once; n distinct edges give n - 1 rows or columns.
        HashSet<Integer> hGrid = new HashSet<Integer>();
        HashSet<Integer> vGrid = new HashSet<Integer>();
        ((CellPicture) converter).collectChildAnchorEdges(dggContainer, hGrid, vGrid);
        
        int rowCount = hGrid.size() - 1;
        int colCount = vGrid.size() - 1;
        
        // The edges are sorted because a HashSet has no order, and consecutive sorted edges are
        // what define each row height and column width; scaling happens after sorting.
        Integer[] gridRow = new Integer[hGrid.size()];
        hGrid.toArray(gridRow);
        Arrays.sort(gridRow);
        
        Integer[] gridCol = new Integer[vGrid.size()];
        vGrid.toArray(gridCol);
        Arrays.sort(gridCol);
        for (int i = 0; i < gridRow.length; i++) {
            gridRow[i] = UnitConverter.longToScaledInt(gridRow[i].longValue());
        }
        
        for(int i = 0; i < gridCol.length; i++) {
            gridCol[i] = UnitConverter.longToScaledInt(gridCol[i].longValue());
        }

        TableGrid tblGrid = new TableGrid("tblGrid");
        // Each column width is the gap between neighbouring scaled column edges, e.g. edges {0,
        // 300, 750} give widths 300 and 450.
        for (int i = 0; i < colCount; i++) {
            final int each_length = gridCol[i + 1] - gridCol[i];
            TableGridColumn gridCol1 = new TableGridColumn("gridCol");
            gridCol1.setWidth(STCoordinate.valueOf(Integer.valueOf(each_length)));
            tblGrid.addGridColumn(gridCol1);
        }
        tableShape.tableGrid = tblGrid;

        TableElementList tableRowList = new TableElementList();
        for (int i = 0; i < rowCount; i++) {
            final int each_height = gridRow[i + 1] - gridRow[i];
            TableRow tr = new TableRow("tr");
            tr.setRowHeight(STCoordinate.valueOf(Integer.valueOf(each_height)));
            // Every cell gets top anchoring and an empty document owned by the table shape, so
            // cells not covered by any text-box child still have a text body.
            for (int j = 0; j < colCount; j++) {
                TableCell eachCell = new TableCell("tc");
                TableCellProperties tcPr = new TableCellProperties("tcPr");
                tcPr.setAnchor(0); // top
                eachCell.setTableCellProperties(tcPr);
                TextBody txBody = new TextBody("txBody");
                DefaultStyledDocument textDoc = new DefaultStyledDocument();
                textDoc.setShape(tableShape);
                txBody.doc = textDoc;
                eachCell.setTextBody(txBody);
                tr.addTableCell(eachCell);
            }
            tableRowList.add(tr);
        }
        tableShape.setTableRowList(tableRowList);

        // The grid is fitted to the table bounds before children are placed; children are located
        // against the gridRow and gridCol edge arrays, not against the adjusted sizes.
        adjustTableSize(tableShape, extGridCol);

        // loop groupShape's children.
        IShape childShape = null;
        // Only shape containers are handled; other records are skipped, and each child is located
        // by matching its bounds against the grid edges (cellPos.x is the row, cellPos.y the
        // column).
        for (int i = 1; i < numChild; i++) {
            // create child shape instance and convert record.
            if (children[i].getRecType() == 61444) {
                childShape = converter.createShapeInstance((MContainer) children[i]);
                convertShapeRecords((MContainer) children[i], childShape);
            } else {
                continue;
            }
            RectangularBounds cellBound = (RectangularBounds) childShape.getBounds();
            final Point cellPos = computeCellPosition(cellBound, gridRow, gridCol);
            final Dimension cellDim = computeCellSpan(cellBound, gridRow, gridCol);
            switch (childShape.getShapeType()) {
            // A text-box child fills the cell at its position, and the cells it spans are merged
            // before its formatting is copied onto the head cell's properties.
            case 1: { // text box: cell content
                final TableCell cell = (TableCell) ((TableRow) tableShape.getTableRowList().get(cellPos.x))
                        .getTableCellList().get(cellPos.y);
                final TableCellProperties tcPr = cell.getTableCellProperties();
                mergeCells(tableShape, cellPos, cellDim);
                TextFormat textFormat = childShape.getTextFormat();
                if (textFormat != null) {
                    // anchor: 0 = top, 1 = center, 2 = bottom
                    switch (textFormat.getIntProperty(TextFormat.ANCHOR)) {
                    case 0:
                    case 6:
                        tcPr.setAnchor(0);
                        break;
                    case 1:
                        tcPr.setAnchor(1);
                        break;
                    case 2:
                    case 7:
                        tcPr.setAnchor(2);
                        break;
                    case 3:
                    case 8:
                        tcPr.setAnchor(0);
                        tcPr.setAnchorCenter(true);
                        break;
                    case 4:
                        tcPr.setAnchor(1);
                        tcPr.setAnchorCenter(true);
                        break;
                    case 5:
                    case 9:
                        tcPr.setAnchor(2);
                        tcPr.setAnchorCenter(true);
                        break;
                    default:
                        tcPr.setAnchor(0);
                    }
                    // Any text flow other than 0 sets text direction 1 on the cell.
                    switch (textFormat.getIntProperty(TextFormat.TEXT_FLOW)) {
                    case 0:
                        break;
                    default:
                        tcPr.setTextDirection(1);
                    }
    
                    // Insets are copied only when defined, so undefined sides keep the cell's
                    // default margins; values are used as they are, without conversion.
                    if (textFormat.isDefined(TextFormat.LEFT_INSET))
                        tcPr.setLeftMargin(STCoordinate.valueOf(Integer.valueOf(textFormat.getIntProperty(TextFormat.LEFT_INSET))));
                    if (textFormat.isDefined(TextFormat.RIGHT_INSET))
                        tcPr.setRightMargin(STCoordinate.valueOf(Integer.valueOf(textFormat.getIntProperty(TextFormat.RIGHT_INSET))));
                    if (textFormat.isDefined(TextFormat.TOP_INSET))
                        tcPr.setTopMargin(STCoordinate.valueOf(Integer.valueOf(textFormat.getIntProperty(TextFormat.TOP_INSET))));
                    if (textFormat.isDefined(TextFormat.BOTTOM_INSET))
                        tcPr.setBottomMargin(STCoordinate.valueOf(Integer.valueOf(textFormat.getIntProperty(TextFormat.BOTTOM_INSET))));
                }

                // The placeholder document is detached and released, then replaced by a deep copy
                // of the child's text document re-pointed at the table shape.
                if (childShape.getClientTextbox() != null) {
                    DefaultStyledDocument doc = cell.getTextBody().doc;
                    doc.setShape(null);
                    doc.release();
    
                    DefaultStyledDocument textdoc1 = ((ShowClientTextbox) childShape.getClientTextbox()).textDoc;
                    DefaultStyledDocument doc1 = textdoc1.deepCopy();
                    doc1.setShape(tableShape);
                    cell.getTextBody().doc = doc1;
                }
                // The child's fill becomes the cell fill through TableFillContext.
                FillFormat fillFormat = childShape.getFillFormat();
                if (fillFormat != null) {
                    tcPr.setFillContext(TableFillContext.fillFormatToFillContext(fillFormat));
                }
                break;
            }
            // A line child becomes borders on the cells it lies along; other shape types are only
            // logged.
            case 20: // line: cell border
                applyCellBorder(tableShape, cellPos, cellDim, childShape);
                break;
            default:
                TFLog.debug(Category.SHOW, "Unknown type..");
                break;
            }
        }
        // Merged borders are copied after all children are placed, because a merged head cell
        // takes its right and bottom borders from the last cells it spans.
        copyMergedBorders(tableShape);
        return tableShape;
    }

    /**
     * Fits grid columns and row heights to the table bounds by spreading the difference evenly,
     * then writes bounds whose size equals the adjusted sums.
     */
    private static void adjustTableSize(ShowTableShape tableShape, Integer[] extGridCol) {
        int totalLength = 0;
        Rectangle rect = ((RectangularBounds) tableShape.getBounds()).getRect();
        TableElementList tableGridElem = tableShape.tableGrid.getGridColumnList();
        for (TableGridColumn tgc : (Iterable<TableGridColumn>) tableGridElem) {
            int value1 = tgc.getWidth().getValue().intValue();
            totalLength += (value1);
        }
        // GridTable 크기가 다를 경우
        if (rect.width > totalLength || rect.width < totalLength) {
            int divide_length = 0;
            if (rect.width > totalLength) {
                int left_length = rect.width - totalLength;
                divide_length = left_length / tableShape.getColumnSize();
            } else {
                int left_length = totalLength - rect.width;
                // When the grid is wider than the bounds the share is negated so each column
                // shrinks by it instead.
                divide_length = (left_length / tableShape.getColumnSize()) * -1;
            }
            totalLength = 0;
            for (TableGridColumn tgc : (Iterable<TableGridColumn>) tableGridElem) {
                Long ol = tgc.getWidth().getValue() + Integer.valueOf(divide_length).longValue();
                totalLength += ol.intValue();
                tgc.setWidth(STCoordinate.valueOf(ol));
            }
            rect.width = totalLength;
        }
        TableElementList rowElem = tableShape.getTableRowList();
        int totalHeight = 0;
        for (TableRow tr : (Iterable<TableRow>) rowElem) {
            int value1 = tr.getRowHeight().getValue().intValue();
            totalHeight += (value1);
        }
        // Row(tr) 들의 총 height값이 다를경우
        if (rect.height > totalHeight || rect.height < totalHeight) {
            int divide_length = 0;
            if (rect.height > totalHeight) {
                int left_length = rect.height - totalHeight;
                divide_length = left_length / tableShape.getRowSize();
            } else {
                int left_length = totalHeight - rect.height;
                divide_length = (left_length / tableShape.getRowSize()) * -1;
            }
            totalHeight = 0;
            for (TableRow tr : (Iterable<TableRow>) rowElem) {
                Long ol = tr.getRowHeight().getValue() + Integer.valueOf(divide_length).longValue();
                totalHeight += ol.intValue();
                tr.setRowHeight(STCoordinate.valueOf(ol));
            }
            rect.height = totalHeight;
        }
        // IShape bounds 갱신
        tableShape.setBounds(new RectangularBounds(rect));
    }

    /**
     * Gives each merged head cell a copy of the border found on the far side of its span, so the
     * right and bottom edges of the merged area keep the lines set on the covered cells.
     */
    private static void copyMergedBorders(ShowTableShape tableShape) {
        TableElementList rowElements = tableShape.getTableRowList();
        int rowCnt = tableShape.getRowSize();
        int colCnt = tableShape.getColumnSize();

        for (int i = 0; i < rowCnt; i++) {
            TableElementList columnElements = ((TableRow) rowElements.get(i)).getTableCellList();
            for (int j = 0; j < colCnt; j++) {
                TableCell cell = (TableCell) columnElements.get(j);

                Integer gridSpan = cell.getGridSpan();
                // For a head spanning columns j to j + gridSpan - 1, the right border of the last
                // column is copied as a new lnR, e.g. a head at column 1 with span 3 copies the
                // border of column 3.
                if (gridSpan > 1) {
                    TableLineProperties borderLP = ((TableCell) columnElements.get(j + gridSpan.intValue() - 1))
                            .getTableCellProperties().getRightBorderLineProperties();
                    if (borderLP != null) {
                        TableLineProperties copy = new TableLineProperties("lnR");
                        if (borderLP.lineContext != null) {
                            // The line context is copied rather than shared, so later changes to
                            // one cell's border do not alter the other.
                            copy.lineContext = borderLP.lineContext.copy();
                        }
                        cell.getTableCellProperties().setRightBorderLineProperties(copy);
                    }
                }

                Integer rowSpan = cell.getRowSpan();
                // For a row span the bottom border of the same column in the last spanned row is
                // copied as a new lnB.
                if (rowSpan > 1) {
                    TableElementList rowEl = ((TableRow) rowElements.get(i + rowSpan.intValue() - 1))
                            .getTableCellList();
                    TableCellProperties rowEle = ((TableCell) rowEl.get(j)).getTableCellProperties();
                    TableLineProperties borderLP = rowEle.getBottomBorderLineProperties();
                    if (borderLP != null) {
                        TableLineProperties copy = new TableLineProperties("lnB");
                        if (borderLP.lineContext != null) {
                            copy.lineContext = borderLP.lineContext.copy();
                        }
                        cell.getTableCellProperties().setBottomBorderLineProperties(copy);
                    }
                }
            }
        }
    }

    /**
     * Classifies a line shape by its bounds as diagonal, horizontal or vertical and applies its
     * line format as the matching border on one or more cells starting at location.
     */
    private static void applyCellBorder(ShowTableShape tableShape, Point location, Dimension dim, IShape lineShape) {
        Rectangle bounds = ((ShapeBoundsProvider) lineShape.getBounds()).getShapeBounds(lineShape);
        // A line at least 3 units in both directions is diagonal; otherwise it is horizontal when
        // its height is at most 3, and vertical in every other case.
        boolean blDiagonal = (bounds.width >= 3 && bounds.height >= 3);
        boolean blHorizontal = bounds.height <= 3;

        LineFormat lf = lineShape.getLineFormat();
        if (lf != null) {
            // 셀이미지속의 라인과 cell border대응됨
            TableLineContext tlc = TableLineContext.lineFormatToLineContext(lf);
            int row = location.x;
            int col = location.y;
            TableBorderType border_type;
            if (blDiagonal) {
                // Equal horizontal and vertical flips give a top-left to bottom-right diagonal;
                // differing flips give the other diagonal.
                if (lineShape.isFlipH() == lineShape.isFlipV()) {
                    border_type = TableBorderType.TopLeftToBottomRight;
                } else {
                    border_type = TableBorderType.BottomLeftToTopRight;
                }
            } else if (blHorizontal) {
                // A horizontal line at a row index inside the table is the top border of that row;
                // at the index equal to the row count, the table's bottom edge, it becomes the
                // bottom border of the last row.
                if (location.x < tableShape.getRowSize()) {
                    row = location.x;
                    col = location.y;
                    border_type = TableBorderType.Top;
                } else {
                    row = tableShape.getRowSize() - 1;
                    col = location.y;
                    border_type = TableBorderType.Bottom;
                }
            } else {
                // Vertical lines follow the same rule: a column index equal to the column count
                // means the table's right edge, so the line becomes the right border of the last
                // column.
                if (location.y < tableShape.getColumnSize()) {
                    row = location.x;
                    col = location.y;
                    border_type = TableBorderType.Left;
                } else {
                    row = location.x;
                    col = tableShape.getColumnSize() - 1;
                    border_type = TableBorderType.Right;
                }
            }
            // Straight borders run over as many cells as the larger span dimension, e.g. a
            // horizontal line starting at column 1 spanning two columns sets Top on columns 1 and
            // 2.
            int width = 1; // 대각선 border인 경우 width는 1임.
            if (!(border_type == TableBorderType.BottomLeftToTopRight || border_type == TableBorderType.TopLeftToBottomRight)) {
                width = (dim.width > dim.height) ? dim.width : dim.height;
            }
            for (int i = 0; i < width; i++) {
                // Horizontal lines advance by column and all others by row, and the loop stops at
                // the table's edge so a span reaching past it sets no further cells.
                if (col == tableShape.getColumnSize() || row  == tableShape.getRowSize()) {
                    break;
                } else {
                    TableBorder.setBorder(tableShape, row, col, tlc, border_type);
                    if (blHorizontal) {
                        col++;
                    } else {
                        row++;
                    }
                }
            }
        }
    }

    /**
     * Marks a block of dim.height rows by dim.width columns starting at location (x is the row, y
     * the column) as merged, setting spans on head cells and merge flags on the covered cells.
     */
    private static void mergeCells(ShowTableShape tableShape, Point location, Dimension dim) {
        if (dim.width > 1 || dim.height > 1) {
            TableElementList rowElements = tableShape.getTableRowList();
            int row = 0;
            int col = 0;
            // 수평 방향 병합 (current_cell_size > 1)
            if (dim.width > 1) {
                for (int i = location.x; i < location.x + dim.height; i++) {
                    TableElementList columnElements = ((TableRow) rowElements.get(i)).getTableCellList();
                    TableCell cell_head = (TableCell) columnElements.get(location.y);
                    cell_head.setGridSpan(dim.width);
                }
                for (int i = location.x; i < location.x + dim.height; i++) {
                    for (int j = location.y + 1; j < location.y + dim.width; j++) {
                        TableElementList columnElements = ((TableRow) rowElements.get(i)).getTableCellList();
                        ((TableCell) columnElements.get(j)).setHorizontalMerge(true);
                    }
                }
            }
            // 수직방향 병합 (current_cell_rowspan > 1)
            if (dim.height > 1) {
                for (int i = location.y; i < location.y + dim.width; i++) {
                    row = location.x;
                    col = i;
                    TableElementList columnElements = ((TableRow) rowElements.get(row)).getTableCellList();
                    TableCell cell_head = (TableCell) columnElements.get(col);
                    cell_head.setRowSpan(dim.height);
                }
                for (int i = location.y; i < location.y + dim.width; i++) {
                    for (int j = location.x + 1; j < location.x + dim.height; j++) {
                        ((TableCell) ((TableRow) rowElements.get(j)).getTableCellList().get(i)).setVerticalMerge(true);
                    }
                }
            }
        }
    }

    /**
     * Counts how many grid rows and columns a cell's bounds cover by summing grid gaps from its
     * position until the sum is within 3 units of the bounds size.
     */
    private Dimension computeCellSpan(RectangularBounds cellBound, Integer[] gridRow, Integer[] gridCol) {
        int caculatedW = 0;
        int caculatedH = 0;
        Dimension cellSize = new Dimension(1, 1);
        Rectangle rect = cellBound.getRect();
        Point pos = computeCellPosition(cellBound, gridRow, gridCol);
        int i;

        // Example: row gaps 100, 100 and 50 with a cell height of 198 give a gap of 98 after one
        // row and 2 after two, so the height span is 2; if no sum comes within 3, the span stays
        // 1.
        for (i = pos.x; i < gridRow.length - 1; i++) {
            caculatedH += (gridRow[i + 1] - gridRow[i]);
            // 반올림 된 높이에 대한 오차범위 threshold(=3) 적용 
            if (Math.abs(rect.height - caculatedH) < 3) {
                cellSize.height = i - pos.x + 1;
                break;
            }
        }
        for (i = pos.y; i < gridCol.length - 1; i++) {
            caculatedW += (gridCol[i + 1] - gridCol[i]);
            // 반올림 된 폭에 대한 오차범위 threshold(=3) 적용 
            if (Math.abs(rect.width - caculatedW) < 3) {
                cellSize.width = i - pos.y + 1;
                break;
            }
        }
        return cellSize;
    }

    /**
     * Finds the grid indices whose edges equal the cell's top and left exactly; the row index goes
     * in x and the column index in y, and an edge with no exact match leaves that index at 0.
     */
    private static Point computeCellPosition(RectangularBounds cellBounds, Integer[] gridRow, Integer[] gridCol) {
        Point result = new Point();
        Rectangle rect = cellBounds.getRect();
        // 입력값의 offset와 일치하는 행/열 그리드 index값 검색
        for (int i = 0; i < gridRow.length; i++) {
            if (rect.y == gridRow[i].intValue()) {
                result.x = i;
                break;
            }
        }
        for (int i = 0; i < gridCol.length; i++) {
            if (rect.x == gridCol[i].intValue()) {
                result.y = i;
                break;
            }
        }
        return result;
    }
}
