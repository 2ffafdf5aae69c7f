/*
 * Draws the selection overlay for a sheet: a border around the current cell range, a hatched fill
 * over the active cell or its merged region, and round drag handles placed by whether the
 * selection spans all rows, all columns, or neither. setRange(Selection2) copies the selection
 * bounds into range and derives formulaRange; onDraw then asks bookView.layout for the screen
 * rectangles of both ranges and paints them. Paints and handle radii are built once in the
 * constructor and scaled by display density. rangeRect, formulaRect and drawnRect are reused
 * across draws and mutated in place by onDraw and fillRect.
 */
package com.tf.thinkdroid.calc.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.view.View;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.cvcalc.doc.FormatProperties;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.MergedCells;
import com.tf.spreadsheet.doc.Selection2;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.drawing.view.ShapePaints;

/**
 * 셀을 선택 했을 때 바깥쪽에 네모 박스가 나오는 것을 그리는 클래스.
 *
 */
public class SelectionView extends View {
    
    /**
     * Own CellRange instance; setRange overwrites its bounds rather than keeping the caller's
     * object.
     */
    protected CellRange range;
    /**
     * Reused on every draw as the screen rectangle of range; onDraw rewrites it, including the
     * right-to-left mirroring and the 8-pixel handle extension.
     */
    protected Rect rangeRect;
    /**
     * The active cell, or the merged region containing it, which onDraw covers with the hatch
     * fill.
     */
    protected CellRange formulaRange;
    protected Rect formulaRect;
    /**
     * Fill paint tiled with a 10x10 bitmap holding two crossing diagonals, giving a crosshatch
     * over any rectangle.
     */
    protected Paint hatchPaint;
    /**
     * Copy of the range rectangle taken before mirroring and handle adjustments, so edge
     * comparisons against the sheet's last column and row use unmirrored coordinates.
     */
    protected Rect drawnRect;
    
    protected Paint borderPaint;
    protected Paint handlePaint = null;
    protected Paint formulaHandlePaint = null;
    protected Paint innerHandlePaint = null;
    /**
     * Pixel radii: handleRadius for plain handles, handleRadiusLarge for the outer disc when panes
     * are frozen, innerHandleRadius for the dot drawn inside it.
     */
    protected float handleRadius;
    protected float handleRadiusLarge;
    
    protected float innerHandleRadius;
    /**
     * onDraw reads layout, sheet and book from this view on every frame.
     */
    protected final BookView bookView;
    
    public SelectionView(BookView bookView, Context context) {
        super(context);
        drawnRect = new Rect();
        this.bookView = bookView;
        
        Resources res = getResources();

        Paint hatchLinePaint = ShapePaints.createPaint();
        hatchLinePaint.setStyle(Paint.Style.STROKE);
        hatchLinePaint.setColor(res.getColor(R.color.calc_selection_box));
        // One density-independent pixel wide; at density 2.0 the hatch lines are 2 px.
        hatchLinePaint.setStrokeWidth(1 * context.getResources().getDisplayMetrics().density);

        /* create the shader for the hatch effect */
        Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Canvas g = new Canvas(b);
        // Corner-to-corner diagonals form an X; with REPEAT tiling below, adjacent tiles join into
        // a continuous diagonal grid.
        g.drawLine(0, 0, g.getWidth() - 1, g.getHeight() - 1, hatchLinePaint);
        g.drawLine(g.getWidth() - 1, 0, 0, g.getHeight() - 1, hatchLinePaint);
        BitmapShader shader = new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        
        /* create a fillpaint for the shader */
        hatchPaint = ShapePaints.createPaint();
        hatchPaint.setStyle(Paint.Style.FILL);
        hatchPaint.setShader(shader);
        
        /* create a standard pen for borders in the selection */
        borderPaint = ShapePaints.createPaint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(res.getColor(R.color.calc_selection_handle));
        // Border is twice the hatch line width: at density 1.5 it is 3 px.
        borderPaint.setStrokeWidth(1 * 2 * context.getResources().getDisplayMetrics().density);

        range = new CellRange();
        rangeRect = new Rect();
        formulaRange = new CellRange();
        formulaRect = new Rect();
        
        /* get the display density for the handle sizes */
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The context must be an Activity, since the metrics come from its window manager. At
        // density 1.5 the radii are 10.5, 12 and 9 px.
        handleRadius = 7f * dm.density;
        handleRadiusLarge = 8f * dm.density;
        innerHandleRadius = 6f * dm.density;

        /* create a paint for the handles */
        handlePaint = ShapePaints.createPaint();
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(res.getColor(R.color.calc_selection_handle));
        handlePaint.setAntiAlias(true);
        
        /* create a paint for the formular handle */
        formulaHandlePaint = ShapePaints.createPaint();
        formulaHandlePaint.setStyle(Paint.Style.FILL);
        formulaHandlePaint.setColor(res.getColor(R.color.calc_selection_formula_handle));
        formulaHandlePaint.setAntiAlias(true);
        
        /* create a paint for the inner handle */
        innerHandlePaint = ShapePaints.createPaint();
        innerHandlePaint.setStyle(Paint.Style.FILL);
        innerHandlePaint.setColor(res.getColor(R.color.calc_inner_selection_handle));
        innerHandlePaint.setAntiAlias(true);
    }

    /**
     * A null range collapses the selection to the single cell (0, 0); otherwise only the four
     * bounds are copied.
     */
    public void setRange(CellRange range) {
        if (range == null) {
            this.range.setCell(0, 0);
        } else {
            this.range.setBounds(range.firstRow, range.firstCol, range.lastRow, range.lastCol);
        }
    }

    /**
     * Sets the selection range and the formula range from the given selection.
     */
    public void setRange(Selection2 selection) {
        // The selection must be non-null; its current range becomes the bordered range.
        setRange(selection.currentRange());
        
        // formulaRange is updated only when the book view, book and active sheet all exist;
        // otherwise it keeps its previous value.
        CalcBook book = bookView == null ? null : bookView.book;
        Worksheet activeSheet = book == null ? null : book.getActiveSheet2();
        if (bookView != null && book != null && activeSheet != null) {
            /* set the formula range to the active cell's merging
             * region or to the active cell itself 
             */
            MergedCells mergedCells = activeSheet.mergedRanges;
            CellRange activeRange = selection.activeRange;
            CellRange mergedRange = null;
            // A NullPointerException from the lookup leaves mergedRange null, so the active range
            // is used instead.
            try {
                mergedRange = mergedCells.findOverlap(activeRange);
            } catch (NullPointerException ne) {
                // fall back to the active range
            }

            if (mergedRange != null) {
                // copyFrom fills the existing formulaRange, so the field keeps its own instance.
                formulaRange.copyFrom(mergedRange);
            } else {
                formulaRange.copyFrom(activeRange);
            }
        }
    }
    
    @Override
    protected final void onDraw(Canvas canvas) {
        // sheetRect aliases the rangeRect field, so every change below also changes the field.
        Rect sheetRect = rangeRect;
        bookView.layout.getRangeRect(range, sheetRect);
        // Shifts the rectangle one pixel up and left; formularRect gets the same shift so both
        // line up.
        sheetRect.offset(-1, -1);
        // When the range spans all rows, the bottom edge comes from the pane heights instead
        // of the range; when it spans all columns, the right edge comes from the pane widths.
        if (bookView.sheet.getSelection().getRaw(0).spansAllRows(bookView.book)) {
            sheetRect.bottom = bookView.getSheetHeight(3) + bookView.getSheetHeight(1);
        }
        if (bookView.sheet.getSelection().getRaw(0).spansAllCols(bookView.book)) {
            sheetRect.right = bookView.getSheetWidth(3) + bookView.getSheetWidth(2);
        }
        
        CVSheet sheet = bookView.book.getActiveSheet2();
        FormatProperties info = sheet.sheetProtection;
        // With active sheet protection, nothing is drawn unless flag 16384 is set; when flag 1024
        // is not set, nothing is drawn if the active cell is locked either.
        if (info != null && info.isActive()) {
            if (!info.hasFlag(16384)) return;
            
            if (!info.hasFlag(1024)) {
                Selection2 selection = sheet.getSelection();
                if (sheet.getCell(selection.activeRow(), selection.activeCol()).isLocked()) return;
            }
        }
        
        // Sheets of type 2 get no selection overlay.
        if (sheet.getType() == 2) return;

        int save;
        
        // Snapshot before mirroring and the 8-pixel extension; compared against the sheet edges
        // further down.
        this.drawnRect.set(sheetRect);
        
        // Full overlay (hatch, border, handles) only when search is collapsed and cell selection
        // is shown; otherwise the whole range is just hatched.
        if (!((CalcViewerActivity) getContext()).isSearchExpanded() && bookView.cellSelectionVisible) {

            // Taken from the first raw selection range: startFixed means all rows are covered,
            // endFixed all columns; together they choose the handle layout.
            boolean startFixed = bookView.sheet.getSelection().getRaw(0).spansAllRows(bookView.book);
            boolean endFixed = bookView.sheet.getSelection().getRaw(0).spansAllCols(bookView.book);
            
            if (!sheetRect.isEmpty()) {
                
                Rect formularRect = this.formulaRect;
                bookView.layout.getRangeRect(formulaRange, formularRect);
                formularRect.offset(-1, -1);
                
                // save stays -1 when the formula rectangle is empty and nothing is filled, so the
                // restore below is skipped.
                if (!formularRect.isEmpty()) {
                    save = canvas.save();
                    this.fillRect(canvas, formularRect);
                } else
                    save = -1;

                // Mirrors x as width - rowHeaderWidth - x: with width 1000, header 40, left 100
                // and right 300, the new left is 660 and the new right 860.
                if (bookView.sheet.isRightToLeft()) {
                    int l = sheetRect.left;
                    int r = sheetRect.right;
                    sheetRect.left = bookView.getWidth() - bookView.getRowHeaderWidth() - (r + 0);
                    sheetRect.right = bookView.getWidth()  - bookView.getRowHeaderWidth() -(l + 0);
                }
                
                if(save >= 0) {
                    canvas.restoreToCount(save);
                }
                    
                // Both directions use the same paint; sheetRect is already mirrored for
                // right-to-left sheets.
                if(!bookView.sheet.isRightToLeft()) {
                    canvas.drawRect(sheetRect, borderPaint);
                }else {
                    canvas.drawRect(sheetRect, borderPaint);
                }
            }
            
            if (!sheetRect.isEmpty()) {
                // If the unmirrored right edge sits on the screen x just past the last column
                // (less the 1-pixel shift), the handle x moves 8 px right; otherwise, if the
                // bottom sits just past the last row, the handle y moves 8 px down.
                if(!bookView.book.getActiveSheet2().hidden&&this.drawnRect.right == bookView.layout.colToScreenX(bookView.book.getMaxColumn() + 1) -1) {
                    sheetRect.right += 8;
                }else if(!bookView.book.getActiveSheet2().hidden&&this.drawnRect.bottom == bookView.layout.rowToScreenY(bookView.book.getMaxRow() + 1) -1) {
                    sheetRect.bottom += 8;
                }   
                
                SheetLayout sheetLayout = bookView.layout;
                // A selection covering every row and column gets no handles.
                if (startFixed && endFixed) {                         // do nothing.
                } else if (startFixed) {
                    // With frozen panes each handle is a large disc with a smaller inner dot in
                    // innerHandlePaint.
                    if (bookView.layout.hasFrozenRows || bookView.layout.hasFrozenCols) {
                        canvas.drawCircle(sheetRect.right, sheetRect.bottom / 2, handleRadiusLarge, handlePaint);
                        canvas.drawCircle(sheetRect.right, sheetRect.bottom / 2, innerHandleRadius, innerHandlePaint);
                        // draw the second handle only if it fits on screen or the view is not scrolled
                        if (sheetRect.left - handleRadiusLarge > 0 || sheetLayout.viewRowPx[1] == 0) {
                            canvas.drawCircle(sheetRect.left, sheetRect.bottom / 2, handleRadiusLarge, handlePaint);
                            canvas.drawCircle(sheetRect.left, sheetRect.bottom / 2, innerHandleRadius, innerHandlePaint);
                        }
                    } else {
                        canvas.drawCircle(sheetRect.right, sheetRect.bottom / 2, handleRadius, handlePaint);
                        // draw the second handle only if it fits on screen or the view is not scrolled
                        if (sheetRect.left - handleRadius > 0 || sheetLayout.viewRowPx[1] == 0) {
                            canvas.drawCircle(sheetRect.left, sheetRect.bottom / 2, handleRadius, handlePaint);
                        }
                    }
                } else if (endFixed) {
                    if (bookView.layout.hasFrozenRows || bookView.layout.hasFrozenCols) {
                        // draw the second handle only if it fits on screen or the view is not scrolled
                        if (sheetRect.top - handleRadiusLarge > 0 || sheetLayout.viewColPx[1] == 0) {
                            canvas.drawCircle(sheetRect.right / 2, sheetRect.top, handleRadiusLarge, handlePaint);
                            canvas.drawCircle(sheetRect.right / 2, sheetRect.top, innerHandleRadius, innerHandlePaint);
                        }
                        canvas.drawCircle(sheetRect.right / 2, sheetRect.bottom, handleRadiusLarge, handlePaint);
                        canvas.drawCircle(sheetRect.right / 2, sheetRect.bottom, innerHandleRadius, innerHandlePaint);
                    } else {
                        // draw the second handle only if it fits on screen or the view is not scrolled
                        if (sheetRect.top - handleRadius > 0 || sheetLayout.viewColPx[1] == 0) 
                            canvas.drawCircle(sheetRect.right / 2, sheetRect.top, handleRadius, handlePaint);
                        canvas.drawCircle(sheetRect.right / 2, sheetRect.bottom, handleRadius, handlePaint);
                    }
                } else {
                    // Ordinary range: one handle at a bottom corner, the left one in right-to-left
                    // sheets (where sheetRect is mirrored) and the right one otherwise; both outer
                    // branches resolve the same way.
                    if (bookView.sheet.isRightToLeft()) {
                        if (bookView.sheet.isRightToLeft()) {
                            canvas.drawCircle(sheetRect.left, sheetRect.bottom, handleRadius, handlePaint);
                        } else {
                            canvas.drawCircle(sheetRect.right, sheetRect.bottom, handleRadius, handlePaint);
                        }
                    } else {
                        if (bookView.sheet.isRightToLeft()) {
                            canvas.drawCircle(sheetRect.left, sheetRect.bottom, handleRadius, handlePaint);
                        } else {
                            canvas.drawCircle(sheetRect.right, sheetRect.bottom, handleRadius, handlePaint);
                        }
                    }
                }
            }
        } else {
            // Without the full overlay the whole range is hatched; fillRect mirrors it first for
            // right-to-left sheets.
            fillRect(canvas, sheetRect);
        }
    }

    /**
     * Mirrors r in place for right-to-left sheets, which changes the caller's rectangle, then
     * hatches it with right and bottom widened by one pixel so the edge pixels are covered.
     * Returns false, drawing nothing, for an empty rectangle.
     */
    private boolean fillRect(Canvas canvas, Rect r) {
        if (!r.isEmpty()) {
            if (bookView.sheet.isRightToLeft()) {
                int l = r.left;
                int re = r.right;
                r.left = bookView.getWidth() - bookView.getRowHeaderWidth() - (re + 0);
                r.right = bookView.getWidth() - bookView.getRowHeaderWidth() -(0 + l);
            }
            canvas.drawRect(r.left, r.top, r.right + 1, r.bottom + 1, hatchPaint);
            return true;
        } else {
            return false;
        }
    }
    
}
