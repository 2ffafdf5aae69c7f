package com.tf.thinkdroid.show.text;

import com.tf.show.doc.text.AbstractDocument;
import android.view.inputmethod.InputMethodManager;

import com.tf.common.i18n.CharTypeClassifier;
import com.tf.common.i18n.LocaleIds;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.CharArrayIterator;
import com.tf.show.doc.text.CharIteratorPool;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.MutableTextNode;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.TextLanguageResolver;
import com.tf.show.doc.text.TextNode;
import com.tf.show.doc.text.TextPropertyUtil;
import com.tf.show.util.TextFormatUtil;
import com.tf.thinkdroid.common.text.TextStorage;

public final class TextInputConnection implements TextStorage {
	RootView rootView;
	DefaultStyledDocument document;

	public TextInputConnection(RootView mView, DefaultStyledDocument document) {
		this.rootView = mView;
		this.document = document;
	}

	@Override
	public final char charAt(int index) {
		try {
			CharArrayIterator arrayIterator = CharIteratorPool.obtain();

			document.getText(index, 1, arrayIterator);

			char rv = arrayIterator.first();
			CharIteratorPool.recycle(arrayIterator);
			return rv;
		} catch (BadLocationException e) {
			throw new IndexOutOfBoundsException(e.getMessage() + " : index("
					+ index + ")");
		}
	}

	@Override
	public final void delete(int start, int end) {
		try {
			document.remove(start, end - start);
		} catch (BadLocationException e) {
			throw new IndexOutOfBoundsException(e.getMessage());
		}
		if (rootView.getDocument().getLength() == 0) {
			MutableTextNode tmpInputAttr = rootView.getInputAttributes();
			tmpInputAttr.removeChildAt(25); // HyperLinkIndex remove
			SimpleAttributeSet localset = AttributeSetCache.obtain();
			TextPropertyUtil.setHyperlinkIndex(localset, -1);
			rootView.getDocument().setCharacterAttributes(0, 1, localset, false);
			AttributeSetCache.recycle(localset);
		}
	}

	@Override
	public final void replace(int start, CharSequence text,
			int newCursorPosition, int textEndIndex) {

		MutableTextNode tmpInputAttr = rootView.getInputAttributes();
		DefaultStyledDocument doc = this.rootView.getDocument();

		TextNode fmtRunAttrAt = doc.getCharacterElement(Math.max(0, start - 1)).getAttributes();

		AbstractDocument.AbstractElement fmtRunAtAfterPos = doc.getParagraphElement(start);

		SimpleAttributeSet localset = AttributeSetCache.obtain();
		localset.insertChild(tmpInputAttr);

		tmpInputAttr.removeChild(tmpInputAttr);
		TextNode moitStory = null;
		TextNode afterPorp;
		if (text.equals("\n") && start == fmtRunAtAfterPos.getEndOffset() - 1
				&& (afterPorp = fmtRunAtAfterPos.getAttributes()).containsOffset(100)) {
			moitStory = (TextNode) afterPorp.getChildAt(100);
			MutableTextNode afterAttrs = AttributeSetCache.obtain();
			afterAttrs.insertChild(afterPorp);
			afterAttrs.removeChildAt(100);
			doc.setCharacterAttributes(start - 1, 1, afterAttrs, true);
			AttributeSetCache.recycle(afterAttrs);
		}

		if (moitStory != null)
			localset.insertChild(moitStory);

		tmpInputAttr.insertChild(localset);
		AttributeSetCache.recycle(localset);

		// Detect language.
		RootView rootView = this.rootView;
		InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService("input_method");
		if (imm != null && imm.getCurrentInputMethodSubtype() != null) {
			rootView.label = imm.getCurrentInputMethodSubtype().getLocale();
		}
		if (rootView.label != null && rootView.label.equals("iw")) { // map to Hebrew if value is "iw"
			rootView.label = "he";
		}
		String keyboardLanguage = rootView.label;
		char lastCh = 0;
		try {
			// Drop the hyperlink index when the preceding run has none.
			int isIgnoreNewAttr = TextPropertyUtil.getHyperlinkIndex(fmtRunAttrAt);
			if (isIgnoreNewAttr == -1) {
				tmpInputAttr.removeChildAt(25);
			}
			localset = AttributeSetCache.obtain();
			localset.insertChild(tmpInputAttr);
			
			String typedText = text.subSequence(newCursorPosition, textEndIndex)
					.toString();
			
			if (typedText.length() > 0) {
				// Detect languages.
				int prevCharType = -1;
				int currentCharType = -1;
				// Start index of the current language fragment.
				int startIdx = 0;
				// Flag indicated the change of language in the commit text.
				boolean isLanguageSwitched = false;
				// Tracks the char count of current processing language fragment.
				int charCount = 0;
				for (int idx = 0; idx < typedText.length(); idx++) {
					lastCh = typedText.charAt(idx);
					charCount++;
					if(lastCh >= 32 && lastCh != 127 ){
						// Checks for Burmese characters.
						Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(lastCh);
						boolean isNotBurmeseFont = true;
						if (unicodeBlock != null) {
							isNotBurmeseFont = !unicodeBlock.equals(Character.UnicodeBlock.MYANMAR);
						}
						
						if (!isNotBurmeseFont) {
							// Use the Burmese font, adding it to the document when missing.
							int fontIndex = TextStyleApplier.getFontCollection(doc).findFontIndex("Sanpya");
							if (fontIndex == -1) {
								fontIndex = TextStyleApplier.getFontCollection(doc).addFont("Sanpya");
								isLanguageSwitched = true;
							}
							TextPropertyUtil.setFontCharType(localset, 1);
							TextPropertyUtil.setFontIndexAsia(localset, fontIndex);
						} else {
							
							// Character script detection.
							if (TextFormatUtil.isSurrogate(lastCh)) {
								currentCharType = 5;
							} else {
								byte currentCharBlock = CharTypeClassifier.getCharType(lastCh);
								if (currentCharBlock == 0 || currentCharBlock == 2 || currentCharBlock == 3) {
									currentCharType = 0;
								} else if (currentCharBlock == 5) {
									if (Character.isDigit(lastCh)) {
										currentCharType = 4;
									} else {
										currentCharType = 2;
									}
								} else {
									currentCharType = 1;
								}
							}
							// Detect the switch of language.
							if (prevCharType == -1) {
								prevCharType = currentCharType;
							} else if (prevCharType != currentCharType) {
								isLanguageSwitched = true;
							}
						}
						
					}// End checking char type
					if (isLanguageSwitched) { // If there is language switch.
						boolean isNonLatin = prevCharType == 1;
						boolean isTypeRoman = prevCharType == 0;
						TextPropertyUtil.setLanguageID(localset, LocaleIds.getLcid(TextLanguageResolver.detectLanguage(
								isNonLatin, isTypeRoman, keyboardLanguage, typedText.charAt(startIdx)).locale));
						TextPropertyUtil.setFontCharType(localset, prevCharType);
						// Update the text with same char type to the string.
						document.insertString(start + startIdx, typedText.substring(startIdx, charCount + startIdx - 1), localset);
						charCount = 1; // As the current character is belongs to the current language fragment.
						// Update the flag for fragment starting index.
						startIdx = idx;
						prevCharType = currentCharType;
					}
				} //End of loop
				if(charCount > 0){ // If there is any characters to be updated.
					boolean isNonLatin = prevCharType == 1;
					boolean isTypeRoman = prevCharType == 0;
					TextPropertyUtil.setLanguageID(localset, LocaleIds.getLcid(TextLanguageResolver.detectLanguage(
							isNonLatin, isTypeRoman, keyboardLanguage, lastCh).locale));
					TextPropertyUtil.setFontCharType(localset, prevCharType);
					// Update the text with same char type to the string.
					document.insertString(start + startIdx, typedText.substring(startIdx, startIdx + charCount), localset);
				}
			}
			
			AttributeSetCache.recycle(localset);
		} catch (BadLocationException e) {
			throw new IndexOutOfBoundsException(e.getMessage());
		}
		if (moitStory != null) {
			doc.setCharacterAttributes(start + 1, 1, moitStory, false);
		}

		if ("\n".equals(text) || "\u000b".equals(text)) {
			tmpInputAttr.removeChildAt(25); // HyperLinkIndex remove
		}
	}

	@Override
	public final int length() {
		return document.getLength();
	}

	@Override
	public final CharSequence subSequence(int start, int end) {
		try {
			return document.getText(start, end - start);
		} catch (BadLocationException e) {
			throw new IndexOutOfBoundsException(e.getMessage());
		}
	}

	@Override
	public final String toString() {
		try {
			return document.getText(0, document.getLength());
		} catch (BadLocationException e) {
			throw new IndexOutOfBoundsException(e.getMessage());
		}
	}
}
