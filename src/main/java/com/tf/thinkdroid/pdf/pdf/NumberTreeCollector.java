/*
 * Flattens a number tree into one sorted map. It recurses from a node down to every node without
 * /Kids and merges their key-to-value maps.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.TreeMap;
import java.util.Vector;

final class NumberTreeCollector
{
  final NumberTree tree;
  private Vector nodes = null;
  private TreeMap result;

  /**
   * Results pile up in the single map made by the constructor, so repeated calls merge further
   * entries. A key seen again keeps the value merged last.
   */
  public final TreeMap collect(NumberTreeNode paramNumberTreeNode)
  {
    if (paramNumberTreeNode.kids == null)
    {
      TreeMap localTreeMap = paramNumberTreeNode.numberMap;

      if (localTreeMap != null)
        this.result.putAll(localTreeMap);
    }
    else
    {
      Vector localVector = paramNumberTreeNode.children;
      this.nodes = localVector;
      for (int i = 0; i < localVector.size(); i++)
      {
        NumberTreeNode localNumberTreeNode = (NumberTreeNode)localVector.get(i);

        collect(localNumberTreeNode);
      }
    }
    return this.result;
  }

  public NumberTreeCollector(NumberTree paramNumberTree){
      this.tree = paramNumberTree;
      this.nodes = null;
      this.result = new TreeMap(); 
  }
}
