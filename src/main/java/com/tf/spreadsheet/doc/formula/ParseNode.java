package com.tf.spreadsheet.doc.formula;

/**
 * A parse-tree node whose child array grows on demand; unset slots stay null.
 */
public class ParseNode implements NodeSequence
{
  protected NodeSequence parent;
  protected NodeSequence[] children;
  public int tokenId;
  byte flagsHigh;
  byte flagsLow;

  public ParseNode(int tokenId)
  {
    this.tokenId = tokenId;
  }

  @Override
  public final void setParent(NodeSequence parent)
  {
    this.parent = parent;
  }

  public final NodeSequence getParent()
  {
    return this.parent;
  }

  @Override
  public final void insertChild(NodeSequence child, int index)
  {
    if (this.children == null) {
      this.children = new NodeSequence[index + 1];
    } else if (index >= this.children.length) {
      NodeSequence[] grown = new NodeSequence[index + 1];
      System.arraycopy(this.children, 0, grown, 0, this.children.length);
      this.children = grown;
    }
    this.children[index] = child;
  }

  @Override
  public final NodeSequence getChild(int index)
  {
    return this.children[index];
  }

  @Override
  public final int childCount()
  {
    return this.children == null ? 0 : this.children.length;
  }

  @Override
  public Object accept(TreeVisitor visitor, Object data)
  {
    return visitor.visitNode(this);
  }

  /**
   * Visits children in index order; a null gap would throw a NullPointerException here.
   */
  public final Object acceptChildren(TreeVisitor visitor, Object data)
  {
    if (this.children != null)
      for (int i = 0; i < this.children.length; i++)
        this.children[i].accept(visitor, data);
    return data;
  }

  @Override
  public String toString()
  {
    // tokenId must be a valid index into nodeNames.
    return TreeConstants.nodeNames[this.tokenId] + " | " + this.flagsHigh + " | " + this.flagsLow;
  }
}
