/*
 * Branch record keeping children in a growable array; addChild appends and points each child's
 * parent at this container, findChildByType returns the first match in insertion order, and clone
 * deep-copies the header and every child.
 */
package com.tf.drawing.filter;

/**
 * This class represents the branch node of the Microsoft Office Drawing record.
 */

public class MContainer extends MRecord implements Cloneable {
  protected MRecord[] children;

  protected int childCount;

  public MContainer(MHeader h) {
    super(h);
    // Starts with room for four; addChild doubles capacity whenever it is full (4, 8, 16).
    children = new MRecord[4];
    childCount = 0;
  }

  /**
   * Returns the backing array itself, whose slots past getChildCount() are null, so loops must
   * stop at the count.
   */
  public final MRecord[] getChildren() {
    return children;
  }

  public final int getChildCount() {
    return childCount;
  }

  public void afterLoad() {
  }

  public final void addChild(MRecord p) {
    int c = childCount;
    if (c == children.length) {
      MRecord[] t = new MRecord[c * 2];
      System.arraycopy(children, 0, t, 0, c);
      children = t;
    }
    children[c] = p;
    childCount++;
    p.setParent(this);
  }

  public final void clearChildren() {
    children = new MRecord[4];
    childCount = 0;
  }

  /**
   * Returns the first child with the given record type, or null if there is none.
   */
  public final MRecord findChildByType(int recType) {
    int c = childCount;
    for (int i = 0; i < c; i++) {
      if (children[i].getRecType() == recType) {
        return children[i];
      }
    }
    return null;
  }

  @Override
  public Object clone() {
    MHeader header = (MHeader)getHeader().clone();
    MContainer result = new MContainer(header);
    int tChildCount = childCount;
    for (int j = 0; j < tChildCount; j++) {
      // Going through addChild makes each cloned child's parent the new container.
      result.addChild((MRecord)children[j].clone());
    }
    return result;
  }
}
