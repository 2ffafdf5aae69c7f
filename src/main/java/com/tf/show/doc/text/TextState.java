/*
 * A mutable holder of a start and end pair, a node and a modified flag. It is bound at
 * construction to one AbstractDocument that cannot be replaced.
 */
package com.tf.show.doc.text;

public final class TextState
  { 
    public int start;
    public int end;
    public TextNode node;
    public boolean modified;
    
    final AbstractDocument document;
    
    public TextState(AbstractDocument document)
      { this.document = document; }
  }
