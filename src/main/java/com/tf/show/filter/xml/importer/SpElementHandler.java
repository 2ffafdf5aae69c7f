/*
 * Resets the shared text-collection state when a shape's text starts, and turns the collected text
 * into tokens for the context's text document when it ends. onStart gives every cached attribute
 * set back to AttributeSetCache, empties the run, paragraph and character-class tables, and
 * creates a new text document. onEnd walks the paragraphs in key order and cuts each sub-run at
 * the character-class offsets. It then inserts and recycles the tokens and finally applies the
 * layout or table-cell styles.
 */
package com.tf.show.filter.xml.importer;

import com.tf.common.util.algo.SparseArray;
import com.tf.show.doc.Master;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextObjectPool;
import com.tf.show.doc.text.TextPropertyUtil;
import com.tf.show.doc.text.TextToken;
import com.tf.show.filter.drawingml.impl.ShapeProperties;
import com.tf.show.filter.drawingml.impl.TextRun;
import com.tf.show.filter.drawingml.impl.TextRunBuilder;
import com.tf.show.util.ShowThemeUtil;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Handles "txBody": clears the shared text state on start and turns the collected text,
 * runs and character classes into document tokens on end.
 */
final class SpElementHandler extends ElementHandler {

    SpElementHandler(PptxSlideHandler h) {
        super(h, new String[]{"sp"});
    }

  /** start */
  @Override
  public final void onStart(String uri, Attributes atts) {
    TextRunBuilder helper = context.drawingImporter.textState;
    helper.text.delete(0, helper.text.length());
    helper.bodyStart = 0;
    helper.runStart = 0;
    helper.charIndex = 0;
    // give the cached attribute sets of the previous shape back
    for (int i = 0; i < helper.runAttributeIndex.size(); i++) {
      SimpleAttributeSet set = (SimpleAttributeSet) helper.runAttributeIndex.get(i);
      if (set != null) {
        AttributeSetCache.release(set);
      }
    }
    for (int i = 0; i < helper.subRunsByIndex.size(); i++) {
      ArrayList runs = (ArrayList) helper.subRunsByIndex.get(i);
      if (runs != null) {
        for (TextRun run : (ArrayList<TextRun>) runs) {
          if (run != null && run.attributes != null) {
            AttributeSetCache.release(run.attributes);
          }
        }
      }
    }
    for (int i = 0; i < helper.attributesByIndex.size(); i++) {
      SimpleAttributeSet set = (SimpleAttributeSet) helper.attributesByIndex.get(i);
      if (set != null) {
        AttributeSetCache.release(set);
      }
    }
    helper.runAttributeIndex.clear();
    helper.subRunsByIndex.clear();
    helper.runs.clear();
    helper.attributesByIndex.clear();
    helper.charClasses.clear();
    context.createTextDocument(true);
  }

  @Override
  public final void onEnd(String uri) {
    ShapeProperties state = context.drawingImporter;
    DefaultStyledDocument doc = context.textDocument;

    String text = state.textState.text.toString();
    char[] chars = text.toCharArray();

    // Empty text produces no tokens, but the layout and table-cell steps below still run.
    if (text.length() > 0) {
      SparseArray runAttributeIndex = state.textState.runAttributeIndex;
      int numberOfParagraphs = runAttributeIndex.size();

      ArrayList<TextToken> tokens = new ArrayList<TextToken>();
      // The list opens with a kind-1 token that has no attributes, placed before any paragraph's
      // tokens.
      tokens.add(TextObjectPool.obtainToken(null, (short) 1));

      SparseArray cjk = state.textState.charClasses;

      // cjkOffset is where the next character-class span starts, and cjkIndex points at the key
      // after it. Both carry across sub-runs and paragraphs, so the spans are used once, from
      // front to back.
      int cjkOffset = cjk.keyAt(0);
      int cjkIndex = 1;

      for (int paragraphIndex = 0; paragraphIndex < numberOfParagraphs; paragraphIndex++) {
        Integer paragraphNumber = runAttributeIndex.keyAt(paragraphIndex);
        SimpleAttributeSet tnParaAtts = (SimpleAttributeSet) runAttributeIndex.get(paragraphNumber.intValue());
        SimpleAttributeSet paraAtts = AttributeSetCache.copy(tnParaAtts);
        SimpleAttributeSet paraDefaults = state.textState.getAttributes(paragraphNumber.intValue());
        if (paraDefaults != null) {
          SimpleAttributeSet nestedParaDefaults = AttributeSetCache.copy(paraDefaults);
          // Paragraph defaults, when present, are nested under attribute key 100 of the
          // paragraph's set.
          paraAtts.addAttribute(100, nestedParaDefaults);
        }
        tokens.add(TextObjectPool.obtainToken(paraAtts, (short) 1));

        ArrayList<TextRun> paraStyling = state.textState.getSubRuns(paragraphNumber);

        int paraStylingCount = paraStyling.size();

        for (int subrunIndex = 0; subrunIndex < paraStylingCount; subrunIndex++) {
          TextRun subRun = paraStyling.get(subrunIndex);
          int subRunStart = subRun.start;
          int subRunLen = subRun.length;

          // A sub-run is stretched by one to take in a newline that directly follows it, unless
          // the sub-run is itself a single newline. For example, with text "ab\ncd" and a run at 0
          // of length 2, the character at 2 is a newline, so the length becomes 3.
          if (text.length() > subRunStart + subRunLen) {
            char ch1 = text.charAt(subRunStart + subRunLen);
            if (ch1 == '\n') {
              if (!(subRunLen == 1 && text.charAt(subRunStart) == '\n')) {
                ++subRunLen;
              }
            }
          }

          SimpleAttributeSet statelessRun = subRun.attributes;
          if (subRunLen > 0) {

            // Emits one token for each character-class span that starts inside this sub-run.
            while (subRunStart <= cjkOffset && cjkOffset < subRunStart + subRunLen) {
             
              boolean usePPRAttr = false;
              Integer characterClass = (Integer) cjk.get(cjkOffset);
              // A class code holds a flag and a character type. For 1002, nChar is 1002 % 1000 =
              // 2, and 1002 / 1000 is 1, so attribute 201 is set to true.
              int nChar = characterClass % 1000;
              if (characterClass / 1000 == 1) {
                usePPRAttr = true;
              }

              SimpleAttributeSet character = AttributeSetCache.copy(statelessRun);
              TextPropertyUtil.setFontCharType(character, nChar);
              if (usePPRAttr) {
                character.addAttribute(201, true);
              }
              int nextOffset = 0;

              // The span runs to the next class key, or to the end of the sub-run after the last
              // key. For example, with keys 0 and 5 and a run at 0 of length 8, the spans are 0 to
              // 5 (length 5) and 5 to 8 (length 3).
              if (cjk.size() > cjkIndex) {
                nextOffset = cjk.keyAt(cjkIndex++);
              } else {
                nextOffset = subRunStart + subRunLen;
              }

              int nSplitCharLen = nextOffset - cjkOffset;
              // Cuts a span that would cross the end of the sub-run so that it stops at that end.
              if (cjkOffset + nSplitCharLen > subRunStart + subRunLen) {
                nSplitCharLen = subRunStart + subRunLen - cjkOffset;
              }
              // A span that is a single newline loses attribute 21.
              if (nSplitCharLen == 1 && chars[cjkOffset] == '\n') {
                character.removeAttribute(21);
              }
              // A sub-run that is only a newline also takes the paragraph defaults directly on its
              // character set.
              if (paraDefaults != null && subRunLen == 1 && text.charAt(subRunStart) == '\n') {
                character.addAttributes(paraDefaults);
              }
              tokens.add(TextObjectPool.obtainToken(character, (short) 3, chars, cjkOffset,
                                                    nSplitCharLen));
              cjkOffset = nextOffset;
              
            }
          }
        }

        // Every paragraph ends with a kind-2 token.
        tokens.add(TextObjectPool.obtainToken(null, (short) 2));
      }
      TextToken[] tempArray = tokens.toArray(new TextToken[tokens.size()]);
      doc.insertTokens(tempArray, text);
      // Tokens go back to TextObjectPool only after insertTokens has used them.
      for (int j = 0; j < tempArray.length; j++) {
        TextObjectPool.recycleToken(tempArray[j]);
      }
    }
    if (context.currentSlide.isLayout()) {
      context.applyShapeTextStyle();
    }
    // In a table cell, styles from the slide's master are applied to the document, and the
    // context's textDocument is then cleared.
    if (context.inTableCell) {
      Master master = ShowThemeUtil.toMaster(context.getShowDoc(), context.currentSlide);
      context.textDocument.applyStyles(6, master,
                                      context.getShowDoc(), false);

      context.textDocument = null;
    }
  }
}
