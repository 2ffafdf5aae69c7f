/*
 * Keeps an element's attributes in insertion order in one list, and setNode keeps names unique:
 * setting a name that already exists overwrites that entry in place, and a new name is appended.
 * Lookups scan the list linearly and compare names with equals. DocElement delegates its attribute
 * methods here and hands out the backing list directly through getAll.
 */
package com.tf.show.doc.anim;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Document Attribute List
 */
final class DocAttributeMap extends AbstractCollection implements Serializable, Cloneable {

    private static final long serialVersionUID = -6390550808685250494L;


    /**
     * Sentinel returned by indexOf when no attribute has the requested name.
     */
    private static final int NIL = -1;


    private List attributes;


    DocAttributeMap() {

        attributes = new ArrayList();
    }


    final List getAll() {

        return attributes;
    }


    /**
     * Returns null both when the name is absent and when the stored value is itself null; contains
     * tells these two cases apart.
     */
    final Object getValue(String name) {

        DocAttribute node = getNode(name);
        return node != null ? node.getValue() : null;
    }


    final DocAttribute getNode(String name) {

        for (Iterator iterator = attributes.iterator(); iterator.hasNext();) {
            DocAttribute node = (DocAttribute) iterator.next();
            if (node.getName().equals(name)) {
                return node;
            }
        }
        return null;
    }


    final Object setValue(String name, Object value) {

        DocAttribute oldNode = setNode(new DocAttribute(name, value));
        return oldNode != null ? oldNode.getValue() : null;
    }


    /**
     * Replacing keeps the attribute's original position, so re-setting the first of three
     * attributes leaves the order unchanged. The replaced node is returned, or null when the name
     * was new.
     */
    final DocAttribute setNode(DocAttribute node) {

        DocAttribute oldNode = null;
        int index = indexOf(node.getName());
        if (isValidIndex(index)) {
            oldNode = (DocAttribute) attributes.set(index, node);
        }
        else {
            attributes.add(node);
        }
        return oldNode;
    }


    final DocAttribute remove(String name) {

        int index = indexOf(name);
        return isValidIndex(index) ? (DocAttribute) attributes.remove(index) : null;
    }


    final boolean contains(String name) {

        int index = indexOf(name);
        return index != NIL;
    }


    private boolean isValidIndex(int index) {

        return index >= 0 && index < attributes.size();
    }


    /**
     * Returns the position of the first attribute whose name equals the argument, or NIL. For [a,
     * b] and name b the loop stops at 1; for c it runs to 2, which is then mapped to NIL.
     */
    private int indexOf(String name) {

        int index;
        if (!isEmpty()) {
            for (index = 0; index < attributes.size(); index++) {
                DocAttribute node = (DocAttribute) attributes.get(index);
                if (node.getName().equals(name)) {
                    break;
                }
            }
            if (index >= attributes.size()) {
                index = NIL;
            }
        }
        else {
            index = NIL;
        }
        return index;
    }


    public final Iterator iterator() {

        return attributes.iterator();
    }


    public final int size() {

        return attributes.size();
    }


    /**
     * The new map has its own list holding the same attribute objects, so adding or removing
     * entries in one map leaves the other unchanged.
     */
    public final Object clone() {

        DocAttributeMap attributeMap = new DocAttributeMap();
        attributeMap.attributes.addAll(attributes);
        return attributeMap;
    }

    /**
     * Order matters: two maps holding the same attributes in different positions are unequal.
     */
    public final boolean equals(Object another) {

        boolean isEqual;
        if (another instanceof DocAttributeMap) {
            DocAttributeMap attributeMap = (DocAttributeMap) another;
            isEqual = attributes.equals(attributeMap.attributes);
        }
        else {
            isEqual = false;
        }
        return isEqual;
    }

    public final int hashCode() {

        return DocAttributeMap.class.hashCode();
    }


    public final String toString() {

        StringBuilder value = new StringBuilder();
        for (int i = 0; i < attributes.size(); i++) {
            DocAttribute attribute = (DocAttribute) attributes.get(i);
            if (i > 0) {
                value.append(' ');
            }
            value.append(attribute);
        }
        return value.toString();
    }
}
