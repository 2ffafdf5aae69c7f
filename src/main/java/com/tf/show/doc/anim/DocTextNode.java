/*
 * Holds an element's text as a string under the fixed node name "#text". clone builds a fresh node
 * and copies the custom object, equals compares the text, and toString turns null text into an
 * empty string.
 */
package com.tf.show.doc.anim;

/**
 * Document Text Node: the text content of an element.
 */
public class DocTextNode extends DocNode {

    private static final long serialVersionUID = -4021577466357853457L;

    /**
     * Every text node shares this name, so only the value sets them apart.
     */
    private static final String NAME = "#text";

    private String value;

    public DocTextNode(String value) {
        super(NAME);
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The inherited clone would pass the node name to the constructor as the text.
     */
    public Object clone() {
        DocTextNode clonedNode = new DocTextNode(value);
        // custom is the object inherited from DocNode; it is copied through cloneObject just as
        // DocAttribute copies its value.
        clonedNode.setCustomObject(cloneObject(custom));
        return clonedNode;
    }

    public boolean equals(Object another) {
        if (!(another instanceof DocTextNode) || !super.equals(another)) {
            return false;
        }
        String anotherValue = ((DocTextNode) another).value;
        // Compares the text with null handled: two nodes with null text are equal.
        return value == null ? anotherValue == null : value.equals(anotherValue);
    }

    public int hashCode() {
        // One shared hash for all text nodes keeps hashCode consistent with equals.
        return DocTextNode.class.hashCode();
    }

    public String toString() {
        // Null text prints as "", unlike DocAttribute, which prints a null value as "null".
        return value != null ? value : "";
    }
}
