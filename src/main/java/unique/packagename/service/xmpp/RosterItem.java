package unique.packagename.service.xmpp;

/**
 * An item of a contact store, identified by its JID.
 */
public abstract class RosterItem {
	public abstract String getName();
	public abstract String getJid();

	/**
	 * Identity is the JID alone. getJid must not return null, because both methods dereference it.
	 */
	@Override
	public int hashCode() {
		return this.getJid().hashCode();
	}
	
	@Override
	public boolean equals(final Object o) {
		boolean eq = false;
		
		if ( o == this ) eq = true;
		else if (o != null && o instanceof RosterItem) 
			eq = ((RosterItem)o).getJid().equals(this.getJid());
		
		return eq;
	}
}
