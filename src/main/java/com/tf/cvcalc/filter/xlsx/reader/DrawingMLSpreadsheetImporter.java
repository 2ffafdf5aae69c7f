/*
 * Drives shape creation from SAX events. An anchor element starts a fresh DrawingProperty, the
 * anchor's child tags fill in its cells, offsets, position and extent, and an sp, graphicFrame or
 * grpSp start then creates the shape from those values, so the anchor values must be read before
 * the shape element opens. Groups nest through the inherited groupShape stack and a deque of their
 * xml ids, so a child attaches to the open group rather than to the sheet. When a shape or group
 * ends, its cNvPr id is mapped to the id the sheet gave it, and any connector rule naming that xml
 * id is rewritten.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.Rule;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.SchemeColorIndexResolver;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.util.Units;
import com.seltatec.io.DocumentSession;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import org.xml.sax.Attributes;

/**
 * Imports a sheet's drawing part (xl/drawings/drawingN.xml): each anchor (twoCellAnchor,
 * oneCellAnchor, absoluteAnchor) places one shape, picture, connector, group or graphic frame
 * on the sheet. DrawingML content (spPr, style, txBody, blipFill, a:xfrm) goes to the DrawingML
 * handler; the anchor cells and offsets are gathered in property by the tag actions.
 */
public class DrawingMLSpreadsheetImporter extends DrawingMLGeneralDrawingImporter {

    private static final String DRAWINGML_URI = "http://schemas.openxmlformats.org/drawingml/2006/main";

    private static final String CHART_URI = "http://schemas.openxmlformats.org/drawingml/2006/chart";

    /** Reads and ignores an element whose content is handled elsewhere. */
    private final TagAction dummyAction = new TagAction();

    /** The anchor element of the shape being read. */
    private String anchorTag;

    /** The xml ids of the open groups, innermost last. */
    private final Deque<Integer> groupXmlIds = new ArrayDeque<Integer>();

    /** Set when a group has started and its cNvPr has not yet been read. */
    private boolean groupIdPending;

    public DrawingMLSpreadsheetImporter(XMLPartImporter parent, CachedZipFile file, String zipPath, Worksheet sheet,
            DocumentSession session) throws PartNotFoundException {
        super(parent, file, zipPath, sheet, session);
        // One import context and blip store serve every shape of the part; the blip store is tied
        // to the sheet's workbook, and the any-tag handler gets this importer as its parent.
        DrawingMLImportContext importContext = new DrawingMLImportContext(DrawingMLImportContext.Type.PICTURE,
                new CVDrawingMLBlipStore(this, sheet.getBook()));
        DrawingMLAnyTagHandler anyTagHandler = new DrawingMLAnyTagHandler(importContext);
        anyTagHandler.setParentImporter(this);
        CalcDrawingMLImportHandler drawingMLHandler = new CalcDrawingMLImportHandler(importContext, anyTagHandler,
                new SchemeColorIndexResolver(), this);
        // Elements in the DrawingML main namespace are routed to drawingMLHandler.
        addCustomHandler(DRAWINGML_URI, drawingMLHandler);
        // c:chart inside a:graphicData: the DrawingML handler hands it to anyTagHandler, which
        // registers the chart part's importer
        addCustomHandler(CHART_URI, drawingMLHandler);
    }

    @Override
    public String getURI() {
        return "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing";
    }

    @Override
    protected InputStream getInputStream() throws IOException {
        return super.getInputStream();
    }

    @Override
    protected void initTagActions() {
        actions.put("wsDr", new TagWsDrAction(this));
        // from and to need no action of their own; only their col, colOff, row and rowOff children
        // carry values.
        actions.put("from", dummyAction);
        actions.put("to", dummyAction);
        actions.put("col", new TagColAction(this));
        actions.put("colOff", new TagColOffAction(this));
        actions.put("row", new TagRowAction(this));
        actions.put("rowOff", new TagRowOffAction(this));
        actions.put("pos", new TagPosAction(this));
        actions.put("ext", new TagExtAction(this));
    }

    @Override
    protected TagAction createTagAction(String tag) {
        // Any tag not listed below gets the shared dummyAction. sp and graphicFrame share
        // ShapeAction and differ only in the type number it passes to sheet.createShape.
        if (tag.equals("twoCellAnchor") || tag.equals("oneCellAnchor") || tag.equals("absoluteAnchor")) {
            return new AnchorAction();
        } else if (tag.equals("sp")) {
            return new ShapeAction(1);
        } else if (tag.equals("graphicFrame")) {
            return new ShapeAction(201);
        } else if (tag.equals("pic")) {
            return new TagPicAction(this);
        } else if (tag.equals("cxnSp")) {
            return new TagCxnSpAction(this);
        } else if (tag.equals("grpSp")) {
            return new GroupAction();
        } else if (tag.equals("cNvPr")) {
            return new NonVisualAction();
        } else if (tag.equals("clientData")) {
            return new TagClientDataAction(this);
        } else if (tag.equals("spPr") || tag.equals("grpSpPr") || tag.equals("style") || tag.equals("txBody")
                || tag.equals("blipFill") || tag.equals("xfrm")) {
            // DrawingML content that the spreadsheet namespace wraps
            return new TagXfrmAction(this);
        }
        return dummyAction;
    }

    /**
     * Creates the shape of the current element, gives it the next id of the sheet and places it:
     * inside the open group, or on the sheet at the bounds its anchor gives.
     */
    void initShape(int shapeType) {
        // The style, fill, line and shadow contexts are cleared first, so that
        // applyContextsToShape applies none of the previous shape's values to this one.
        styleMap = null;
        fillContext = null;
        lineContext = null;
        shadowContext = null;
        // The default font comes from the cell format at the anchor's from cell, so the anchor
        // must already have been read.
        defaultFont = sheet.getFontByFormat(sheet.getCellFormat(property.fromRow, property.fromCol));

        shape = sheet.createShape(shapeType, false, true);
        shape.setShapeID(sheet.getNextId());
        GroupShape group = getGroupShape();
        // Inside an open group the shape is added to the group and gets no anchor bounds; only a
        // top-level shape takes its bounds from the anchor and joins the sheet's shape container.
        if (group != null) {
            shape.setContainer(group);
            group.addChild(shape);
        } else {
            shape.setBounds(createBounds());
            shape.setContainer(sheet);
            sheet.getShapeContainer().addShape(shape);
        }
    }

    /** The bounds that the current anchor gives, in cells and offsets. */
    private ShapeCopyable createBounds() {
        // oneCellAnchor keeps the from cell and converts the extent from twips to pixels.
        // absoluteAnchor uses posX and posY as given, with the extent converted the same way.
        // Every other anchor tag, twoCellAnchor included, uses both cells with their offsets.
        if ("oneCellAnchor".equals(anchorTag)) {
            return sheet.getRangeFromPixels(property.fromRow, property.fromRowOff, property.fromCol, property.fromColOff,
                    Units.twipsToPixels(property.extX), Units.twipsToPixels(property.extY));
        } else if ("absoluteAnchor".equals(anchorTag)) {
            return sheet.createRegion(new Rectangle(property.posX, property.posY,
                    Units.twipsToPixels(property.extX), Units.twipsToPixels(property.extY)));
        }
        return new ShapeBounds(new CellAnchor(property.fromRow, property.fromRowOff, property.fromCol,
                property.fromColOff, property.toRow, property.toRowOff, property.toCol, property.toColOff));
    }

    /** Moves a connector rule that names the xml id of the shape just read to its real id. */
    private void mapShapeId(IShape target) {
        // For example, cNvPr id 5 on a shape that the sheet numbered 1027 stores 5 to 1027 in
        // idMap, and a connector rule registered under 5 whose shapeIDA is 5 gets shapeIDA 1027.
        // Only one end is rewritten per call, with A checked before B.
        idMap.put(property.id, target.getShapeID());
        if (ruleXmlIdMap.containsKey(property.id)) {
            Rule.ConnectorRule rule = (Rule.ConnectorRule) ruleXmlIdMap.get(property.id);
            if (rule.shapeIDA == property.id) {
                rule.shapeIDA = target.getShapeID();
            } else if (rule.shapeIDB == property.id) {
                rule.shapeIDB = target.getShapeID();
            }
        }
    }

    /** An anchor starts a new shape: the values of the previous anchor are cleared. */
    private final class AnchorAction extends TagAction {
        @Override
        public void start(String name, Attributes attrs) {
            // The element name is kept so that createBounds can choose the kind of bounds.
            anchorTag = name;
            property = new DrawingProperty();
        }
    }

    /** A shape or graphic frame. */
    private final class ShapeAction extends TagAction {
        private final int shapeType;

        ShapeAction(int shapeType) {
            this.shapeType = shapeType;
        }

        @Override
        public void start(String name, Attributes attrs) {
            initShape(shapeType);
        }

        @Override
        public void end(String name) {
            // By this point cNvPr has set property.id, so the mapping uses this shape's xml id.
            // The contexts gathered while the element was read are applied after that.
            mapShapeId(shape);
            applyContextsToShape();
        }
    }

    /** A group: its children are placed inside it, in its child coordinate space. */
    private final class GroupAction extends TagAction {
        @Override
        public void start(String name, Attributes attrs) {
            GroupShape group = new GroupShape();
            group.setShapeID(sheet.getNextId());
            GroupShape parentGroup = getGroupShape();
            // Only a top-level group gets anchor bounds and joins the sheet; a nested group is
            // added as a child of the enclosing open group.
            if (parentGroup == null) {
                group.setBounds(createBounds());
                group.setContainer(sheet);
                sheet.getShapeContainer().addShape(group);
            } else {
                group.setContainer(parentGroup);
                parentGroup.addChild(group);
            }
            // The group and a new TransformCoordinate are kept until end pops them. groupIdPending
            // makes the next cNvPr, the group's own, be saved as its xml id.
            groupShape.push(group);
            shapeCoordinate.add(new TransformCoordinate());
            groupIdPending = true;
        }

        @Override
        public void end(String name) {
            GroupShape group = (GroupShape) groupShape.pop();
            shapeCoordinate.pop();
            // Children's cNvPr elements have overwritten property.id, so the group's saved id is
            // restored before mapping: a group with id 2 and children 3 and 4 ends with
            // property.id 4, and the pop sets it back to 2. Inner groups have already popped their
            // ids.
            if (!groupXmlIds.isEmpty()) {
                property.id = groupXmlIds.pop();
            }
            mapShapeId(group);
        }
    }

    /** cNvPr: the shape's id in the xml, which connector rules refer to. */
    private final class NonVisualAction extends TagAction {
        @Override
        public void start(String name, Attributes attrs) {
            String id = attrs.getValue("id");
            // Without an id attribute property.id keeps its earlier value; an id that is not a
            // number becomes 0.
            if (id != null) {
                try {
                    property.id = Integer.parseInt(id);
                } catch (NumberFormatException e) {
                    property.id = 0;
                }
            }
            // Only the first cNvPr after a group starts is saved; if the group has none, its first
            // child's id is taken instead.
            if (groupIdPending) {
                groupXmlIds.push(property.id);
                groupIdPending = false;
            }
        }
    }
}
