/*
 * Runs in-place editing of a free-text annotation. Keystrokes go to an EditTextBox that show2 adds
 * to the page view's parent; its watcher writes them into the annotation and moves cursorPosition,
 * while this class draws and blinks the caret and scrolls so it stays in view. showKeyboard
 * focuses the box and raises the keyboard; hide removes it and resets state. editState is nonzero
 * only while editing, and drawCaret draws nothing otherwise.
 */
package com.tf.thinkdroid.pdf.app;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.InputFilter;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.tf.thinkdroid.common.util.SoftInputUtils;
import com.tf.thinkdroid.pdf.blocker.ContentItem;
import com.tf.thinkdroid.pdf.acroform.FreeTextAnnotation;
import com.tf.thinkdroid.pdf.render.MutablePoint;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.util.Vector;

/**
 * Handles inplace editing of text box annotations.
 */
final class InplaceTextEditor {
  
  FreeTextAnnotation document;
  
  // Cursor position
  int cursorPosition;
  
  // Used for caret flashing
  private boolean caretVisible;
  
  // Auto scroll state
  boolean autoScrolling;
  
  // Update state
  boolean textChanged;
  /**
   * Forces the next updateCaret to redraw and show the caret; that call clears it.
   */
  boolean pendingUpdate;
  
  /**
   * Mirrors edit text visibility, 0 when not editing.
   */ 
  int editState;
  
  // Handler used for caret blinking
  Handler handler;
  /**
   * Created lazily by scheduleUpdate and nulled by hide, so blinking after a hide uses a fresh
   * task.
   */
  private Runnable blinkRunnable;
  
  EditTextBox editor;
  
  // Y offset for autoscroll
  int scrollOffset;

  // Background brightness, used to pick the caret color
  int brightness;

  final TextEditTool host;
    
  InplaceTextEditor(final TextEditTool host, FreeTextAnnotation document) {
    this.host = host;
    handler = new Handler();
    
    this.document = document;
    editor = new EditTextBox(host, host.view.getContext(), this.document.getContents(), this);
    
    // setup input filter
    host.view.getContext().getApplicationContext().getResources();
    InputFilter inputFilter = new EmoticonInputFilter(host.view.getContext());
    editor.setFilters(new InputFilter[] { inputFilter });
    editor.addTextChangedListener(new EditorTextWatcher(this));
    
    // cursorPosition is on a doubled scale: the watcher stores (end of inserted text)*2-1 and
    // (cursorPosition+1)/2 maps it back, e.g. one char typed at index 4 gives 9, selection 5.
    cursorPosition = -1;
    
    editState = 0;
  }
  
  
  /**
   * The height of the view hidden below the window's visible frame (by the soft keyboard); 0 when
   * the whole view shows.
   */
  static int computeScrollOffset(InplaceTextEditor editor) {
    int[] location = new int[2];
    editor.host.view.getLocationInWindow(location);
    // E.g. view top at window y 100, height 900, content bottom 700 gives 300; a view ending above
    // the content bottom gives 0.
    return Math.max(0, location[1] + editor.host.view.getHeight() - editor.host.view.getContentBottom());
  }

  final boolean isEditing() {
    return editState != 0;
  }
  
  
  final void show2() {
    ((ViewGroup) host.view.getParent()).addView(editor);
    host.view.bringToFront();
  }
  
  
  final void focusEditor() {
    editor.requestFocus();
    editor.setSelection((cursorPosition+1)/2);
  }
  
  
  final void hide() {
    cursorPosition = 0;
    caretVisible = false;
    // Show the action bar again
    ((RenderScreen) host.view.getContext()).getActionBar().show();
    // Removing callbacks before dropping the task stops a queued blink from reposting itself.
    handler.removeCallbacks(blinkRunnable);
    blinkRunnable = null;

    if(editState != 0) {
      InputMethodManager imm = (InputMethodManager) host.view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      
      if(imm != null) {
        imm.hideSoftInputFromWindow(editor.getWindowToken(), 0);
      }
      
      updateScroll(0);
      host.view.bringToFront();
      ((ViewGroup) host.view.getParent()).removeView(editor);
    }
    
    // Set after updateScroll(0), which itself sets editState to 2, so the editor ends in the
    // non-editing state.
    editState = 0;
  }
  
  
  void showKeyboard() {
    focusEditor();
    // Could be null
    InputMethodManager imm = (InputMethodManager) host.view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if(imm != null) {
      SoftInputUtils.showSoftInput(imm, editor, InputMethodManager.SHOW_FORCED,
          new InplaceEditorResultReceiver(this, null));
    }
  }
  
  
  /**
   * A positive offset brings the caret into view, aggressively when the view is taller than the
   * page, or else scrolls to the page. Zero ends autoscrolling, sets editState to 2, and rescrolls
   * only if the edited page is the one findPageAt returns, using a zero scrollDelta for
   * single-page documents to refresh the UI.
   */
  final void updateScroll(final int yval) {
    scrollOffset = yval;
    boolean scroll = false;
    int pageNo = document.getPageIndex();
    if(scrollOffset > 0) {
      XYRect bounds = host.view.getRenderState().pageLayout.getPageRect(pageNo, false);
      
      // If it's full view, we need to scroll more deliberately
      if(host.view.getViewHeight() < bounds.height || 
          host.view.getRenderState().pageLayout.layoutDirty) {
        boolean fullCanvas = (host.view.getHeight() > bounds.height);
        scroll = ensureCaretVisible(fullCanvas);
      }
      
      // Above function could have already done this
      if(!scroll) {
        host.view.scrollToPage(pageNo, true);
      }
    } else {
      editState = 2;
      autoScrolling = false;
      
      if(pageNo == host.view.getRenderState().pageLayout.findPageAt((MutablePoint) null)) {
        if(host.view.getNumPages() > 1) {
          host.view.scrollToPage(pageNo, true);
        } else {
          // Force 0 delta so that the UI is updated
          host.view.scrollDelta(0, 0, 0);
        }
      }
    }
  }
  
  
  /**
   * Works in page coordinates: compares the caret rect with the visible page area, allowing a
   * 10-unit margin, and scrolls by the overshoot through ensureVisible. E.g. caret x 40 with
   * visible left 50 gives dx = 30 - 50 = -20. Returns true only when it scrolled.
   */
  final boolean ensureCaretVisible(final boolean aggressive) {
    boolean scroll = false;
    final XYRect caretRect = document.getTextContent().getCaretRect(cursorPosition);
    final int textRight = caretRect.x + caretRect.width - 1;
    final int textBottom = caretRect.y + caretRect.height - 1;
    
    int pageNo = document.getPageIndex();
    Rect visibleBounds = host.view.getPageRect(pageNo, 
        new XYRect(0, 0, host.view.getWidth(), host.view.getViewHeight()));
    
    final int MARGIN = 10;
    int dx = 0;
    int dy = 0;
    
    if (caretRect.x < visibleBounds.left) {
      dx = (caretRect.x - MARGIN) - visibleBounds.left;
    } else if (textRight > visibleBounds.right) {
      dx = (textRight + MARGIN) - visibleBounds.right;
    }
    
    if (caretRect.y < visibleBounds.top) {
      dy = (caretRect.y - MARGIN) - visibleBounds.top;
    } else {
      // The bottom limit is the content top less the bottom offset, mapped from screen to page, so
      // text below that line counts as offscreen.
      final Point bottomPoint =
        host.view.getPagePoint(pageNo, 0, host.view.getContentTop() - host.view.getBottomOffset());
      if (textBottom > bottomPoint.y) {
        dy = (textBottom + MARGIN) - bottomPoint.y;
      }
    }
    
    if (aggressive) {
      // Aggressive mode caps an upward move at the page distance matching 5 screen pixels.
      final Point delta = host.view.getPagePoint(pageNo, 0, (float) 5);
      if (dy < -delta.y) {
        dy = -delta.y;
      }
    }
    
    if ((dx != 0) || (dy != 0)) {
      visibleBounds.offset(dx, dy);
      
      XYRect scroller = new XYRect(visibleBounds.left, visibleBounds.top,
          visibleBounds.width(), visibleBounds.height());
      Vector<XYRect> v = new Vector<XYRect>();
      v.addElement(scroller);
      ContentItem item = new ContentItem(v, 3);
      host.view.ensureVisible(item, false);
      scroll = true;
    }
    return scroll;
  }
  
  
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  final void scheduleUpdate(final int delay) {
    host.view.getContext();
    // One task is reused, and removing it before reposting restarts the delay instead of queueing
    // a second blinker.
    if (blinkRunnable == null) {
      blinkRunnable = new CaretBlinkTask(this);
    }
    handler.removeCallbacks(blinkRunnable);
    handler.postDelayed(blinkRunnable, delay);
  }
  
  
  final void updateCaret() {
    // Redraw is skipped only when text changed, no update is pending and the caret is already
    // visible; otherwise it redraws.
    final boolean update = !(!pendingUpdate && (caretVisible || !textChanged) && textChanged);
    // Text changes and pending updates force the caret visible; otherwise it toggles, which makes
    // the blink.
    caretVisible = textChanged | pendingUpdate | !caretVisible;

    if (update) {
      host.view.invalidate();
      // With the caret shown, an offset set and the content top at or past the view height, the
      // offset is reset later.
      if (caretVisible && scrollOffset > 0 && host.view.getContentTop() >= host.view.getHeight()) {
        host.view.post(new ResetScrollTask(this));
      }
    }
    textChanged = false;
    pendingUpdate = false;
  }
  
  
  final void drawCaret(final Canvas canvas) {
    if (editState != 0 && caretVisible) {
      Paint caretPaint = new Paint();
      
      // Caret color should be light or black, depending on background
      if (brightness < 130) {
        caretPaint.setColor(0xffcccccc);
      } else {
        caretPaint.setColor(Color.BLACK);
      }
      caretPaint.setStyle(Paint.Style.STROKE);
      
      // Thickness of caret proportional to zoom
      final float zoom = Math.min(3.0f, 
          (float) host.view.getRenderState().pageLayout.pageWidth / host.view.getRenderState().pageLayout.baseZoom + 0.8f);
      caretPaint.setStrokeWidth(zoom);
      final int caretPageNo = document.getPageIndex();
      final XYRect caretRect = document.getCharRect(cursorPosition);
      final int lineHeight = document.getLineHeight();
      // The caret starts a tenth of a line above the char rect and is clamped to the page, 0 to
      // pageSize.y.
      final int startY = caretRect.y - (lineHeight/10);
      final int endY = Math.min(startY + lineHeight, host.pageSize.y);
      final Point startPoint = host.view.toPagePoint(caretPageNo,
          caretRect.x, Math.max(startY, 0));
      final Point endPoint = host.view.toPagePoint(caretPageNo,
          caretRect.x, endY);
      // Shifts right by half the stroke, at least 1 pixel, so the line sits just past the char's
      // x.
      final int offset = Math.max(((int) zoom)/2, 1);
      canvas.drawLine(startPoint.x + offset, startPoint.y, endPoint.x + offset, endPoint.y, caretPaint);
    }
  }
}
