/*
 * Parcelable creator for the base hyperlink type; SofficeStatusListenerStub uses it to build
 * hyperlink lists. It rejects a null parcel, and any size of zero or less, with
 * IllegalArgumentException before building anything.
 */
package com.samsung.android.sdk.office.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class SofficeHyperlinkInterface$1 implements Parcelable.Creator {
    SofficeHyperlinkInterface$1() {}

    @Override
    public final Object createFromParcel(Parcel parcel) {
        if (parcel == null) {
            throw new IllegalArgumentException("input must not be null.");
        }
        return new SofficeHyperlinkInterface(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        if (size <= 0) {
            throw new IllegalArgumentException("size must not be null or negative value.");
        }
        return new SofficeHyperlinkInterface[size];
    }
}
