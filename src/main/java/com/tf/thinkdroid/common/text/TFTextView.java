/*
 * setText is the central path: it notifies watchers before the change, rebuilds the buffer as
 * plain, spannable or editable text, notifies them after, and restarts the input method if a
 * connection is open. An editable buffer carries a TextViewWatcher span made with this view.
 * handleTextChanged and spanChange are the package-level entry points for buffer changes. While an
 * input connection exists, inputState counts nested batch edits and records whether the text or
 * the selection changed. When endBatchEdit brings the depth back to zero, it pushes the extracted
 * text to the input method, but only after setExtracting has asked for monitoring.
 */
package com.tf.thinkdroid.common.text;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

/**
 * A view that holds editable text for the input method: it keeps the buffer (built by its
 * spannable and editable factories), watches the buffer's text and span changes, batches edits
 * and answers the input method's extracted-text requests through TextViewInputConnection.
 * Subclasses draw the text themselves.
 */
public class TFTextView extends View {

    /** How the text given to setText is stored. */
    public enum BufferType {
        NORMAL, SPANNABLE, EDITABLE
    }

    /** The buffer: a plain CharSequence, a Spannable or an Editable, after the BufferType. */
    CharSequence text = "";

    /** The key listener of an editable view; null when keys are not handled. */
    KeyListener keyListener;

    /** The input method's state while an input connection is open; null before. */
    protected ExtractSession inputState;

    private Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    private Editable.Factory editableFactory = Editable.Factory.getInstance();

    private final ArrayList<TextWatcher> listeners = new ArrayList<TextWatcher>();

    private boolean commitComposing;

    public TFTextView(Context context) {
        super(context);
    }

    public final void setSpannableFactory(Spannable.Factory factory) {
        // Re-runs setText on the current text with NORMAL. spannableFactory is used by later
        // SPANNABLE calls.
        spannableFactory = factory;
        setText(text, BufferType.NORMAL);
    }

    public final void setEditableFactory(Editable.Factory factory) {
        // Re-runs setText on the current text, so a view with a key listener rebuilds its editable
        // through the new factory.
        editableFactory = factory;
        setText(text, BufferType.NORMAL);
    }

    public final CharSequence getText() {
        return text;
    }

    public final void setText(CharSequence text) {
        setText(text, BufferType.NORMAL);
    }

    public void setText(CharSequence newText, BufferType type) {
        if (newText == null) {
            // Null is stored as the empty string, so text is never null.
            newText = "";
        }
        // The old length is taken before the buffer is replaced, so watchers see the whole old
        // text as removed. For 5 old and 3 new characters, beforeTextChanged gets (0, 5, 3).
        int oldLength = text.length();
        sendBeforeTextChanged(text, 0, oldLength, newText.length());
        // A key listener forces an editable buffer, whatever type is asked for.
        if (type == BufferType.EDITABLE || keyListener != null) {
            Editable editable = editableFactory.newEditable(newText);
            // The watcher span covers the whole text and is inclusive at both ends, so characters
            // inserted at either end stay inside it. The priority bits put it ahead of spans with
            // lower priority.
            editable.setSpan(new TextViewWatcher(this, (byte) 0), 0, editable.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE | (100 << Spanned.SPAN_PRIORITY_SHIFT));
            text = editable;
        } else if (type == BufferType.SPANNABLE) {
            text = spannableFactory.newSpannable(newText);
        } else {
            text = newText;
        }
        // Reported as one replacement of the full old range by the full new one.
        handleTextChanged(text, 0, oldLength, text.length());
        // afterTextChanged takes an Editable, so watchers of a plain or spannable buffer get only
        // the first two calls.
        if (text instanceof Editable) {
            sendAfterTextChanged((Editable) text);
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // An open connection holds the old buffer's state, so the input method is restarted to
        // read the new buffer.
        if (imm != null && inputState != null) {
            imm.restartInput(this);
        }
    }

    public final void setKeyListener(KeyListener listener) {
        keyListener = listener;
    }

    public void addTextChangedListener(TextWatcher watcher) {
        listeners.add(watcher);
    }

    public void removeTextChangedListener(TextWatcher watcher) {
        listeners.remove(watcher);
    }

    void sendBeforeTextChanged(CharSequence buffer, int start, int before, int after) {
        // Looping over a copy lets a watcher add or remove watchers during its callback without
        // breaking the loop.
        for (TextWatcher w : new ArrayList<TextWatcher>(listeners)) {
            w.beforeTextChanged(buffer, start, before, after);
        }
    }

    void handleTextChanged(CharSequence buffer, int start, int before, int after) {
        ExtractSession state = inputState;
        // Inside a batch the change is only marked. endBatchEdit reports it once the outermost
        // batch ends.
        if (state != null && state.batchDepth > 0) {
            state.partialEdit = true;
        }
        for (TextWatcher w : new ArrayList<TextWatcher>(listeners)) {
            w.onTextChanged(buffer, start, before, after);
        }
        // The text size may change, so a new layout is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    void sendAfterTextChanged(Editable buffer) {
        for (TextWatcher w : new ArrayList<TextWatcher>(listeners)) {
            w.afterTextChanged(buffer);
        }
    }

    /** A span of the buffer changed: a moved selection is reported, anything else redraws. */
    void spanChange(Spanned buffer, Object what, int oldStart, int newStart, int oldEnd, int newEnd) {
        ExtractSession state = inputState;
        // The selection endpoints are spans on the buffer, compared by identity with the shared
        // Selection markers.
        if (what == Selection.SELECTION_START || what == Selection.SELECTION_END) {
            if (state != null) {
                state.selectionChanged = true;
            }
            // Called once for each endpoint that moves, so one selection change may call this
            // twice.
            onSelectionChanged(Selection.getSelectionStart(buffer), Selection.getSelectionEnd(buffer));
        }
        invalidate();
    }

    /** Told when the buffer's selection moves. */
    protected void onSelectionChanged(int selStart, int selEnd) {
    }

    public boolean hasSelection() {
        // Both ends are -1 when the text has no selection, and that also counts as no selection.
        return Selection.getSelectionStart(text) != Selection.getSelectionEnd(text);
    }

    /** The offset of this view's text in the text the input method sees. */
    public int getStartOffset() {
        return 0;
    }

    public void beginBatchEdit() {
        // Without an input connection, batches are not counted.
        if (inputState != null) {
            inputState.batchDepth++;
        }
    }

    public void endBatchEdit() {
        ExtractSession state = inputState;
        // Only the outermost end reports. For example, begin, begin, edit, end leaves depth 1 and
        // reports nothing; the next end reaches 0 and reports once.
        if (state != null && state.batchDepth > 0 && --state.batchDepth == 0) {
            if (state.partialEdit || state.selectionChanged) {
                // The flags are cleared first, so the next batch starts with none set.
                state.partialEdit = false;
                state.selectionChanged = false;
                reportExtractedText();
            }
        }
    }

    private void reportExtractedText() {
        ExtractSession state = inputState;
        // Nothing is sent until setExtracting has supplied a request and turned monitoring on.
        if (state != null && state.request != null && state.monitoring
                && extractText(state.request, state.result)) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The request's token lets the input method match this update to its request.
                imm.updateExtractedText(this, state.request.token, state.result);
            }
        }
    }

    /** Fills in the whole text and its selection; false when there is no editable text. */
    public boolean extractText(ExtractedTextRequest request, ExtractedText out) {
        if (!(text instanceof Editable)) {
            return false;
        }
        // With the styles flag, the spans are kept in a copy; otherwise the text is sent as a
        // plain String.
        out.text = (request.flags & InputConnection.GET_TEXT_WITH_STYLES) != 0
                ? new android.text.SpannableString(text) : text.toString();
        out.startOffset = 0;
        // Partial offsets of -1 mark the whole text as sent, rather than a changed range.
        out.partialStartOffset = -1;
        out.partialEndOffset = -1;
        out.selectionStart = Selection.getSelectionStart(text);
        out.selectionEnd = Selection.getSelectionEnd(text);
        out.flags = 0;
        return true;
    }

    /** The input method asked to be told of every change of the extracted text. */
    void setExtracting(ExtractedTextRequest request) {
        if (inputState != null) {
            inputState.request = request;
            inputState.monitoring = true;
        }
    }

    void setCommitComposing(boolean committing) {
        commitComposing = committing;
    }

    /** The input method's editor action (done, go, next ...); nothing by default. */
    public void onEditorAction(int actionCode) {
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return text instanceof Editable;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Only an editable buffer gets a connection; otherwise the input method gets none.
        if (!onCheckIsTextEditor()) {
            return null;
        }
        // Created once and kept, so the batch depth and the monitoring state carry across later
        // connections.
        if (inputState == null) {
            inputState = new ExtractSession((byte) 0);
        }
        outAttrs.inputType = android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        // Asks the input method not to show its full-screen extract editor.
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        // The initial selection is read from the buffer's selection spans, and is -1 if there is
        // none.
        outAttrs.initialSelStart = Selection.getSelectionStart(text);
        outAttrs.initialSelEnd = Selection.getSelectionEnd(text);
        return new TextViewInputConnection(this);
    }
}
