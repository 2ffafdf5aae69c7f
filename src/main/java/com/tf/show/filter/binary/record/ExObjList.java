/*
 * Container whose clone deep-copies each child, using the container clone or the atom clone as the
 * child header's isContainer flag directs.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;

public class ExObjList extends MContainer {

	public ExObjList(MHeader MHeader) {
		super(MHeader);
	}

	public Object clone() {
		ExObjList clone = new ExObjList((MHeader)(getHeader()).clone());
		for(int i = 0; i < children.length; i++)
			if(children[i].getHeader().isContainer())
				clone.addChild((MContainer)((MContainer)children[i]).clone());
			else
				clone.addChild((MAtom)((MAtom)children[i]).clone());

		return clone;
    }
	
}
