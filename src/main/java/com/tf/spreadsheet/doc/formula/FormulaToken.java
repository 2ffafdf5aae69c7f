package com.tf.spreadsheet.doc.formula;

/**
 * A node of a parsed formula token tree.
 */
public interface FormulaToken {

    /**
     * Returns only this token's own size; TokenUtils.computeSize adds the children.
     */
    short getSize();

    void setChild(int index, FormulaToken token);
    
    /**
     * Each implementation passes itself to the matching visitor method.
     */
    void accept(PtgVisitor visitor );

    /**
     * Adds a child to this token.
     *
     * @param t the token to add
     */
    void addChild(FormulaToken t);

    /**
     * Copies the spacing or attribute data of the parse node onto this token.
     */
    void applyAttributes(ParseNode node);
    
    /**
     * Returns the child's position, which the classifier uses as a function argument index.
     */
    int indexOfChild(FormulaToken t);
    
    /**
     * Returns the child token at index i from this token.
     *
     * @param   i position of the token to be get
     * @return  the child token at index i
     */
    FormulaToken getChild(int i);

    /**
     * Returns the type id of this token.
     *
     * @return the type id of this token
     */
    byte getType();

    /**
     * Remove the child t from this token.
     *
     * @param   t the child to be removed
     */
    boolean removeChild(FormulaToken t);

    /**
     * Returns the number of children of this token.
     *
     * @return  the number of children of this token
     */
    int childCount();

    /**
     * Parent links are walked upward by the classifier, so they must be set for every child.
     */
    void setParent(FormulaToken t);

    /**
     * Returns the parent node of this node
     * 
     * @return the parent node of this node
     */
    FormulaToken getParent();
}
