/*
 * Lays out child elements along one axis. On a vertical axis heights add and the width is the
 * widest child; a horizontal axis does the reverse. Painting and bounds queries are offset by this
 * element's position, scaled by the root zoom. Hit testing and caret movement go to the child that
 * holds the point or dot. Caret movement falls back to a neighbouring child when that child
 * returns null, and adding or removing a child asks the root to lay out again.
 */
package com.tf.thinkdroid.show.text;

import com.tf.show.doc.text.TextDirection;
import com.tf.show.doc.text.TextElement;
import com.tf.thinkdroid.show.ShowUtils;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public abstract class AbstractCompositeView extends LayoutElement {
    /**
     * Only the horizontal and vertical flags are read, so leftToRight acts like rightToLeft, and
     * topToBottom acts like bottomToTop.
     */
    public enum Axis {
        leftToRight(true, false), rightToLeft(true, false), 
        topToBottom(false, true), bottomToTop(false, true);
        
        boolean horizontal;
        boolean vertical;
        
        Axis(boolean horizontal, boolean vertical) {
            this.horizontal = horizontal;
            this.vertical = vertical;
        }
    }
    /**
     * LayoutElements in order along the axis; the axis is vertical unless setup changes it.
     */
    protected ArrayList children = new ArrayList();
    protected Axis axis = Axis.topToBottom;
    
    protected final void setup(LayoutElement parent, TextElement el, Axis axis) {
        this.parent = parent;
        this.element = el;
        this.axis = axis;
    }

    @Override
    public final void addChild(LayoutElement child) {
        children.add(child);
        getRootView().requestLayoutSafely();
    }
    
    /**
     * Removes the child at this index and throws IndexOutOfBoundsException when the index is out
     * of range.
     */
    @Override
    public final void setOffset(int offset) {
        this.children.remove(offset);
        getRootView().requestLayoutSafely();
    }

    /**
     * Null children are skipped. For example, heights 10 and 20 give 30 on a vertical axis and 20
     * on a horizontal one.
     */
    @Override
    public final float getHeight() {
        float height = 0;
        for(int i=0; i< children.size(); i++) {
            if (getChild(i) == null) {
                continue;
            }
            if (axis.vertical) {
                height += getChild(i).getHeight();
            } else {
                height = Math.max(height, getChild(i).getHeight());
            }
        }
        return height;
    }
    
    @Override
    public final float getWidth() {
        // Widths 10 and 20 give 20 on a vertical axis and 30 on a horizontal one.
        float width = 0;
        for(int i=0; i< children.size(); i++) {
            if (axis.vertical) {
                width = Math.max(getChild(i).getWidth(), width);
            } else {
                width += getChild(i).getWidth();
            }
        }
        return width;
    }

    @Override
    public final int getChildCount() {
        return children.size();
    }

    @Override
    public final LayoutElement getChild(int pos) {
        return (LayoutElement)children.get(pos);
    }
    
    @Override
    public final void paint(TextPainter p, Rectangle2D clip, float x, float y) {
        float w = getRootView().getZoomFactor();
        // Positions are scaled by the root's zoom and are converted to device units
        // before painting.
        float xx = ShowUtils.scaleToDevice(positionX * w) + x; 
        float yy = y + ShowUtils.scaleToDevice(w * positionY);
        // Children whose width is zero or less are not painted.
        for (int i=0; i<children.size(); i++) {
            LayoutElement child = getChild(i);
            if (child.getWidth() > 0) {
                child.paint(p, clip, xx, yy);
            }
        }
    }

    @Override
    public final Rectangle2D.Float getBounds(float x, float y, int offset, TextDirection dir, int dotStatus) {
        float w = getRootView().getZoomFactor();
        float xx = ShowUtils.scaleToDevice(positionX * w) + x;
        float yy = y + ShowUtils.scaleToDevice(w * positionY);
        // Delegates to the first child that reports the offset with this dot status. Returns null
        // when no child does.
        for(int i=0; i < children.size(); i++) {
            if(getChild(i).isAt(offset, dotStatus)) {
                return getChild(i).getBounds(xx, yy, offset, dir, dotStatus);
            }
        }
        return null;
    }
    
    @Override
    public final TextRange layoutRange(float px, float py, float x, float y, boolean wholeTest) {
        if (children.size() == 0) {
            return null;
        }
        // Child origins are scaled by zoom without the device conversion used in paint, and only
        // the coordinate along the axis is tested. For example, with a vertical axis, zoom 1 and
        // py 0, children at y 0 (height 10) and y 10 (height 15) send y 12 to the second child.
        float rw = getRootView().getZoomFactor();
        for (int i=0; i < children.size(); i++) {
            LayoutElement child = getChild(i);
            float cx = px + child.positionX * rw;
            float cy = py + child.positionY * rw;
            float cw = child.getScaledWidth();
            float ch = child.getScaledHeight();
            if ((axis.vertical && (cy <= y) && (cy + ch > y)) || 
                (axis.horizontal && (cx <= x) && (cx + cw > x))) {
                return child.layoutRange(cx, cy, x, y, wholeTest);
            }
        }
        // When wholeTest is false, a point before the start goes to the first child and a point
        // past the end goes to the last, both using this element's origin. Otherwise a miss
        // returns null.
        if (!wholeTest) {
            if ((axis.vertical && (py > y)) || (axis.horizontal && (px > x))) {
               return getChild(0).layoutRange(px, py, x, y, wholeTest);
            }
            if ((axis.vertical && (getScaledHeight() + py < y)) || (axis.horizontal && (getScaledWidth() + px < x))) {
                return getChild(children.size() - 1).layoutRange(px, py, x, y, wholeTest);
            }
        }
        return null;
    }

    /**
     * Only the first child holding the dot is asked. If it returns null, directions 0 and 2 step
     * to the previous sibling and directions 1 and 3 to the next. At either end, or for any other
     * direction, the method returns null.
     */
    @Override
    public final TextRange splitAt(int direction, TextRange range, TextRange backup) {
        TextRange ret = null;
        for (int i=0; i < children.size(); i++) {
            if (!getChild(i).isAt(range.dot, range.dotState)) {
                continue;
            }
            ret = getChild(i).splitAt(direction, range, backup);
            if (ret == null) { 
                switch(direction) {
                    case 0: 
                        if (i > 0) {
                            i -= 1;
                            ret = getChild(i).getLastChild();
                        }
                        break;
                    case 1: 
                        if (i+1 < children.size()) {
                            i += 1;
                            ret = getChild(i).getFirstChild();
                        }
                        break;
                    case 2: 
                        if (i > 0) {
                            i -= 1;
                            ret = getChild(i).getNext(backup);
                        }
                        break;
                    case 3: 
                        if (i+1 < children.size()) {
                            i += 1;
                            ret = getChild(i).mergeWith(backup);
                        }
                        break;
                }
            }
            return ret;
        }
        return ret;
    }

    /**
     * These four methods delegate to the first or last child and throw IndexOutOfBoundsException
     * on an empty list.
     */
    @Override
    public final TextRange getFirstChild() {
        return getChild(0).getFirstChild();
    }

    @Override
    public final TextRange getLastChild() {
        return getChild(children.size() - 1).getLastChild();
    }

    @Override
    public final TextRange mergeWith(TextRange prev) {
        return getChild(0).mergeWith(prev);
    }

    @Override
    public final TextRange getNext(TextRange curr) {
        return getChild(children.size() -1).getNext(curr);
    }
    
    /**
     * Drops all children after the inherited reset. Sizes then read as zero until children are
     * added again.
     */
    @Override
    public void resetLayout() {
        super.resetLayout();
        children.clear();
    }
}
