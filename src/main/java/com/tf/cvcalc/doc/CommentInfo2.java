package com.tf.cvcalc.doc;

import com.tf.drawing.IShape;

public final class CommentInfo2 {
	public boolean hidden;

	public long sequence;
    
	public int row;
	
	public short column;
	
	public String text;

	public IShape shape;
	
	/**
	 * creates
	 * @param sequence
	 * @param row
	 * @param col
	 * @param text
	 */
	public CommentInfo2(long sequence, int row, int col, String text) {
		
		this.hidden = false;
		
		this.sequence = -1;
		
		this.row = row;
		// The column is narrowed to short, so values above 32767 wrap to negative.
		this.column = (short) col;
		this.text = text;
		
		// Assigned last, so the earlier -1 placeholder never survives construction.
		this.sequence = sequence;
	}
	
	/**
	 * creates
	 * @param sequence
	 * @param row
	 * @param col
	 * @param text
	 * @param shape
	 */
	public CommentInfo2(long sequence, int row, int col, String text, IShape shape) {
		this(sequence, row, col, text);
		((CVAutoShape) shape).setUserData(this);
		this.shape = shape;
	}
	
	@Override
	public final String toString() {
		
		return "(CVCommentInfo) " + this.row + "R" + (int) this.column + "C " + this.text;
	}
}
