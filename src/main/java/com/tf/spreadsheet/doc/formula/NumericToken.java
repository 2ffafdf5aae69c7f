/*
 * Operand token holding a public double value fixed at construction.
 */
package com.tf.spreadsheet.doc.formula;

public class NumericToken extends AbstractOperandToken{

    public double value;
    
    public NumericToken(byte code, double value){
        super(code);
        this.value = value; 
    }

    
}
