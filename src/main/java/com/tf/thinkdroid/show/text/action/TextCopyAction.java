/*
 * Copies the primary text selection to the clipboard. doIt first builds a styled builder with
 * buildSpannedText, one TextAppearanceSpan per character element plus any super- or subscript
 * span, and marks it through ClipboardHelper; a null builder cancels the copy. The clipboard text
 * comes from copyRange, which trims a deep copy of the document to the selection and is then read
 * back as plain text. A toast and ShowUtils.clipboardType = INTERNAL follow only a completed copy.
 */
package com.tf.thinkdroid.show.text.action;

import com.tf.thinkdroid.show.text.TextStyleApplier;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;
import android.widget.Toast;

import com.tf.show.doc.text.AbstractDocument;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ShowTextUtil;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextDocumentModel;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.TextNode;
import com.tf.show.doc.text.TextPropertyUtil;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.common.util.ClipboardHelper;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.ShowUtils.TYPE_CLIPBOARD;
import com.tf.thinkdroid.show.action.ShowAction;
import com.tf.thinkdroid.show.common.R;
import com.tf.thinkdroid.show.text.RootView;
import com.tf.thinkdroid.show.text.SelectableRootView;
import com.tf.thinkdroid.show.text.TextRange;

/**
 * Copies the primary selection. A styled copy is built and marked, but the clip itself carries
 * plain text taken from a sub-document of the selection.
 */
public class TextCopyAction extends ShowAction 
{
	public TextCopyAction(final ShowActivity activity, final int actionId) 
	{
		super(activity, actionId);
	}

	@Override
	public void doIt(final ActionExtras extras)
	{
		final SelectableRootView view = getShowActivity().getModeManager().getTextRootView();
		// This is null when there is no selection or a BadLocationException occurs; then nothing
		// is copied and no toast is shown.
		SpannableStringBuilder clipboardStr = buildSpannedText(view);
		
		if (clipboardStr != null) 
		{
			ClipboardHelper.markClipboardSpan(clipboardStr);
			// Copy to clipboard
			final ClipboardManager clipboard = (ClipboardManager) getShowActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			// The range is non-null here, because buildSpannedText returns a builder only when a
			// selection exists.
			final TextRange selection = view.getSelection().getPrimaryRange();
			// copyRange clamps start and end to the text, so the sub-document is never built from
			// offsets past its end.
			final DefaultStyledDocument document = copyRange(view.getDocument(), selection.start(), selection.end());
			// Sub-document offsets start at 0, so 0 to getLength() covers the whole selected text.
			String push = ShowTextUtil.getTextRange((TextDocumentModel) document, 0, document.getLength());
			
			// Tablets route the text through the clipboard provider, while other devices set the
			// system primary clip directly.
			if(ActivityUtil.isTablet(getShowActivity()))
			{
				// The tablet path passes only the plain string.
				ClipboardHelper.updateClipboardProvider(getShowActivity(), push);
			}
			else
			{
				// The clip gets a null label and holds only push.
				android.content.ClipData copiedData = 
					android.content.ClipData.newPlainText(null, push);
				clipboard.setPrimaryClip(copiedData);
			}
			Toast.makeText(getShowActivity(),
					getShowActivity().getResources().getString(R.string.msg_copy_completed),
					Toast.LENGTH_SHORT).show();
			
			// This is set only after a copy; when the builder is null it stays unchanged.
			ShowUtils.clipboardType = TYPE_CLIPBOARD.INTERNAL;
		}
	}
	
	/**
	 * Builds one run of styled text per element touched by the primary selection. It returns null
	 * if there is no selection or a location is bad.
	 */
	protected static SpannableStringBuilder buildSpannedText(final RootView view) 
	{
		// idx tracks the builder's length so far, which is where the next span starts.
		int idx = 0;
		
		try 
		{
			final TextRange selection = view.getSelection().getPrimaryRange();
			if (selection != null && selection.hasSelection()) 
			{
				final DefaultStyledDocument document = view.getDocument();
				SpannableStringBuilder newSpannedText = 
					new SpannableStringBuilder();
				
				// The loop jumps to the element's end rather than i + 1, so each element is
				// visited once. Text is clipped to the selection, so selection 3..10 over element
				// 0..5 appends offsets 3..5.
				for (int i = selection.start(); i < selection.end(); ) 
				{
					// The element at offset i supplies both the text run and the node whose
					// attributes style that run.
					final TextElement el = document.getElement(i);
					final TextNode node = el.getContent();
					int startOffset = Math.max(selection.start(), 
							el.getStartOffset());
					int endOffset = Math.min (selection.end(), 
							el.getEndOffset());
					
					String textAppend = document.getText(startOffset, 
							endOffset - startOffset);
					newSpannedText.append(textAppend);
					
					// The character type picks which name from the document's font collection the
					// span uses.
					int charType = TextPropertyUtil.getFontCharTypeValue(node);
					String fontName =
						TextStyleApplier.getFontCollection(document).getFontName(charType);
					// Bold is 1 and italic is 2, matching the Typeface style bits; shadow and
					// emboss go in separate high bits so they do not collide with them.
					int fontStyle = (TextPropertyUtil.isBold(node) ? 1 : 0) |
							(TextPropertyUtil.isItalic(node) ? 2 : 0) |
							(TextPropertyUtil.getShadow(node) ? 0x01000000 : 0) |
							(TextPropertyUtil.getEmboss(node) ? 0x02000000 : 0);
					// The colour comes from getFieldColor with the document's shape; getRGB gives
					// the packed int that ColorStateList.valueOf takes.
					int fontColor = ShowTextUtil.getFieldColor(node, document.shape).getRGB();
					// idx is the builder length before this append, so the span covers exactly the
					// text just added.
					newSpannedText.setSpan(
						new TextAppearanceSpan(fontName, fontStyle, 
								Math.round(TextPropertyUtil.getFontSize(node)), 
								ColorStateList.valueOf(fontColor), null), idx,
							idx + textAppend.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

					// Superscript wins when both flags are set.
					if (TextPropertyUtil.isSuperscript(node))
					{
						newSpannedText.setSpan(new SuperscriptSpan(), idx, idx + textAppend.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					} else if (TextPropertyUtil.isSubscript(node))
					{
						newSpannedText.setSpan(new SubscriptSpan(), idx, idx + textAppend.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					}
					i = el.getEndOffset();
					idx += textAppend.length();
				}
				return newSpannedText;
			}
		} catch (BadLocationException e) 
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A new document holding the text of [start, end) of the given one with its character and
	 * paragraph attributes: a deep copy of the whole document with the text after and before the
	 * range removed. The first copied paragraph keeps the attributes of the paragraph the range
	 * starts in. Returns an empty document when the range lies outside the text.
	 */
	public static DefaultStyledDocument copyRange(DefaultStyledDocument source, int start, int end)
	{
		// All removals below act on the object that deepCopy returns.
		DefaultStyledDocument copy = source.deepCopy();
		int length = copy.getLength();
		// For text of length 20, a start of -3 and an end of 50 become 0 and 20. An end below
		// start becomes start, which gives an empty range.
		start = Math.max(0, Math.min(start, length));
		end = Math.max(start, Math.min(end, length));
		try
		{
			// The tail is removed first so that start still points at the same text when the head
			// is removed; removing the head first would shift end by start.
			if (end < length)
			{
				copy.remove(end, length - end);
			}
			if (start > 0)
			{
				// Removing [0, start) joins what is left of the range's first paragraph to the
				// document's first paragraph, which keeps its own attributes; when the range starts
				// in a later paragraph, that paragraph's attributes and level are put back.
				if (copy.getParagraphIndex(start) > 0)
				{
					AbstractDocument.BranchElement paragraph = copy.getParagraphElement(start);
					// The paragraph's attributes and level are captured while start still lies
					// inside it. The clone keeps the saved set apart from the element being
					// edited.
					SimpleAttributeSet attributes = (SimpleAttributeSet) ((SimpleAttributeSet) paragraph.getAttributes()).clone();
					int level = paragraph.getLevel();
					copy.remove(0, start);
					// With replace set to true, the first paragraph takes the saved attributes,
					// and its resolve parent and level are then set explicitly from the saved
					// values.
					copy.setParagraphAttributes(0, 0, attributes, true);
					AbstractDocument.BranchElement first = copy.getParagraphElement(0);
					((SimpleAttributeSet) first.getAttributes()).setResolveParent(attributes.getResolveParent());
					first.setLevel(level);
				}
				else
				{
					// The range starts in the first paragraph, whose attributes the merge keeps,
					// so nothing needs restoring.
					copy.remove(0, start);
				}
			}
		}
		catch (BadLocationException e)
		{
			// The range was clamped to the text, so this does not happen.
		}
		return copy;
	}
}
