/*
 * Operand base that hands its byte code to TokenNode.
 */
package com.tf.spreadsheet.doc.formula;

public abstract class AbstractOperandToken extends TokenNode{
    
    public AbstractOperandToken(byte code){
        super(code);
    }

}
