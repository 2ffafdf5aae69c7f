/*
 * Holds a point whose x and y are each an Argument, built from ready Arguments, from strings
 * through Argument.parse or from plain ints, and printed as "(x, y)".
 */
package com.tf.drawing.vml;

import com.tf.drawing.Argument;

import java.io.Serializable;

public class ArgumentPoint implements Serializable {
	public Argument x;
	public Argument y;
	
	public ArgumentPoint() {
		
	}
	
	public ArgumentPoint (Argument x, Argument y) {
		this.x = x;
		this.y = y;
	}
	
	public ArgumentPoint(String strX, String strY) {
		x = Argument.parse(strX);
		y = Argument.parse(strY);
	}
	
	public ArgumentPoint (int x, int y) {
		this.x = new Argument(x);
		this.y = new Argument(y);
	}
	
	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
