/*
 * Holds one account's connection settings, credentials, presence and profile data as public
 * fields, matching the columns AccountDao reads and writes. The getters return "" in place of
 * null, and toString, equals and hashCode all go through them. Equality and the hash use only
 * host, accountId, login and password.
 */
package unique.packagename.service.xmpp;

import java.io.Serializable;

public final class Account2 implements Serializable{

	/** The row id */	
	public long accountId;	
	
	/** Connection details */
	public String host;

	private String resource;
	public String serviceName;
	public String login;	
	public String password;
	
	public String name;
	public boolean sslEnabled;
	public AccountType accountType;
	
	/** Additional settings */
	public int port;
	public int presence;
	public String presenceText;
	
	public String token;
	public long expirationTime;
	
	public boolean enabled;
	
	
	public byte[] avatar;
	
	
	public String getHost() {
		if ( host != null ) return  host  ;
		return "";
	}

	private String getResource() {
		if ( resource != null ) return resource;
		return "";
	}

	public String getServiceName() {
		if ( serviceName != null ) return serviceName ;
		return "";
	}

	public String getLogin() {
		if ( login != null ) return login;
		return "";
	}

	public String getPassword() {
		if ( password != null ) return password;
		return "";
	}

	public String getPresenceText() {
		if ( presenceText != null ) return presenceText;
		return "";
	}
		
	@Override
	public String toString() {
		
		
		final String host = this.getHost();
			
		 String res = this.getResource() ;
		 
		 if ( !res.equals("")) 
			 res = "/" + res ;
		 
		 String sname = this.getServiceName() ;
		 
		 if ( !sname.equals("")) 
			 sname = " sn:" +sname;
		  
		 return String.format("%s@%s:%s%s%s",getLogin(),host, port ,res,sname);
	}

	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The getters never return null, so the null branches here and in equals are never taken;
		// a null field and an empty string hash and compare alike.
		result = prime * result + ((getHost() == null) ? 0 : getHost().hashCode());
		result = prime * result + (int) (accountId ^ (accountId >>> 32));
		result = prime * result + ((getLogin() == null) ? 0 : getLogin().hashCode());
		result = prime * result + ((getPassword() == null) ? 0 : getPassword().hashCode());
		return result;
	}
	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final Account2 other = (Account2) obj;
		if (getHost() == null) {
			if (other.getHost() != null)
				return false;
		} else if (!getHost().equals(other.getHost()))
			return false;
		if (accountId != other.accountId)
			return false;
		if (getLogin() == null) {
			if (other.getLogin() != null)
				return false;
		} else if (!getLogin().equals(other.getLogin()))
			return false;
		if (getPassword() == null) {
			if (other.getPassword() != null)
				return false;
		} else if (!getPassword().equals(other.getPassword()) )
			return false;
		return true;
	}
	
	
	
}
