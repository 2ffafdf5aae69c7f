package com.tf.show.doc.text;

/**
 * A specification of operations available on a node of the text document structure.
 */
public interface TextNode
  {
    // general structure
    
    public TextNode getParent();    
    /**
     * Offset queries use document character positions.
     */
    public boolean containsOffset(int offset);
    public boolean contains(TextNode node);
    public TextNode getNextSibling(); 
    public Object getChildAt(int index);
    
    // content
    
    public Object getProperty(int name);
    /**
     * Returns the node's offsets as an int array.
     */
    public int[] getOffsets();
    public int getLength();
  }
