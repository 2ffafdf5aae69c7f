package com.tf.thinkdroid.show.text;

import com.tf.show.doc.text.TextFrameOptions;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.TabSet;
import com.tf.show.doc.text.TabStop;
import com.tf.show.doc.text.TextDirection;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.TextNode;
import com.tf.show.doc.text.TextPropertyUtil;

import java.awt.geom.Rectangle2D;

/**
 * The superclass of layout view of elements. Each element has its bound
 * information for layouting.
 * 
 */
public abstract class LayoutElement {

    protected LayoutElement parent;

    protected TextElement element;

    public float positionX;

    public float positionY;

    /** The width of this layout element. */
    protected float width;

    /** The height of this layout element. */
    protected float height;

    /** Initializes the parent and the element. */
    public final void init(LayoutElement parent, TextElement element) {
        this.parent = parent;
        this.element = element;
    }

    /** Returns the parent. */
    public final LayoutElement getParent() {
        return parent;
    }

    /** Returns the element. */
    public final TextElement getElement() {
        return element;
    }

    public final void setWidth(float width) {
        this.width = width;
    }

    /** Returnst the width of the layout. */
    public float getWidth() {
        return width;
    }

    /** Returns the height of the layout. */
    public float getHeight() {
        return height;
    }

    /**
     * Returns the scaled width of this layout element.
     */
    public final float getScaledWidth() {
        float factor = getRootView().getZoomFactor();
        return getWidth() * factor;
    }

    /**
     * Returns the scaled height of this layout element.
     */
    public final float getScaledHeight() {
        float factor = getRootView().getZoomFactor();
        return getHeight() * factor;
    }

    /**
     * Returns the index of this element in it's parent. Return -1 if this
     * element is not among the parent's children.
     * 
     * @return index
     */
    public final int getIndexInParent() {
        // Fails with a NullPointerException on a root element whose parent is null.
        LayoutElement parent = this.parent;
        for (int i = 0; i < parent.getChildCount(); i++) {
            LayoutElement child = parent.getChild(i);
            if (child == this) {
                return i;
            }
        }
        return -1;
    }

    /** Adds child view. */
    public void addChild(LayoutElement view) {
        // Leaf elements accept no children; container subclasses override this and the two
        // accessors below.
        throw new RuntimeException();
    }

    /** Returns the count of children. */
    public int getChildCount() {
        return 0;
    }

    /** Returns the child view at specified index. */
    public LayoutElement getChild(int index) {
        return null;
    }

    /** Sets the height of this element. */
    public void setHeight(float height) {
        throw new RuntimeException();
    }

    /**
     * Sets the start offset.
     */
    public void setOffset(int offset) {
        throw new RuntimeException();
    }

    public RootView getRootView() {
        // Walks up to the top; only the root overrides this, so a detached element gets null.
        return parent != null ? parent.getRootView() : null;
    }

    public DefaultStyledDocument getDocument() {
        return getRootView() != null ? getRootView().getDocument() : null;
    }

    public abstract TextRange layoutRange(float x, float y, float width, float height, boolean isSameFrame);

    public abstract TextRange splitAt(int offset, TextRange range1, TextRange range2);

    public abstract TextRange mergeWith(TextRange range);

    /**
     * Returns this state is in specified offset.
     * 
     * @param offset
     * @param bias
     * @return state
     */
    public final boolean isAt(int offset, int bias) {
        // True when offset lies inside [start, end), or equals end with bias 2, so a caret at the
        // end can still belong to this element.
        return (getEndOffset() == offset && bias == 2) || (getStartOffset() <= offset && getEndOffset() > offset); 
    }

    /**
     * Returns the start offset of the element.
     */
    public int getStartOffset() {
        return element.getStartOffset();
    }

    /**
     * Tht<code>getEndOffset</code> method returns the end offset of the element.
     */
    public int getEndOffset() {
        return element.getEndOffset();
    }

    /**
     * This method returns the bounds for the text at the specified offset.
     * 
     * @param xaxis
     *            the x position
     * @param yaxis
     *            the y position
     * @param offset
     *            the offset of the text
     * @param direction
     *            the direction
     * @param position
     *            the position bias
     * @return the bounds
     */
    public abstract Rectangle2D.Float getBounds(float xaxis, float yaxis, int offset, TextDirection direction, int position);

    /**
     * This method returns whether the wrap is disabled.
     * 
     * @return true if the wrap is disabled.
     */
    protected final boolean isWrapDisabled() {
        // Assumes a document is attached; getDocument returns null for a detached element.
        return ((TextFrameOptions) getDocument().shape).getWrapMode() == 0;
    }

    /**
     * This method returns whether there is page field at the specified offset.
     * 
     * @param offset
     *            the offset
     * @return whether there is page field at the specified offset.
     */
    protected final boolean hasFieldAt(int offset) {
        DefaultStyledDocument doc = getDocument();
        FieldData data = TextPropertyUtil.getFieldData(doc.getCharacterElement(offset).getAttributes());
        if (data != null) {
            // Only field type 4056 counts; other field data is ignored.
            if (data.type == 4056) {
                return true;
            }
        }
        return false;
    }

    /**
     * Return the default tab stop position.
     * 
     * @return tab stop
     */
    protected final float getDefaultTabStop() {
        TextNode entry = element.getContent();
        int defaultTabStop = TextPropertyUtil.getDefaultTabSize(entry);
        if (defaultTabStop == -1) {
            // Falls back to 1440 when no default tab size is set.
            defaultTabStop = 1440;
        }
        return defaultTabStop;
    }

    /**
     * Returns the tab set.
     * 
     * @return TabSet
     */
    protected final TabSet getTabSet() {
        TextNode entry = element.getContent();
        return TextPropertyUtil.getTabSet(entry);
    }

    /**
     * This method determines whether there is any tab stop defined at the
     * specified location.
     * 
     * @param x
     *            offset x
     * @return whether there is any tab stop defined at the specified location.
     */
    protected final boolean hasTabStopAt(float x) {
        TabSet set = getTabSet();
        if (set == null) {
            return false;
        }
        TabStop stop = set.getTabAfter(x);
        if (stop == null) {
            return false;
        }
        return true;
    }

    /**
     * This method determines the tab width at the specified location.
     * 
     * @param x
     *            offset x
     * @param resolution
     *            the resolution
     * @return the tab width at the specified location.
     */
    protected float getTabWidth(float x, float resolution) {
        TabSet set = getTabSet();
        if (set != null) {
            TabStop stop = set.getTabAfter(x);
            if (stop != null) {
                // Distance to the tab stop that set.a finds for x; otherwise the next default stop
                // is used.
                return stop.position - x;
            }
        }
        float defX = getDefaultTabPosition(x);
        return defX - x;
    }

    /**
     * This method returnts the tab alignment at the specified location.
     * 
     * @param x
     *            offset x
     * @return the tab alignment at the specified location.
     */
    protected final int getTabAlignment(float x) {
        TabSet set = getTabSet();
        if (set != null) {
            TabStop stop = set.getTabAfter(x);
            if (stop != null) {
                return stop.alignment;
            }
        }
        return -1;
    }

    /**
     * Returns the next default tab position from the specified position.
     * 
     * @param x
     * @return the next default tab position from the specified position.
     */
    protected float getDefaultTabPosition(float x) {
        float tabSize = getDefaultTabStop();
        // Integer division snaps to the next multiple of the tab size, strictly past x: with size
        // 1440, x 1500 gives 2880 and x 1440 also gives 2880.
        float nextTab = tabSize * ((int) x / (int) tabSize + 1);
        return nextTab;
    }

    /**
     * This method returns the first line left indentation.
     * 
     * @param verticalWritingWidth
     * @return the first line left indentation.
     */
    protected final float getFirstLineIndent(float verticalWritingWidth) {
        final float defaultFontSize = 20;
        TextNode entry = element.getContent();
        float indent = TextPropertyUtil.getLineSpacing(entry);
        // Positive values are percentages divided by 100; non-positive values are negated, divided
        // by 8 and scaled by a default font size of 20, e.g. -16 becomes 40 before the division by
        // verticalWritingWidth.
        if (indent > 0) { // Command Indentation
            indent /= 100;
        } else { // Number Indentation
            indent = -indent;
            indent /= 8;
            indent *= defaultFontSize;
            indent /= verticalWritingWidth;
        }
        return indent;
    }

    /**
     * This method returns the left indentation.
     * 
     * @param verticalWritingWidth
     * @return the left indentation.
     */
    protected final float getLeftIndent(float verticalWritingWidth) {
        final float defaultFontSize = 20;
        TextNode entry = element.getContent();
        // Same encoding as the first line indent, but the percentage branch is multiplied by
        // verticalWritingWidth instead.
        float indent = TextPropertyUtil.getSpaceAbove(entry);
        if (indent > 0) { // Command Indentation
            indent /= 100;
            indent *= verticalWritingWidth;
        } else { // Number Indentation
            indent = -indent;
            indent /= 8;
            indent *= defaultFontSize;
        }
        return indent;
    }

    protected final float getRightIndent(float verticalWritingWidth) {
        final float defaultFontSize = 20;
        TextNode entry = element.getContent();
        float indent = TextPropertyUtil.getSpaceBelow(entry);
        if (indent > 0) { // Command Indentation
            indent /= 100;
            indent *= verticalWritingWidth;
        } else { 
            indent = -indent;
            indent /= 8;
            indent *= defaultFontSize;
        }
        return indent;
    }

    public abstract void paint(TextPainter painter, Rectangle2D clip, float zoom, float orgScale);

    /**
     * Clears position and size only; parent and element stay.
     */
    /** Lays the element out in the given width; elements without children have nothing to do. */
    public void layout(float width) {
    }

    public void resetLayout() {
        positionX = 0;
        positionY = 0;
        width = 0;
        height = 0;
    }

    public abstract TextRange getNext(TextRange range);

    public abstract TextRange getFirstChild();

    public abstract TextRange getLastChild();
}
