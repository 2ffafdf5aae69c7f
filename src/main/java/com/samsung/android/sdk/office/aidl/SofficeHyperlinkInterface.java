/*
 * Parcelable hyperlink record holding a source page, a target page, a link type, a target string
 * and a bounding Rect. The public constructor validates input and translates the caller's link
 * type code into an internal one before storing it. The Parcel constructor reads the stored fields
 * back as written, with no remapping or checks, so a parcel round trip keeps the internal code.
 * writeToParcel and the Parcel constructor must keep the same field order: page, goto page, type,
 * target, then the Rect.
 */
package com.samsung.android.sdk.office.aidl;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class SofficeHyperlinkInterface implements Parcelable {
    public static final Parcelable.Creator CREATOR = new SofficeHyperlinkInterface$1();
    private Rect bound;
    private int gotoPageNumber;
    private int linkType;
    private int pageNumber;
    private String target;

    public SofficeHyperlinkInterface(int pageNumber, int gotoPageNumber, int linkType, String target, Rect bound) {
        if (pageNumber < 0) {
            throw new IllegalArgumentException("pageNumber must not be negative value.");
        }
        // map the external link type to the internal one
        switch (linkType) {
            // Mapping: 0 stays 0, 1 becomes 0, 2 becomes 5, 3 becomes 1, 4 stays 4, 5 becomes 3
            // and 6 becomes 2. Anything else becomes -1, which the next switch rejects. For
            // example, a caller's 3 is stored as 1.
            case 0:
                break;
            case 1:
                linkType = 0;
                break;
            case 2:
                linkType = 5;
                break;
            case 3:
                linkType = 1;
                break;
            case 4:
                linkType = 4;
                break;
            case 5:
                linkType = 3;
                break;
            case 6:
                linkType = 2;
                break;
            default:
                linkType = -1;
                break;
        }
        // Internal types 0 and 4 (caller codes 0, 1 and 4) accept a null target as empty and
        // require gotoPageNumber of 0 or more. Types 1, 2, 3 and 5 skip both steps, so they need a
        // non-null target and allow any gotoPageNumber.
        switch (linkType) {
            case 0:
            case 4:
                if (target == null) {
                    target = "";
                }
                if (gotoPageNumber < 0) {
                    throw new IllegalArgumentException("gotoPageNumber must not be negative value.");
                }
                break;
            case 1:
            case 2:
            case 3:
            case 5:
                break;
            default:
                throw new IllegalArgumentException("linkType must be valid value.");
        }
        // Only reachable with null for types 1, 2, 3 and 5, since types 0 and 4 already replaced
        // null with an empty string.
        if (target == null) {
            throw new IllegalArgumentException("target must not be null.");
        }
        if (bound == null) {
            throw new IllegalArgumentException("bound must not be null.");
        }

        this.pageNumber = pageNumber;
        this.gotoPageNumber = gotoPageNumber;
        this.linkType = linkType;
        this.target = target;
        this.bound = bound;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public SofficeHyperlinkInterface(Parcel parcel) {
        pageNumber = parcel.readInt();
        gotoPageNumber = parcel.readInt();
        linkType = parcel.readInt();
        target = parcel.readString();
        // The field starts null in this constructor, so a new Rect is made and then filled from
        // the parcel in place.
        if (bound == null) {
            bound = new Rect();
        }
        bound.readFromParcel(parcel);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (parcel == null) {
            throw new IllegalArgumentException("dest must not be null.");
        }
        // Negative flags are rejected; otherwise flags is only passed on to the Rect.
        if (flags < 0) {
            throw new IllegalArgumentException("flags must not be negative value.");
        }
        // This order must match the Parcel constructor's read order; a change to one needs the
        // same change to the other.
        parcel.writeInt(this.pageNumber);
        parcel.writeInt(this.gotoPageNumber);
        parcel.writeInt(this.linkType);
        parcel.writeString(this.target);
        this.bound.writeToParcel(parcel, flags);
    }
}
