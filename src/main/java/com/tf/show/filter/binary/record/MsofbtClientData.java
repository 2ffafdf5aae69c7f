/*
 * Client-data container that, after loading, notes whether an animation child is present and keeps
 * its placeholder atom. It also looks up an extra bullet info atom through nested programmable tag
 * containers.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.DeepCopyable;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

public class MsofbtClientData extends MContainer implements DeepCopyable {

	public boolean bAnimation;
    OEPlaceholderAtom m_placeHolder;
    MAtom m_exBulletInfoAtom;

    public MsofbtClientData() {
        this(null);
    }

    public MsofbtClientData(MHeader MHeader) {
        super(MHeader);
        bAnimation = false;
        m_placeHolder = null;
        m_exBulletInfoAtom = null;
    }

    @Override
    public final void afterLoad() {
        // Any 4116 child sets bAnimation. When several 3011 children exist, the last one becomes
        // the placeholder.
        for(int i = 0; i < childCount; i++)
        {
            MRecord record = children[i];
            switch(record.getRecType())
            {
            case 4116:   
                bAnimation = true;
                break;

            case 3011:   
                m_placeHolder = (OEPlaceholderAtom)record;
                break;
            }
        }

        // Each level is searched only if the one above it was found: 5000, then 5002, then 5003,
        // then atom 4012. If any level is missing, m_exBulletInfoAtom is left null.
        MContainer aprogrammabletag = (MContainer)findChildByType(5000);
        MContainer aprogrammablebinarytag = null;
        if(aprogrammabletag != null)
            aprogrammablebinarytag = (MContainer)aprogrammabletag.findChildByType(5002);
        MContainer aprogbinarytagcontainer = null;
        if(aprogrammablebinarytag != null)
            aprogbinarytagcontainer = (MContainer)aprogrammablebinarytag.findChildByType(5003);
        m_exBulletInfoAtom = aprogbinarytagcontainer == null ? null : (MAtom)aprogbinarytagcontainer.findChildByType(4012);
    }

    
}
