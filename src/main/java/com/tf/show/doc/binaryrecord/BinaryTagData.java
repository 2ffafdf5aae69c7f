package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/**
 * This class represents the BinaryTagData.
 * This class contains the some build list information.
 * 
 */
public class BinaryTagData extends MContainer {
    /**
     * These fields are plain references set by callers; this class never reads or copies them.
     */
    public Object timingRoot;
    public Object buildList;
    public Object hashCode;
    
    /**
     * Constructor
     * 
     * @param mHeader MHeader for writing
     */
    public BinaryTagData(MHeader mHeader) {
        super(mHeader);        
    }
    
    /**
     * Returns the TextInfoContainer Object.
     * 
     * @return The TextInfoContainer Object.
     */
    public final MContainer getTextInfoContainer() {
        // TextInfoContainer
        return (MContainer)findChildByType(4014);
    }

    /**
     * Returns whether the passed slide id exists
     * @param slideId the slide id
     * @param textFlags the record instance of the text info atom
     * @param paragraphIndex the text index
     * @return whether the passed slide id exists
     */
    public final boolean hasSlideTextInfo(int slideId, int textFlags, int paragraphIndex) {
        // A missing text info container means no slide has text info, so the answer is false
        // rather than an error.
        MContainer childSlideTextInfo = getTextInfoContainer();
        
        if (childSlideTextInfo == null) {
            return false;
        }
        
        MRecord[] children = childSlideTextInfo.getChildren();

        // find Atom index (SlideId)
        for (int i = 0; i < childSlideTextInfo.getChildCount(); i++) {
            // Each matching info atom is expected to be followed directly by its string atom;
            // children[i+1] is read without a bounds check, so a matching info atom in last place
            // throws.
            if (children[i].getRecType() == 4015) {
                OEExInfoAtom tatom = (OEExInfoAtom) children[i];
                // All three keys must match: slide id, paragraph index and the header's record
                // instance used as text flags.
                if (tatom.slideId == slideId && tatom.textIndex == paragraphIndex && tatom.getHeader().getRecInstance() == textFlags) {
                    // find the String atom
                    if (children[i+1].getRecType() == 4012) {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }
    
    /**
     * initialize timingRoot
     * 
     * @param timingRootType the timingRoot
     * @param hashCode the hash code data, kept only if both values are set
     */
    public final void setTimingRoot(Object timingRootType, Object hashCode) {
        timingRoot = timingRootType;
        // The hash code is kept only when both arguments are non-null; otherwise the previous
        // value stays.
        if(hashCode != null && timingRootType != null) {
            this.hashCode = hashCode;
        }
    }


    /**
     * Returns the BuildList Object.
     * 
     * @return The BuildList Object.
     */
    public final MContainer getBuildList() {
        return (MContainer) findChildByType(2040);
    }
}
