/*
 * Top-level container that, after loading, picks out its master, slide and notes lists by header
 * instance. It also walks nested children to reach the blip store and the tag data used for
 * bullets. Bullet lookups are cached in fields, so the first successful call fixes what later
 * calls return.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.ProgBinaryTag;

public class Document extends MContainer {

	public SlideListWithText m_masterList = null;
    public SlideListWithText m_slideList = null;
    public SlideListWithText _noteList = null;
    
    private MContainer m_imageBulletCollection = null;
    private BinaryTagData _exBulletData = null;

    public Document(MHeader MHeader) {
        super(MHeader);
    }

    @Override
    public final void afterLoad()
    {
        // Children of type 0xff0 are sorted by version-and-instance: 31 goes to the master list,
        // 15 to the slide list and 47 to the notes list. Other values are ignored, and a later
        // match overwrites an earlier one.
        for(int i = 0; i < getChildCount(); i++)
            if(children[i].getRecType() == 0xff0L)
                if(children[i].getHeader().getVersionAndInstance() == 31L)
                    m_masterList = (SlideListWithText)children[i];
                else
                if(children[i].getHeader().getVersionAndInstance()  == 15L)
                    m_slideList = (SlideListWithText)children[i];
                else
                if(children[i].getHeader().getVersionAndInstance()  == 47L)
                    _noteList = (SlideListWithText)children[i];
    }

    public final MContainer getBlipContainer()
    {
        // Descends three levels by record type: 1035, then 61440, then 61441.
        return (MContainer)((MContainer)((MContainer)findChildByType(1035)).findChildByType(61440)).findChildByType(61441);
    }

    public final MsofbtBSE getBlip(int i)
    {
        MContainer blipcontainers = getBlipContainer();
        int j = 0;
        int k = 0;
        if(blipcontainers == null)
            return null;
        MRecord records[] = blipcontainers.getChildren();
        while(j < blipcontainers.getChildCount()) 
            if(records[j] instanceof MsofbtBSE)
            {
                k++;
                if(k == i)
                    return (MsofbtBSE)records[j];
                j++;
            } else
            {
                j++;
            }

        return null;
    }

    public final int getSlideCount()
    {
        // This counts the groups built by SlideListWithText.afterLoad, so it reads zero until that
        // method has run.
        if(m_slideList != null)
            return m_slideList._slideList.size();
        else
            return 0;
    }

    public final BinaryTagData getExBulletData()
    {
        if(_exBulletData != null)
            return _exBulletData;
        
        MContainer taglistcontainer = (MContainer)findChildByType(2000);
        if(taglistcontainer == null)
            return null;
        MContainer programmablecontainer = (MContainer)taglistcontainer.findChildByType(5000);
        if(programmablecontainer == null)
            return null;
        MRecord records[] = programmablecontainer.getChildren();
        for(int i = 0; i < programmablecontainer.getChildCount(); i++)
            if(records[i].getRecType() == 5002)
            {
                ProgBinaryTag programmablebinarytag = (ProgBinaryTag)records[i];
                BinaryTagData binarytagdata = programmablebinarytag.getBinaryTagData();
                boolean flag = binarytagdata.getBuildList() != null || binarytagdata.getTextInfoContainer() != null;
                if(flag)
                    return _exBulletData = programmablebinarytag.getBinaryTagData();
            }

        return null;
    }

    public final MContainer getImageBulletCollection()
    {
        if(m_imageBulletCollection != null)
            return m_imageBulletCollection;
        if(getExBulletData() == null)
            return null;
        m_imageBulletCollection = _exBulletData.getBuildList();
        return m_imageBulletCollection;
    }
}
