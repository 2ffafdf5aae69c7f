/*
 * Holds the viewer's interaction state: the mode number, a set of public flags that other classes
 * read and set, and the one piece of text opened for selection. beginTextEdit creates a single
 * InlineTextOverlay on first use and reuses it for every later opening; editingDocument records
 * which document it shows, and endEditing clears it. getEditingText needs both of these and the
 * overlay's root view, so every check for open text (isBusy, updateLayout, setMode) depends on all
 * three. Changing to any mode other than 0 closes the open text first.
 */
package com.tf.thinkdroid.show;

import android.content.Context;
import java.awt.Point;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tf.drawing.IShape;
import com.tf.show.doc.table.CellInfo;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.thinkdroid.show.text.InlineTextOverlay;
import com.tf.thinkdroid.show.text.SelectableRootView;

/**
 * The viewer's mode: 0 viewing, 2 animation editing, 3 slide show; and the text of a shape that
 * is open for selection (beginTextEdit .. endEditing) through an InlineTextOverlay.
 */
public final class ShowEditor {

    /**
     * Gives the overlay its context and gives dismissKeyboard the input method service.
     */
    private final ShowActivity activity;
    private int mode = 0;
    /**
     * Created on the first beginTextEdit and kept afterwards; endEditing removes it from view but
     * does not drop the reference.
     */
    private InlineTextOverlay overlay;
    /**
     * Non-null only while the last showAt reported success; getSelectedShape reads its shape.
     */
    private DefaultStyledDocument editingDocument;
    /**
     * Only read and cleared here; isHighlighting reports whether it is non-null.
     */
    private IShape highlightShape;

    /** A shape is active (selected with its tracker shown). */
    public boolean active;
    /** The document was changed since it was opened or saved. */
    public boolean dirty;
    /** The flow (slide list) view takes touches for selecting slides. */
    public boolean enabled;
    /** Scrolling and zooming are locked. */
    public boolean locked;
    /** The touch went to the main shape of a group. */
    public boolean inMainShape;
    /** Text of grouped shapes may be opened. */
    public boolean groupEditMode;
    /** The selection is kept over the next slide view change. */
    public boolean keepSelection;
    public boolean tapEnabled = true;
    public boolean swipeEnabled = true;
    /** The viewer opens text for selecting and copying, not for typing. */
    public boolean readOnly = true;
    /** Which slide show controls show: 0 the main controls, 2 the laser toolbar. */
    public int counter;
    /** The slide show has passed its last slide. */
    public boolean finished;

    public ShowEditor(ShowActivity activity) {
        this.activity = activity;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        // Open text is closed before leaving mode 0, for example on starting the slide show (3);
        // setting 0 again leaves it open.
        if (mode != 0 && getEditingText()) {
            endEditing();
        }
        this.mode = mode;
        // Every mode change starts the slide show controls again at 0, the main controls.
        counter = 0;
    }

    public boolean isMode0() {
        return mode == 0;
    }

    /** Whether the slide show runs. */
    public boolean isMode3() {
        return mode == 3;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isLocked() {
        return locked;
    }

    /** Whether a touch belongs to the open text rather than to slide navigation. */
    public boolean isBusy() {
        return getEditingText();
    }

    public boolean isZoomDisabled() {
        return mode == 3;
    }

    public boolean isHoverScrollDisabled() {
        return mode == 3;
    }

    /** Document changes are not shown while the slide show plays. */
    public boolean isSuspended() {
        return mode == 3;
    }

    /** The viewer never resizes shapes. */
    public boolean isResizing() {
        return false;
    }

    /** Opens the text of doc over its shape; coord (may be null) is the touched point. */
    public boolean beginTextEdit(DefaultStyledDocument doc, CellInfo cellInfo, Point coord) {
        // One overlay is made and reused, so repeated openings do not pile up views.
        if (overlay == null) {
            overlay = new InlineTextOverlay(activity);
        }
        boolean shown = overlay.showAt(doc, cellInfo, coord);
        // A failed showAt clears any document recorded earlier, so getEditingText turns false even
        // if other text was open before.
        editingDocument = shown ? doc : null;
        return shown;
    }

    public boolean getEditingText() {
        // All three must hold: a recorded document is not enough once the overlay has lost its
        // root view.
        return editingDocument != null && overlay != null && overlay.getTextRootView() != null;
    }

    public void endEditing() {
        if (overlay != null) {
            // Can be called before any text was opened: a null overlay is skipped and the document
            // is cleared anyway.
            overlay.remove();
        }
        editingDocument = null;
    }

    /** Lays the open text out again, after the slide scroller moved or resized. */
    public void updateLayout() {
        // Skipped when nothing is open, so a hidden overlay is not laid out.
        if (getEditingText()) {
            overlay.updateLayout();
        }
    }

    public SelectableRootView getTextRootView() {
        return overlay != null ? overlay.getTextRootView() : null;
    }

    /** The shape whose text is open. */
    public IShape getSelectedShape() {
        return editingDocument != null ? editingDocument.shape : null;
    }

    public boolean isHighlighting() {
        return highlightShape != null;
    }

    public IShape getHighlightShape() {
        return highlightShape;
    }

    public void resetHighlight() {
        highlightShape = null;
    }

    public void dismissKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing without an input method service or a view; flags 0 means the hide is not
        // limited to a keyboard shown implicitly.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
