/*
 * Parcel factory for Phone that reaches the private Parcel constructor through the byte-tagged
 * overload.
 */
package com.jalvatra.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class PhoneCreator implements Parcelable.Creator {

        public final Object createFromParcel(Parcel in) { return new Phone(in, (byte) 0); }

        public final Object[] newArray(int size) { return new Phone[size]; }

}
