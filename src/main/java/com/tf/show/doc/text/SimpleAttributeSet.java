/*
 * Keeps the attributes in a TreeMap keyed by Integer and stores the resolve parent as an ordinary
 * entry under -1, so copying, clearing, counting and comparing must each decide whether that entry
 * goes along. Lookups through getProperty climb the chain of resolve parents, and the child-node
 * methods only rewire that chain. A level number and a lazily built, non-serialized listener list
 * are kept beside the map.
 */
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
 * <p>
 * As a TextNode the set answers by attribute key: getOffsets() gives the keys set here,
 * containsOffset(key) tells whether the key is set here, and getChildAt(key) and getProperty(key)
 * give the value, looked up through the resolve parents. The resolve parent itself is held as the
 * attribute RESOLVE_ATTRIBUTE, so walking the keys of a set reaches the style it inherits from.
 */
public class SimpleAttributeSet implements AttributeSet, Serializable, Cloneable {

    private static final long serialVersionUID = 2402532049420683151L;

    /** The key under which the resolve parent is held. */
    public static final int RESOLVE_ATTRIBUTE = -1;

    /**
     * Boxed once so the map methods that take an Integer key can test for the resolve-parent
     * entry.
     */
    private static final Integer RESOLVE_KEY = Integer.valueOf(RESOLVE_ATTRIBUTE);

    /**
     * A TreeMap keeps keys in increasing order, which getOffsets and toString rely on; the resolve
     * parent's -1 sorts before any non-negative key.
     */
    private TreeMap<Integer, Object> attributes = new TreeMap<Integer, Object>();

    private int level;

    /**
     * Transient, so a deserialized set starts with no list; the listener methods create it on the
     * first add and check for null.
     */
    private transient List<TextEventListener> listeners;

    public SimpleAttributeSet() {
    }

    /**
     * A copy of the attributes set on the given node itself.
     */
    public SimpleAttributeSet(SimpleAttributeSet source) {
        // The resolve-parent entry is part of the map, so the copy inherits from the same parent.
        attributes.putAll(source.attributes);
        level = source.level;
    }

    // ---------------------------------------------------------------- attributes

    public void addAttribute(int name, Object value) {
        // A later add under the same key replaces the value. A null value is stored as a defined
        // key, unlike setProperty, which removes it.
        attributes.put(Integer.valueOf(name), value);
    }

    public void setAttribute(int name, Object value) {
        addAttribute(name, value);
    }

    /**
     * Copies the attributes set on the given node itself, not those it inherits, nor its resolve
     * parent.
     */
    public void addAttributes(TextNode node) {
        int[] keys = node.getOffsets();
        for (int i = 0; i < keys.length; i++) {
            // Skipping -1 keeps this set's own resolve parent when the source is another attribute
            // set.
            if (keys[i] != RESOLVE_ATTRIBUTE) {
                attributes.put(Integer.valueOf(keys[i]), node.getChildAt(keys[i]));
            }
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
     * Removes each attribute that the given set defines. Given itself, it removes all but the
     * resolve parent.
     */
    public void removeAttributes(SimpleAttributeSet set) {
        // The keys are copied into an array first, so passing this set itself never removes from
        // the map while its key set is being iterated.
        Integer[] keys = set.attributes.keySet().toArray(new Integer[0]);
        for (int i = 0; i < keys.length; i++) {
            if (!RESOLVE_KEY.equals(keys[i])) {
                attributes.remove(keys[i]);
            }
        }
    }

    /**
     * The number of attributes set here, the resolve parent not counted.
     */
    public int getAttributeCount() {
        // Example: a parent plus three attributes gives a map of size 4 and a count of 3.
        return attributes.size() - (attributes.containsKey(RESOLVE_KEY) ? 1 : 0);
    }

    /**
     * Removes all attributes but the resolve parent.
     */
    public void removeAllAttributes() {
        // The parent is saved before the clear and put back, so the set still inherits afterwards.
        Object parent = attributes.get(RESOLVE_KEY);
        attributes.clear();
        if (parent != null) {
            attributes.put(RESOLVE_KEY, parent);
        }
    }

    // ---------------------------------------------------------------- TextNode

    /**
     * The value set here, else the one the resolve parent gives.
     */
    public Object getProperty(int name) {
        Integer key = Integer.valueOf(name);
        // This uses containsKey rather than a null test, so a key set to null here answers null
        // and hides the parent's value.
        if (attributes.containsKey(key)) {
            return attributes.get(key);
        }
        TextNode parent = getResolveParent();
        // The recursion climbs one resolve parent per call until a set defines the key or the
        // chain ends in null.
        return parent != null ? parent.getProperty(name) : null;
    }

    /**
     * A null value removes the attribute.
     */
    public void setProperty(int name, Object value) {
        if (value == null) {
            attributes.remove(Integer.valueOf(name));
        } else {
            addAttribute(name, value);
        }
    }

    public TextNode getParent() {
        return getResolveParent();
    }

    public TextNode getResolveParent() {
        // Anything stored under -1 must be a TextNode for this cast to hold.
        return (TextNode) attributes.get(RESOLVE_KEY);
    }

    public void setResolveParent(TextNode parent) {
        // Going through setProperty means a null parent removes the -1 entry rather than storing
        // null.
        setProperty(RESOLVE_ATTRIBUTE, parent);
    }

    /**
     * Whether the attribute is set here.
     */
    public boolean containsOffset(int name) {
        return isDefined(name);
    }

    /**
     * True when the node is this set or one it inherits from.
     */
    public boolean contains(TextNode node) {
        // Walks upward through getParent, which here is the resolve parent, and tests identity at
        // each step.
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

    /**
     * The value of the attribute, looked up through the resolve parents.
     */
    public Object getChildAt(int name) {
        return getProperty(name);
    }

    /**
     * The keys of the attributes set here, in increasing order.
     */
    public int[] getOffsets() {
        // The array includes -1 when a resolve parent is set, which is why the attribute-copying
        // methods skip that key.
        int[] keys = new int[attributes.size()];
        int i = 0;
        for (Iterator<Integer> it = attributes.keySet().iterator(); it.hasNext();) {
            keys[i++] = it.next().intValue();
        }
        return keys;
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
        // Example: with the chain this -> P, inserting C makes C inherit from P and this from C,
        // giving this -> C -> P.
        if (child instanceof SimpleAttributeSet && child != this) {
            ((SimpleAttributeSet) child).setResolveParent(getResolveParent());
        }
        setResolveParent(child);
    }

    public void removeChildAt(int index) {
    }

    /**
     * Stops inheriting from the node when it is the resolve parent.
     */
    public void removeChild(TextNode child) {
        // Compared by identity; a node further up the chain is left in place.
        if (getResolveParent() == child) {
            setResolveParent(null);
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
            // Object.clone copies level and the map reference as they are; the next two lines give
            // the copy its own map and no listeners.
            copy = (SimpleAttributeSet) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        // The new TreeMap copies entries, not values, so the copy shares the resolve parent and
        // every attribute value object with this set.
        copy.attributes = new TreeMap<Integer, Object>(attributes);
        copy.listeners = null;
        return copy;
    }

    /**
     * Equal when both set the same attributes to equal values and inherit from equal nodes.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SimpleAttributeSet)) {
            return false;
        }
        SimpleAttributeSet other = (SimpleAttributeSet) o;
        // Level and listeners take no part in equality.
        return attributes.equals(other.attributes);
    }

    @Override
    public int hashCode() {
        // Every instance gets the same hash, which stays consistent with equals however the map
        // changes.
        return SimpleAttributeSet.class.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<Integer, Object> e : attributes.entrySet()) {
            // The builder holds only the opening brace before the first entry, so a separator is
            // added from the second entry on.
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
