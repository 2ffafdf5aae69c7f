package com.tf.ni;

import java.util.ArrayList;

/**
 * Class for loading Hyperlink information
 */
public class PageHyperlinkInfo extends HyperlinkInfo {

    /**
     * Type of Link being Go to Page
     */
    public static final int TYPE_GOTO_PAGE = 3;
    /**
     * Type of Link being Embed file inside page
     */
    public static final int TYPE_EMBEDDED_FILE = 4;
    /**
     * Contains the page index
     */
    private int pageIndex = -1;
    /**
     * Bounds of the link
     */
    private ArrayList bounds;

    /**
     * Create PageHyperlinkInfo
     */
    PageHyperlinkInfo() {
    }

    /**
     * Get bounds
     * 
     * @return Returns the bounds.
     */

    public ArrayList getBounds() {
        // Returns the stored list itself, not a copy, and it may be null if setBounds was never
        // called.
        return bounds;
    }

    /**
     * Get page index
     * 
     * @return Returns the pageIndex.
     */

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Set page index
     */

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Set bounds
     */

    public void setBounds(ArrayList bounds) {
        this.bounds = bounds;
    }

}
