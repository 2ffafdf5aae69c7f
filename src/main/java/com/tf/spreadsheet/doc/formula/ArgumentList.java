/*
 * Indexed function arguments with a movable current position, number conversion and a cursor over
 * the next operand.
 */
package com.tf.spreadsheet.doc.formula;

public interface ArgumentList
{
    int size();
    
    Object get(int index);
    
    void setConverter(NumberConverter converter);
    
    void setRecalcFlag(boolean recalc);
    
    int getIndex();
    
    void setIndex(int index);
    
    double getNumber(int index);
    
    ValueCursor peekOperand();
}
