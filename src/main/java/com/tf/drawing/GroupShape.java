/*
 * Acts as a shape that owns an ordered list of child shapes and also serves as their
 * DrawingContext. Container services are passed up to the group's own container: ids, colors, the
 * solver, shape creation, the root shape and the OpenXML format provider. A group without a
 * container therefore fails on those calls, except getDrawingContainer. Format and effect updates
 * are pushed down to DefaultShape children, and the capability checks are true when any child
 * allows them. copy builds a deep copy whose children point at the new group.
 */
package com.tf.drawing;

import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ShapeFormatProvider;
import com.tf.drawing.util.ShapeUtil;

import java.awt.Color;
import java.awt.Rectangle;

public class GroupShape extends DefaultShape implements DrawingContext {
    protected ShapeRange children = new ShapeRange();

    protected DrawingModelEvent updateFormatProperty(IShape.Key key, Format format) {
        // For OBJECT_PROP_23 the format goes to the children and to the group itself
        boolean haveFilledPicture = true;
        // For any other key, the group keeps the format itself in two cases: when the format is a
        // fill whose FILL_INT_1 is 12, or, for OBJECT_PROP_13 and OBJECT_PROP_15, when a
        // DefaultShape child already defines such a fill.
        if (key != OBJECT_PROP_23) {
            haveFilledPicture = (key == OBJECT_PROP_13 && ((FillFormat)format).getIntProperty(FillFormat.FILL_INT_1) == 12);
            if (!haveFilledPicture) {
                // For keys other than OBJECT_PROP_13 and OBJECT_PROP_15 this loop never matches,
                // so the flag stays false and the format goes to the children.
                for (int i = 0; i < this.children.shapes.size(); i++) {
                    IShape shape = this.children.getShapeByOrder(i);
                    if (shape instanceof DefaultShape &&
                            (key == OBJECT_PROP_13 || key == OBJECT_PROP_15) &&
                            shape.isDefined(OBJECT_PROP_13) &&
                            shape.getFillFormat().getIntProperty(FillFormat.FILL_INT_1) == 12) {
                        haveFilledPicture = true;
                        break;
                    }
                }
            }
        }
        // For example, OBJECT_PROP_15 with no child fill of 12 puts the format on each
        // DefaultShape child and leaves the group untouched. The same key with one such child
        // leaves the children alone and updates only the group.
        if (!haveFilledPicture || key == OBJECT_PROP_23) {
            for (int i = 0; i < this.children.shapes.size(); i++) {
                IShape shape = this.children.getShapeByOrder(i);
                if (shape instanceof DefaultShape)
                    ((DefaultShape)shape).put(key, format);
            }
        }
        // Returns null when the format went only to the children; otherwise the base class
        // performs the group's own update.
        return haveFilledPicture ? super.updateFormatProperty(key, format) : null;
    }

    public void setGlowFormat(GlowFormat glow) {
        // The same glow object is handed to each DefaultShape child; other children and the group
        // itself are skipped.
        for (int i = 0; i < this.children.shapes.size(); i++) {
            IShape shape = this.children.getShapeByOrder(i);
            if (shape instanceof DefaultShape)
                shape.setGlowFormat(glow);
        }
    }

    public void setOuterShadowFormat(OuterShadowFormat outerShadow) {
        // Forwards to the children the same way as setGlowFormat, without calling the base setter;
        // the three setters below do the same.
        for (int i = 0; i < this.children.shapes.size(); i++) {
            IShape shape = this.children.getShapeByOrder(i);
            if (shape instanceof DefaultShape)
                shape.setOuterShadowFormat(outerShadow);
        }
    }

    public void setInnerShadowFormat(InnerShadowFormat innershadow) {
        for (int i = 0; i < this.children.shapes.size(); i++) {
            IShape shape = this.children.getShapeByOrder(i);
            if (shape instanceof DefaultShape)
                shape.setInnerShadowFormat(innershadow);
        }
    }

    public void setSoftEdgesFormat(SoftEdgesFormat softEdges) {
        for (int i = 0; i < this.children.shapes.size(); i++) {
            IShape shape = this.children.getShapeByOrder(i);
            if (shape instanceof DefaultShape)
                shape.setSoftEdgesFormat(softEdges);
        }
    }

    public void setReflectionFormat(ReflectionFormat reflection) {
        for (int i = 0; i < this.children.shapes.size(); i++) {
            IShape shape = this.children.getShapeByOrder(i);
            if (shape instanceof DefaultShape)
                shape.setReflectionFormat(reflection);
        }
    }

    public final void replaceChildren(ShapeContainer newChildren) {
        // The list is cleared before newChildren is read. If newChildren is this group's own list,
        // the group therefore ends up empty.
        if (this.children.shapes.size() != 0)
            this.children.shapes.clear();
        int size = newChildren.size();
        for (int i = 0; i < size; i++) {
            IShape shape = newChildren.getShapeByOrder(i);
            // Each adopted shape is re-parented to this group before it is added, keeping the
            // given order.
            shape.setContainer(this);
            this.children.addShape(shape);
        }
    }

    public final IShape getChild(int index) {
        return this.children.getShapeByOrder(index);
    }

    public final ShapeRange getChildList() {
        return this.children;
    }

    public final void addChild(IShape shape) {
        // The child's container is left unchanged here, unlike in replaceChildren and copy.
        this.children.addShape(shape);
    }

    public final IShape getChildAt(int k) {
        // Looks up through getShape(k), not getShapeByOrder as getChild does.
        return this.children.getShape(k);
    }

    public final boolean containsChild(IShape shape) {
        return this.children.containsShape(shape);
    }

    public final int getChildCount() {
        return this.children.shapes.size();
    }

    public IShape copy() {
        GroupShape clone = (GroupShape)super.copy();
        // The clone keeps the original's container.
        clone.setContainer(getContainer());
        // Each child is copied and re-parented to the clone, and the clone gets a new list, so it
        // never shares children with the original.
        ShapeRange children = new ShapeRange();
        for (int i = 0; i < getChildCount(); i++) {
            IShape child = getChild(i).copy();
            child.setContainer(clone);
            children.addShape(child);
        }
        clone.children = children;
        return clone;
    }

    public boolean isArrowOK() {
        // True when at least one child has BOOL_PROP_7 set, and false for an empty group. The next
        // three checks follow the same rule, each with its own property.
        boolean result = false;
        int count = this.children.shapes.size();
        for (int i = 0; i < count; i++) {
            if (this.children.getShapeByOrder(i).getBooleanProperty(BOOL_PROP_7)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public boolean isFillOK() {
        boolean result = false;
        int count = this.children.shapes.size();
        for (int i = 0; i < count; i++) {
            if (this.children.getShapeByOrder(i).getBooleanProperty(BOOL_PROP_8)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public boolean isShadowOK() {
        boolean result = false;
        int count = this.children.shapes.size();
        for (int i = 0; i < count; i++) {
            if (this.children.getShapeByOrder(i).getBooleanProperty(BOOL_PROP_10)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public boolean isStrokeOK() {
        boolean result = false;
        int count = this.children.shapes.size();
        for (int i = 0; i < count; i++) {
            if (this.children.getShapeByOrder(i).getBooleanProperty(BOOL_PROP_9)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public final DrawingContainer getDrawingContainer() {
        // This is the only container call here that tolerates a missing container; the ones below
        // dereference getContainer() directly.
        return (getContainer() != null) ? getContainer().getDrawingContainer() : null;
    }

    public final ShapeContainer getShapeContainer() {
        return this.children;
    }

    public final SolverContainer getSolverContainer() {
        return getContainer().getSolverContainer();
    }

    public final long getNextId() {
        return getContainer().getNextId();
    }

    public final Color getColor(int index) {
        return getContainer().getColor(index);
    }

    public final ShapeCopyable createRegion(Rectangle sz) {
        // When the group's bounds can report shape bounds, sz is made relative to them through
        // ShapeUtil.toRatioBounds and wrapped in ChildBounds. Otherwise the container builds the
        // region.
        ShapeCopyable sb = getBounds();
        if (sb instanceof ShapeBoundsProvider) {
            sb = new ChildBounds(ShapeUtil.toRatioBounds(((ShapeBoundsProvider)sb).getShapeBounds(this), sz));
        } else {
            sb = getContainer().createRegion(sz);
        }
        return sb;
    }

    public final IShape findShapeById(long shapeId) {
        IShape shape = null;
        int count = this.children.shapes.size();
        // Searches depth-first: each child's own id is checked before its descendants, and the
        // group's own id is never compared.
        for (int i = 0; i < count; i++) {
            shape = getChild(i);
            if (shape.getShapeID() == shapeId)
                break;
            if (shape instanceof DrawingContext) {
                IShape found = ((DrawingContext)shape).findShapeById(shapeId);
                if (found != null) {
                    shape = found;
                    break;
                }
            }
            // Resetting to null before the next child means a search with no match returns null,
            // as does an empty group.
            shape = null;
        }
        return shape;
    }

    public final IShape createShape(int shapeType, boolean withText, boolean autoSize) {
        return getContainer().createShape(shapeType, withText, autoSize);
    }

    public final IShape getRootShape() {
        return getContainer().getRootShape();
    }

    /**
     * Does nothing: shapes passed here are not added, and children come in through addChild and
     * replaceChildren.
     */
    public final void addShape(IShape newShape) {}

    public boolean isAdjustable() {
        return false;
    }

    public String toString() {
        return "<" + "GroupShape" + " id : " + getShapeID() + " childs count : " + getChildCount() + ">";
    }

    public void dump(int level) {
        super.dump(level);
        // Each child is dumped one level deeper, and the cast requires every child to be a Format.
        for (int i = 0; i < this.children.shapes.size(); i++) {
            IShape shape = this.children.getShapeByOrder(i);
            ((Format)shape).dump(level + 1);
        }
    }

    public final ShapeFormatProvider getOpenXmlContext() {
        return getContainer().getOpenXmlContext();
    }
}
