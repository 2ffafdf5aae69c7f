/*
 * Each obtain call builds a new CharArrayIterator, and recycle keeps nothing it is given.
 */
package com.tf.show.doc.text;

public final class CharIteratorPool
  {
    private static CharIteratorPool instance = new CharIteratorPool();
    
    
    public static CharArrayIterator obtain()
      { return new CharArrayIterator(); }
    
    public static void recycle(CharArrayIterator iterator)
      { }
  }
