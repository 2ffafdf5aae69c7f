/*
 * A drawing record holding two counters. clone copies csp and spidCur into a new record with a
 * cloned header.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class MsofbtDg extends MAtom
{
	public long csp;   // 드로잉에 있는 shape 개수
	public long spidCur; // 드로잉에서 사용중인 spid값의 최대 값.
    
  	public MsofbtDg(MHeader header) {
		super(header);
	}
  	
  	public MsofbtDg() {
		super(null);
	}
	
	public Object clone() {
		MsofbtDg cloneDg = new MsofbtDg((MHeader)getHeader().clone());
		cloneDg.csp = csp;
		cloneDg.spidCur = spidCur;
		return cloneDg;
	}
}
