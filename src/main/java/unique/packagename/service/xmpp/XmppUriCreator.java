/*
 * Rebuilds XmppUri objects from a Parcel and allocates typed XmppUri arrays for the Parcelable
 * machinery.
 */
package unique.packagename.service.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

final class XmppUriCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(final Parcel s) {
		return new XmppUri(s);
	}
	
	@Override
	public final Object[] newArray(final int size) {
		return new XmppUri[size];
	}
	
}
