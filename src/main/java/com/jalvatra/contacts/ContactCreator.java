/*
 * Parcel factory for Contact, reached through Contact.CREATOR, that uses the byte-tagged
 * constructor to get round the private one.
 */
package com.jalvatra.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactCreator implements Parcelable.Creator {

        public final Object createFromParcel(Parcel in) { return new Contact(in, (byte) 0); }

        public final Object[] newArray(int size) { return new Contact[size]; }

}
