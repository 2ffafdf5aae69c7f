/*
 * Parcelable creator for SofficeHyperlink: it rebuilds each link through the Parcel constructor
 * and allocates typed arrays, so unparceling yields the subclass.
 */
package com.samsung.android.sdk.office.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class SofficeHyperlink$1 implements Parcelable.Creator {
    SofficeHyperlink$1() {}

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new SofficeHyperlink(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SofficeHyperlink[size];
    }
}
