/*
 * Converts a drawing anchor record's raw bytes into shape bounds. A client anchor becomes a cell
 * anchor with start and end column, row and in-cell offsets, and its leading flag value is stored
 * on the shape. Any other anchor is read as two corner points of a rectangle.
 */
package com.tf.cvcalc.filter;

import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.spreadsheet.doc.ChildBounds2;
import com.seltatec.io.DocumentSession;

import java.awt.Rectangle;

public class CVNxl8RecordConverter extends CVRecordConverter {

    public CVNxl8RecordConverter(DocumentSession session) {
        super(session);
    }

    @Override
    public ShapeCopyable createBounds(MsofbtAnchor anchor, IShape shape) {
        byte[] pdata = anchor.m_anchor;
        ShapeCopyable bounds = null;
        if (anchor instanceof MsofbtClientAnchor) {

            // Client layout: flags(2), then start col(2), x(2), row(4), y(2), then the same four
            // for the end, 22 bytes in all; rows take four bytes while columns take two.
            int pos = 0;
            // client anchor
            int flag = readShort(pdata, pos);
            pos += 2;

            int scol1 = readShort(pdata, pos);
            pos += 2;
            int sx1 = readShort(pdata, pos);
            pos += 2;
            int srow1 = readInt(pdata, pos);
            pos += 4;
            int sy1 = readShort(pdata, pos);
            pos += 2;

            int ecol2 = readShort(pdata, pos);
            pos += 2;
            int ex2 = readShort(pdata, pos);
            pos += 2;
            int erow2 = readInt(pdata, pos);
            pos += 4;
            int ey2 = readShort(pdata, pos);
            pos += 2;

            // Integer division truncates, so an offset of 100 becomes 3.
            sx1 = sx1 / 32;
            sy1 = sy1 / 32;
            ex2 = ex2 / 32;
            ey2 = ey2 / 32;

            // CellAnchor takes row, y, col, x for the start and then for the end, which differs
            // from the order the fields are read in.
            bounds = new ShapeBounds(new CellAnchor(srow1, sy1, scol1, sx1, erow2, ey2, ecol2, ex2));

            // The first short holds the anchor flags and is kept on the shape under IShape.CLIENT_ANCHOR_FLAGS.
            shape.put(IShape.CLIENT_ANCHOR_FLAGS, new Integer(flag));
        } else { // 사각형 좌표 앵커
            // Four ints at offsets 0, 4, 8 and 12 form the corners (x1,y1) and (x2,y2); for
            // example, (10,20,110,70) gives a 100 by 50 rectangle.
            int x1 = readInt(pdata, 0);
            int y1 = readInt(pdata, 4);
            int x2 = readInt(pdata, 8);
            int y2 = readInt(pdata, 12);
            bounds = new ChildBounds2(new Rectangle(x1, y1, x2 - x1, y2 - y1));
        }

        return bounds;
    }

}
