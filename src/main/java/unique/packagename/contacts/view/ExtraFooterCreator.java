/*
 * Parcelable creator that rebuilds ContactsListFragment.ExtraFooter objects from a parcel and
 * makes arrays of that type.
 */
package unique.packagename.contacts.view;

import android.os.Parcel;
import android.os.Parcelable;

final class ExtraFooterCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel source) {
        return new ContactsListFragment.ExtraFooter(source);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new ContactsListFragment.ExtraFooter[size];
    }
}
