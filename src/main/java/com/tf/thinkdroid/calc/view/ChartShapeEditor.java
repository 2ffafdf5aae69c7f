/*
 * Adapts shape editing to a sheet. It turns a shape's cell anchor into view coordinates through
 * the SheetLayout model, finds the shape under a touch point through the SheetView, and sends
 * handle and target drags to rotateShape. setModel has to be called before getBounds, because
 * getBounds reads the model. Column filter controls are never returned as targets, so they can't
 * be selected.
 */
package com.tf.thinkdroid.calc.view;

import android.graphics.RectF;

import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.ColumnFilter;
import com.tf.cvcalc.doc.Duplicable;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.common.widget.track.ShapeHost;
import com.tf.thinkdroid.drawing.edit.DrawingEditBase;

/**
 * A DrawingEditBase for the shapes of a sheet. Column filter shapes are not selectable.
 */
public final class ChartShapeEditor extends DrawingEditBase implements ShapeHost {

    protected SheetView sheetView;
    protected SheetLayout model;

    /**
     * The model starts out null and is supplied later through setModel.
     */
    public ChartShapeEditor(SheetView sheetView) {
        super();
        this.sheetView = sheetView;
    }

    public final void setModel(SheetLayout model) {
        this.model = model;
    }

    /***********************
     * ShapeHost implementation
     ***********************/

    public final void handleShapeAt(IShape obj, float x, float y) {
        super.rotateShape(obj, x, y);
    }

    /**
     * Scratch rectangle reused by getBounds; callers receive a new RectF copied from it.
     */
    private RectF tempRect = new RectF();

    @Override
    public final RectF getBounds(Object obj) {
        CellAnchor anchor = ((ShapeBounds) ((IShape) obj).getBounds()).anchor;
        RectF rtn = tempRect;
        int sheetIndex = sheetView.getSheetIndex();

        int startRow = anchor.firstRow;
        int startCol = anchor.firstCol;
        int endRow = anchor.lastRow;
        int endCol = anchor.lastCol;

        // start point
        int left = model.colToX(sheetIndex, startCol);
        int top = model.rowToY(sheetIndex, startRow);

        // The offsets are scaled by these cell sizes: the column's width and the row's height.
        int width = model.colWidthAt(startCol, false);
        int height = model.rowHeightAt(startRow, false);

        int offsetLeft = anchor.firstColOffset;
        int offsetTop = anchor.firstRowOffset;

        // Column offsets are in 1/1024 of the column width and row offsets in 1/256 of the row
        // height; a column at x 100, 64 wide, with offset 512 gives left 100 + 64*512/1024 = 132.
        rtn.left = left + (width * offsetLeft) / 1024f;
        rtn.top = top + (height * offsetTop) / 256f;

        // end point
        left = model.colToX(sheetIndex, endCol);
        top = model.rowToY(sheetIndex, endRow);

        width = model.colWidthAt(endCol, false);
        height = model.rowHeightAt(endRow, false);

        offsetLeft = anchor.lastColOffset;
        offsetTop = anchor.lastRowOffset;

        // The far corner uses the last cell and its offsets in the same way, so a last offset of 0
        // puts the edge on that cell's left or top boundary.
        rtn.right = left + (width * offsetLeft) / 1024f;
        rtn.bottom = top + (height * offsetTop) / 256f;

        if (this.sheetView.getDocument().isRightToLeft()) {
            // The coordinate of right-to-left sheets must flip horizontally
            float docLeft = rtn.left;
            // Both edges are truncated to int and mirrored across the view width; in a view 800
            // wide, left 132 and right 300 become left 500 and right 668.
            int docRight = (int) rtn.right;

            rtn.left = sheetView.getWidth() - (docRight + 0);
            rtn.right = sheetView.getWidth() - (((int) docLeft) + 0);
        }

        return new RectF(rtn);
    }

    @Override
    public final Object findTarget(float x, float y) {
        // Touch coordinates are truncated to whole pixels before the hit test.
        IShape shape = sheetView.findShapeAt((int) x, (int) y);

        if (shape instanceof CVHostControlShape) {
            Duplicable data = ((CVHostControlShape) shape).getShapeData();
            if (data != null && data instanceof ColumnFilter) {
                // the column filter is not selectable
                shape = null;
            }
        }

        return shape;
    }

    public final void handleTargetAt(Object obj, float x, float y) {
        // The target must be an IShape, or the cast throws.
        super.rotateShape((IShape) obj, x, y);
    }
}
