package com.tf.show.doc.anim;

/**
 * Presents an element's children as a list; all storage and parent tracking come from DocElement.
 */
public abstract class DocElementList extends DocElement {
    public DocElementList(String namespace) {
        super(namespace);
    }


    /**
     * List's get.
     *
     * @param index
     * index
     * @return Element
     */
    public DocElement get(int index) {
        return getChildNode(index);
    }


    /**
     * @return List's Size
     */
    public int size() {
        return countChildNodes();
    }


    /**
     * @return if List is empty, return true
     */
    public boolean isEmpty() {
        // Same as asking for no child nodes.
        return size() <= 0;
    }


    /**
     * add element.
     *
     * @param element
     * Element
     */
    public void add(DocElement element) {
        super.appendChildNode(element);
    }


    /**
     * remove element.
     *
     * @param element
     * Element
     */
    public void remove(DocElement element) {
        super.removeChildNode(element);
    }
}
