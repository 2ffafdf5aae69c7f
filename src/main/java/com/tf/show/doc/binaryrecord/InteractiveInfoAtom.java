/*
 * Holds ten int fields of an interactive-info record. clone builds a new record from a cloned
 * header and copies every field, so the copy's header can be changed without affecting the
 * original.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

public class InteractiveInfoAtom extends MRecord implements Cloneable{
	
	public int _soundRef;
	
	public int _exHyperlinkID;
	
	public int _action;
	
	public int _oleVerb;
	
	public int _jump;
	
	public int _flags;
	
	public int _hyperlinkType;
	
	public int _unknown1;
	
	public int _unknown2;
	
	public int _unknown3;
	
	public InteractiveInfoAtom(MHeader mHeader) {
		super(mHeader);
	}
	
	/**
     * @see com.tf.drawing.filter.MRecord#clone()
     */
    public Object clone() { 
    	InteractiveInfoAtom _this = new InteractiveInfoAtom((MHeader)getHeader().clone());
		
		_this._soundRef = _soundRef;
		_this._exHyperlinkID = _exHyperlinkID;
		_this._action = _action;
		_this._oleVerb = _oleVerb;
		_this._jump = _jump;
		_this._flags = _flags;
		_this._hyperlinkType = _hyperlinkType;
		_this._unknown1 = _unknown1;
		_this._unknown2 = _unknown2;
		_this._unknown3 = _unknown3;
		
		return _this;
	}
}
