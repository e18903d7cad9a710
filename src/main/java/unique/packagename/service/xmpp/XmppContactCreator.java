/*
 * Rebuilds XmppContact objects from a Parcel and allocates typed XmppContact arrays for the
 * Parcelable machinery.
 */
package unique.packagename.service.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

final class XmppContactCreator implements Parcelable.Creator  {

	@Override
	public final Object createFromParcel(final Parcel s) {
		return new XmppContact(s);
	}
	
	@Override
	public final Object[] newArray(final int size) {
		return new XmppContact[size];
	}
	
}
