/*
 * Builds a whole number-tree subtree eagerly from a PDF dictionary. The constructor reads /Kids,
 * /Nums and /Limits, recurses into each child dictionary through loadKids, and then classifies the
 * node. Each child keeps a parent link, which isOnPath walks to skip any child already among its
 * ancestors, so a reference cycle cannot recurse forever. Number pairs become a TreeMap sorted by
 * integer key, which NumberTreeCollector later merges.
 */
package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Point;

import java.util.TreeMap;
import java.util.Vector;

final class NumberTreeNode
{
  final NumberTree tree;
  NumberTree.NODETYPE nodeType;

  private PDFDict dict;
  /**
   * Initial capacity of the children vector, which grows as needed.
   */
  private Integer childCapacity = 10;
  PDFArray kids = null;
  private PDFArray nums = null;
  private PDFArray limits = null;

  private NumberTreeNode parent = null;
  private PdfRef ref = null;
  Vector children = null;  // Items of type NumberTreeNode
  TreeMap numberMap = null;  // A map of Objects, mapped to Integers

  private Point limitPoint = null;

  public NumberTreeNode(NumberTree paramNumberTree, PDFDict paramPDFDict) throws SyntaxException {
    this(paramNumberTree, paramPDFDict, null, null);
  }

  /**
   * The public constructor passes no parent and no reference, so the root can be matched only by
   * dictionary identity.
   */
  private NumberTreeNode(NumberTree paramNumberTree, PDFDict paramPDFDict, NumberTreeNode paramParent, PdfRef paramRef) throws SyntaxException {
    this.tree = paramNumberTree;
    this.parent = paramParent;
    this.ref = paramRef;
    this.nodeType = null;
    this.dict = paramPDFDict;
    this.kids = null;
    Object kidsObj = this.dict.lookup("/Kids");
    if ((kidsObj instanceof PDFArray))
    {
      this.kids = ((PDFArray)kidsObj);
      loadKids();
    }
    this.nums = null;
    Object numsObj = this.dict.lookup("/Nums");
    if ((numsObj instanceof PDFArray))
    {
      this.nums = ((PDFArray)numsObj);
      loadNums();
    }
    this.limits = null;
    Object limitsObj = this.dict.lookup("/Limits");
    if ((limitsObj instanceof PDFArray))
    {
      this.limits = ((PDFArray)limitsObj);
      if (this.limits == null)
      {
        if (this.limits.items.size() != 2)
          throw new SyntaxException(this.tree.errorMessages[2]);

        Object lowObj = this.limits.getItem(0);
        if ((lowObj instanceof Number))
        {
          Object highObj = this.limits.getItem(1);
          if ((highObj instanceof Number))
          {
            int i = ((Integer)lowObj).intValue();
            int j = ((Integer)highObj).intValue();
            this.limitPoint = new Point(i, j);
          }
        }
      }
    }
    // Exactly one of /Kids or /Nums makes the node ROOT, whatever its /Limits. With both arrays,
    // /Limits makes it INTERMEDIATE. Any other combination, including neither array, sets UNKNOWN
    // and throws.
    if ((this.kids != null ^ this.nums != null))
      this.nodeType = NumberTree.NODETYPE.ROOT;
    else if ((this.kids != null) && (this.limits != null))
      this.nodeType = NumberTree.NODETYPE.INTERMEDIATE;
    else
    {
      if ((this.nums == null) || (this.limits == null))
      {
        this.nodeType = NumberTree.NODETYPE.UNKNOWN;
        SyntaxException localSyntaxException = new SyntaxException(this.tree.errorMessages[4]);
        throw localSyntaxException;
      }
      this.nodeType = NumberTree.NODETYPE.LEAF;
    }
  }

  /**
   * A kid that is not a dictionary after resolving, or that is already on the ancestor path, is
   * skipped without error. A SyntaxException from a deeper kid propagates out of this constructor.
   */
  private void loadKids()
    throws SyntaxException
  {
    if (this.kids != null)
    {
      this.children = new Vector(childCapacity);
      for (int i = 0; i < this.kids.items.size(); i++)
      {
        // The raw item keeps the indirect reference from before resolution, so a loop can be
        // caught by reference as well as by dictionary identity.
        Object localRaw = this.kids.getRawItem(i);
        PdfRef localRef = (localRaw instanceof PdfRef) ? (PdfRef)localRaw : null;
        Object kid = this.kids.getItem(i);
        if ((kid instanceof PDFDict) && !isOnPath((PDFDict)kid, localRef))
        {
          NumberTreeNode localNumberTreeNode = new NumberTreeNode(this.tree, (PDFDict)kid, this, localRef);
          localNumberTreeNode.parent = this;
          this.children.add(localNumberTreeNode);
        }
      }
    }
  }

  /**
   * Walks from this node up through its parents. For example, if a kid's reference matches the
   * reference this node was loaded from, the kid is treated as a cycle and left out.
   */
  private boolean isOnPath(PDFDict paramPDFDict, PdfRef paramRef)
  {
    for (NumberTreeNode n = this; n != null; n = n.parent)
    {
      if (n.dict == paramPDFDict)
        return true;
      if ((paramRef != null) && (n.ref != null) && n.ref.matches(paramRef))
        return true;
    }
    return false;
  }

  private void loadNums()
    throws SyntaxException
  {
    if (this.nums != null)
    {
      int i = this.nums.items.size();
      // Entries must come in key-value pairs, and an odd count throws a SyntaxException.
      if (i % 2 != 0)
        throw new SyntaxException(this.tree.errorMessages[1]);

      this.numberMap = new TreeMap();
      // j holds the last numeric key. A non-numeric key leaves it unchanged, so that pair's value
      // overwrites the previous pair's entry: [1 a /x b] yields {1=b}. With no earlier key, the
      // value lands under 0.
      int j = 0;
      for (int k = 0; k < this.nums.items.size(); k++)
        switch (k % 2)
        {
        case 0:
          Object keyObj = this.nums.getItem(k);
          if ((keyObj instanceof Number))
            j = ((Integer)keyObj).intValue();
          break;
        case 1:
          Object value = this.nums.getItem(k);
          Integer key = new Integer(j);
          // The TreeMap keeps keys in ascending order, and a repeated key keeps the later value.
          this.numberMap.put(key, value);
        }
    }
  }
}
