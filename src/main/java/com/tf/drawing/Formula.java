/*
 * Wraps a single Equation, set directly or parsed from source text, and prints it for debugging.
 */
package com.tf.drawing;

import java.io.Serializable;

public class Formula implements Serializable{

    /** The equation. */
    public Equation equation;

    public Formula() {}
    public Formula(Equation equation) {
        this.equation = equation;
    }

    public final void parse(String eqnSource) {
        // Replaces any current equation with the result of Equation.parse.
        equation = Equation.parse(eqnSource);
    }
    
    public String toString() {
        StringBuffer buff = new StringBuffer();
        
        buff.append("eqn=" + equation);
        buff.append(")");
        
        return buff.toString();
    }
}
