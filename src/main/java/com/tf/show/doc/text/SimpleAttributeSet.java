package com.tf.show.doc.text;

import com.tf.show.doc.text.event.TextEventListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A set of text attributes keyed by their int constants (see TextPropertyUtil). A value not set
 * here is looked up in the resolve parent, so a style inherits from the style above it.
 */
public class SimpleAttributeSet implements AttributeSet, Serializable, Cloneable {

    private static final long serialVersionUID = 2402532049420683151L;

    private TreeMap<Integer, Object> attributes = new TreeMap<Integer, Object>();

    private TextNode resolveParent;

    private int level;

    private transient List<TextEventListener> listeners;

    public SimpleAttributeSet() {
    }

    /**
     * A copy of the attributes set on the given node itself.
     */
    public SimpleAttributeSet(SimpleAttributeSet source) {
        addAttributes(source);
        resolveParent = source.resolveParent;
        level = source.level;
    }

    // ---------------------------------------------------------------- attributes

    public void addAttribute(int name, Object value) {
        attributes.put(Integer.valueOf(name), value);
    }

    public void setAttribute(int name, Object value) {
        addAttribute(name, value);
    }

    /**
     * Copies the attributes set on the given node itself; for an attribute set that are its own
     * attributes, not those it inherits.
     */
    public void addAttributes(TextNode node) {
        if (node instanceof SimpleAttributeSet) {
            attributes.putAll(((SimpleAttributeSet) node).attributes);
        }
    }

    /**
     * The attribute set here, without looking at the resolve parent.
     */
    public Object getAttribute(int name) {
        return attributes.get(Integer.valueOf(name));
    }

    public boolean isDefined(int name) {
        return attributes.containsKey(Integer.valueOf(name));
    }

    public void removeAttribute(int name) {
        attributes.remove(Integer.valueOf(name));
    }

    /**
     * Removes each attribute that the given set defines.
     */
    public void removeAttributes(SimpleAttributeSet set) {
        for (Iterator<Integer> it = set.attributes.keySet().iterator(); it.hasNext();) {
            attributes.remove(it.next());
        }
    }

    public int getAttributeCount() {
        return attributes.size();
    }

    public Iterator<Integer> getAttributeNames() {
        return attributes.keySet().iterator();
    }

    public void removeAllAttributes() {
        attributes.clear();
    }

    // ---------------------------------------------------------------- TextNode

    /**
     * The value set here, else the one the resolve parent gives.
     */
    public Object getProperty(int name) {
        Integer key = Integer.valueOf(name);
        if (attributes.containsKey(key)) {
            return attributes.get(key);
        }
        return resolveParent != null ? resolveParent.getProperty(name) : null;
    }

    public void setProperty(int name, Object value) {
        addAttribute(name, value);
    }

    public TextNode getParent() {
        return resolveParent;
    }

    public TextNode getResolveParent() {
        return resolveParent;
    }

    public void setResolveParent(TextNode parent) {
        resolveParent = parent;
    }

    /**
     * An attribute set covers no text.
     */
    public boolean containsOffset(int offset) {
        return false;
    }

    /**
     * True when the node is this set or one it inherits from.
     */
    public boolean contains(TextNode node) {
        for (TextNode n = this; n != null; n = n.getParent()) {
            if (n == node) {
                return true;
            }
        }
        return false;
    }

    public TextNode getNextSibling() {
        return null;
    }

    public Object getChildAt(int index) {
        return null;
    }

    public int[] getOffsets() {
        return new int[0];
    }

    public int getLength() {
        return 0;
    }

    // ---------------------------------------------------------------- MutableTextNode

    /**
     * The given node comes to inherit from this set.
     */
    public void appendChild(TextNode child) {
        if (child instanceof SimpleAttributeSet) {
            ((SimpleAttributeSet) child).setResolveParent(this);
        }
    }

    /**
     * This set comes to inherit from the given node, which takes the place of its old parent.
     */
    public void insertChild(TextNode child) {
        if (child instanceof SimpleAttributeSet && child != this) {
            ((SimpleAttributeSet) child).setResolveParent(resolveParent);
        }
        setResolveParent(child);
    }

    public void removeChildAt(int index) {
    }

    /**
     * Stops inheriting from the node when it is the resolve parent.
     */
    public void removeChild(TextNode child) {
        if (resolveParent == child) {
            resolveParent = null;
        }
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setOutlineLevel(int level) {
        setLevel(level);
    }

    // ---------------------------------------------------------------- TextChangeListener

    public void addChangeListener(TextEventListener changeListener) {
        if (listeners == null) {
            listeners = new ArrayList<TextEventListener>(1);
        }
        listeners.add(changeListener);
    }

    public void removeChangeListener(TextEventListener changeListener) {
        if (listeners != null) {
            listeners.remove(changeListener);
        }
    }

    // ---------------------------------------------------------------- Object

    /**
     * A copy with its own attribute map and the same resolve parent; listeners are not copied.
     */
    @Override
    public Object clone() {
        SimpleAttributeSet copy;
        try {
            copy = (SimpleAttributeSet) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        copy.attributes = new TreeMap<Integer, Object>(attributes);
        copy.listeners = null;
        return copy;
    }

    /**
     * Equal when both set the same attributes to equal values and inherit from the same node.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SimpleAttributeSet)) {
            return false;
        }
        SimpleAttributeSet other = (SimpleAttributeSet) o;
        return attributes.equals(other.attributes) && resolveParent == other.resolveParent;
    }

    @Override
    public int hashCode() {
        return attributes.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<Integer, Object> e : attributes.entrySet()) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
