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

    // ---------------------------------------------------------------- level styles

    public TextChangeListener getTextRange(int type, int level) {
        return styleContext.getStyle(TextUtils2.pairHash(type, level));
    }

    public TextChangeListener setTextRange(int type, int level, TextChangeListener style) {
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
            if (!isDefaultDocument && paragraph.attributes.getResolveParent() != null) {
                continue;
            }
            TextChangeListener style = findLevelStyle(type, paragraph.getLevel(), dest, src);
            if (style != null) {
                paragraph.attributes.setResolveParent(style);
            }
        }
    }

    private TextChangeListener findLevelStyle(int type, int level, ShowDocument dest, ShowDocument src) {
        TextChangeListener style = getTextRange(type, level);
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
        getParagraphElement(offset).attributes.setResolveParent(style);
    }

    // ---------------------------------------------------------------- copies

    /**
     * A copy of the text, its structure and its attributes: each paragraph and run gets its own
     * attribute set, inheriting from the same styles. The level styles are copied too; the shape
     * is not.
     */
    public DefaultStyledDocument deepCopy() {
        DefaultStyledDocument copy = new DefaultStyledDocument();
        copy.content.setLength(0);
        copy.content.append(content);
        copy.root.children.clear();
        for (int i = 0; i < root.getChildCount(); i++) {
            BranchElement paragraph = (BranchElement) root.getChild(i);
            BranchElement p = copy.new BranchElement(copy.root, PARAGRAPH, (SimpleAttributeSet) paragraph.attributes.clone());
            p.level = paragraph.level;
            for (int j = 0; j < paragraph.getChildCount(); j++) {
                LeafElement run = (LeafElement) paragraph.getChild(j);
                SimpleAttributeSet attributes = (SimpleAttributeSet) run.attributes.clone();
                attributes.setResolveParent(p.attributes);
                p.children.add(copy.new LeafElement(p, attributes, run.length));
            }
            copy.root.children.add(p);
        }
        copy.txType = txType;
        copy.cellProperties = cellProperties;
        copy.styleContext = (MasterStyleContext) styleContext.clone();
        return copy;
    }
}
