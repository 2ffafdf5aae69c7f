/*
 * One comment on a slide: author id and per-author index identify it, the text sits in a
 * StringBuilder that is refilled in place, and the date string and button label are built lazily
 * and cached. setDate clears the cached date string, while the button label is kept once built.
 */
package com.tf.show.doc;

import com.tf.show.util.ShowDateFormats;

import java.awt.Point;
import java.io.Serializable;
import java.util.Date;

/**
 * This is the class to manages data for comment.
 *
 */
public class ShowComment implements Serializable, Cloneable {
	
	private Date date; 
	public int authorId;
	
	public int commentIndex;
	public Point anchor;
	
	public StringBuilder comment;
	public transient Slide slide;
	
	private String dateString;
	
	public boolean isSelected;
	
	private String buttonText;
	

	@Override
	public Object clone() {
		return copy();
	}
	
	
	/**
	 * constructor for comment
	 * @param slide
	 * @param authorId
	 * @param commentIndex
	 */
	public ShowComment(Slide slide, int authorId, int commentIndex){
		this.slide = slide;
		this.authorId = authorId;
		this.commentIndex = commentIndex;
		comment = new StringBuilder();
	}
	

	public final long getKey(){
		// Author id fills the high 32 bits and the index the low ones: author 2, index 5 gives
		// 0x200000005.
		return (long)authorId<<32 | commentIndex;
	}

	
	/**
	 * set the comment date 
	 * @param date
	 */
	public final void setDate(Date date) {
		this.date = date;
		
		dateString = null;
	}

	/**
	 * set the comment text
	 * @param comment
	 */
	public final void setComment(CharSequence comment) {
		if(comment == null) {
			comment = "";
		}
		// The builder is emptied and refilled, so the object held in the comment field stays the
		// same; null becomes empty text.
		this.comment.delete(0, this.comment.length());
		this.comment.append(comment);
	}
	
	public final String getDateString(){
		if(dateString == null){
			// Keeps only the text before the first 'T' of the formatted date.
			dateString = ShowDateFormats.formatDate(date).split("T")[0];
		}
		return dateString;
	}
	
	public final String getButtonText(){
		if(buttonText == null){
			// The label is the author's short name from the document's sparse objects followed by
			// the comment index, e.g. short name AB and index 3 give AB3.
			CommentInfo2 commentInfo = slide.doc.getSparseObject(authorId);
			StringBuilder sb = new StringBuilder();
			sb.append(commentInfo.shortName).append(commentIndex);
			buttonText = sb.toString(); 
		}
		return buttonText;
	}

	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		
		builder.append("<ShowComment");
		
		builder.append(" authorId=").append(authorId);
		builder.append(" comment index=").append(commentIndex);
		builder.append(" date=").append(date);
		builder.append(" anchor=").append(anchor);
		builder.append(" comment=").append(comment);
		
		builder.append(">");
		return builder.toString();
	}

	/**
	 * @return created ShowComment instance which contains same information
	 */
	public final ShowComment copy(){
		ShowComment showComment = new ShowComment(slide, authorId, commentIndex);
		
		showComment.setDate(new Date(date.getTime()));
		showComment.anchor = new Point(anchor.x, anchor.y);
		showComment.setComment(comment);
		return showComment;
	}
}
