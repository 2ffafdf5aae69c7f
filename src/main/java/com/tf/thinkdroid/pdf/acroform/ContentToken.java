/*
 * Holds one operator and its operands on a stack, so pop returns the last operand pushed first, or
 * null once the stack is empty.
 */
package com.tf.thinkdroid.pdf.acroform;

import java.util.Stack;

final class ContentToken{
	private Stack operands = new Stack();
	String operator;

	final Object pop(){
		return operands.empty() ? null : operands.pop();
	}

	final void push(Object operand){
		operands.push(operand);
	}
}
