/*
 * A fixed set of four direction values. The constructor is private, so these are the only
 * instances. Callers can compare them with ==, and toString gives the label each was built with.
 */
package com.tf.show.doc.text;

// stringy to generate unique object references
public final class TextDirection
  {
    public static final TextDirection FORWARD  = new TextDirection("Forward");
    public static final TextDirection BACKWARD = new TextDirection("Backward");
    public static final TextDirection TOP    = new TextDirection("Top");
    public static final TextDirection DOWN    = new TextDirection("Down");
    
    private String label;
    
    public final String toString()
      { return label; }
    
    private TextDirection(String label)
      { this.label = label; }
  }
