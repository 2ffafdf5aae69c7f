/*
 * Groups the children of this container by slide: each type 1011 record starts a slide, and the
 * records after it, up to the next 1011 record, are split again into runs that each begin with a
 * type 3999 record. afterLoad builds these nested lists into _slideList. getSlideRecords reads
 * that list by slide index, so afterLoad must run first. clone copies the children and calls
 * afterLoad on the copy.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.show.filter.binary.util.RecordFactory;

import java.util.ArrayList;

public class SlideListWithText extends MContainer {

	/**
	 * Holds one entry per type 1011 child, in child order; each entry is the ArrayList of
	 * MContainers returned by splitByTextHeader.
	 */
	ArrayList _slideList;

    public SlideListWithText(MHeader MHeader) {
        super(MHeader);
        _slideList = new ArrayList();
    }

    @Override
    public final void afterLoad()
    {
        // Holds the index of the last child consumed; the counting pass leaves it on the last
        // record before the first 1011 record, so those leading records are skipped.
        int i = -1;
        int j = 0;
        int k = 0;
        for(int l = 0; l < getChildCount(); l++)
            if(children[l].getRecType() == 1011L)
                k++;
        // number of records following each slide persist atom
        int i1 = -1;
        // For children [A, P, T, S, P, T], with P of type 1011 and T of type 3999, k is 2, counts
        // becomes [2, 1] and i ends at 0 after skipping A.
        int counts[] = new int[k];
        for(int j1 = 0; j1 < getChildCount(); j1++)
            if(children[j1].getRecType() == 1011L)
                counts[++i1] = 0;
            else
            if(i1 >= 0)
                counts[i1]++;
            else
                i++;

        ArrayList groups = new ArrayList();
        for(int k1 = 0; k1 < k; k1++)
        {
            // Steps over the 1011 record itself, which is left out of the group.
            i++;
            MContainer record = new MContainer(new MHeader());
            for(int j2 = 0; j2 < counts[k1]; j2++)
            {
                i++;
                record.addChild(children[i]);
            }

            groups.add(record);
        }

        while(j < groups.size()) 
        {
            ArrayList textGroups = splitByTextHeader((MContainer)groups.get(j));
            _slideList.add(textGroups);
            j++;
        }
    }

    /**
     * Records before the first 3999 record are dropped, and an empty group yields an empty list.
     */
    private static ArrayList splitByTextHeader(MContainer record)
    {
        int i = -1;
        ArrayList list = new ArrayList();
        MRecord records[] = record.getChildren();
        int j = 0;
        for(int k = 0; k < record.getChildCount(); k++)
            if(records[k].getRecType() == 3999L)
                j++;

        if(record.getChildCount() == 0)
            return list;
        // number of records following each text header atom
        int i1 = -1;
        // Sized by child count rather than header count, so it is never too small; only the first
        // j slots are used.
        int counts[] = new int[record.getChildCount()];
        for(int j1 = 0; j1 < record.getChildCount(); j1++)
            if(records[j1].getRecType() == 3999L)
                counts[++i1] = 0;
            else
            if(i1 >= 0)
                counts[i1]++;
            else
                i++;

        for(int k1 = 0; k1 < j; k1++)
        {
            i++;
            MContainer record1 = new MContainer(new MHeader());
            // Unlike afterLoad, this keeps the header record as the first child of its container.
            record1.addChild(records[i]);
            for(int j2 = 0; j2 < counts[k1]; j2++)
            {
                i++;
                record1.addChild(records[i]);
            }

            list.add(record1);
        }

        return list;
    }

    /**
     * Valid only after afterLoad; an index at or beyond the number of 1011 children makes
     * ArrayList.get throw.
     */
    public final ArrayList getSlideRecords(int i)
    {
        return (ArrayList)_slideList.get(i);
    }

    /**
     * Scans the children directly, so it works before afterLoad; returns null when there are fewer
     * than i+1 type 1011 records.
     */
    public final SlidePersistAtom getSlidePersistAtom(int i)
    {
        int j = 0;
        int k = getChildCount();
        
        for(int l = 0; l < k; l++)
            if(children[l].getRecType() == 1011L)
            {
                if(j == i)
                    return (SlidePersistAtom)children[l];
                j++;
            }

        return null;
    }

    public Object clone() {
        // If type 4080 does not yield a SlideListWithText, this cast throws ClassCastException.
        SlideListWithText slidelistwithtext = (SlideListWithText)RecordFactory.createRecord(4080);
        
        for(int j = 0; j < getChildCount(); j++)
            switch(children[j].getRecType())
            {
            case 3999:   
                slidelistwithtext.addChild((TextHeaderAtom)((TextHeaderAtom)children[j]).clone());
                break;

            case 4001:   
                slidelistwithtext.addChild((StyleTextPropAtom)((StyleTextPropAtom)children[j]).clone());
                break;

            case 1011:   
                slidelistwithtext.addChild((SlidePersistAtom)((SlidePersistAtom)children[j]).clone());
                break;

            default:
                slidelistwithtext.addChild((MRecord)children[j].clone());
                break;
            }

        // Rebuilds the slide groups from the cloned children, since _slideList itself is not
        // copied.
        slidelistwithtext.afterLoad();
        return slidelistwithtext;
    }
}
