/*
 * Maps rows of the "account" SQLite table to Account2 objects and back. readAccount copies the
 * cursor's current row, column by column, into a new Account2. Both lookup methods use it and
 * close their cursor in finally. updateAccount writes the fields back to the row whose _id equals
 * accountId. The account type is written and queried as the enum's ordinal, and ssl_enabled is
 * written as 1 or 0.
 */
package unique.packagename.service.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.nio.channels.IllegalSelectorException;
import java.util.ArrayList;
import java.util.List;

import unique.packagename.service.xmpp.Account2;
import unique.packagename.service.xmpp.AccountType;

public final class AccountDao {
	
	
	/**
	 * Throws IllegalStateException when the database is null or not open, for a caller to run
	 * before touching it.
	 */
	public static void  checkDatabase(final SQLiteDatabase db) {
		if ( db == null || ! db.isOpen() ) 
			throw new IllegalStateException("AccountDAO: sanity check failed!");
	}
	
	
	/**
	 * Reads the account at the cursor's current row.
	 */
	private static Account2 readAccount(final Cursor c) {
		
		// account_id
		int out = c.getColumnIndex("_id");
		// Each column is found by name, so the column order of SELECT * does not matter; a column
		// missing from the cursor gives index -1.
		final long account_id=c.getLong(out);
				
		// host
		out = c.getColumnIndex("host");
		final String host=c.getString(out);
		
		// port
		out = c.getColumnIndex("port");
		final int port=c.getInt(out);
		
		// svc_name
		out = c.getColumnIndex("service_name");
		final String serviceName=c.getString(out);
		
		// login
		out = c.getColumnIndex("login");
		final String login=c.getString(out);
		
		// passwd
		out = c.getColumnIndex("passwd");
		final String passwd=c.getString(out);
		
		// presence
		out= c.getColumnIndex("presence");
		final int presence=c.getInt(out);
		
		// presence text
		out= c.getColumnIndex("presence_text");
		final String presenceText=c.getString(out);
		
		// token
		out = c.getColumnIndex("token");
		final String token=c.getString(out);
		
		// expiration time
		out = c.getColumnIndex("expiration_time");
		final long expirationTime=c.getLong(out);
		
		
		// avatar
		out= c.getColumnIndex("avatar");
		final byte[] avatar = c.getBlob(out);
		

		// account type
		out=c.getColumnIndex("account_type");
		final AccountType accountType =AccountType.fromValue(c.getInt(out));
		
		// name
		out=c.getColumnIndex("name");
		final String name=c.getString(out);
		
		out=c.getColumnIndex("ssl_enabled");
				
		final int v = c.getInt(out) ;
		// Only exactly 1 counts as enabled; 0 or any other number gives false.
		final boolean sslEnabled = 1 == v;
		

		final Account2 acc = new Account2();
		
		acc.accountId = account_id;
		acc.host = host;
		acc.port = port;
		acc.login = login;
		acc.password = passwd;
		acc.serviceName = serviceName;
		acc.presence = presence;
		acc.presenceText = presenceText;
		acc.expirationTime = expirationTime;
		acc.token = token;
		// There is no enabled column, so every account read here is marked enabled.
		acc.enabled = true;
		
		acc.avatar = avatar;
		
		acc.accountType = accountType;
		acc.name = name;
		
		acc.sslEnabled = sslEnabled;

		return acc;
	}
	
	
	/**
	 * Returns true only when at least one row with the account's _id changed. Any exception is
	 * logged and yields false, so a missing row and a failure look the same to the caller.
	 */
	public static boolean updateAccount(final SQLiteDatabase db, final Account2 acc) {


		boolean added=false ;
		try {
			
			final ContentValues values = new ContentValues();
			
			values.put("account_type", acc.accountType.ordinal());
			
			// The getters turn null into "", so these columns are stored as empty strings rather
			// than NULL; token, avatar and name are put as they are.
			values.put("login", acc.getLogin());
			values.put("passwd", acc.getPassword());
			values.put("host", acc.getHost());
			values.put("port", acc.port);
			
			values.put("presence", acc.presence);
			values.put("presence_text", acc.getPresenceText());
			
			values.put("service_name", acc.getServiceName());
			values.put("token", acc.token);
			values.put("expiration_time", acc.expirationTime);
			values.put("avatar", acc.avatar);
			values.put("name", acc.name);
			
			values.put("ssl_enabled", acc.sslEnabled ? 1 : 0 );
			
			
			final int modifiedRows = db.update("account", 
					values, 
					"_id = ?", 
					new String[] { 
						String.valueOf( acc.accountId )
					}	
			);

			if ( modifiedRows > 0 ) 
				added = true ;
			
		}
		catch ( final Exception e) {
			Log.e("AccountDAO", "Updating account failed!",e);
		}
		
		return added ;
	}
	
	private static void closeCursor(final Cursor c) {
		if ( c != null) {				
			c.close();
		}
	}
	
	/**
	 * Returns the first row whose account_type equals the type's ordinal, or null when none
	 * matches. Exceptions are not caught here, but finally still closes the cursor.
	 */
	public static Account2 getAccountByType(final SQLiteDatabase db, final AccountType accountType) {
		
		Cursor c = null ;
		try {

			final String colValues = String.valueOf(accountType.ordinal());
			
			c = db.query("account", 
					
					null, 
					
					"account_type = ?",
					new String[] { 
							colValues
					}, 
							
					null, null, null);
			
			if ( c.moveToNext() ) {
				final Account2 o = readAccount(c);
				return o;
			}
			
			return null;

		}
		finally {
			closeCursor(c);
		}
		
		
	}
	
	/**
	 * A null database throws before any query. If the query or any row read throws, the list built
	 * so far is cleared, so the caller gets an empty list rather than a partial one.
	 */
	public static List getAccounts(final SQLiteDatabase db) {
		final List<Account2> list = new ArrayList<Account2>();
		
		if ( db ==null) throw new IllegalSelectorException();	
		
		 Cursor c=null;
		 try { 
			 c = db.rawQuery("SELECT * FROM account;" , null);
		
			 while ( c.moveToNext()) {
				final Account2 acc = readAccount(c);		
				
				list.add(acc);			
				
			}
			
		}
		catch (Exception e) {
			e.printStackTrace();
			list.clear();
		}
		finally {
			closeCursor(c);
		}
		return list;
	}
}
