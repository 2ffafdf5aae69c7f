/*
 * Holds a comment author's name, initials, pitch family and charset, with initials defaulting to
 * the name's first character.
 */
package com.tf.show.doc;

public final class CommentInfo2 {
	/** Comment author name */
    public String name;
    /** Comment author initials. */
    public String shortName;
    
    public int pitchFamily;
    private int charset;
    
    public CommentInfo2(String name, int pitchFamily, int charset) {
    	this(name, null, pitchFamily, charset);
    }
    
    public CommentInfo2(String name, String shortName, int pitchFamily, int charset) {
    	if(name == null) throw new IllegalArgumentException();
    	this.name = name;
    	// With no initials, name "Ann" gives "A". An empty name reaches substring(0, 1) and throws
    	// StringIndexOutOfBoundsException.
    	this.shortName = (shortName == null) ? name.substring(0, 1) : shortName;
    	this.pitchFamily = pitchFamily;
       	this.charset = charset;
    }    
}
