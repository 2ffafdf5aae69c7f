/*
 * Holds a parsed number tree. The constructor wraps the root dictionary in a NumberTreeNode, then
 * hands that node to a NumberTreeCollector, whose result becomes the sorted entries map.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.TreeMap;

/**
 * A number tree (the page labels, for example): its root node, and entries, the values of all
 * its leaves keyed by their numbers in ascending order.
 */
final class NumberTree
{
  enum NODETYPE
  {
    ROOT, INTERMEDIATE, LEAF, UNKNOWN
  }

  final String[] errorMessages =
  {
    "[NT0] The number tree is empty",
    "[NT1] A Nums array has an odd number of elements",
    "[NT2] A Limits array does not have two elements",
    "[NT3] A Kids array holds an item that is not a dictionary",
    "[NT4] A node has neither Kids nor Nums"
  };

  final NumberTreeNode root;
  final TreeMap entries;

  NumberTree(PDFDict rootDict) throws SyntaxException
  {
    this.root = new NumberTreeNode(this, rootDict);
    // The collector runs after root is assigned, because it is given the finished root node; both
    // fields are fixed once the constructor returns.
    this.entries = new NumberTreeCollector(this).collect(this.root);
  }
}
