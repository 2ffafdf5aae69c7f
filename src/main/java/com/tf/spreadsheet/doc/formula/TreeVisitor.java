package com.tf.spreadsheet.doc.formula;

/**
 * Double dispatch over parse tree nodes: each visit takes an input value and returns a result.
 * Only the visit of a plain node takes no input.
 */
public interface TreeVisitor
{
    Object visitNode(ParseNode node);

    Object visitRoot(RootToken node, Object in);

    Object visitBinary(ErrorToken node, Object in);

    Object visitOperator(ByteOperandToken2 node, Object in);

    Object visitGroup(PairOperandToken node, Object in);

    Object visitFunction(TwoByteToken node, Object in);

    Object visitError(KeywordToken node, Object in);

    Object visitBoolean(BooleanToken node, Object in);

    Object visitArray(MissingArgToken node, Object in);

    Object visitUnary(AttributeToken node, Object in);

    Object visitString(IntegerToken node, Object in);

    Object visitFormulaText(NameToken node, Object in);

    Object visitNumber(StringNumberToken node, Object in);

    Object visitDefinedName(ArrayToken node, Object in);
}
