/*
 * Event describing a comment change: a type code, the affected comment and the selected comment.
 */
package com.tf.thinkdroid.show.event;

import com.tf.show.doc.ShowComment;

import java.util.EventObject;

public class CommentChangeEvent extends EventObject{
	
    public int type;

    public ShowComment comment;

    public ShowComment selected;

    protected CommentChangeEvent() {
        	super(null);
   	}
}
