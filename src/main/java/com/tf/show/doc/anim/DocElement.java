/*
 * Models a named document node as a tree: each element owns an ordered child list, an attribute
 * map and at most one text node, and it records its parent. Adding, inserting or replacing a child
 * points that child's parent field at this element, and removal clears it. Single-result name
 * lookups return the first matching child. clone copies the subtree, equals compares it
 * recursively, and toXMLString renders it as indented tags.
 */
package com.tf.show.doc.anim;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Document Element
 */
public class DocElement extends DocNode {

    /**
     * Set only through setParentNode, which is called by the child-managing methods of the element
     * that holds this one.
     */
    private DocElement parent;

    private final List children;

    private final DocAttributeMap attributes;

    /**
     * Null until a text node is set; the text is rendered only for elements without children.
     */
    private DocTextNode textContent;


    public DocElement(String namespace) {
        this(namespace, null);
    }


    /**
     * Registering with the parent before this element's lists exist works because appendChildNode
     * only touches the parent's list and this element's parent field. A parent whose
     * appendChildNode throws, such as an UnmodifiableDocElement, makes this constructor fail.
     */
    public DocElement(String namespace, DocElement parentNode) {
        super(namespace);

        if (parentNode != null) {
            parentNode.appendChildNode(this);
        }

        children = new ArrayList();
        attributes = new DocAttributeMap();
    }

    public DocElement getParentNode() {
        return parent;
    }


    public boolean hasParentNode() {
        return parent != null;
    }


    /**
     * Returns the live list, so changes made through it skip the parent bookkeeping done by the
     * mutating methods.
     */
    public List getChildNodes() {
        return children;
    }


    public DocElement getChildNode(int index) {
        return (DocElement) children.get(index);
    }


    public List getChildNodes(String name) {
        List nodes = new ArrayList();
        for (Iterator iterator = children.iterator(); iterator.hasNext();) {
            DocElement element = (DocElement) iterator.next();
            if (element.getName().equals(name)) {
                nodes.add(element);
            }
        }
        return nodes;
    }


    /**
     * Only the first child with the given name is returned; getChildNodes(String) collects all of
     * them.
     */
    public DocElement getChildNode(String name) {
        for (Iterator iterator = children.iterator(); iterator.hasNext();) {
            DocElement element = (DocElement) iterator.next();
            if (element.getName().equals(name)) {
                return element;
            }
        }
        return null;
    }


    public DocElement getFirstChildNode() {
        return getChildNode(0);
    }


    /**
     * Reads index size minus one, so an element with no children asks for index -1 and the list
     * throws.
     */
    public DocElement getLastChildNode() {
        return getChildNode(countChildNodes() - 1);
    }


    public boolean hasChildNodes() {
        return !children.isEmpty();
    }


    public int countChildNodes() {
        return children.size();
    }


    public DocElement getSiblingNode(int index) {
        return parent != null ? parent.getChildNode(index) : null;
    }


    /**
     * Finds this element's position in the parent with indexOf, which compares with equals, then
     * reads one place before it; for the first child that is index -1, which the list rejects.
     */
    public DocElement getPreviousSiblingNode() {
        DocElement previousSibling = null;
        if (parent != null) {
            int index = parent.children.indexOf(this);
            previousSibling = parent.getChildNode(index - 1);
        }
        return previousSibling;
    }


    public DocElement getNextSiblingNode() {
        DocElement nextSibling = null;
        if (parent != null) {
            int index = parent.children.indexOf(this);
            nextSibling = parent.getChildNode(index + 1);
        }
        return nextSibling;
    }


    /**
     * Checks only that the parent has any children, and after normal appending those include this
     * element itself.
     */
    public boolean hasSiblingNodes() {
        return parent != null && parent.hasChildNodes();
    }


    /**
     * Returns the map's backing list; changes made through it bypass the replace-by-name rule of
     * setAttributeNode.
     */
    public List getAttributes() {
        return attributes.getAll();
    }

    public DocAttribute getAttributeNode(String name) {
        return attributes.getNode(name);
    }


    public Object getAttributeValue(String name) {
        return attributes.getValue(name);
    }


    public boolean hasAttributeNodes() {
        return !attributes.isEmpty();
    }


    public DocTextNode getTextNode() {
        return textContent;
    }


    /**
     * An empty string is returned for a missing text node, so callers never get null here.
     */
    public String getTextContent() {
        return textContent != null ? textContent.getValue() : "";
    }


    /**
     * Private, so the parent link changes only inside DocElement's own child-management methods.
     */
    private DocElement setParentNode(DocElement newParent) {
        DocElement oldParent = parent;
        parent = newParent;
        return oldParent;
    }


    /**
     * Requires 0 <= index < size, because the current occupant is read before the insert; that
     * occupant, now one place later, is returned. With children [a, b] and index 1, x goes between
     * them and b is returned.
     */
    public DocElement insertChildNode(int index, DocElement newChild) {
        if (newChild == null) {
            throw new DocException(new IllegalArgumentException());
        }

        DocElement oldNode = (DocElement) children.get(index);
        children.add(index, newChild);
        newChild.setParentNode(this);
        return oldNode;
    }


    public DocElement appendChildNode(DocElement newChild) {
        if (newChild == null) {
            throw new DocException(new IllegalArgumentException());
        }

        children.add(newChild);
        newChild.setParentNode(this);
        return newChild;
    }


    /**
     * Bounds are checked up front and reported as a DocException wrapping
     * IndexOutOfBoundsException; the displaced child has its parent cleared.
     */
    public DocElement replaceChildNode(int index, DocElement newChild) {
        if (index < 0 || index >= children.size()) {
            throw new DocException(new IndexOutOfBoundsException());
        }

        DocElement oldNode = (DocElement) children.set(index, newChild);
        if (oldNode != null) {
            oldNode.setParentNode(null);
        }
        newChild.setParentNode(this);
        return oldNode;
    }


    /**
     * Replaces the first child with this name, or appends when there is none. A missing name gives
     * indexOf(null) = -1, so the else branch runs and null is returned.
     */
    public DocElement replaceChildNode(String name, DocElement newChild) {
        DocElement oldNode = getChildNode(name);
        int index = children.indexOf(oldNode);
        if (index >= 0 && index < children.size()) {
            oldNode = replaceChildNode(index, newChild);
        }
        else {
            appendChildNode(newChild);
            oldNode = null;
        }
        return oldNode;
    }


    /**
     * A null child means delete: the first child with this name is removed instead of replaced.
     */
    public DocElement setChildNode(String name, DocElement newChild) {
        return newChild != null ? replaceChildNode(name, newChild) : removeChildNode(name);
    }


    public DocElement removeChildNode(int index) {
        DocElement oldNode = (DocElement) children.remove(index);
        if (oldNode != null) {
            oldNode.setParentNode(null);
        }
        return oldNode;
    }


    public DocElement removeChildNode(DocElement oldChild) {
        children.remove(oldChild);
        if (oldChild != null) {
            oldChild.setParentNode(null);
        }
        return oldChild;
    }


    /**
     * The local list shadows the field, hence this.children in the loop. iterator.remove deletes
     * during iteration without a ConcurrentModificationException, and null children or names are
     * skipped.
     */
    public List removeChildNodes(String name) {
        List children = new ArrayList();

        for (Iterator iterator = this.children.iterator(); iterator.hasNext();) {
            DocElement node = (DocElement) iterator.next();
            if (node != null) {
                String nodeName = node.getName();
                if (nodeName != null && nodeName.equals(name)) {
                    children.add(node);
                    iterator.remove();
                    node.setParentNode(null);
                }
            }
        }
        return children;
    }


    /**
     * Only the first match is removed; its parent is cleared and it is returned, or null is
     * returned if nothing matched.
     */
    public DocElement removeChildNode(String name) {
        DocElement oldChild = null;
        for (Iterator iterator = children.iterator(); iterator.hasNext();) {
            DocElement node = (DocElement) iterator.next();
            if (node.getName().equals(name)) {
                oldChild = node;
                break;
            }
        }
        if (oldChild != null) {
            children.remove(oldChild);
            oldChild.setParentNode(null);
        }
        return oldChild;
    }


    public DocAttribute setAttributeNode(DocAttribute attribute) {
        return attributes.setNode(attribute);
    }

    public Object setAttributeValue(String name, Object value) {
        return attributes.setValue(name, value);
    }


    public DocAttribute removeAttributeNode(DocAttribute attribute) {
        return attributes.remove(attribute.getName());
    }


    public DocAttribute removeAttributeNode(String name) {
        return attributes.remove(name);
    }


    public DocTextNode setTextNode(DocTextNode textContent) {
        DocTextNode oldTextContent = this.textContent;
        this.textContent = textContent;
        return oldTextContent;
    }


    /**
     * Returns the previous text as a string, or an empty string when there was none.
     */
    public String setTextContent(String value) {
        DocTextNode textContent = setTextNode(new DocTextNode(value));
        return textContent != null ? textContent.getValue() : "";
    }


    /**
     * DocNode.clone supplies a fresh element of the same class with a copied custom object, which
     * requires a public constructor taking just the name. Attributes, children and text are then
     * copied one by one, with children copied recursively through their own clone. Each copied
     * child's parent is the new element.
     */
    public Object clone() {
        DocElement clonedElement = (DocElement) super.clone();
        for (Iterator iterator = attributes.iterator(); iterator.hasNext();) {
            DocAttribute attribute = (DocAttribute) iterator.next();
            attribute = (DocAttribute) attribute.clone();
            clonedElement.setAttributeNode(attribute);
        }
        for (Iterator iterator = children.iterator(); iterator.hasNext();) {
            DocElement element = (DocElement) iterator.next();
            element = (DocElement) element.clone();
            clonedElement.appendChildNode(element);
        }
        if (textContent != null) {
            clonedElement.setTextNode((DocTextNode) textContent.clone());
        }
        return clonedElement;
    }


    /**
     * Compares the name, the custom object, the attributes in order, the children recursively in
     * order and the text, but not the parent, so equal subtrees under different parents are equal.
     */
    public boolean equals(Object anotherObject) {
        boolean isEqual = false;
        if (anotherObject instanceof DocElement) {
            DocElement anotherElement = (DocElement) anotherObject;
            if (super.equals(anotherElement) &&
                    attributes.equals(anotherElement.attributes) &&
                    children.equals(anotherElement.children) &&
                    (textContent == null
                            ? anotherElement.textContent == null
                            : textContent.equals(anotherElement.textContent))) {
                isEqual = true;
            }
        }
        return isEqual;
    }


    /**
     * Returns the same value for every element, which keeps hashing consistent with equals without
     * walking the subtree.
     */
    public int hashCode() {
        return DocElement.class.hashCode();
    }


    public String toString() {
        return toXMLString();
    }


    public String toXMLString() {
        StringBuilder buffer = new StringBuilder();
        appendXMLString(buffer, 0);
        return buffer.toString();
    }


    /**
     * Writes a newline, the start tag, then either the children one level deeper or the text, then
     * a newline and the end tag. A "par" element with no children and no text at depth 0 gives
     * "\n<par>\n</par>"; with one "seq" child it gives "\n<par>\n  <seq>\n  </seq>\n</par>".
     */
    protected void appendXMLString(StringBuilder buffer,
                                   int depth) {

        buffer.append('\n');
        appendXMLStartTag(buffer, depth);
        if (!children.isEmpty()) {
            appendXMLChildren(buffer, depth + 1);
        }
        else if (textContent != null) {
            buffer.append(textContent);
        }
        buffer.append('\n');
        appendXMLEndTag(buffer, depth);
    }


    /**
     * Each attribute is written with its own toString, preceded by one space.
     */
    protected void appendXMLStartTag(StringBuilder buffer, int depth) {

        appendIndents(buffer, depth);
        buffer.append('<');
        String nodeName = getName();
        buffer.append(nodeName);
        for (Iterator iterator = attributes.iterator(); iterator.hasNext();) {
            DocAttribute attribute = (DocAttribute) iterator.next();
            buffer.append(' ');
            buffer.append(attribute);
        }
        buffer.append('>');
    }


    protected void appendXMLEndTag(StringBuilder buffer, int depth) {

        appendIndents(buffer, depth);
        buffer.append("</");
        String nodeName = getName();
        buffer.append(nodeName);
        buffer.append('>');
    }

    private void appendXMLChildren(StringBuilder buffer, int depth) {

        for (Iterator iterator = children.iterator(); iterator.hasNext();) {
            DocElement node = (DocElement) iterator.next();
            node.appendXMLString(buffer, depth);
        }
    }

    /**
     * Two spaces per level, so depth 3 yields six spaces.
     */
    private void appendIndents(StringBuilder buffer, int depth) {

        int indentSize = depth * 2;
        for (int i = 0; i < indentSize; i++) {
            buffer.append(' ');
        }
    }
}
