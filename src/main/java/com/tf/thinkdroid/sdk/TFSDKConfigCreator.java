/*
 * Rebuilds TFSDKConfig objects from a Parcel and allocates typed arrays for the Parcelable
 * mechanism.
 */
package com.tf.thinkdroid.sdk;

import android.os.Parcel;
import android.os.Parcelable;

final class TFSDKConfigCreator implements Parcelable.Creator {

	public final Object createFromParcel(Parcel input) {

		if (input == null) {
			throw new IllegalArgumentException("input must not be null.");
		}

		return new TFSDKConfig(input);
	}

	public final Object[] newArray(int size) {

		// A size of zero is rejected along with negative sizes.
		if (size <= 0)
			throw new IllegalArgumentException("size must not be null or negative value.");

		return new TFSDKConfig[size];
	}
}
