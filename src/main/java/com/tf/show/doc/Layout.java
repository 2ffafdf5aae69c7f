/*
 * A slide that reports itself as a layout, so ShowDoc files it in the layout list; it fills in its
 * name and headers on demand.
 */
package com.tf.show.doc;

import com.tf.show.common.CommonStrings;
import com.tf.show.util.ShowThemeUtil;

/**
 * This is the class for the Layout.
 *
 */
public class Layout extends Slide {

    /**
     * Creates a new instance of Layout
     */
    public Layout(){
    }

    public Layout(ShowDoc doc){
        super(doc);
    }

    @Override
    public final boolean isMaster(){
        return false;
    }

    @Override
    public final boolean isLayout(){
        return true;

    }

    @Override
    public final String getName(){
        if(name == null){
            // The generated name is stored on first call; getRawName still returns null until
            // then.
            name = ShowThemeUtil.uniqueLayoutName(doc, this, CommonStrings.getString("IDS_NAME_CUSTOM_LAYOUT"));
        }
        return name;
    }
    

	public final String getRawName() {
		return name;
	}

    @Override
    public final ShowHeaderFooter computeHeaderFooter(){
        // Without its own set, ask the parent master, found through ShowDoc.getParentOf.
        return headersFooters != null ? headersFooters : doc.getParentOf(this).computeHeaderFooter();
    }

    @Override
    public final void release(){

        super.release();
    }
}
