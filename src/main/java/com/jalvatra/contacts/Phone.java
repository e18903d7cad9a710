/*
 * A Uri that also carries a numeric type and a label. It is parceled by writing the Uri part first
 * and then the type and label.
 */
package com.jalvatra.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvatra.util.Uri;

public class Phone extends Uri implements Parcelable {

    public int type;
    public String label;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The private Parcel constructor reads the superclass data first and then type and label,
        // so this order must stay in step with it.
        super.writeToParcel(out, flags);
        out.writeInt(this.type);
        out.writeString(this.label);
    }

    public static final Parcelable.Creator CREATOR = new PhoneCreator();

    Phone(Parcel in, byte unused) {
        this(in);
    }

    private Phone(Parcel in) {
        super(in);
        this.type = in.readInt();
        this.label = in.readString();
    }

    public Phone() {
        super("");
    }

    public Phone(String number, int type, String label) {
        super(number);
        this.type = type;
        this.label = label;
    }
}
