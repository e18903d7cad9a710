/*
 * Carries a roster contact's JID, name and presence text, and lets it be written to and rebuilt
 * from an Android Parcel through CREATOR.
 */
package unique.packagename.service.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

public class XmppContact implements Parcelable,Cloneable {
	
	public static final Parcelable.Creator CREATOR = new XmppContactCreator();
	
	public XmppUri jid;
	public String name;
	public String presenceText;
	
	private long accountId;
	
	public XmppContact() {
	}
	
	/**
	 * Reads in the same order writeToParcel writes: account id, JID, name, presence text. Changing
	 * one order without the other misreads the data.
	 */
	public XmppContact(final Parcel in) {
		accountId = in.readLong();
		jid = new XmppUri(in);
		name = in.readString();
		presenceText=in.readString();
	}
	
	/**
	 * Equality is by JID alone, so name and presence text are ignored; a null jid throws.
	 */
	@Override
	public boolean equals(final Object o2) {
		boolean eq = false;
		
		if (o2 != null && o2 instanceof XmppContact) {
			if ( o2 == this ) eq = true ;
			else {
				final XmppContact t = (XmppContact)o2;			
				eq = this.jid.equals(t.jid);
			}			
		}			
		return eq ;
	}
	
	@Override
	public int hashCode() {
		return jid.hashCode();
	}
	
	@Override
	public String toString() {
		return String.format("jid: %s name: %s", jid, name);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel out, final int arg1) {		
		out.writeLong(accountId);
		jid.writeToParcel(out, arg1);
		out.writeString(name);
		out.writeString(presenceText);	
	}
	
	

}
