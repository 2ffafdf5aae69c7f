/*
 * Paints a header box with a background colour and border lines, and turns a long press on it into
 * a selection of the whole sheet followed by selection mode. Every touch event goes to a
 * GestureDetector; of its callbacks only onLongPress acts, and the rest return false or do
 * nothing. setEventNotifier must be called before a long press can happen, because onLongPress
 * sends its two events through eventNotifier.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.Selection2;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.calcchart.PropertyChangeHandler;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.drawing.view.ShapePaints;

public class SheetHeaderView extends View implements GestureDetector.OnGestureListener{
    protected Paint linePaint;
    protected BookView bookView;
    /**
     * Receives the selection and selection-mode events from onLongPress; set through
     * setEventNotifier.
     */
    protected PropertyChangeHandler eventNotifier;
    private GestureDetector gestureDetector;

    public SheetHeaderView(Context context, BookView bookView) {
        super(context);
        this.bookView = bookView;
        Resources res = getResources();
        this.setDrawingCacheEnabled(true);
        this.setBackgroundColor(res.getColor(R.color.calc_header_color_background));

        linePaint = ShapePaints.createPaint();
        linePaint.setColor(res.getColor(R.color.calc_header_color_line));

        gestureDetector = new GestureDetector(context, this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The background from super.onDraw is painted only for sheets whose type is not 2; the
        // lines below are always drawn.
        if (bookView.book.getActiveSheet2().getType() != 2) {
            super.onDraw(canvas);
        }
        
        // w and h are the last pixel column and row; the bottom line runs to w + 1 so it reaches
        // the right end.
        int w = this.getWidth() - 1;
        int h = this.getHeight() - 1;
        // The context must be a CalcViewerActivity; the right-to-left flag comes from its
        // document's active sheet.
        CVSheet sheet = ((CalcViewerActivity)this.getContext()).getDocument().getActiveSheet2();

        /* this line marks the end of the header column in rtl mode */
        if (sheet.isRightToLeft()) {
            canvas.drawLine(0, 0, 0, h, linePaint);
        }

        /* the close line to seperate the header from the content
         */
        canvas.drawLine(0, h, w + 1, h, linePaint);

        /* this line marks the end of the header column in ltr mode */
        canvas.drawLine(w, 0, w, h, linePaint);
        
        /* this line marks the end of the header row */
        canvas.drawLine(0, 0, w, 0, linePaint);
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
            float arg3) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {
        CalcViewerActivity host = (CalcViewerActivity)getContext();
        // No action while search is expanded, on tablets running below Lollipop, or when cell
        // selection is already shown.
        if (host.isSearchExpanded() || (ActivityUtil.isTablet(host) && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) ||
        		host.getCurrentBookView().cellSelectionVisible) {
            return;
        }
        CVSheet sh = host.getCurrentBookView().sheet;
        Selection2 newSel = sh.getSelection();
        // Spans from row 0, column 0 to the book's maximum row and column, so the whole sheet is
        // selected with the active cell at (0, 0).
        newSel.setRange(0, 0, sh.getBook().getMaxRow(), sh.getBook().getMaxColumn());
        newSel.setActiveCell(0, 0);
        
        // Two notifications in order: the new selection with the sheet as source, then selection
        // mode on with this view as source; each event is recycled right after its call returns.
        CVMutableEvent event = CVMutableEvent.obtain(sh, "selction", null, newSel);
        eventNotifier.onPropertyChange(event);
        event.recycle();
        event = CVMutableEvent.obtain(this, "selectionMode", null, Boolean.TRUE);
        eventNotifier.onPropertyChange(event);
        event.recycle();
        
        host.beginSelectionMode();
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
            float arg3) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true whatever the detector reports, so the view keeps receiving the rest
        // of each gesture and a long press can be recognised.
        gestureDetector.onTouchEvent(event);
        return true;
    }
    
    /**
     * Set the event notifier;
     * @param eventNotifier
     */
    public void setEventNotifier(PropertyChangeHandler eventNotifier) {
        this.eventNotifier = eventNotifier;
    }
}
