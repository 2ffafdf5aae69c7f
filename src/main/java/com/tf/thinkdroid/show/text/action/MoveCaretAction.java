/*
 * Turns a key event into a new caret or selection range on the text root view. The key code picks
 * a direction. An if-chain then decides, from the selection, Shift and Ctrl, whether to collapse
 * the selection, jump by word, jump to the document or paragraph ends, or let
 * RootView.resolveRange compute the move. The result goes to extendSelection and
 * onHighlightChanged. For up and down, a reference range is stored between presses so that
 * repeated vertical moves share it. findWordStart and findWordEnd search the text of a single
 * character element with a word BreakIterator.
 */
package com.tf.thinkdroid.show.text.action;

import android.view.KeyEvent;

import com.tf.show.doc.text.AbstractDocument;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.TextDirection;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.TextPropertyUtil;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.action.ShowAction;
import com.tf.thinkdroid.show.text.RootView;
import com.tf.thinkdroid.show.text.Selection;
import com.tf.thinkdroid.show.text.TextRange;

import java.text.BreakIterator;
import java.util.Locale;

/**
 * Handles arrow, Home and End keys. Shift extends the selection, and Ctrl moves by word or to the
 * document ends.
 */
public final class MoveCaretAction extends ShowAction 
{	
	public MoveCaretAction (final ShowActivity activity, final int actionId)
	{
		super(activity, actionId);
	}	
			
	@Override
	protected final void doIt(final ActionExtras extras) 
	{
		// The key event arrives in the action extras; without one, the action does nothing.
		final KeyEvent keyEvent = getExtraKeyEvent(extras);
		
		if (keyEvent == null) 
		{
			return;										
		} 

		// 0 is left, 1 is right, 2 is up and 3 is down. Home shares 0 and End shares 1, so
		// branches that must tell them apart check the key code.
		int direction = -1;
		
		try {
			final int keyCode = keyEvent.getKeyCode();
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				direction = 0;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				direction = 1;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				direction = 2;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				direction = 3;
				break;
			case KeyEvent.KEYCODE_MOVE_HOME:
				direction = 0;
				break;
			case KeyEvent.KEYCODE_MOVE_END:
				direction = 1;
				break;
				
			// Any other key throws, and the catch below logs it, leaving the selection unchanged.
			default:
				throw new IllegalArgumentException(
					"this is not direction key(dpad left, right, up, down)"
					+ " code : " + keyCode);
			}

			// Shift skips the collapse branches below and is passed on to extendSelection.
			final boolean isSelecting = keyEvent.isShiftPressed();

			final RootView view = getShowActivity().getModeManager().getTextRootView();
			final Selection selection = view.getSelection();

			final TextRange currentRange = selection.getPrimaryRange();

			if (currentRange == null) 
			{
				// With no primary range there is nothing to move: nothing changes and no pending
				// range is stored.
				return;
			}

			// used when moving up and down from multi-line to multi-line
			TextRange pendingRange = selection.getPendingRange();
			// With no vertical move pending, the current range serves as the reference.
			if (pendingRange == null) 
			{
				pendingRange = currentRange;
			}

			TextRange newRange = null;
			
			// Without Shift, a selection collapses to its start. Home also lands here via
			// direction 0, so it collapses instead of going to line start.
			if (currentRange.hasSelection() && !isSelecting && direction == 0) 
			{
				// If user tries to move to left with triggering selection,
				// Move the cursor to the start position of selection.
				int start = currentRange.start();
				if (keyEvent.isCtrlPressed()) 
				{
					start = findWordStart(view.getDocument(), start);
				}
				// Every range built here is collapsed, with FORWARD at both ends and zeros for the
				// last two arguments.
				newRange = new TextRange(start, TextDirection.FORWARD, start, TextDirection.FORWARD, 0, 0);
			} 
			else if (currentRange.hasSelection() && !isSelecting && direction == 1) 
			{
				// If user tries to move to right with triggering selection,
				// Move the cursor to the end position of selection.
				int end = currentRange.end();
				if (keyEvent.isCtrlPressed()) 
				{
					end = findWordEnd(view.getDocument(), end);
				}
				// findWordEnd can return one past the text length. For text of length 10, an end
				// of 11 becomes 10.
				if (end == view.getDocument().getLength() + 1)
				{
					// Avoid exceeding document length when the cursor is at last position of text
					newRange = new TextRange(end - 1, TextDirection.FORWARD, end - 1, TextDirection.FORWARD, 0, 0);
				}
				else
				{
					newRange = new TextRange(end, TextDirection.FORWARD, end, TextDirection.FORWARD, 0, 0);
				}
			} 
			else if (keyEvent.isCtrlPressed()) 
			{
				// Ctrl+Home and Ctrl+End must be tested before direction, since they share codes 0
				// and 1 with left and right.
				if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MOVE_HOME)
				{
					// Move cursor to start position of document.
					newRange = new TextRange(0,
							TextDirection.FORWARD, 0, TextDirection.FORWARD, 0, 0);
				} 
				else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MOVE_END) 
				{
					// Move cursor to end position of document.
					int length = view.getDocument().getLength();
					// The document end is getLength() itself, which is the offset that the word
					// moves clamp down to.
					newRange = new TextRange(length,
							TextDirection.FORWARD, length, TextDirection.FORWARD, 0, 0);
				}
				else if (direction == 0) 
				{
					// If moving to the left,
					// Move cursor to the start position of word.
					int start = currentRange.start();
					// The word search starts from the range start. With a selection and Shift
					// held, this is the selection start, not the end that moves.
					start = findWordStart(view.getDocument(), start);
					newRange = new TextRange(start,
							TextDirection.FORWARD, start, TextDirection.FORWARD, 0, 0);
				} 
				else if (direction == 1) 
				{
					// If moving to the right,
					// Move cursor to the end position of word.
					int end = currentRange.end();
					// Likewise, Ctrl+Right measures from end() of the range.
					end = findWordEnd(view.getDocument(), end);
					if (end == view.getDocument().getLength() + 1)
					{
						// Avoid exceeding document length when the cursor is at last position of text
						newRange = new TextRange(end - 1, TextDirection.FORWARD, end - 1, TextDirection.FORWARD, 0, 0);
					}
					else
					{
						newRange = new TextRange(end, TextDirection.FORWARD, end, TextDirection.FORWARD, 0, 0);
					}
				} 
				else 
				{
					// In case moving with up and down,
					// regarded by default direction.
					newRange = view.resolveRange(direction, currentRange, pendingRange);
				}
			}
			else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MOVE_HOME) 
			{
				// Move cursor to start position of line.
				int start = currentRange.start();
				// Home goes to the start of the paragraph element that holds start(); with no
				// element, the caret stays at start().
				final TextElement element = view.getDocument().getParagraphElement(start);
				if (element != null) 
				{
					start = element.getStartOffset();
				}
				newRange = new TextRange(start,
						TextDirection.FORWARD, start, TextDirection.FORWARD, 0, 0);
			} 
			else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MOVE_END) 
			{
				// Move cursor to end position of line.
				int end = currentRange.end();
				// With no paragraph element at end(), the caret goes to end() unchanged.
				final TextElement element = view.getDocument().getParagraphElement(end);
				if (element != null) 
				{
					// The paragraph's end offset may lie past the document length, so the minimum
					// keeps the cursor inside the text.
					end = Math.min(view.getDocument().getLength(), element.getEndOffset());
				}
				newRange = new TextRange(end,
						TextDirection.FORWARD, end, TextDirection.FORWARD, 0, 0);
			} 
			else 
			{
				// Plain arrows are handed to resolveRange, which also receives the pending range
				// as the vertical reference.
				newRange = view.resolveRange(direction, currentRange, pendingRange);
			}

			// A null range leaves the selection and highlight untouched, but a vertical key still
			// stores the pending range below.
			if (newRange != null) 
			{
				selection.extendSelection(currentRange, newRange, isSelecting);
				// The highlight is told about newRange after the selection has been updated.
				view.onHighlightChanged(newRange);
			}

			// Only vertical moves store the pending range for the next up or down press.
			if (direction == 2 || direction == 3) 
			{
				// This stores either the earlier pending range or, on the first vertical press,
				// the starting range, so the next up or down press uses the same reference.
				selection.setPendingRange(pendingRange);
			}

		} 
		catch (IllegalArgumentException e)
		{
			// This catches every IllegalArgumentException in the block, including any from the
			// calls above, not only the one for an unknown key.
			e.printStackTrace();
		} 
	}

	/*
	 * We use the follow two find_word methods to search verbal words.
	 */
	private static int findWordEnd(final AbstractDocument document, int position)
	{
		// The result is an absolute offset: the element's start plus the boundary found in its
		// local text.
		int res = position;
		// Only the element containing the position is searched. With no element or empty text, the
		// position is returned unchanged apart from the field skip.
		final TextElement element = document.getCharacterElement(position);
		String elementString = null;
		if (element != null) 
		{
			int startOffset = element.getStartOffset();
			// The element's end can lie past the document length, so the text read is clipped. For
			// an element from 5 to 12 in a document of length 10, 5 characters are read.
			int elementContentLength = 
				Math.min(element.getEndOffset(), document.getLength())
					- startOffset;
			try {
				elementString = document.getText(startOffset, elementContentLength);
			} catch (final BadLocationException e) 
			{
				// On a bad location the string stays null, so only the field step below can change
				// the position.
				e.printStackTrace();
			}
			if (elementString != null && elementString.length() > 0) 
			{
				// Boundaries are offsets into elementString, found with the default locale's word
				// rules.
				BreakIterator bi = BreakIterator.getWordInstance(Locale.getDefault());
				bi.setText(elementString);
				// The offset is clamped to last - 1 so following() returns a real boundary. For
				// text "abc" at offset 3, off is 2 and following gives 3.
				int off = (res - startOffset >= bi.last() ? bi.last() - 1 : res - startOffset);
				res = startOffset + bi.following(off);
			}
			
			// If the result lands in a field, it moves past the whole field.
			if(TextPropertyUtil.getFieldData(document.getElement(res)) != null)
				res = document.getCharacterElement(res).getEndOffset();			
		}
		return res;
	}

	private static int findWordStart(final AbstractDocument document, int position) 
	{
		// Returns the word boundary before position as an absolute offset, crossing into the
		// previous element when position sits at an element's start.
		int res = position;
		final TextElement element = document.getCharacterElement(position);
		String elementString = null;
		if (element != null) 
		{
			int startOffset = element.getStartOffset();
			int elementContentLength = Math.min(element.getEndOffset(), document.getLength())
					- startOffset;
			try 
			{
				elementString = document.getText(startOffset, elementContentLength);
			} catch (final BadLocationException e) 
			{
				e.printStackTrace();
			}
			if (elementString != null && elementString.length() > 0) 
			{
				BreakIterator bi = BreakIterator.getWordInstance(Locale.getDefault());
				bi.setText(elementString);
				// off is clamped the same way as in findWordEnd.
				int off = (res - startOffset >= bi.last() ? bi.last() - 1 : res - startOffset);
				// At the first offset of the element the previous word lies in an earlier element.
				if (off == 0)
				{
					// Each recursive step moves one offset lower, into the previous element, and
					// at document offset 0 it stops at 0, so the recursion ends.
					return startOffset > 0 ? findWordStart(document, startOffset - 1) : startOffset;
				}
				// Taking following(off - 1) and then previous() yields the boundary before off.
				// For "ab cd" with off 4 (boundaries 0,2,3,5), following(3) is 5 and previous is
				// 3; at off 3 the result is 2.
				bi.following(off - 1);
				res = startOffset + bi.previous();
			}
			
			// A field is stepped over backwards as a whole.
			if(TextPropertyUtil.getFieldData(document.getElement(res)) != null)
				res = document.getCharacterElement(res).getStartOffset();			
		}
		return res;
	}
}
