/*
 * Walks a parse tree depth first and clears the two flag bytes on every node it reaches before
 * descending into that node's children. Each visit method, whatever node type it receives, does
 * the same reset and returns null. Children are always visited with null data, so the incoming
 * data argument is never used. The walk keeps no state of its own, so one instance can serve any
 * number of trees.
 */
package com.tf.spreadsheet.doc.formula;

public final class ParseContext
  implements TreeVisitor
{
  @Override
  public final Object visitNode(ParseNode node)
  {
    resetAndVisit(node);
    return null;
  }

  @Override
  public final Object visitRoot(RootToken node, Object data)
  {
    resetAndVisit(node);
    return null;
  }

  @Override
  public final Object visitBinary(ErrorToken node, Object data)
  {
    resetAndVisit(node);
    return null;
  }

  @Override
  public final Object visitUnary(AttributeToken node, Object data)
  {
    resetAndVisit(node);
    return null;
  }

  @Override
  public final Object visitOperator(ByteOperandToken2 node, Object data)
  {
    resetAndVisit(node);
    return null;
  }

  @Override
  public final Object visitFunction(TwoByteToken node, Object data)
  {
    resetAndVisit(node);
    return null;
  }

  @Override
  public final Object visitGroup(PairOperandToken node, Object data)
  {
    resetAndVisit(node);
    return null;
  }

  @Override
  public final Object visitString(IntegerToken node, Object data)
  {
    resetAndVisit(node);
    return null;
  }

  @Override
  public final Object visitFormulaText(NameToken node, Object data)
  {
    resetAndVisit(node);
    return null;
  }

  @Override
  public final Object visitError(KeywordToken node, Object data)
  {
    resetAndVisit(node);
    return null;
  }

  @Override
  public final Object visitBoolean(BooleanToken node, Object data)
  {
    resetAndVisit(node);
    return null;
  }

  @Override
  public final Object visitNumber(StringNumberToken node, Object data)
  {
    resetAndVisit(node);
    return null;
  }

  @Override
  public final Object visitArray(MissingArgToken node, Object data)
  {
    resetAndVisit(node);
    return null;
  }

  @Override
  public final Object visitDefinedName(ArrayToken node, Object data)
  {
    resetAndVisit(node);
    return null;
  }

  /**
   * Flags are zeroed before the children are visited, so a parent is reset ahead of its subtree; a
   * node with no children array ends the recursion there.
   */
  private void resetAndVisit(ParseNode node)
  {
    node.flagsHigh = 0;
    node.flagsLow = 0;
    node.childrenAccept(this, null);
  }
}
