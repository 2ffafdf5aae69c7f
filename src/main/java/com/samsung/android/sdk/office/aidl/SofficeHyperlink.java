/*
 * Hyperlink subclass with its own CREATOR, which hides the base one, so readers that use
 * SofficeHyperlink.CREATOR get this class. It adds two index fields.
 */
package com.samsung.android.sdk.office.aidl;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class SofficeHyperlink extends SofficeHyperlinkInterface {
    public static final Parcelable.Creator CREATOR = new SofficeHyperlink$1();
    int pageIndex;
    int gotoIndex;

    public SofficeHyperlink(int pageNumber, int gotoPageNumber, int linkType, String target, Rect bound) {
        super(pageNumber, gotoPageNumber, linkType, target, bound);
    }

    public SofficeHyperlink(Parcel parcel) {
        super(parcel);
    }

    /**
     * Not parceled: the inherited writeToParcel skips both fields, so a parcel round trip leaves
     * them 0.
     */
    public final void setIndexes(int pageIndex, int gotoIndex) {
        this.pageIndex = pageIndex;
        this.gotoIndex = gotoIndex;
    }
}
