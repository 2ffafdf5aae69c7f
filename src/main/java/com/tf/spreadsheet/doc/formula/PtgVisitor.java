/*
 * Double dispatch for formula tokens: each token's accept calls the visit overload matching its
 * own class, as AreaPtg and FunctionToken do.
 */
package com.tf.spreadsheet.doc.formula;

public interface PtgVisitor
{
    void visit(ArrayClassToken node);

    void visit(ArrayToken2 node);

    void visit(BooleanToken2 node);

    void visit(FunctionToken node);

    void visit(AreaPtg node);

    void visit(SimpleOperandToken node);

    void visit(PtgArrayConstant node);

    void visit(PtgSized node);

    void visit(PtgName node);

    void visit(SheetQualifiedRef node);

    void visit(TokenNode node);    
}
