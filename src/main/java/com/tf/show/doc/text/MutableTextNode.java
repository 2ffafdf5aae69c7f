/*
 * Extends TextNode with changes: setting properties and the level, and appending, inserting and
 * removing children by node or by index.
 */
package com.tf.show.doc.text;

/**
 * A text node that can be modified.
 */
public interface MutableTextNode extends TextNode
  {
    public void setProperty(int name, Object value);
    public void appendChild(TextNode child);
    public void insertChild(TextNode child);
    public void removeChildAt(int index);
    public void removeChild(TextNode child);
    public void setLevel(int level);
  }
