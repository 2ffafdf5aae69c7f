package com.tf.show.doc.text;

import java.util.Vector;

/**
 * Records one structural change at a child index of an element; the vectors are created once and
 * cleared on reuse.
 */
final class ChangeRecord
  {
    // an index into the parent of 'element'.
    int index;
  
    TextElement element;
    Vector added;
    Vector removed;
    
    // was this a change resulting from an insert or a remove?
    boolean insert;
   
    ChangeRecord(TextElement element, int index, boolean insert)
      { 
        added = new Vector(1); 
        removed = new Vector(1);
        
        reset(element, index, insert);
      }
    
    /**
     * Clears the added and removed lists so a pooled record starts empty.
     */
    public final void reset(TextElement element, int index, boolean insert)
      {
        this.element = element;
        this.index = index;
        this.insert = insert;
        
        added.clear();
        removed.clear();
      }
   
    public final String toString()
      {
        String s = "";
        s += "added: " + added + "\nremoved: " + removed + "\n";
        
        return s; 
      }
  }
