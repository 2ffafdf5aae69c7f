package com.tf.thinkdroid.show.text;

import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.MetaKeyKeyListener;

import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextDirection;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.TextPropertyUtil;
import com.tf.show.util.ShapePlaceholders;
import com.tf.thinkdroid.common.text.SpannableEditable;
import com.tf.thinkdroid.show.ShowLog;

public final class SelectionSyncEditable extends SpannableEditable implements SelectionListener {
	
	/** Set while the selection and the selection spans are being synchronized, to prevent reentrance. */
	private boolean updatingSelection = false;
	/** Editable's composing flag - to reset the RootView composing value. */
	private boolean composing = false;
	
	//Line feed character.
	private static final String NEWLINE       = "\n";
	//Vertical tab character. 
	private static final String VERTICAL_TAB  = "\u000b";
	
	
	public SelectionSyncEditable(TextInputConnection host) {
		super(host);
		
		host.rootView.getSelection().addListener(this);
	}

	@Override
	public final void onSelectionChanged(Selection selection) {
		if (!updatingSelection) {
			updatingSelection = true;
			TextRange range = selection.getPrimaryRange();
			setSpan(android.text.Selection.SELECTION_START, range.mark, range.mark, Spanned.SPAN_INTERMEDIATE | Spanned.SPAN_POINT_POINT);
			setSpan(android.text.Selection.SELECTION_END, range.dot, range.dot, Spanned.SPAN_POINT_POINT);
		}
		updatingSelection = false;
	}
	
	@Override
	public final Editable delete(int start, int end) {
		RootView rootView = ((TextInputConnection) super.getTextStorage()).rootView;

		//Deleting the only character of a bulleted element toggles its bullet instead.
		Selection selection = rootView.getSelection();
		TextRange range = selection.getPrimaryRange();
		if(range != null && !range.hasSelection() && end - start == 1 && range.start() == end) {
			TextElement element = rootView.getDocument().getCharacterElement(range.start());
			
			if(element.getEndOffset() - element.getStartOffset() == 1) {//single-character element
				if(TextPropertyUtil.isBulletOn(element.getContent())) {
					range = rootView.getSelection().getPrimaryRange();
					TextElement leafAt = rootView.getDocument().getCharacterElement(range.start());
					
					boolean state = !TextPropertyUtil.isBulletOn(leafAt.getContent());
					SimpleAttributeSet newAttrs = AttributeSetCache.obtain();
					TextPropertyUtil.setBulletOn(newAttrs, state);
					rootView.getDocument().setCharacterAttributes(leafAt.getStartOffset(), leafAt.getEndOffset() - leafAt.getStartOffset(), newAttrs, false);
					AttributeSetCache.recycle(newAttrs);
					selection.notifyListeners();
					return this;
				}
			}
		}
		
		// Deleting one character from a document with a single element
		if(end - start == 1 && rootView.getDocument().getParagraphCount() == 1) {
			rootView.getDocument().setCharacterAttributes(end, 1, rootView.getDocument().getCharacterElement(start).getContent(), true);
		}
		
		return super.delete(start, end);
	}
	
	@Override
	public final Editable replaceText(boolean send, int start, int end, CharSequence tb, int tbstart, int tbend) {
		RootView rootView = ((TextInputConnection) super.getTextStorage()).rootView;
		
		// Prevent to make paragraphs in title placeholders. 
		if (tb != null && tb.equals(NEWLINE)) {
			if(ShapePlaceholders.isTitle(((TextInputConnection) super.getTextStorage()).document.shape)) {
				tb = VERTICAL_TAB;
			}
		}
		
		//Exclude the end of the document from the replaced range.
		if(start!=end) {
			DefaultStyledDocument document = ((TextInputConnection) super.getTextStorage()).document;
			TextRange rng = new TextRange(start,  TextDirection.FORWARD, end, TextDirection.FORWARD, 0, 0);
			
			//So if the range has selection and if the last character is being selected
			boolean conditionOne = rng.hasSelection();
			boolean conditionTw  = (document.getRootElement().getEndOffset() == rng.end()) ? true : false;
			TextRange newrng = rng;

			//Remove the last character
			if(conditionOne && conditionTw) {
				newrng = new TextRange(rng.start(),  TextDirection.FORWARD, rng.end()-1, TextDirection.FORWARD, 0, 0);
			}
			
			if(!rng.equals(newrng)) {
				start = newrng.start();
				end   = newrng.end();
				int caret = start;
				if(start!=end) {
					caret = start + 1;
				}
				
				//Update the syntactical selection.
				setSpanInternal(true, false, android.text.Selection.SELECTION_START, caret, caret, Spanned.SPAN_INTERMEDIATE | Spanned.SPAN_POINT_POINT);
				setSpanInternal(true, false, android.text.Selection.SELECTION_END, caret, caret, Spanned.SPAN_POINT_POINT);
			}
		}
		
		//If here is composing span, set the composing flag to true.
		boolean composing = false;
		if (tb instanceof Spannable) {
			Spannable span = (Spannable) tb;
			Object[] o = span.getSpans(0, span.length(), Object.class);
			if (o != null) {
				for (int i = o.length - 1; i >= 0; i--)
					if (span.getSpanFlags(o[i]) == (Spanned.SPAN_COMPOSING | Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)) {
						composing = true;
						break;
					}
			}
		}
		this.composing = composing;

		
		int oldSize = end - start;
		int newSize = tbend - tbstart;
		
		if ((newSize != 0 || oldSize <= 0) && (newSize <= 0 || oldSize != 0)) {
			int mid = -1;

			if (newSize == oldSize) {
				mid = oldSize - 2;//remove the tail
			}
			else if(newSize > oldSize) {
				mid = oldSize;
			}
			else {
				mid = -1;
			}
			
			if(mid!=-1 && mid>0) {
				String oldseg = subSequence(start, start + mid).toString();
				String newseg = tb.subSequence(tbstart, tbstart + mid).toString();
				
				if(mid!=-1) {
					if(oldseg.equals(newseg)) {
						tbstart += mid;
						start += mid;
					}
				}
			}
		}

		rootView.setComposing(this.composing);
		super.replaceText(send, start, end, tb, tbstart, tbend);
		rootView.setComposing(false);

		return this;
	}

	@Override
	public final void setSpanInternal(boolean send, boolean linkedSel, Object dummySpanObject, int start, int end, int flags) {
		try {
			super.setSpanInternal(send, linkedSel, dummySpanObject, start, end, flags);
			//Primary range.
			Selection selection = ((TextInputConnection) super.getTextStorage()).rootView.getSelection();
			if (send && !updatingSelection) {
				if (dummySpanObject == android.text.Selection.SELECTION_START) {
					updatingSelection = true;
					TextRange orgRange = selection.getPrimaryRange();
					TextRange newRange = new TextRange(
							start, TextDirection.FORWARD,  
							orgRange.dot, orgRange.dotBias, 
							0, orgRange.dotState);
					selection.setActive(linkedSel);
					selection.addRange(newRange);
					selection.setActive(true);
				} 
				else if (dummySpanObject == android.text.Selection.SELECTION_END) {
					updatingSelection = true;
					TextRange orgRange = selection.getPrimaryRange();
					TextRange newRange = new TextRange(
							orgRange.mark, orgRange.markBias, start, TextDirection.FORWARD,
							orgRange.markState, 0);
					selection.setActive(linkedSel);
					selection.addRange(newRange);
					selection.setActive(true);
				}
			}
			//Pass the current meta key states to the selection.
			selection.setAnchorStart(MetaKeyKeyListener.getMetaState(this, MetaKeyKeyListener.META_SHIFT_ON));
			selection.setAnchorEnd(MetaKeyKeyListener.getMetaState(this, MetaKeyKeyListener.META_ALT_ON));
		}
		catch(Exception e) {
			ShowLog.debug("[ExceptionCatch] " + e.getMessage());
		}
	}
	
	//Spanned
	@Override
	public final void removeSpan(Object what) {
		super.removeSpan(what);
		Selection sel = ((TextInputConnection) super.getTextStorage()).rootView.getSelection();
		sel.setAnchorStart(MetaKeyKeyListener.getMetaState(this, MetaKeyKeyListener.META_SHIFT_ON));
		sel.setAnchorEnd(MetaKeyKeyListener.getMetaState(this, MetaKeyKeyListener.META_ALT_ON));
	}
	
	//Selection
	public final void setSelectionRange(int start, int end) {
		Selection selection = ((TextInputConnection) super.getTextStorage()).rootView.getSelection();
		if(start < 0 || end < 0) {
			selection.setLastRange(null);
		}
		else {
			selection.setLastRange(new TextRange(start, TextDirection.FORWARD, end, TextDirection.FORWARD, 0, 0));
		}
	}

	//Format update
    @Override
    public final void onComposingChanged(int start, int end) {
		Selection selection = ((TextInputConnection) super.getTextStorage()).rootView.getSelection();

		DefaultStyledDocument document = ((TextInputConnection) super.getTextStorage()).document;
		TextElement orgElement = document.getCharacterElement(start);
		
		//Expose the attributes at the start position through the selection while applying.
		SimpleAttributeSet attrset = AttributeSetCache.obtain();
		attrset.addAttributes(orgElement.getContent());
		selection.setAttributes(attrset);
		super.onComposingChanged(start, end);
		selection.setAttributes((SimpleAttributeSet) null);
    }

}
