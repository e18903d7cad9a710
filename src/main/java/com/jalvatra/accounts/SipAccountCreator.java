/*
 * Rebuilds a SipAccount from a Parcel in the order it was written: id, then the active and default
 * flags, each true only when the stored int is 1.
 */
package com.jalvatra.accounts;

import android.os.Parcel;
import android.os.Parcelable;

final class SipAccountCreator implements Parcelable.Creator
{
    public final Object createFromParcel(final Parcel parcel) {
        return new SipAccount(parcel.readLong(), parcel.readInt() == 1, parcel.readInt() == 1);
    }
    
    public final Object[] newArray(final int size) {
        return new SipAccount[size];
    }
}
