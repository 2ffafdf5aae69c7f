/*
 * Turns a sheet's drawing records into shape objects. It builds shapes and group shapes from
 * containers, sets their bounds from anchors, attaches text boxes from a map and applies option
 * flags. init must run first, because every method reads the maps, the sheet and the id queue it
 * stores. Each shape or group that gets created takes the next id from that queue, so containers
 * must be converted in the order the ids were queued. That id then keys the header, host-control
 * and macro lookups, and unsupported content is recorded in the book's context.
 */
package com.tf.cvcalc.filter;

import com.tf.common.api.Resettable;
import com.tf.common.framework.context.ContextCode;
import com.tf.common.framework.context.ContextCodeSet;
import com.tf.common.framework.context.DocumentContext;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CalcChartDoc;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.Duplicable;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.OptionReader;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.ValueCopyable;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.RecordConverter;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.util.ShapeTypes;
import com.tf.drawing.util.ShapeUtil;
import com.tf.spreadsheet.doc.ChildBounds2;
import com.tf.spreadsheet.doc.DocumentHeader;
import com.tf.spreadsheet.filter.FilterUtils;
import com.seltatec.io.DocumentSession;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

/**
 *  function : to handle drawing records
 */
public class CVRecordConverter extends RecordConverter {
    /**
     * Read only to reach the DocumentContext where unsupported-item codes are collected.
     */
    private Resettable book;
    private DrawingContext sheet;
    private Map txoMap; //<textbox map by object id
    private Map hostCtrlMap; //<host control shape map by object id
    private Map objMap; //<object record map by object id
    /**
     * Object ids in shape order; polled once for every shape or group created and never peeked, so
     * the order of conversion calls must match the order of the queue.
     */
    private Queue objIDQueue;
    /**
     * Keyed by Integer object id, with raw byte[] values that are passed to the shape unchanged.
     */
    private HashMap macroFormulaMap;

    public CVRecordConverter(DocumentSession session) {
        super(session);
    }

    /**
     * Stores the given references without copying them, so the maps and the queue must be filled
     * before any container is converted.
     */
    public void init(Resettable book, DrawingContext sheet, HashMap txoMap, HashMap hostCtrlMap, HashMap objMap, HashMap macroFormulaMap, Queue objIDQueue) {
        this.book = book;
        this.sheet = sheet;
        this.txoMap = txoMap;
        this.hostCtrlMap = hostCtrlMap;
        this.objMap = objMap;
        this.objIDQueue = objIDQueue;
        this.macroFormulaMap = macroFormulaMap;
    }

    /**
     * Reads an unsigned little-endian 16-bit value: bytes 0x34 then 0x12 give 0x1234, and a high
     * byte of 0xFF gives a value from 65280 upward, never a negative one.
     */
    protected static int readShort(byte[] recordData , int offset){
        return (recordData[offset] & 0xff) | ((recordData[offset + 1] & 0xff) << 8);
    }

    /**
     * Little-endian 32-bit value; when the fourth byte has its top bit set, the result is a
     * negative int.
     */
    protected static int readInt(byte[] recordData , int offset){
        return (recordData[offset] & 0xff)
                | ((recordData[offset + 1] & 0xff) << 8)
                | ((recordData[offset + 2] & 0xff) << 16)
                | ((recordData[offset + 3] & 0xff) << 24);
    }

    /**
     * Client anchors hold nine little-endian shorts: flags, then column, column offset, row and
     * row offset of the start cell, then the same four for the end cell. These become a cell-based
     * ShapeBounds.
     */
    @Override
    public ShapeCopyable createBounds(MsofbtAnchor anchor, IShape shape) {
        ShapeCopyable bounds = null;
        byte[] m_anchor = anchor.m_anchor;

        if (anchor instanceof MsofbtClientAnchor) {
            int index = 0;
            int flags = readShort(m_anchor, index);
            index += 2;
            int col1 = readShort(m_anchor, index);
            index += 2;
            int colOffset1 = readShort(m_anchor, index);
            index += 2;
            int row1 = readShort(m_anchor, index);
            index += 2;
            int rowOffset1 = readShort(m_anchor, index);
            index += 2;
            int col2 = readShort(m_anchor, index);
            index += 2;
            int colOffset2 = readShort(m_anchor, index);
            index += 2;
            int row2 = readShort(m_anchor, index);
            index += 2;
            int rowOffset2 = readShort(m_anchor, index);
            index += 2;

            ShapeBounds bound = new ShapeBounds(new CellAnchor(row1, rowOffset1, col1, colOffset1, row2, rowOffset2, col2, colOffset2));

            // The flags are stored on the shape itself because the cell anchor has no field for
            // them.
            shape.put(IShape.CLIENT_ANCHOR_FLAGS, new Integer(flags));
            bounds = bound;
        } else {
            // Any other anchor holds four ints read as top, left, right, bottom; top becomes x,
            // left becomes y, and the size is right - top by bottom - left, so 10, 20, 110, 70
            // gives x 10, y 20, width 100, height 50.
            int index = 0;
            int  top = readInt(m_anchor, index);
            index += 4;
            int left = readInt(m_anchor, index);
            index += 4;
            int  right = readInt(m_anchor, index);
            index += 4;
            int bottom = readInt(m_anchor, index);
            index += 4;
            // only the position is clamped; the size uses the raw values
            Rectangle rect = new Rectangle(top >= 0 ? top : 0, left >= 0 ? left : 0, right - top, bottom - left);
            ChildBounds2 childBounds2 = new ChildBounds2(rect);
            bounds = childBounds2;
        }
        return bounds;
    }

    @Override
    public void convertData(MRecord record, IShape shape) {
    }

    @Override
    public void convertTextbox(MRecord record, IShape shape) {
        // Looks up the text box by the shape's id within the sheet's drawing container; with no
        // entry in txoMap, null is passed to the shape.
        Integer key = new Integer(FilterUtils.getShapeId(sheet.getDrawingContainer(), shape));
        shape.setClientTextbox((ValueCopyable) txoMap.get(key));
    }

    @Override
    public void convertExOpt(MsofbtExOPT opt, IShape shape) {
    }

    public ShapeCopyable createBounds(MsofbtAnchor anchor){
        return null;
    }

    /**
     * Adds each code at most once, and does nothing when the context has no unsupported set.
     */
    private void fillUnSupportMessage(ContextCode code) {
        ContextCodeSet usd = DocumentContext.get(book).getUsd();
        if(usd != null && !usd.contains(code)) {
            usd.add(code);
        }
    }

    /**
     * create shape instance.
     *
     * @param container
     */
    @Override
    public IShape createShapeInstance(MContainer container) {
        IShape shape = null;
        MsofbtSp msofbtSp = (MsofbtSp) container.findChildByType(61450);

        // Returns before the queue is polled, so a container whose Sp record has no flags consumes
        // no object id.
        if (! msofbtSp.hasAnyFlag()) {
            return null;
        }

        // Queue.poll returns null on an empty queue, so a container with no queued id makes
        // intValue throw NullPointerException.
        int objId = ((Integer) objIDQueue.poll()).intValue();
        int shapeType = msofbtSp.getRecInstance();
        Integer shapeId = new Integer(objId);
        DocumentHeader header = (DocumentHeader) objMap.get(shapeId);
        // A host control already built for this id is reused as the shape in place of one created
        // from the record's instance value; a chart inside it takes the Sp record's spid.
        CVHostControlShape textboxShape = (CVHostControlShape) hostCtrlMap.get(shapeId);
        if(textboxShape != null) {
            Duplicable shapeData = textboxShape.getShapeData();
            if(shapeData instanceof CalcChartDoc) {
                ((CalcChartDoc) shapeData).shapeId = msofbtSp.spid;
            }
            shape = textboxShape;
        } else {
            shape = sheet.createShape(shapeType, false, false);
        }

        byte[] assignedMacroString = (byte[]) macroFormulaMap.get(shapeId);
        if (assignedMacroString != null) {
            shape.put(IShape.MACRO_FORMULA, assignedMacroString);
        }

        shape.put(IShape.OBJECT_ID, shapeId);
        // The header is null when objMap has no entry for the id.
        shape.put(IShape.OBJECT_HEADER, header);
        // The OLE marker is always set, to true or false, depending on flag value 16 of the Sp
        // record.
        if (msofbtSp.hasFlags(16)) {
            shape.put(IShape.IS_OLE_SHAPE, Boolean.TRUE);
        } else {
            shape.put(IShape.IS_OLE_SHAPE, Boolean.FALSE);
        }


        // Checks the final shape's type, so a reused host control is tested as well.
        if (ShapeTypes.isWordArtType(shape.getShapeType())) {
            fillUnSupportMessage(ContextCode.ITEM_1004);
        }

        return shape;
    }

    /**
     * Creates group shape instance.
     *
     * @param container
     */
    @Override
    public GroupShape createGroupShapeInstance(MContainer container) {
        // The spid comes from the Sp record of the first child, which is cast to MContainer
        // without a check.
        MRecord[] children = container.getChildren();
        MContainer firstChild = (MContainer)children[0];
        MsofbtSp msofbtSp = (MsofbtSp) firstChild.findChildByType(61450);
        long id = msofbtSp.spid;

        GroupShape gShape = new GroupShape();
        gShape.setShapeID(id);

        // Groups draw from the same id queue as plain shapes, so a group takes the id queued
        // before its members.
        int objId = ((Integer) objIDQueue.poll()).intValue();

        gShape.put(IShape.OBJECT_ID, new Integer(objId));
        gShape.put(IShape.OBJECT_HEADER, objMap.get(new Integer(objId)));

        if(gShape.isDiagram())
            fillUnSupportMessage(ContextCode.ITEM_1006);

        return gShape;
    }

    @Override
    public void convertOpt(MsofbtOPT opt,IShape shape) {

        // Only shapes of type 75 get the aspect-ratio lock, and only when the shifted option value
        // has all 32 bits set; any other value leaves the lock unchanged.
        if(shape.getShapeType() == 75){
            int lockGroupingOrAspectRatio = OptionReader.getOpt127Shifted(opt);

            if(lockGroupingOrAspectRatio == 0xFFFFFFFF)
                shape.setLockAspectRatio(true);
        }

        // The base conversion runs afterwards for every shape, including type 75.
        super.convertOpt(opt,shape);
    }

    @Override
    public void convertAnchor(MsofbtAnchor anchor, IShape shape){
        ShapeCopyable bounds = createBounds(anchor,shape);
        shape.setBounds(bounds);
    }

    @Override
    public void convertChildBounds(IShape child, ShapeCopyable childAnchor , ShapeCopyable groupBounds){
        // Both the child anchor and the child's current bounds must be ChildBounds2 objects built
        // by createBounds from a non-client anchor, or the casts throw ClassCastException. The
        // anchor rectangle is turned into ratios against the child's current rectangle, and the
        // result replaces the child's bounds.
        ChildBounds2 ca = (ChildBounds2)childAnchor;
        Rectangle rAnchor = ca.bounds;
        Rectangle rGroup = ((ChildBounds2)child.getBounds()).bounds;
        RatioBounds bounds = ShapeUtil.toRatioBounds(rAnchor, rGroup);
        ChildBounds childBounds = new ChildBounds(bounds);
        child.setBounds(childBounds);
    }
}
