/*
 * Input-method connection for a TFTextView. It edits the view's text when that text is Editable,
 * delegates batch edits and editor actions to the view, and registers monitored extraction
 * requests with it. commitText sets the view's commit-composing flag around the inherited commit.
 * setSelection shifts offsets by the view's start offset. Private commands, completions and
 * context-menu actions do no editing, but each still returns true.
 */
package com.tf.thinkdroid.common.text;

import android.os.Bundle;
import android.text.Editable;
import android.text.method.KeyListener;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

public final class TextViewInputConnection extends BaseInputConnection {
	private final TFTextView view;

	public TextViewInputConnection(TFTextView tfTextView) {
		super(tfTextView, true);
		this.view = tfTextView;
	}

	@Override
	public final Editable getEditable() {
		// Null when there is no view or its text is not Editable.
		if (view != null) {
			if (view.text instanceof Editable) {
				return (Editable) view.text;
			}
		}
		return null;
	}

	@Override
	public final boolean beginBatchEdit() {
		view.beginBatchEdit();
		return true;
	}

	@Override
	public final boolean endBatchEdit() {
		view.endBatchEdit();
		return true;
	}

	@Override
	public final boolean clearMetaKeyStates(int states) {
		final Editable content = getEditable();
		if (content == null) {
			return false;
		}
		final KeyListener kl = view.keyListener;
		if (kl != null) {
			// A key listener without clearMetaKeyState throws AbstractMethodError; it is ignored
			// and the method still returns true.
			try {
				kl.clearMetaKeyState(view, content, states);
			} catch (AbstractMethodError e) {
			}
		}
		return true;
	}

	@Override
	public final boolean commitCompletion(CompletionInfo text) {
		TFLog.debug(Category.COMMON, "commitCompletion " + text);

		// An empty batch is opened and closed; no completion text is inserted.
		view.beginBatchEdit();
		view.endBatchEdit();
		return true;
	}

	@Override
	public final boolean performEditorAction(int actionCode) {
		TFLog.debug(Category.COMMON, "performEditorAction " + actionCode);
		view.onEditorAction(actionCode);
		return true;
	}

	@Override
	public final boolean performContextMenuAction(int id) {
		TFLog.debug(Category.COMMON, "performContextMenuAction " + id);

		view.beginBatchEdit();
		view.endBatchEdit();
		return true;
	}

	@Override
	public final ExtractedText getExtractedText(ExtractedTextRequest request,
			int flags) {
		if (view != null) {
			final ExtractedText et = new ExtractedText();
			// When the view declines to fill et, null is returned and no monitoring is registered.
			if (view.extractText(request, et)) {
				if ((flags & GET_EXTRACTED_TEXT_MONITOR) != 0) {
					view.setExtracting(request);
				}
				return et;
			}
		}
		return null;
	}

	@Override
	public final boolean performPrivateCommand(String action, Bundle data) {
		return true;
	}

	@Override
	public final boolean commitText(CharSequence text, int newCursorPosition) {
		boolean result = false;
		if (view != null) {
			// The flag is reset after the inherited commit returns normally; an exception thrown
			// by it would leave the flag set.
			view.setCommitComposing(true);
			result = super.commitText(text, newCursorPosition);
			view.setCommitComposing(false);
		}
		return result;
	}

	@Override
	public final boolean setSelection(int start, int end) {
		// selection offsets are relative to the view's start offset
		if (view != null) {
			// With a start offset of 100, a request for (2,5) selects (102,105).
			super.setSelection(view.getStartOffset() + start, view.getStartOffset() + end);
		}
		return true;
	}
}
