package com.tf.show.doc.text;

/**
 * This interface defines a text document, composed of elements.
 */
public interface TextDocumentModel
  {
    /**
     * Retrieves the length of the document text.
     * @return the length of the document text
     */
    public int getLength();
    
    /**
     * Inserts a string of text into the document text.
     * @param offset the insertion point
     * @param text the text to insert
     * @param node the node which spans the <code>text</code>.
     * @exception BadLocationException       if the offset is invalid
     */
    public void insertText(int offset, String text, TextNode node)
      throws BadLocationException;
    
    /**
     * Removes a piece of the document text.
     *
     * @param offset the offset within the document where the removal is to
     *   take place
     * @param length the number of characters to remove
     * @exception BadLocationException throws if the range including the offset
     * and the length result in a bad position 
     */
    public void remove(int offset, int length) throws BadLocationException;
 
    /**
     * Returns the document element for a character position.
     *
     * @param pos the offset
     * @return the element
     */
    public TextElement getElement(int pos);    
    
    /**
     * Fetches a portion of the text represented by the
     * document.
     *
     * @param offset the starting offset
     * @param length the number of characters
     * @return the text
     * @exception BadLocationException Some part of the
     *   requested region was not within the legal range
     */
    public String getText(int offset, int length) throws BadLocationException;
  }
