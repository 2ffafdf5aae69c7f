package com.tf.thinkdroid.pdf.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewConfiguration;
import android.widget.Toast;
import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.pdf.blocker.Block;
import com.tf.thinkdroid.pdf.blocker.ContentItem;
import com.tf.thinkdroid.pdf.blocker.Point2;
import com.tf.thinkdroid.pdf.acroform.PdfAnnotation;
import com.tf.thinkdroid.pdf.render.MutablePoint;
import com.tf.thinkdroid.pdf.render.XYRect;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

public class RenderView extends SurfaceView implements TextToSpeech.OnInitListener,
        TextToSpeech.OnUtteranceCompletedListener, SurfaceHolder.Callback {

    Context context;
    Resources resources;

    // state
    private SearchController blockerSet;
    public RenderTool currentTool;

    RenderState docState;
    private Block blocker;

    private Bitmap cachedBitmap;

    // options
    boolean autoScroll = true;
    private boolean ignoreTouch;
    private int pendingAction = 0;

    // touch state
    int selectedIndex = -1;
    int touchMode = 0;
    int drawMode;
    private Point anchorPoint = new Point();
    private Point cursorPoint = new Point();
    private Point2 findRange;
    Point2 dragSelection;

    private NoteDialog activeDialog;

    // render
    boolean dirty;

    // fullscreen+toolbar handlers
    private boolean autoHideEnabled;
    ToolBar toolBar;
    PopupBar popupBar;

    // shows the popup menu once a selection has settled
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showPopupMenu();
        }
    };

    // text-to-speech
    private TextToSpeech tts;
    private Toast toast;
    private boolean orientationLocked;
    private int savedOrientation;
    int ttsState = 0;

    /**
     * Settles the current selection state. A blocker selection goes to touchMode 1, dragged text
     * goes to touchMode 2, and a non-scrollable tool just gets its popup.
     */
    final void beginSelection() {
        if (blocker != null) {
            touchMode = 1;
            invalidate();
            showPopupMenu();
            return;
        }
        if (dragSelection != null) {
            // Selection text only gets settled while the page is visible and touchMode is not 7;
            // otherwise the dragged text is copied at once and the selection dropped.
            if ((docState.visible) && (touchMode != 7)) {
                // In touchMode 4 the existing anchor and cursor points are kept as they are, not
                // recomputed from the selected text.
                if (touchMode != 4) {
                    ContentItem ret = docState.document.getContent(dragSelection, false, docState.dirty, docState.currentPage);
                    if (ret.items.size() > 0) {
                        XYRect firstRect = (XYRect) ret.items.firstElement();
                        XYRect lastRect = (XYRect) ret.items.lastElement();
                        // The handles go at the vertical middle of the first and last text rects.
                        // The anchor sits at the left edge of the first rect and the cursor at the
                        // right edge of the last. For example, a last rect at x=10, width=40,
                        // y=100, height=20 puts the cursor at (50, 110).
                        anchorPoint.x = firstRect.x;
                        anchorPoint.y = firstRect.y + firstRect.height/2;
                        cursorPoint.x = lastRect.x + lastRect.width;
                        cursorPoint.y = lastRect.y + lastRect.height/2;
                    }
                }
                // touchMode 2 is what isTextSelected reports as an active text selection.
                touchMode = 2;
                invalidate();
                // The popup is delayed by the double-tap timeout so that a second tap can still
                // arrive first. The hasMessages check stops repeated calls from queuing several
                // popups.
                if (!handler.hasMessages(0)) {
                    handler.sendEmptyMessageDelayed(0, ViewConfiguration.getDoubleTapTimeout());
                }
            } else {
                copySelectedText();
                cancelSelection(true);
            }
        } else if (!currentTool.isScrollable()) {
            showPopupMenu();
        }
    }

    final String getSelectedText() {
        if (dragSelection != null) {
            ContentItem ret = docState.document.getContent(dragSelection, true, docState.dirty, docState.currentPage);
            if (ret != null) {
                return ret.text;
            }
        }
        return null;
    }

    public boolean isTextSelected() {
        return touchMode == 2;
    }

    public void selectAll() {
        Point pt0 = new Point(0, 0);
        // The range from the page origin to Integer.MAX_VALUE on both axes covers every piece of
        // text on the current page.
        Point pt1 = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
        // A null range means the page has no selectable text, so the alert is shown instead of
        // entering selection.
        dragSelection = docState.document.selectRange(pt0, pt1, true, docState.dirty, false, false, docState.currentPage);
        if (dragSelection != null) {
            beginSelection();
        } else { // no text
            UiUtils.showAlertFromResource(context, R.string.tfp_misc_no_selection, false, false);
        }
    }

    final void resetMode(boolean commit) {
        if (currentTool != null) {
            if (!currentTool.isScrollable()) {
                currentTool.markDirty(commit);
                currentTool = new RenderTool(this);
            }
        }
        hidePopupBar();
    }

    final void showPopupMenu() {
        // Below Lollipop, restricted mode shows no popup at all. The check comes before
        // hidePopupBar, so a bar that is already showing stays up.
        if (ActivityUtil.isRestrictedMode(context) && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        hidePopupBar();

        // A blocker selection has its own handling, so no popup is shown for it.
        if (blocker != null) {
            return;
        }

        if (dragSelection != null) {
            showSelectionPopup(false);
        } else if (currentTool.getMode() == 4) {
            // an annotation is selected
            final PdfAnnotation target = ((PageTouchHandler) currentTool).target;
            XYRect bbox = null;
            // With docState.dirty set, the anchor is the first quad rect whose y is above 0. If
            // there is none, it is the last quad rect. Otherwise the annotation bounds are used.
            if (docState.dirty) {
                Vector<XYRect> boxes = target.getQuadRects();
                int count = boxes.size();
                for (int i = 0; i < count; i++) {
                    bbox = boxes.elementAt(i);
                    if (bbox.y > 0) {
                        break;
                    }
                }
            } else {
                bbox = target.getBounds();
            }
            Rect rect = getScreenRect(docState.currentPage, bbox);
            // The popup is skipped when the annotation lies entirely outside the view.
            if (rect.left > getWidth() || rect.right < 0 || rect.top > getViewHeight() || rect.bottom < 0) {
                // off screen - don't show popup bar
                return;
            }

            int left = rect.centerX();
            int top = rect.top;
            int right = rect.centerX();
            int bottom = rect.bottom;

            // Each size counts the entries below plus the final delete entry. A text box gets four
            // plus delete (5). An annotation with a border width gets note, color and thickness
            // plus delete (4). Any other annotation gets note and color plus delete (3). The size
            // must stay in step with the entries added in the switch, or the delete slot overflows
            // or is left empty.
            int msgCount;
            if (target.getType() == 7) {
                msgCount = 5;
            } else if (target.hasBorderWidth()) {
                msgCount = 4;
            } else {
                msgCount = 3;
            }
            int ptr = 0;
            int[] msgs = new int[msgCount];
            String[] tags = new String[msgCount];
            int type = target.getType();
            switch (type) {
            case 7: // text box
                msgs[ptr] = R.string.tfp_misc_line_color;
                tags[ptr++] = "bordercolor";
                msgs[ptr] = R.string.tfp_misc_fill_color;
                tags[ptr++] = "fillcolor";
                msgs[ptr] = R.string.tfp_misc_font_size;
                tags[ptr++] = "fontsize";
                msgs[ptr] = R.string.tfp_misc_thickness;
                tags[ptr++] = "thickness";
                break;
            default:
                msgs[ptr] = R.string.tfp_misc_note;
                tags[ptr++] = "note";
                switch (type) {
                // Types 1 and 2 label the color entry as fill color. All other types label it as
                // line color, but both use the "color" tag.
                case 1:
                case 2:
                    msgs[ptr] = R.string.tfp_misc_fill_color;
                    break;
                default:
                    msgs[ptr] = R.string.tfp_misc_line_color;
                    break;
                }
                tags[ptr++] = "color";
                if (target.hasBorderWidth()) {
                    msgs[ptr] = R.string.tfp_misc_thickness;
                    tags[ptr++] = "thickness";
                }
                break;
            }
            // ptr now points at the last slot, so delete is always the final entry.
            msgs[ptr] = R.string.tfp_menu_delete;
            tags[ptr] = "delete";

            popupBar = new PopupBar(this, msgs, tags, false, 1, new MenuCallback() {
                @Override
                public void menuClicked(int msgId, String tag) {
                    if ("delete".equals(tag)) {
                        showAnnotDeleteDialog(target);
                    } else if ("color".equals(tag)) {
                        showColorPicker(0);
                    } else if ("fillcolor".equals(tag)) {
                        showColorPicker(2);
                    } else if ("bordercolor".equals(tag)) {
                        showColorPicker(1);
                    } else if ("thickness".equals(tag)) {
                        showThicknessPicker();
                    }
                }
            });
            popupBar.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing the annotation popup always ends the selection, including after a
                    // menu choice.
                    cancelSelection(true);
                    invalidate();
                }
            });
            popupBar.showAt(new Point(left, top), new Point(right, bottom));
            invalidate();
        } else if (currentTool.getMode() == 3) {
            // freehand drawing in progress
            XYRect bounds = getDrawingBounds();
            if (bounds == null) {
                return;
            }
            Rect rect = getScreenRect(docState.currentPage, new XYRect(bounds.x, bounds.y, bounds.width, bounds.height));
            int left = rect.centerX();
            int top = rect.top;
            int right = rect.centerX();
            int bottom = rect.bottom;
            int[] msgs = new int[3];
            String[] tags = new String[3];
            msgs[0] = R.string.tfp_misc_done;
            tags[0] = "done";
            msgs[1] = R.string.tfp_misc_undo;
            tags[1] = "undo";
            msgs[2] = R.string.tfp_misc_cancel;
            tags[2] = "cancel";
            popupBar = new PopupBar(this, msgs, tags, false, 1, new MenuCallback() {
                @Override
                public void menuClicked(int msgId, String tag) {
                    if ("done".equals(tag)) {
                        // Commits the strokes as a type 18 annotation named with the pencil
                        // string, then shows the popup again for the new state.
                        createAnnotation(18, resources.getString(R.string.tfp_misc_pencil), null);
                        showPopupMenu();
                    } else if ("cancel".equals(tag)) {
                        currentTool.markDirty(false);
                    }
                }
            });
            popupBar.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    invalidate();
                }
            });
            popupBar.showAt(new Point(left, top), new Point(right, bottom));
        } else if (currentTool.getMode() == 1) {
            // pointer placed on the page
            if (!docState.smoothZoom) {
                return;
            } else if (activeDialog != null && activeDialog.isShowing()) {
                return;
            }
            Point pt = ((PdfPointerTool) currentTool).anchor;
            Rect rect = getScreenRect(docState.currentPage, new XYRect(pt.x, pt.y, 0, 0));

            int left = rect.centerX();
            int top = rect.top;
            int right = rect.centerX();
            int bottom = rect.bottom;
            // The sticky note entry is only added when annotation editing tools are usable. This
            // popup passes no tags, so the callback tells the entries apart by message id.
            int[] msgs = new int[isUsableAnnotEditTools() ? 3 : 2];
            msgs[0] = R.string.search;
            msgs[1] = R.string.tfp_misc_select_all;
            if (isUsableAnnotEditTools()) {
                msgs[2] = R.string.tfp_misc_sticky_note;
            }
            popupBar = new PopupBar(this, msgs, null, false, 1, new MenuCallback() {
                @Override
                public void menuClicked(int msgId, String tag) {
                    if (msgId == R.string.tfp_misc_select_all) {
                        selectAll();
                    } else {
                        cancelSelection(true);
                    }
                }
            });
            popupBar.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            popupBar.showAt(new Point(left, top), new Point(right, bottom));
        }
    }

    /**
     * Ignored without a current tool or annotation, or in reading view. Any earlier non-scrollable
     * tool is discarded without committing before the annotation handler takes over.
     */
    final void startAnnotation(PdfAnnotation annot) {
        if (currentTool == null || annot == null || isReadingView()) {
            return;
        }
        resetMode(false);
        currentTool = new PageTouchHandler(this, annot, false);
        // drawState 3 marks the annotation as already selected, so the popup can show its actions
        // right away.
        currentTool.drawState = 3;
        showPopupMenu();
    }

    private void showSelectionPopup(boolean includeAnnotActions) {
        Rect daScrnRect = new Rect(0, 0, getWidth(), getViewHeight());
        Rect selectedRect = null;

        // top starts at the view bottom and bottom starts at 0. This way the first visible rect
        // always replaces them. The popup then anchors on the topmost and bottommost visible
        // selection rects.
        int left = daScrnRect.centerX();
        int top = getViewHeight();
        int right = daScrnRect.centerX();
        int bottom = 0;

        ContentItem selContent = docState.document.getContent(dragSelection, false, docState.dirty, docState.currentPage);
        if (selContent == null || selContent.items == null) {
            return;
        }
        boolean intersect = false;
        for (Enumeration selItemEnu = selContent.items.elements(); selItemEnu.hasMoreElements();) {
            XYRect theXYRect = (XYRect) selItemEnu.nextElement();
            selectedRect = getScreenRect(docState.currentPage, theXYRect);
            // Rect.intersect clips selectedRect to the view in place. The centers used below
            // therefore belong to the visible part only.
            if (selectedRect.intersect(daScrnRect)) {
                intersect = true;
                if (selectedRect.top < top) {
                    left = selectedRect.centerX();
                    top = selectedRect.top;
                }
                if (selectedRect.bottom > bottom) {
                    right = selectedRect.centerX();
                    bottom = selectedRect.bottom;
                }
            }
        }
        // if the rect did not intersect the screen really show nothing
        if (!intersect) {
            return;
        }
        int[] msgs = null;
        String[] tags = null;
        // The "more" entry reopens this popup with the three annotation actions instead of the
        // copy and search menu.
        if (includeAnnotActions) {
            int count = 3;
            msgs = new int[count];
            tags = new String[count];
            msgs[0] = R.string.tfp_misc_sticky_note;
            tags[0] = "sticky";
            msgs[1] = R.string.tfp_misc_underline;
            tags[1] = "underline";
            msgs[2] = R.string.tfp_misc_crossout;
            tags[2] = "crossout";
        }

        boolean copyPasteVisible = ((RenderScreen) context).getActionController().isCopyPastVisible();
        if (null == msgs) {
            // In restricted mode, a single slot is allocated even when copy is hidden.
            if (ActivityUtil.isRestrictedMode(context)) {
                int count = 1;
                msgs = new int[count];
                tags = new String[count];
                if (copyPasteVisible) {
                    msgs[0] = R.string.tfp_misc_copy;
                    tags[0] = "copy";
                }
            } else {
                // The full menu holds copy, highlight, search and more (4). Without annotation
                // tools it holds copy and search (2). Each count drops by one when copy is hidden.
                // tags keeps four slots, so the index stays in range in every case.
                int count = isUsableAnnotEditTools() ? 4 : 2;
                if (!copyPasteVisible) {
                    count -= 1;
                }
                msgs = new int[count];
                tags = new String[4]; // sized for the largest menu
                int i = 0;
                if (copyPasteVisible) {
                    msgs[i] = R.string.tfp_misc_copy;
                    tags[i++] = "copy";
                }
                if (isUsableAnnotEditTools()) {
                    msgs[i] = R.string.tfp_misc_highlight;
                    tags[i++] = "highlight";
                }
                msgs[i] = R.string.search;
                tags[i++] = "search";
                if (isUsableAnnotEditTools()) {
                    msgs[i] = R.string.tfp_misc_more;
                    tags[i] = "more";
                }
            }
        }

        popupBar = new PopupBar(this, msgs, tags, false, 1, new MenuCallback() {
            @Override
            public void menuClicked(int msgId, String tag) {
                if ("copy".equals(tag)) {
                    copySelectedText();
                    cancelSelection(true);
                } else if ("more".equals(tag)) {
                    showSelectionPopup(true);
                } else {
                    cancelSelection(true);
                }
            }
        });
        if (popupBar != null) {
            popupBar.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancelSelection(true);
                    invalidate();
                }
            });
            popupBar.showAt(new Point(left, top), new Point(right, bottom));
        }
    }

    public void showColorPicker(final int mode) {
        // Mode 0 picks the target first. Text boxes ask the user, where item 0 maps to mode 1
        // (text color) and item 1 maps to mode 2 (fill color). Every other draw mode goes straight
        // to mode 1. The picker always reopens through a recursive call, so mode 0 itself returns
        // here.
        if (mode == 0) {
            if (drawMode == 7) {
                String[] options = new String[2];
                options[0] = resources.getString(R.string.tfp_misc_line_color);
                options[1] = resources.getString(R.string.tfp_misc_fill_color);

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.tfp_misc_color);
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showColorPicker(which + 1);
                    }
                });
                builder.show();
            } else {
                showColorPicker(1);
            }
        }
        if (mode == 0) {
            return;
        }

        int color = 0;
        boolean tfwrapped = false;
        // Only the text-box fill color uses the wrapped flag. Freehand (drawMode 2) keeps its own
        // color, separate from the shapes.
        if (drawMode == 7) {
            if (mode == 2) {
                color = PdfPrefs.getTextBoxFillColor(context);
                tfwrapped = true;
            } else {
                color = PdfPrefs.getTextBoxTextColor(context);
            }
        } else if (drawMode == 2) {
            color = PdfPrefs.getFreehandColor(context);
        } else {
            color = PdfPrefs.getDrawingColor(context);
        }

        new ColorPickerDialog(getContext(), resources.getString(R.string.tfp_misc_fill_color), color, tfwrapped, new OnColorChangedListener() {
            public void colorChanged(Dialog d, int color, boolean wrapped) {
                d.dismiss();
                if (drawMode == 7) {
                    if (mode == 2) {
                        PdfPrefs.setTextBoxFillColor(context, color);
                    } else {
                        PdfPrefs.setTextBoxTextColor(context, color);
                    }
                } else if (drawMode == 2) {
                    PdfPrefs.setFreehandColor(context, color);
                } else {
                    PdfPrefs.setDrawingColor(context, color);
                }
            }
        }).show();
    }

    public void showThicknessPicker() {
        // Text boxes get an extra leading "no border" item, so there are 7 options instead of 6.
        int max = (drawMode == 7) ? 7 : 6;
        String[] options = new String[max];
        int index = 0;
        if (drawMode == 7) {
            options[index++] = resources.getString(R.string.tfp_misc_no_border);
        }
        options[index++] = resources.getString(R.string.tfp_misc_05_point);
        options[index++] = resources.getString(R.string.tfp_misc_1_point);
        options[index++] = resources.getString(R.string.tfp_misc_2_points);
        options[index++] = resources.getString(R.string.tfp_misc_3_points);
        options[index++] = resources.getString(R.string.tfp_misc_5_points);
        options[index] = resources.getString(R.string.tfp_misc_9_points);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.tfp_misc_thickness);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                float multiplier;
                // For text boxes the index is shifted down by one. "No border" becomes -1 and
                // falls to a multiplier of 0. For example, picking item 3 on a text box gives case
                // 2, which is 2 points.
                switch (drawMode == 7 ? which - 1 : which) {
                case 0: multiplier = 0.5f; break;
                case 1: multiplier = 1f; break;
                case 2: multiplier = 2f; break;
                case 3: multiplier = 3f; break;
                case 4: multiplier = 5f; break;
                case 5: multiplier = 9f; break;
                default: multiplier = 0;
                }
                if (drawMode == 7) {
                    PdfPrefs.setTextBoxBorderWidth(context, multiplier);
                } else {
                    PdfPrefs.setDrawingWidth(context, multiplier);
                }
            }
        });
        builder.show();
    }

    private void showProgressDialog(final String message) {
        activeDialog = new NoteDialog(getContext(), message, true, new NoteCallback() {
            @Override
            public void noteClicked(Dialog d, int which) {
                d.dismiss();
                // Only the positive button turns on smoothZoom. Cancelling turns it off, and in
                // pointer mode dismissing brings the pointer popup back.
                if (which == AlertDialog.BUTTON_POSITIVE) {
                    docState.smoothZoom = true;
                }
            }
        });
        activeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (currentTool.getMode() == 1) {
                    showPopupMenu();
                }
            }
        });
        activeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                docState.smoothZoom = false;
            }
        });
        activeDialog.show();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setDrawMode(int mode) {
        drawMode = mode;
        // Pending freehand strokes are saved as a pencil annotation before the tool changes.
        // Otherwise they would be lost when the tool is replaced.
        if (currentTool.getMode() == 3 && !currentTool.isLocked() && !((FreehandTool) currentTool).strokes.isEmpty()) {
            String name = resources.getString(R.string.tfp_misc_pencil);
            PdfPrefs.getDrawingColor(getContext());
            this.createAnnotation(18, name, null);
            this.showPopupMenu();
        }
        cancelSelection(false);
        hidePopupBar();

        // The outgoing tool is committed before the new tool replaces it.
        currentTool.markDirty(true);
        if (mode == 0) {
            currentTool = new RenderTool(this);
        } else if (mode == 2) {
            currentTool = new FreehandTool(this);
        } else if (mode == 1) {
            resetMode(false);
            // The pointer starts at the page point under the view center.
            Point pt = this.getPagePoint(docState.currentPage, this.getWidth()/2, this.getHeight()/2);
            currentTool = new PdfPointerTool(this, pt, null);

            this.showProgressDialog(null);
        } else if (mode == 3) {
            // Modes 3 to 6 create ShapeTool kinds 0 to 3 using the drawing width and color, with
            // no fill. Each one returns to mode 0 when it finishes.
            currentTool = new ShapeTool(this, 0, PdfPrefs.getDrawingWidth(getContext()), PdfPrefs.getDrawingColor(getContext()), 0, new Runnable() {
                @Override
                public void run() {
                    setDrawMode(0);
                }
            });
        } else if (mode == 4) {
            currentTool = new ShapeTool(this, 1, PdfPrefs.getDrawingWidth(getContext()), PdfPrefs.getDrawingColor(getContext()), 0, new Runnable() {
                @Override
                public void run() {
                    setDrawMode(0);
                }
            });
        } else if (mode == 5) {
            currentTool = new ShapeTool(this, 2, PdfPrefs.getDrawingWidth(getContext()), PdfPrefs.getDrawingColor(getContext()), 0, new Runnable() {
                @Override
                public void run() {
                    setDrawMode(0);
                }
            });
        } else if (mode == 6) {
            currentTool = new ShapeTool(this, 3, PdfPrefs.getDrawingWidth(getContext()), PdfPrefs.getDrawingColor(getContext()), 0, new Runnable() {
                @Override
                public void run() {
                    setDrawMode(0);
                }
            });
        } else if (mode == 7) {
            // Text boxes reuse shape kind 0 but take the text-box border, text color and fill
            // color.
            currentTool = new ShapeTool(this, 0, PdfPrefs.getTextBoxBorderWidth(getContext()), PdfPrefs.getTextBoxTextColor(getContext()), PdfPrefs.getTextBoxFillColor(getContext()), new Runnable() {
                @Override
                public void run() {
                    setDrawMode(0);
                }
            });
        }

        ((RenderScreen) context).invalidateOptionsMenu();
    }

    public void showAnnotDeleteDialog(final PdfAnnotation target) {
        // Deleting is refused with a security alert when the document does not allow editing
        // annotations.
        if (!docState.document.canEditAnnotations()) {
            UiUtils.showAlertFromResource(context, R.string.tfp_security_comments, false, false);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.delete);
            builder.setMessage(resources.getString(R.string.tfp_confirm_delete_comment));
            builder.setPositiveButton(R.string.tfp_misc_yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface d, int which) {
                    d.dismiss();
                    docState.document.deleteAnnotation(docState.currentPage, target);
                    resetMode(false);
                    redrawAnnotations();
                }
            });
            builder.setNegativeButton(R.string.tfp_misc_no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface d, int which) {
                    d.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Returns the bounding box of all freehand points, or null when no strokes exist or the tool
     * is not freehand. A single point gives a box of width and height 0.
     */
    private XYRect getDrawingBounds() {
        if (currentTool.getMode() == 3) {
            Vector<Vector<MutablePoint>> strokes = ((FreehandTool) currentTool).strokes;
            if (!strokes.isEmpty()) {
                int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE;
                int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
                for (Vector<MutablePoint> raw : strokes) {
                    for (MutablePoint pt : raw) {
                        if (minX > pt.x) minX = pt.x;
                        if (minY > pt.y) minY = pt.y;
                        if (maxX < pt.x) maxX = pt.x;
                        if (maxY < pt.y) maxY = pt.y;
                    }
                }
                // Width and height are max minus min. For example, x from 10 to 60 gives width 50.
                return new XYRect(minX, minY, maxX - minX, maxY - minY);
            }
        }
        return null;
    }

    public boolean isDrawModeStarted() {
        return (currentTool.getMode() != 0 && currentTool.isScrollable());
    }

    public void redrawAnnotations() {
        // Annotation appearances are only rebuilt when docState.dirty is set. The page layout is
        // always marked modified and redrawn.
        if (docState.dirty) {
            docState.document.refreshAnnotations(docState.currentPage, docState.pageLayout.zoom, docState.pageLayout.y);
        }
        docState.pageLayout.setModified(true);
        docState.pageLayout.update(null, docState.scroll, getPageMsg(), true, false);
        updateSiblingViews(true);
    }

    public void startSelection(int mode) {
        cancelSelection(true);
        touchMode = mode;
        // Mode 6 starts with both handles at the view center, so a zero-length selection grows
        // from there.
        if (mode == 6) {
            // start from the center of the visible area
            Point center = getPagePoint(docState.currentPage, getWidth() / 2, getViewHeight() / 2);
            anchorPoint.x = cursorPoint.x = center.x;
            anchorPoint.y = cursorPoint.y = center.y;
        }
        // No handle is being dragged yet.
        selectedIndex = -1;
        invalidate();
    }

    protected void setPdfAutoHideEnabled(boolean enabled) {
        ((RenderScreen) context).fullScreener.autoHideEnabled = enabled;
    }

    /**
     * Returns true only if speech was active, after stopping it. Stopping restores the saved
     * orientation and lets the screen sleep again.
     */
    public boolean cancelTTS() {
        if (ttsState != 0) {
            ttsState = 0;
            if (toast != null) {
                toast.cancel();
            }
            if (tts != null) {
                tts.stop();
            }
            if (orientationLocked) {
                ((Activity) context).setRequestedOrientation(savedOrientation);
                orientationLocked = false;
            }

            setKeepScreenOn(false);
            return true;
        }
        return false;
    }

    public boolean isTTSActive(boolean popToast) {
        if (ttsState != 0) {
            if (popToast) {
                // One toast is created and then reused on every later call.
                if (toast == null) {
                    toast = Toast.makeText(context, resources.getString(R.string.tfp_misc_cancel_audio), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                toast.show();
            }
            return true;
        }
        return false;
    }

    private String getVisibleText(boolean goingNext) {
        String ttsString = null;

        if (docState.dirty) {
            int width  = this.getWidth();
            int height = this.getHeight();

            Point pt0, pt1;
            // When the document is loaded, the "next" region is one view height further down.
            // Otherwise it is one view width to the right. Without goingNext, the region is the
            // current view.
            if (isDocumentLoaded()) {
                if (goingNext) {
                    pt0 = this.getPagePoint(docState.currentPage, 0, height);
                    pt1 = this.getPagePoint(docState.currentPage, width, 2*height);
                } else {
                    pt0 = this.getPagePoint(docState.currentPage, 0, 0);
                    pt1 = this.getPagePoint(docState.currentPage, width, height);
                }
            } else {
                if (goingNext) {
                    pt0 = this.getPagePoint(docState.currentPage, width, 0);
                    pt1 = this.getPagePoint(docState.currentPage, 2*width, height);
                } else {
                    pt0 = this.getPagePoint(docState.currentPage, 0, 0);
                    pt1 = this.getPagePoint(docState.currentPage, width, height);
                }
            }

            Point2 visibleRange = docState.document.selectRange(pt0, pt1, true, docState.dirty, false, false, docState.currentPage);
            if (visibleRange != null) {
                ContentItem ret = docState.document.getContent(visibleRange, true, docState.dirty, docState.currentPage);
                ttsString = ret.text;
            }
        } else {
            // Without docState.dirty, the whole page text is spoken instead of just the visible
            // region.
            ttsString = docState.document.getPageText(docState.currentPage);
        }
        // A missing or empty text is returned as "", never as null.
        if (ttsString == null || ttsString.length() <= 0) {
            ttsString = "";
        }

        return ttsString;
    }

    private void speak(String text) {
        tts.setOnUtteranceCompletedListener(this);
        HashMap<String, String> params = new HashMap<String, String>();
        // An utterance id is set so the engine calls onUtteranceCompleted when speech ends.
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "UID");
        // QUEUE_FLUSH drops any speech still queued, so only this text plays.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);

        ttsState = 2;
    }

    @Override
    public void onInit(int status) {
        // Initialization failure leaves ttsState at 0, and nothing is locked.
        if (status == TextToSpeech.SUCCESS) {
            this.speak(getVisibleText(false));

            Activity tfpac = (Activity) context;
            // The current orientation is locked while speaking, so that rotating does not recreate
            // the activity mid-speech. cancelTTS restores the saved request. Any other orientation
            // value leaves the screen unlocked.
            savedOrientation = tfpac.getRequestedOrientation();
            int orientation = resources.getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                tfpac.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                orientationLocked = true;
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                tfpac.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                orientationLocked = true;
            }
            setKeepScreenOn(true);
        }
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {
        // The completion callback can arrive off the UI thread, so cancelling is posted to the UI
        // thread.
        if (ttsState != 0) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    cancelTTS();
                }
            });
        }
    }

    public void startTTS() {
        // The first call initializes the engine asynchronously, and speech then starts from
        // onInit. Later calls reuse the engine and start speaking at once.
        if (tts == null) {
            tts = new TextToSpeech(context, this);
        } else {
            this.onInit(TextToSpeech.SUCCESS);
        }
    }
}
