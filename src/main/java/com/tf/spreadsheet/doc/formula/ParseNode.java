/*
 * Node of a formula parse tree that holds its parent, an index-addressed array of children, a
 * token id and two flag bytes that ParseContext clears. Children are placed with insertChild and
 * walked in array order by childrenAccept, which hands the visitor to each child's accept.
 */
package com.tf.spreadsheet.doc.formula;

public class ParseNode implements FormulaNode
{
  protected FormulaNode parent;
  protected FormulaNode[] children;
  public int tokenId;
  byte flagsHigh;
  byte flagsLow;

  public ParseNode(int tokenId)
  {
    this.tokenId = tokenId;
  }

  /**
   * Records the given node as this node's parent; the children array is left unchanged.
   */
  @Override
  public final void addChild(FormulaNode parent)
  {
    this.parent = parent;
  }

  public final FormulaNode getParent()
  {
    return this.parent;
  }

  @Override
  public final void insertChild(FormulaNode child, int index)
  {
    // The array grows to exactly index + 1 and leaves skipped slots null: inserting at 2 into an
    // empty node gives length 3 with slots 0 and 1 empty, and childCount then reports 3.
    if (this.children == null) {
      this.children = new FormulaNode[index + 1];
    } else if (index >= this.children.length) {
      FormulaNode[] grown = new FormulaNode[index + 1];
      System.arraycopy(this.children, 0, grown, 0, this.children.length);
      this.children = grown;
    }
    this.children[index] = child;
  }

  @Override
  public final FormulaNode getChild(int index)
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

  public final Object childrenAccept(TreeVisitor visitor, Object data)
  {
    if (this.children != null)
      for (int i = 0; i < this.children.length; i++)
        this.children[i].accept(visitor, data);
    return data;
  }

  @Override
  public String toString()
  {
    return CellDecorations.nodeNames[this.tokenId] + " | " + this.flagsHigh + " | " + this.flagsLow;
  }
}
