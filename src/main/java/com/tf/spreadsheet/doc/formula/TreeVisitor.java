package com.tf.spreadsheet.doc.formula;

/**
 * Double dispatch over parse tree nodes: each visit takes an input value and returns a result.
 * Only the CallNode overload takes no input.
 */
public interface TreeVisitor
{
    Object visit(ArgumentNode node, Object in);

    Object visit(BinaryNode node, Object in);

    Object visit(BooleanNode node, Object in);

    Object visit(ErrorNode node, Object in);

    Object visit(FunctionNode node, Object in);

    Object visit(ListNode node, Object in);

    Object visit(ParseTree node, Object in);

    Object visit(NameNode node, Object in);

    Object visit(UnaryNode node, Object in);

    Object visit(ConstantCallNode node, Object in);

    Object visit(AreaNode node, Object in);

    Object visit(ReferenceNode node, Object in);

    Object visit(StringNode node, Object in);

    Object visit(CallNode node);
}
