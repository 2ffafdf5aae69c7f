/*
 * Holds one link's page numbers, type, target, bounds and the image size those bounds belong to,
 * and carries them across processes as a Parcelable; setImageResolution keeps bounds and size in
 * step.
 */
package com.lordedor.office.service.common;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One hyperlink of a page: its page, the page it jumps to (-1 if none), its type
 * (2 URL, 3 mail, 4 page, 5 file, 6 other), its target and its bounds in pixels of an image
 * of width x height. Sent to clients inside the map of IServiceCallback.onHyperLink.
 */
public class HyperLinkInfo implements Parcelable {

    public int pageNum;
    public int callPageNum;
    public int linkType;
    public String target;
    public Rect bounds;
    public int width;
    public int height;

    /**
     * Stores the given Rect itself, not a copy.
     */
    public HyperLinkInfo(int pageNum, int callPageNum, int linkType, String target, Rect bounds,
            int width, int height) {
        this.pageNum = pageNum;
        this.callPageNum = callPageNum;
        this.linkType = linkType;
        this.target = target;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getTarget() {
        return target;
    }

    /**
     * Returns the stored Rect, so a caller that changes it changes this link.
     */
    public Rect getBounds() {
        return bounds;
    }

    /** Scales the bounds from the display size they were made for to an image of width x height. */
    public void setImageResolution(int width, int height) {
        // Each call scales from the size last stored, e.g. 1000x800 to 500x400 gives sx = sy = 0.5
        // and a left of 101 becomes round(50.5) = 51; with no bounds or a stored size of zero,
        // only the size is updated.
        if (bounds != null && this.width > 0 && this.height > 0) {
            float sx = (float) width / this.width;
            float sy = (float) height / this.height;
            // A new Rect is made, so one a caller got earlier from getBounds keeps the old values.
            bounds = new Rect(Math.round(bounds.left * sx), Math.round(bounds.top * sy),
                    Math.round(bounds.right * sx), Math.round(bounds.bottom * sy));
        }
        this.width = width;
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pageNum);
        dest.writeInt(callPageNum);
        dest.writeInt(linkType);
        dest.writeString(target);
        // Field order here must match the reads in CREATOR; Java evaluates the constructor's
        // arguments left to right, so they are read back in this same order.
        dest.writeParcelable(bounds, flags);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Parcelable.Creator<HyperLinkInfo> CREATOR = new Parcelable.Creator<HyperLinkInfo>() {
        @Override
        public HyperLinkInfo createFromParcel(Parcel in) {
            return new HyperLinkInfo(in.readInt(), in.readInt(), in.readInt(), in.readString(),
                    (Rect) in.readParcelable(Rect.class.getClassLoader()), in.readInt(), in.readInt());
        }

        @Override
        public HyperLinkInfo[] newArray(int size) {
            return new HyperLinkInfo[size];
        }
    };
}
