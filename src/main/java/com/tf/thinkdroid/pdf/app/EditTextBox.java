/*
 * An EditText that holds the annotation text for in-place editing and turns the four D-pad keys
 * into caret moves on the shared InplaceTextEditor state. Each arrow key sets pendingUpdate and
 * moves cursorPosition, which advances by two per character. It then copies the position into the
 * field's selection as (cursorPosition + 1) / 2 and calls updateCaret. Other keys fall through to
 * EditText.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tf.thinkdroid.pdf.render.XYRect;

final class EditTextBox extends EditText
{
	final TextEditTool host;
	private InplaceTextEditor editor;
	
	EditTextBox(TextEditTool host, Context context, String text, InplaceTextEditor editor)
	{
		super(context);
		this.host = host;
		this.editor = editor;
		// Keeps the soft keyboard from switching to its full-screen extract view.
		setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		setText(text);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Ignores both measure specs and always reports an unbounded width and a 100-pixel height.
		int width = Integer.MAX_VALUE;
		int height = 100;
		setMeasuredDimension(width, height);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		InplaceTextEditor caret = editor;
		if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
		{
			caret.pendingUpdate = true;
			// Probes one line height below the middle of the current character. If the character
			// found is not lower, the caret is on the last line, so focus goes back to the editor
			// instead.
			XYRect r = caret.document.getCharRect(caret.cursorPosition);
			int y = r.y + (r.height/2);
			int nextPos = caret.document.hitTestIndex(r.x, y + caret.document.getLineHeight());
			if(caret.document.getCharRect(nextPos).y > r.y)
			{
				caret.cursorPosition = nextPos;
				caret.editor.setSelection((caret.cursorPosition + 1) / 2);
			}
			else
			{
				caret.focusEditor();
			}
			handled = true;
		}
		else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
		{
			caret.pendingUpdate = true;
			// Steps back one character and stops at 0: a position of 5 becomes 3, which selects
			// index 2.
			int pos = caret.cursorPosition >= 2? caret.cursorPosition - 2 : 0;
			caret.cursorPosition = pos;
			caret.editor.setSelection((caret.cursorPosition + 1) / 2);
			handled = true;
		}
		else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
		{
			caret.pendingUpdate = true;
			int len = caret.document.getContents().length();
			// The upper bound is len * 2 - 1. With 4 characters that is 7, so a position of 6
			// stops at 7 and selects index 4.
			int pos = len != 0? (len * 2) - 1 : 0;
			pos = caret.cursorPosition + 2 < pos? caret.cursorPosition + 2 : pos;
			caret.cursorPosition = pos;
			caret.editor.setSelection((caret.cursorPosition + 1) / 2);
			handled = true;
		}
		else if(keyCode == KeyEvent.KEYCODE_DPAD_UP)
		{
			caret.pendingUpdate = true;
			XYRect r = caret.document.getCharRect(caret.cursorPosition);
			int y = r.y + (r.height/2);
			int nextPos = caret.document.hitTestIndex(r.x, y - caret.document.getLineHeight());
			if(caret.document.getCharRect(nextPos).y < r.y)
			{
				caret.cursorPosition = nextPos;
				caret.editor.setSelection((caret.cursorPosition + 1) / 2);
			}
			else
			{
				caret.focusEditor();
			}
			handled = true;
		}
		if(handled)
			caret.updateCaret();
		return handled? true : super.onKeyDown(keyCode, event);
	}
}
