/*
 * Extends the text tree with shape-level data and outline-level styles. Styles are stored in
 * styleContext under a key combined from text type and level. applyStyles links each paragraph's
 * attribute set to a style found first here, then in dest, then in src. deepCopy rebuilds the tree
 * with cloned sets bound to the copy. insertTokens appends parsed text through insertString and
 * setParagraphAttributes, so it keeps the base class's length-sum invariant.
 */
package com.tf.show.doc.text;

import com.tf.drawing.IShape;
import com.tf.show.doc.ShowDocument;
import com.tf.show.doc.table.TableCellProperties;

/**
 * The text of one shape (or table cell, or notes page), with the level styles of its text body.
 * <p>
 * Each paragraph inherits (through its attributes' resolve parent) from the level style of its
 * outline level, and each run from its paragraph. The level styles come from applyStyles: this
 * document's own level styles (its list styles) when it has one for the level, which in turn
 * inherit from those of its layout or master, else those of the given documents.
 */
public class DefaultStyledDocument extends AbstractDocument implements ShowDocument {

    /** The text type of the body (title 0, body 1, notes 2, other 4, ...), -1 when unknown. */
    public int txType = -1;

    /** The shape whose text this is. */
    public IShape shape;

    /** The properties of the table cell whose text this is. */
    public TableCellProperties cellProperties;

    /** The level styles of this text body, keyed by text type and level. */
    public MasterStyleContext styleContext = new MasterStyleContext("text");

    public DefaultStyledDocument() {
        super();
    }

    public void setShape(IShape shape) {
        this.shape = shape;
    }

    /**
     * Whether a new line in this text is a line break rather than a new paragraph: so it is in
     * titles (text types 0 and 6), which hold one paragraph.
     */
    public boolean replacesNewlines() {
        return txType == 0 || txType == 6;
    }

    // ---------------------------------------------------------------- level styles

    public TextChangeListener getTextRange(int type, int level) {
        // Own styles are keyed by TextUtils2.pairHash of the type and level.
        return styleContext.getStyle(TextUtils2.pairHash(type, level));
    }

    public TextChangeListener setTextRange(int type, int level, TextChangeListener style) {
        // The level is set on the style putStyle returns, and that same value is returned; a null
        // result is passed back as is.
        TextChangeListener stored = styleContext.putStyle(TextUtils2.pairHash(type, level), style);
        if (stored != null) {
            stored.setLevel(level);
        }
        return stored;
    }

    /**
     * Stores the style as this body's own style of the level.
     */
    public void setLevelStyle(int type, int level, TextChangeListener style) {
        setTextRange(type, level, style);
    }

    /**
     * Drops this body's own level styles.
     */
    public void resetStyles() {
        styleContext.clear();
    }

    /**
     * Links each paragraph to its level style of the given text type: this document's own style of
     * the level if it has one, else dest's, else src's. With isDefaultDocument false a paragraph
     * already linked to a style keeps it.
     */
    public void applyStyles(int type, ShowDocument dest, ShowDocument src, boolean isDefaultDocument) {
        for (int i = 0; i < root.getChildCount(); i++) {
            BranchElement paragraph = (BranchElement) root.getChild(i);
            // With isDefaultDocument true, every paragraph is relinked and loses any style it had.
            if (!isDefaultDocument && paragraph.attributes.getResolveParent() != null) {
                continue;
            }
            // Looked up by the paragraph's own outline level.
            TextChangeListener style = findLevelStyle(type, paragraph.getLevel(), dest, src);
            // When no style is found, the paragraph keeps its current resolve parent.
            if (style != null) {
                paragraph.attributes.setResolveParent(style);
            }
        }
    }

    private TextChangeListener findLevelStyle(int type, int level, ShowDocument dest, ShowDocument src) {
        TextChangeListener style = getTextRange(type, level);
        // dest and src are skipped when they are this document, whose own styles were already
        // tried.
        if (style == null && dest != null && dest != this) {
            style = dest.getTextRange(type, level);
        }
        if (style == null && src != null && src != this) {
            style = src.getTextRange(type, level);
        }
        return style;
    }

    /**
     * Makes the paragraph at the offset inherit from the style.
     */
    public void setParagraphStyle(int offset, TextChangeListener style) {
        // Replaces the paragraph's resolve parent, overwriting any link applyStyles set.
        getParagraphElement(offset).attributes.setResolveParent(style);
    }

    // ---------------------------------------------------------------- copies

    /**
     * A copy of the text, its structure and its attributes: each paragraph and run gets its own
     * attribute set, inheriting from the same styles. The level styles are copied too; the shape
     * is not.
     */
    public DefaultStyledDocument deepCopy() {
        // The copy's constructor made one default paragraph. It is cleared and replaced, and
        // content is copied, so the run lengths add up to the copied text.
        DefaultStyledDocument copy = new DefaultStyledDocument();
        copy.content.setLength(0);
        copy.content.append(content);
        copy.root.children.clear();
        for (int i = 0; i < root.getChildCount(); i++) {
            BranchElement paragraph = (BranchElement) root.getChild(i);
            // copy.new binds each element to the copy, so its offsets are computed over the copy's
            // tree.
            BranchElement p = copy.new BranchElement(copy.root, PARAGRAPH, (SimpleAttributeSet) paragraph.attributes.clone());
            p.level = paragraph.level;
            for (int j = 0; j < paragraph.getChildCount(); j++) {
                LeafElement run = (LeafElement) paragraph.getChild(j);
                SimpleAttributeSet attributes = (SimpleAttributeSet) run.attributes.clone();
                // Runs are relinked to the new paragraph's set rather than the original's.
                attributes.setResolveParent(p.attributes);
                p.children.add(copy.new LeafElement(p, attributes, run.length));
            }
            copy.root.children.add(p);
        }
        copy.txType = txType;
        // Cell properties are shared by reference, while the style context is cloned.
        copy.cellProperties = cellProperties;
        copy.styleContext = (MasterStyleContext) styleContext.clone();
        return copy;
    }

    /**
     * Appends the text of a text body, read as tokens: a start tag (kind 1) opens a paragraph with
     * its attributes, each content token (kind 3) appends the next run of the text with its
     * character attributes, and an end tag (kind 2) gives the paragraph its attributes.
     */
    public void insertTokens(TextToken[] tokens, String text) {
        // pos walks the text; each content token's offset is the length of the run it adds.
        int pos = 0;
        int paraStart = getLength();
        TextNode para = null;
        for (int i = 0; i < tokens.length; i++) {
            TextToken token = tokens[i];
            if (token.kind == 1) {
                para = token.owner;
                // paraStart is the document length when the paragraph opens.
                paraStart = getLength();
            } else if (token.kind == 3) {
                try {
                    insertString(getLength(), text.substring(pos, pos + token.offset), token.owner);
                } catch (BadLocationException e) {
                    // appending at the end never fails
                    throw new IllegalStateException(e);
                }
                pos += token.offset;
            } else if (token.kind == 2 && para != null) {
                // Example: starting empty, a paragraph whose content is "ab\n" gives paraStart 0
                // and length 3. getChildIndex(2) then picks only that paragraph, not the empty one
                // its mark started. Max with 1 still reaches a paragraph that added no text.
                setParagraphAttributes(paraStart, Math.max(getLength() - paraStart, 1), para, false);
            }
        }
    }
}
