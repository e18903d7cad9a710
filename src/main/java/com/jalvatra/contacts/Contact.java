/*
 * Holds one contact's id, display name, flags and two address lists, phones and plain Uri objects,
 * and moves the contact across Android parcels. ContactCreator rebuilds a contact through the
 * package-private Parcel constructor, which reads fields in exactly the order writeToParcel writes
 * them. The copy constructor gives the copy its own lists, but the Phone and Uri elements in them
 * are shared with the source.
 */
package com.jalvatra.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvatra.util.Uri;

import java.util.ArrayList;
import java.util.List;

public class Contact implements Parcelable {

    // contact info
    protected long id;
    protected long buddyRawId;
    public String nickname;
    protected String displayName;
    protected String lookupKey;
    protected List phones = new ArrayList();
    protected List uris = new ArrayList();
    protected boolean favorite = false;
    /**
     * -1 means no preferred entry; the copy constructor is where it can turn into 0.
     */
    protected int preferredIndex = -1;
    public String photoUri;

    public final String getDisplayName() {
        return displayName;
    }

    public final int getTotalCount() {
        return phones.size() + uris.size();
    }

    public final List getPhones() {
        return phones;
    }

    public final List getUris() {
        return uris;
    }

    public final void setId(long newId) {
        id = newId;
    }

    public final long getId() {
        return id;
    }

    public final void addPhone(com.jalvatra.contacts.Phone phone) {
        phones.add(phone);
    }

    public String toString() {
        return "Contact{" +
                "mDisplayName='" + displayName + '\'' +
                ", mId=" + id +
                ", mBuddyRawId=" + buddyRawId +
                ", mIsFavorite=" + favorite +
                '}';
    }

    public final void setDisplayName(String name) {
        // Null is stored as an empty string, so getDisplayName returns "" rather than null unless
        // the value came from a parcel.
        this.displayName = name == null ? "" : name;
    }

    public final void addUri(Uri uri) {
        uris.add(uri);
    }

    public final void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public final boolean isFavorite() {
        return favorite;
    }

    public final void setBuddyRawId(long id) {
        buddyRawId = id;
    }

    public final long getBuddyRawId() {
        return buddyRawId;
    }

    public Contact(Contact source) {
        id = source.id;
        buddyRawId = source.buddyRawId;
        displayName = source.displayName;
        lookupKey = source.lookupKey;
        nickname = source.nickname;
        favorite = source.favorite;
        // A linked contact with no preference gets index 0 in the copy. Source index -1 with
        // buddyRawId 5 yields 0, index -1 with buddyRawId 0 stays -1, and any other index is kept.
        preferredIndex = source.preferredIndex != -1 || source.buddyRawId <= 0 ? source.preferredIndex : 0;
        photoUri = source.photoUri;
        phones = new ArrayList(source.phones);
        uris = new ArrayList(source.uris);
    }

    public Contact() {
    }

    /**
     * The extra byte only picks this overload, which gives ContactCreator package access to the
     * private Parcel constructor.
     */
    Contact(Parcel in, byte unused) {
        this(in);
    }

    public final void setLookupKey(String key) {
        lookupKey = key;
    }

    public final Uri[] getUriArray() {
        // Plain URIs come first, then phones, which are Uri subclasses, so the array cast holds.
        // Two URIs and one phone give a length of three.
        ArrayList temp = new ArrayList(uris);
        temp.addAll(phones);
        return (Uri[]) temp.toArray(new Uri[temp.size()]);
    }

    public final String[] getUriStrings() {
        Uri[] uris = getUriArray();
        String[] result = new String[uris.length];

        for (int i = 0; i < uris.length; i++) {
            result[i] = uris[i].user;
        }

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Any change in the order or type of these writes must be mirrored in the Parcel
        // constructor, which reads the same sequence.
        out.writeTypedList(phones);
        out.writeTypedList(uris);
        out.writeString(displayName);
        out.writeLong(id);
        out.writeString(lookupKey);
        out.writeLong(buddyRawId);
        out.writeByte((byte) (favorite ? 1 : 0));
        out.writeInt(preferredIndex);
        out.writeString(photoUri);
        out.writeString(nickname);
    }

    public static final Parcelable.Creator CREATOR = new ContactCreator();

    private Contact(Parcel in) {
        // The field initializers run before this body, so the lists already exist for
        // readTypedList to fill.
        in.readTypedList(phones, Phone.CREATOR);
        in.readTypedList(uris, Uri.CREATOR);
        displayName = in.readString();
        id = in.readLong();
        lookupKey = in.readString();
        buddyRawId = in.readLong();
        favorite = in.readByte() != 0;
        preferredIndex = in.readInt();
        photoUri = in.readString();
        nickname = in.readString();
    }
}
