package com.tf.spreadsheet.doc.formula;

/**
 * Walks every node of a parse tree and clears both flag bytes; each visit returns null.
 */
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
  public final Object visitRoot(ParseTree node, Object data)
  {
    resetAndVisit(node);
    return null;
  }

  @Override
  public final Object visitBinaryOp(BinaryNode node, Object data)
  {
    resetAndVisit(node);
    return null;
  }

  @Override
  public final Object visitUnary(UnaryNode node, Object data)
  {
    resetAndVisit(node);
    return null;
  }

  @Override
  public final Object visitArea(AreaNode node, Object data)
  {
    resetAndVisit(node);
    return null;
  }

  @Override
  public final Object visitFunction(FunctionNode node, Object data)
  {
    resetAndVisit(node);
    return null;
  }

  @Override
  public final Object visitArgument(ArgumentNode node, Object data)
  {
    resetAndVisit(node);
    return null;
  }

  @Override
  public final Object visitString(StringNode node, Object data)
  {
    resetAndVisit(node);
    return null;
  }

  @Override
  public final Object visitReference(ReferenceNode node, Object data)
  {
    resetAndVisit(node);
    return null;
  }

  @Override
  public final Object visitError(ErrorNode node, Object data)
  {
    resetAndVisit(node);
    return null;
  }

  @Override
  public final Object visitBoolean(BooleanNode node, Object data)
  {
    resetAndVisit(node);
    return null;
  }

  @Override
  public final Object visitList(ListNode node, Object data)
  {
    resetAndVisit(node);
    return null;
  }

  @Override
  public final Object visitArray(ArrayNode node, Object data)
  {
    resetAndVisit(node);
    return null;
  }

  @Override
  public final Object visitDefinedName(NameNode node, Object data)
  {
    resetAndVisit(node);
    return null;
  }

  /**
   * Flags are cleared before the children are visited, so the whole subtree is reset top-down.
   */
  private void resetAndVisit(ParseNode node)
  {
    node.flagsHigh = 0;
    node.flagsLow = 0;
    node.acceptChildren(this, null);
  }
}
