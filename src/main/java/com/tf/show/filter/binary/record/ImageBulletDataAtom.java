/*
 * Atom holding two type codes and a blip reference for an image bullet.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.record.MsofbtBlip;

public class ImageBulletDataAtom extends MAtom {

	public ImageBulletDataAtom(MHeader _h) {
		super(_h);
	}

	public int winType;
    public int macType;
    public MsofbtBlip _blip;

    public Object clone() {
        ImageBulletDataAtom imagebulletdataatom = new ImageBulletDataAtom((MHeader)(getHeader()).clone());
        imagebulletdataatom.winType = winType;
        imagebulletdataatom.macType = macType;
        // The blip reference is assigned, not cloned, so the original and the clone share one blip
        // object.
        imagebulletdataatom._blip = _blip;
        return imagebulletdataatom;
    }
}
