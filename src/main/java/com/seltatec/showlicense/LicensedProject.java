/*
 * Carries one listed project between Android components as a Parcelable, flattening its nested
 * License into two plain strings that the receiving side rebuilds into a new License.
 */
package com.seltatec.showlicense;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A project that the program uses, with its licence; passed to LicenseListActivity in the intent.
 */
public final class LicensedProject implements Parcelable {

    public final String name;

    /** Maven coordinates, or null */
    public final String artifact;

    /** the project's site, opened when the row is tapped; may be null */
    public final String url;

    public final License license;

    public LicensedProject(String name, String artifact, String url, License license) {
        this.name = name;
        this.artifact = artifact;
        this.url = url;
        this.license = license;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five strings go out in a fixed order that createFromParcel reads back; license must
        // not be null here, because its fields are dereferenced.
        dest.writeString(name);
        dest.writeString(artifact);
        dest.writeString(url);
        dest.writeString(license.name);
        dest.writeString(license.url);
    }

    public static final Parcelable.Creator<LicensedProject> CREATOR = new Parcelable.Creator<LicensedProject>() {
        @Override
        public LicensedProject createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the five reads line up with the write
            // order; the rebuilt License is a new object, never the APACHE_2_0 instance, so
            // compare its fields rather than references.
            return new LicensedProject(in.readString(), in.readString(), in.readString(),
                    new License(in.readString(), in.readString()));
        }

        @Override
        public LicensedProject[] newArray(int size) {
            return new LicensedProject[size];
        }
    };
}
