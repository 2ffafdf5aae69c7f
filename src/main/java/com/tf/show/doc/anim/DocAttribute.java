/*
 * Pairs a name, handled by DocNode, with an untyped Object value. setValue hands back the value it
 * replaced. clone copies the value through cloneObject, and equality needs equal names by way of
 * DocNode plus values that are equal or both null.
 */
package com.tf.show.doc.anim;

/**
 * Document Attribute: a name and a typed value.
 */
public class DocAttribute extends DocNode {

    private static final long serialVersionUID = 4523117404394571325L;

    private Object value;

    public DocAttribute(String name) {
        this(name, null);
    }

    public DocAttribute(String name, Object value) {
        super(name);
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Returns the value it replaced; for an attribute made with new DocAttribute("x"), the first
     * call returns null.
     */
    public Object setValue(Object value) {
        Object oldValue = this.value;
        this.value = value;
        return oldValue;
    }

    /**
     * The value is cloned too where it can be.
     */
    public Object clone() {
        DocAttribute clonedAttribute = (DocAttribute) super.clone();
        // Guards against super.clone returning null before copying the value.
        if (clonedAttribute != null) {
            clonedAttribute.value = cloneObject(value);
        }
        return clonedAttribute;
    }

    public boolean equals(Object another) {
        // Another object counts as equal only if it is a DocAttribute and DocNode.equals agrees;
        // then the values are compared, with null handled.
        if (!(another instanceof DocAttribute) || !super.equals(another)) {
            return false;
        }
        Object anotherValue = ((DocAttribute) another).value;
        return value == null ? anotherValue == null : value.equals(anotherValue);
    }

    public int hashCode() {
        // Every attribute gets the same hash. This keeps hashCode consistent with equals whatever
        // the value is.
        return DocAttribute.class.hashCode();
    }

    /**
     * The XML form, name="value".
     */
    public String toString() {
        // A null value prints as x="null".
        return getName() + "=\"" + value + "\"";
    }
}
