package com.tf.show.doc.text;

/**
 * An interface representing an operative view on a element of a text-document structure.
 */
public interface TextElement
  {
    /**
     * Fetches the document that this element belongs to.
     * @return the document
     */
    public TextDocumentModel getDocument();

    /**
     * Fetches the parent element of this element.
     * @return the parent element
     */
    public TextElement getParentElement();

    /**
     * Returns the content node of this element.
     */
    public TextNode getContent();
    
    /**
     * Gets the child index of a text element which spans <code>pos</code>.
     */
    public int getChildIndex(int pos);
    /**
     * Fetches a name of the element.
     * @return the name
     */
    public String getName();
    
    /**
     * Get the child {@code Element} at {@code index}.
     * @return the child element
     */
    public TextElement getChild(int index);
    
    /** Returns the start offset of the range.
     * @return the start offset
     */
    public int getStartOffset();
    
    /** Returns the end offset of the range.
     * @return the end offset
     */
    public int getEndOffset();
    
    /**
     * Gets the level of this element.
     */
    public int getLevel();
    
    /**
     * gets whether the element is a leaf or structural element
     */
    public boolean isLeaf();
    
    /** Get a count of the number of child elements.
     * @return the count
     */
    public int getChildCount();
    
  }
