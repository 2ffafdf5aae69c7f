/*
 * A CharacterIterator over a region of a char array that callers set up by assigning the public
 * chars, begin and length fields directly. The iteration methods move index over that region,
 * treating begin + length as the end position. At or past the end they return DONE. For example,
 * with chars "hello", begin 1 and length 3, getEndIndex is 4 and last() returns 'l' at index 3.
 */
package com.tf.show.doc.text;

import java.text.CharacterIterator;

/**
 * A {@code CharacterIterator} over a region of a {@code char[]}.
 */
public final class CharArrayIterator implements Cloneable, CharacterIterator
  {
    public char[] chars = null;
    public int begin = 0;
    public int length = 0;
    
    private int index = 0;
    public boolean ended = false;
    
    public CharArrayIterator()
      { this(null, 0, 0); }
    
    private CharArrayIterator(char[] text, int start, int length)
      { }
    
    /**
     * Object.clone copies the fields, so the copy shares the same chars array and starts at the
     * same index as this iterator.
     */
    public final Object clone()
      {
        Object copy = null;
        try 
          { copy = super.clone(); }
        catch( CloneNotSupportedException e ) 
          { }
        
        return copy;
      }
    
    public final char current()
      { return (index >= 0 && index < begin + length) ? chars[index] : DONE; }
    public final char first()
      {
        index = begin;
        return isEmpty() ? DONE : chars[index];
      }
    public final int getBeginIndex()
      { return begin; }
    public final int getEndIndex()
      { return begin + length; }
    public final int getIndex()
      { return index; }
    public final char last()
      {
        char c;
        if(isEmpty())
          {
            index = begin + length;
            c = DONE;
          }
        else
            c = chars[ (index = begin + length-1) ];
        
        return c;
      }
    
    public final char next()
      {
        // Past the end, index is clamped back to begin + length, so repeated calls keep returning
        // DONE without running further.
        index++;
        char c;
        if(index >= begin + length)
          {
            index = begin + length;
            c = DONE;
          }
        else
          c = chars[index];
        return c;
      }
    
    public final char previous()
      { return (index == begin) ? DONE : chars[--index]; }
    
    public final char setIndex(int position)
      {
        if(position < 0 || position > begin + length) 
          throw new IllegalArgumentException("bad position: " + position);
        
        this.index = position;
        return (index == begin + length ? DONE : chars[index]);
      }
    
    public final String toString()
      { return (chars != null ? new String(chars, begin, length) : ""); }
    
    /**
     * A null or zero-length array counts as empty, so first() and last() return DONE instead of
     * indexing into it.
     */
    private boolean isEmpty()
      { return length == 0 || chars == null || chars.length == 0; }
  }
