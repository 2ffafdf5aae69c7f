package com.tf.show.doc.text;

/**
 * An interface for internal access to the storage management of a text document.
 */
public interface TextBuffer
  {
    public int getLength();
    
    public TextSpan getElementAt(int pos);
    public void remove(int offset, int length) throws BadLocationException;
    
    /**
     * Fetches a portion of the text into the given char iterator.
     */
    public void fetchText(int offset, int length, CharArrayIterator provider)
      throws BadLocationException;
    public void insertString(int offset, String text) throws BadLocationException;
    public String getText(int offset, int length) throws BadLocationException;
  }
