/*
 * Supplies the chart-specific hooks that ShapeConverter calls while it parses the drawing bytes
 * collected by ChartFilterReader. Shapes are created from their shape records and tagged with a
 * global id and the DocumentHeader from nameMap. Client anchors become ratio bounds, other anchors
 * absolute rectangles that convertChildBounds later turns into ratios. Text boxes take the
 * RichText that readTextStyle stored in idMap, while data and extended option records are left
 * unprocessed.
 */
package com.tf.cvchart.filter;

import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.ChartLookupTables;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.OptionReader;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.RecordConverter;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.util.ShapeUtil;
import com.tf.spreadsheet.doc.ChildBounds2;
import com.tf.spreadsheet.doc.RichText;
import com.tf.spreadsheet.filter.FilterUtils;
import com.seltatec.io.DocumentSession;

import java.awt.Rectangle;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ChartShapeConverter extends RecordConverter
{

    private DrawingContext shapeFactory;
    private ChartData chartData;
    /**
     * The ChartData lookup tables filled by ChartFilterReader.readFontRecord and readTextStyle.
     */
    private ChartLookupTables textMap;

    public ChartShapeConverter(DocumentSession DocumentSession, DrawingContext DrawingContext, ChartData chartdata)
    {
        super(DocumentSession);
        shapeFactory = DrawingContext;
        chartData = chartdata;
        textMap = chartData.colorMaps;
    }

    @Override
    public final IShape createShapeInstance(MContainer container)
    {
        IShape shape = null;
        // Finds the child of type 61450 and casts it to MsofbtSp; when that record has no flag
        // set, null is returned and no shape is made.
        MsofbtSp sp = (MsofbtSp)container.findChildByType(61450);
        if(sp.hasAnyFlag())
        {
            shape = shapeFactory.createShape(sp.getRecInstance(), false, false);
            long shapeId = sp.spid;
            // The record's local id is turned into a global id, which is both stored on the shape
            // and used as the nameMap key.
            int spid = FilterUtils.toGlobalShapeId(chartData.drawingModel, (int)shapeId);
            shape.put(IShape.INT_PROP_12, spid);
            shape.put(IShape.OBJECT_PROP_34, textMap.nameMap.get(spid));
            // Flag 16 of the shape record decides BOOL_PROP_17.
            shape.put(IShape.BOOL_PROP_17, sp.hasFlags(16));
        }
        return shape;
    }

    @Override
    public final ShapeCopyable createBounds(MsofbtAnchor anchor, IShape shape)
    {
        ShapeCopyable bounds = null;
        ByteBuffer bytebuffer = ByteBuffer.wrap(anchor.m_anchor);
        bytebuffer.order(ByteOrder.LITTLE_ENDIAN);
        Rectangle rectangle;
        // A client anchor holds nine little-endian shorts, of which the 2nd, 4th, 6th and 8th are
        // left, top, right and bottom; each is divided by 4000 to form a ratio, so 1000 gives 0.25
        // and 4000 gives 1.0.
        if(anchor instanceof MsofbtClientAnchor)
        {
            bytebuffer.getShort();
            int left = bytebuffer.getShort();
            bytebuffer.getShort();
            int top = bytebuffer.getShort();
            bytebuffer.getShort();
            int right = bytebuffer.getShort();
            bytebuffer.getShort();
            int bottom = bytebuffer.getShort();
            bytebuffer.getShort();
            RatioBounds ratioBounds = new RatioBounds();
            ratioBounds.left = (double)left / 4000D;
            ratioBounds.top = (double)top / 4000D;
            ratioBounds.right = (double)right / 4000D;
            ratioBounds.bottom = (double)bottom / 4000D;
            bounds = new ChildBounds(ratioBounds);
        } else
        {
            // Other anchors hold four ints, left, top, right and bottom, so width and height are
            // differences: left 100 and right 350 give width 250.
            int x = bytebuffer.getInt();
            int y = bytebuffer.getInt();
            int width = bytebuffer.getInt() - x;
            int height = bytebuffer.getInt() - y;
            rectangle = new Rectangle(x, y, width, height);
            // Group shapes keep the rectangle under OBJECT_PROP_29 and other shapes under
            // OBJECT_PROP_35.
            shape.put(shape instanceof GroupShape ? IShape.OBJECT_PROP_29 : IShape.OBJECT_PROP_35, rectangle);
            bounds = new ChildBounds2(rectangle);
        }
        return bounds;
    }

    @Override
    public final void convertChildBounds(IShape IShape, ShapeCopyable ShapeCopyable, ShapeCopyable ShapeCopyable1)
    {
        // Both the passed bounds and the shape's current bounds must be ChildBounds2, as made by
        // the non-client branch of createBounds, or the casts throw ClassCastException. The
        // shape's bounds are then replaced by ratio bounds computed from the two rectangles.
        Rectangle rectangle = ((ChildBounds2)ShapeCopyable).bounds;
        Rectangle rectangle1 = ((ChildBounds2)IShape.getBounds()).bounds;
        IShape.setBounds(new ChildBounds(ShapeUtil.toRatioBounds(rectangle, rectangle1)));
    }

    /**
     * Data records of chart shapes are ignored.
     */
    @Override
    public final void convertData(MRecord MRecord, IShape IShape)
    {
    }

    @Override
    public final void convertOpt(MsofbtOPT MsofbtOPT, IShape IShape)
    {
        // Aspect ratio is locked only for shape type 75 when getOpt127Shifted returns -1; the
        // superclass then applies the remaining options either way.
        if(IShape.getShapeType() == 75 && OptionReader.getOpt127Shifted(MsofbtOPT) == -1)
            IShape.setLockAspectRatio(true);
        super.convertOpt(MsofbtOPT, IShape);
    }

    /**
     * Extended option records are ignored, so only standard options reach convertOpt.
     */
    @Override
    public final void convertExOpt(MsofbtExOPT MsofbtExOPT, IShape IShape)
    {
    }

    @Override
    public final void convertTextbox(MRecord MsTxBxs, IShape IShape)
    {
        // Looks the RichText up by the shape's id; shapes without an entry keep their existing
        // text box.
        int j = FilterUtils.getShapeId(chartData.drawingModel, IShape);
        RichText text = (RichText)textMap.idMap.get(j);
        if(text != null)
            IShape.setClientTextbox(text);
    }
}
