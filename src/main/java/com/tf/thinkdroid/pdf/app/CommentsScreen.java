/*
 * Lists a PDF's comment annotations and lets the user recolor, re-note or delete one, or tap it to
 * jump to it in the render view. A background thread fetches each page's annotations in turn. It
 * posts them to the UI thread, which appends the visible ones to a shared static vector and
 * advances the page counter. updateStatus then shows progress in both the empty view and the list
 * footer. The static document and render view must be set through init before the activity starts.
 * waitForScan stops any running scan before the list is read or changed.
 */
package com.tf.thinkdroid.pdf.app;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tf.thinkdroid.pdf.acroform.AnnotationManager;
import com.tf.thinkdroid.pdf.acroform.FreeTextAnnotation;
import com.tf.thinkdroid.pdf.acroform.PdfAnnotation;
import com.tf.thinkdroid.pdf.pdf.PageRenderer;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class CommentsScreen extends ListActivity {
    /**
     * Static, so the list outlives each activity instance. List positions are used directly as
     * indices into it, and only UI-thread code adds to it.
     */
    static Vector comments = new Vector();
    /**
     * Set only by init, and used by the scan thread without a null check, so init must run before
     * onCreate.
     */
    static PageRenderer document;
    static RenderView renderView;
    /**
     * Stays 0 when renderView is null, and then no scan thread is started.
     */
    int pageCount;

    CommentsAdapter adapter;
    /**
     * Polled by the scan loop before and after each page fetch. waitForScan raises it and clears
     * it again once the thread has stopped.
     */
    boolean scanCancelled;
    /**
     * Non-null means a scan is running. The thread clears it itself when its loop ends, and
     * updateStatus reads it to pick the message.
     */
    Thread scanThread;
    /**
     * 1-based number of the next page whose results are pending. It is advanced on the UI thread,
     * so a value above pageCount means every page's results were added.
     */
    static int scanIndex;

    private View emptyView;
    ProgressBar emptyProgress;
    TextView emptyTitle;
    TextView emptySubtitle;

    private View footerView;
    ProgressBar footerProgress;
    TextView footerTitle;
    TextView footerSubtitle;

    /**
     * -1 means no position is saved. Otherwise it holds the first visible row, with scrollOffset
     * as that row's top in pixels.
     */
    private static int savedPosition = -1;
    private static int scrollOffset;

    /** Called when the activity is first created. */
    @Override
    @TargetApi(11)
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.tfp_misc_comments);

        // getActionBar can return null when the window has no action bar, so every use is guarded.
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setDisplayShowTitleEnabled(true);
        }

        // setup UI
        setContentView(R.layout.tfp_comments);

        if (renderView != null) {
            pageCount = renderView.getNumPages();
        }

        ListView lv = getListView();

        // setup the empty screen view
        emptyView = lv.getEmptyView();
        emptyProgress = (ProgressBar) emptyView.findViewById(R.id.tfp_status_progress);
        emptyTitle = (TextView) emptyView.findViewById(R.id.tfp_status_title);
        emptySubtitle = (TextView) emptyView.findViewById(R.id.tfp_status_subtitle);

        // setup the footer
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the list view takes ownership through addFooterView.
        footerView = inflater.inflate(R.layout.tfp_list_status, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.tfp_status_progress);
        footerTitle = (TextView) footerView.findViewById(R.id.tfp_status_title);
        footerSubtitle = (TextView) footerView.findViewById(R.id.tfp_status_subtitle);

        // Passing false makes the footer unselectable, so clicks and context menus only ever reach
        // comment rows. It is added before setListAdapter, which older platform versions require
        // for footers.
        lv.addFooterView(footerView, null, false);

        CommentsScreen.this.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView parent, View view, int position,
                    long id) {
                // Returning true consumes the long press so no context menu opens after the alert.
                // Returning false lets the context menu registered below appear.
                if (renderView != null && renderView.isUsableAnnotEditTools()) {
                    PdfAnnotation annot = (PdfAnnotation) CommentsScreen.comments.elementAt(position);
                    if (!document.isTagged()) {
                        UiUtils.showAlert(parent.getContext(), getString(R.string.tfp_security_comments), false, false);
                        return true;
                    } else if (!annot.isEditable()) {
                        UiUtils.showAlert(parent.getContext(), getString(R.string.tfp_err_cant_edit_comment), false, false);
                        return true;
                    }
                }
                return false;
            }
        });

        adapter = new CommentsAdapter(this);
        setListAdapter(adapter);

        registerForContextMenu(CommentsScreen.this.getListView());

        // Restore the last saved scroll position of the comment list
        if (savedPosition != -1 && savedPosition < comments.size()) {
            lv.setSelectionFromTop(savedPosition, scrollOffset);
            lv.requestFocus();
        }

        // clear any comments from a previous scan
        waitForScan();
        // Each visit rebuilds the list from scratch, so comments from the last document or scan do
        // not linger.
        comments.removeAllElements();
        adapter.notifyDataSetChanged();

        // Scanning starts from page 1, and the saved position is dropped so only a later back
        // press or item tap sets it again.
        scanIndex = 1;
        savedPosition = -1;
        updateStatus();            
        // With pageCount 0 the else branch runs: scanIndex 1 exceeds 0 and no thread exists, so
        // updateStatus reports a completed scan with no comments.
        if (scanIndex > 0 && scanIndex <= pageCount) {
            // spawn the scan thread to load the comments
            scanThread = new Thread() {
                public final void run() {
                    final AnnotationManager mgr = document.blockerCache;

                    // Each iteration fetches one page. The cancel flag is checked first, so
                    // waitForScan stops the loop at the next page boundary.
                    for (int i = scanIndex; i <= pageCount; ++i) {
                        if (CommentsScreen.this.scanCancelled) {
                            break;
                        }

                        // update the status area
                        updateStatus();

                        // This call runs on the background thread, which keeps the UI responsive
                        // while each page's annotations load.
                        final Vector pageAnnotations = mgr.getAnnotations(i, true);
                        // Results of a page fetched during cancellation are discarded rather than
                        // posted.
                        if (!scanCancelled) {
                            // update the results on the UI thread
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // Hidden annotations are skipped, and the adapter is notified
                                    // only when the page had annotations.
                                    if (pageAnnotations.size() > 0) {
                                        for (Iterator iterator = (pageAnnotations.iterator()); iterator.hasNext();) {
                                            PdfAnnotation annot = (PdfAnnotation) iterator.next();
                                            if (!annot.isHidden())
                                                comments.add(annot);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }

                                    // advance to the next scanned page
                                    ++scanIndex;
                                }});
                        }
                    }

                    // Cleared before the final status update so it reports completed instead of
                    // scanning, once every posted runnable has advanced scanIndex past pageCount.
                    scanThread = null;

                    // update the status message with completion
                    updateStatus();
                }
            };

            scanThread.start();
        } else {
            // there are no pages to scan
            updateStatus();
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }

    /**
     * Any options item is treated as the home button: the scan is stopped and the screen closes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // this is the ActionBar's home button
        waitForScan();
        finish();
        return true;
    }

    /** Save the current state of the comments so that the back key will return here at the same location */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key saves state. super still runs, so normal back handling closes the
        // activity afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            waitForScan();

            ListView lv = getListView();

            savedPosition = lv.getFirstVisiblePosition();

            scrollOffset = 0;
            if ((savedPosition != -1) && (lv.getChildCount() > 0)) {
                View firstItem = lv.getChildAt(0);
                if (firstItem != null) {
                    // getTop is negative when the first row is partly scrolled off, for example
                    // -40. setSelectionFromTop in the next onCreate then restores that partial
                    // scroll.
                    scrollOffset = firstItem.getTop();
                }
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The position indexes the comments vector directly. This is valid because the footer is
        // unselectable.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        final PdfAnnotation annot = (PdfAnnotation) comments.elementAt(info.position);

        // For a non-editable annotation nothing happens, but the menu event is still reported as
        // handled.
        if (annot.isEditable()) {
            switch (item.getItemId()) {
                // Item ids 1 to 4 match the ids added in onCreateContextMenu.
                case 1:
                    {
                        ColorPickerDialog dialog = new ColorPickerDialog(this, getResources().getString(R.string.tfp_misc_color),
                                annot.getForegroundColor().toArgb(), false, new ColorSelectListener() {
                                    public void onColorSelected(int color) {
                                        annot.setColor(color);

                                        // The chosen color also becomes the stored default for new
                                        // text boxes or new drawings, depending on the annotation
                                        // kind.
                                        if (annot instanceof FreeTextAnnotation) {
                                            PdfPrefs.setTextBoxTextColor(getBaseContext(), color);
                                        } else if (annot.hasBorderWidth()) {
                                            PdfPrefs.setDrawingColor(getBaseContext(), color);
                                        }

                                        adapter.notifyDataSetChanged();
                                        renderView.redrawAnnotations();
                                    }
                                });
                        dialog.show();
                        break;
                    }
                case 2:
                    {
                        // Item 2 is only added for subtype 7, and the cast to FreeTextAnnotation
                        // depends on that pairing.
                        ColorPickerDialog dialog = new ColorPickerDialog(this, getResources().getString(R.string.tfp_misc_fill_color),
                                ((FreeTextAnnotation) annot).getBackgroundColor().toArgb(), true, new ColorSelectListener() {
                                    public void onColorSelected(int color) {
                                        annot.setFillColor(color);
                                        PdfPrefs.setTextBoxFillColor(getBaseContext(), color);

                                        adapter.notifyDataSetChanged();
                                        renderView.redrawAnnotations();
                                    }
                                });
                        dialog.show();
                        break;
                    }
                case 3:
                    {
                        // Changing a note refreshes only the list, because the annotation's
                        // drawing is not redrawn here.
                        NoteDialog dialog = new NoteDialog(this, annot.getContents(), false, new NoteListener() {
                            public void onNoteEntered(String note) {
                                annot.setContents(note);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        dialog.show();
                        break;
                    }
                case 4:
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);

                        builder.setTitle(R.string.delete);
                        builder.setMessage(getResources().getString(R.string.tfp_confirm_delete_comment));
                        builder.setPositiveButton(R.string.tfp_misc_yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // The edit mode is reset before the annotation is passed to
                                    // refreshAnnotation and removed from the list. An exception in
                                    // any of these steps shows an error alert instead.
                                    renderView.resetMode(false);
                                    document.blockerCache.refreshAnnotation(annot);

                                    comments.remove(annot);
                                    adapter.notifyDataSetChanged();
                                    renderView.redrawAnnotations();
                                    updateStatus();
                                } catch (Exception e) {
                                    UiUtils.showAlertFromResource(getBaseContext(), R.string.tfp_err_operation_failed, false, false);
                                }
                            }
                        });
                        builder.setNegativeButton(R.string.tfp_misc_no, null);
                        builder.show();
                        break;
                    }
            }
        }

        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        PdfAnnotation annot = (PdfAnnotation) comments.elementAt(info.position);

        // The tagged check comes before the editable check. When either fails, no items are added
        // to the menu.
        if (!document.isTagged()) {
            UiUtils.showAlertFromResource(this, R.string.tfp_security_comments, false, false);
        } else if (!annot.isEditable()) {
            UiUtils.showAlertFromResource(this, R.string.tfp_err_cant_edit_comment, false, false);
        } else {
            menu.setHeaderTitle(R.string.tfp_menu_edit);
            // Subtype 7 gets line and fill color items, subtype 8 gets no color item, and other
            // subtypes get one color item. Every editable annotation gets note and delete.
            if (annot.getSubtype() == 7) {
                menu.add(0, 1, 0, R.string.tfp_misc_line_color);
                menu.add(0, 2, 0, R.string.tfp_misc_fill_color);
            } else if (annot.getSubtype() != 8) {
                menu.add(0, 1, 0, R.string.tfp_misc_color);
            }
            menu.add(0, 3, 0, R.string.tfp_misc_note);
            menu.add(0, 4, 0, R.string.tfp_menu_delete);
        }
    }

    @Override
    protected void onListItemClick(ListView l, final View v, int position, long id) {
        // The scan is stopped first so the vector cannot grow while this method reads it and
        // leaves the screen.
        waitForScan();

        // only when annotation editing is available
        if (renderView == null || !renderView.isUsableAnnotEditTools()) {
            return;
        }

        // get the annotation object
        PdfAnnotation annot = (PdfAnnotation) comments.elementAt(position);
        int pageNum = annot.getPageIndex();

        if (!document.isTagged()) {
            UiUtils.showAlert(this, getString(R.string.tfp_security_comments), false, false);
            return;
        } else if (!annot.isEditable()) {
            UiUtils.showAlert(this, getString(R.string.tfp_err_cant_edit_comment), false, false);
            return;
        }

        // get the annotation bounds
        XYRect bounds = annot.getBounds();
        // An all-zero rectangle counts as missing bounds, just like null.
        boolean inNullBounds = (bounds == null) || (bounds.x == 0 && bounds.y == 0 && bounds.width == 0 && bounds.height == 0);

        if (inNullBounds) {
            // the annotation has no bounds yet, so load its page and fetch it again
            List annots = document.blockerCache.getAnnotations(pageNum, true);
            int theIndex = annots.indexOf(annot);

            // drop the cached annotations of this page before reloading it
            AnnotationManager mgr = document.blockerCache;
            // The page's cache entry is dropped so the next getAnnotations call loads fresh
            // annotations for the reloaded page.
            if (AnnotationManager.enabled) {
                mgr.pageCache.remove(Integer.valueOf(pageNum));
            }
            renderView.gotoPage(pageNum, null, true, true);

            // wait for the annotation bounds data to load
            final int maxLoadTries = 50;
            // Polls at most 50 times with 100 ms sleeps, about 5 seconds in all. If the page never
            // loads, or the index lookup fails, the old annotation object is kept.
            for (int i = maxLoadTries; i > 0; --i) {
                if (document.isPageLoaded(pageNum)) {
                    try {
                        annot = (PdfAnnotation) document.blockerCache.getAnnotations(pageNum, true).get(theIndex);
                    } catch (ArrayIndexOutOfBoundsException e) {
                    }

                    break;
                }

                SystemClock.sleep(100);
            }
        }

        // jump to the annotation location
        renderView.gotoLocation(annot.getPageIndex(), 9, annot.getTopPosition(), 1, false);

        // startAnnotation runs only for tagged documents. The jump to the annotation's location
        // happens either way.
        if (renderView.getRenderState().pdfDocument.isTagged()) {
            renderView.startAnnotation(annot);
        }

        renderView.setPdfAutoHideEnabled(false);

        // Save the scroll offset so the list will be positioned here again if reloaded
        savedPosition = position;
        scrollOffset = v.getTop();

        finish();
    }

    /**
     * Must be called before the activity starts. The values are static, so every later instance
     * uses them.
     */
    public static void init(PageRenderer document, RenderView renderView) {
        CommentsScreen.document = document;
        CommentsScreen.renderView = renderView;
    }

    /**
     * Synchronized, so overlapping calls cannot both join and reset the same thread. Joining
     * blocks the caller until the current page fetch returns.
     */
    private synchronized void waitForScan() {
        // if a scan is running then cancel it
        if (scanThread != null) {
            scanCancelled = true;

            try {
                scanThread.join();
            } catch (InterruptedException ie) {
            } catch (NullPointerException npe) { // scan thread finished before join
            } finally {
                // Reset in finally so a later scan starts uncancelled whatever happened during the
                // join.
                scanCancelled = false;
                scanThread = null;
            }
        }
    }

    /**
     * The work is posted to the UI thread, so the scan thread can call this. The state is read
     * when the runnable runs, not when it is posted.
     */
    final void updateStatus() {
        runOnUiThread(new Runnable() {
            public void run() {
                boolean scanning = (scanThread != null);
                // A cancelled scan is neither scanning nor completed, so both texts stay empty and
                // the progress bars are hidden.
                boolean completed = (scanThread == null) && (scanIndex > pageCount);

                // update the status message
                String statusText = "";
                int visible = View.GONE;
                if (scanning) {
                    String progressText = getString(R.string.tfp_misc_scanning);

                    // Example: on page 3 of 10, %1 becomes 3 and %2 becomes 10 in the scanning
                    // string.
                    progressText = UiUtils.replaceString(progressText, "%1", Integer.toString(scanIndex));
                    progressText = UiUtils.replaceString(progressText, "%2", Integer.toString(pageCount));

                    statusText = progressText;
                    visible = View.VISIBLE;
                } else if (completed) {
                    statusText = getResources().getString(R.string.tfp_misc_scan_completed);
                }

                // update the number of comments found
                String subtitleText = "";
                if (scanning || completed) {
                    int count = comments.size();
                    // Zero and one use their own strings. Larger counts fill %1 with the number,
                    // for example 7.
                    if (count == 0) {
                        subtitleText = getResources().getString(R.string.tfp_misc_no_comments);
                    } else if (count == 1) {
                        subtitleText = getResources().getString(R.string.tfp_misc_one_comment);
                    } else {
                        String msg = getString(R.string.tfp_misc_comments_found);
                        subtitleText = UiUtils.replaceString(msg, "%1", Integer.toString(count));
                    }
                }

                // update the UI widgets
                emptyProgress.setVisibility(visible);
                emptyTitle.setText(statusText);
                emptySubtitle.setText(subtitleText);

                footerTitle.setText(statusText);
                footerSubtitle.setText(subtitleText);
                footerProgress.setVisibility(visible);
            }
        });
    }

}
