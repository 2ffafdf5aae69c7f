/*
 * Eight border and background colour pairs for comments, chosen in a cycle by index.
 */
package com.tf.show.doc;

/**
 * comment style
 *
 */
public enum ShowCommentStyle {
	MEMO1(0xffafa000, 0xffffffd7),
	MEMO2(0xff008380, 0xffd7ffff),
	MEMO3(0xff830080, 0xffffd7ff), 
	MEMO4(0xffff0000, 0xffffd7d7),
	MEMO5(0xff008000, 0xffd7ffd7),
	MEMO6(0xff0000ff, 0xffd7d7ff),
	MEMO7(0xffc85100, 0xffffe7d7),
	MEMO8(0xff808080, 0xffebebeb);
	
	
	public final int borderColor;
	public final int backgroundColor;
	ShowCommentStyle(int borderColor, int backgroundColor){
		this.borderColor = borderColor;
		this.backgroundColor = backgroundColor;
	}

	public static ShowCommentStyle byIndex(int index){
		ShowCommentStyle[] styles = values();
		// Index wraps modulo the eight styles: index 10 gives 10 % 8 = 2, MEMO3.
		return styles[index%styles.length];
	}
}
