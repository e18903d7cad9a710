/*
 * Stores and queries an account's roster entries in the "hub_contact" table, keyed by account id
 * and JID string. Each public method first runs checkDatabase, which throws outside the try. Any
 * SQL failure after that is caught and printed, so the caller receives a default result instead of
 * an exception.
 */
package unique.packagename.service.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import unique.packagename.service.xmpp.Account2;
import unique.packagename.service.xmpp.XmppContact;

public final class HubContactDao {

	/**
	 * Swallows close failures so that cleanup in finally cannot replace the method's result.
	 */
	private static void closeQuietly(final Cursor c) {
		try {
			if ( c!= null &&!c.isClosed()) c.close();
		}
		catch (final Exception e) {
			
		}
	}
	
	public static void  checkDatabase(final SQLiteDatabase db) {
		if ( db == null || !db.isOpen() ) 
			throw new IllegalStateException("HubContactDAO: sanity check failed!");
	}
	
	/**
	 * Tries an update of the matching account/JID row first; only when that changes no row is a
	 * new row inserted with the same values. The method returns false on every path.
	 */
	public static boolean  addContact(final SQLiteDatabase db, final Account2 acc, final XmppContact contact) {
		
		checkDatabase(db);			
				
		try {						
		
			final ContentValues values = new ContentValues();
	
			// set data
			values.put("account_id", acc.accountId);
			values.put("name", contact.name);			
			values.put("jid", contact.jid.getJid());
			values.put("presence_text", contact.presenceText);				

			final int modifiedRows = db.update("hub_contact", 
					values, 
					" account_id = ? AND jid = ?", 
					new String[] {
						String.valueOf(acc.accountId),
						contact.jid.getJid()
					}
			);
			
			if ( modifiedRows <= 0   ) {					
				
				db.insert("hub_contact", null, values);						
								
			}
					
		}
		catch ( final Exception e) {
			Log.e("HubContactDAO", "Adding contact failed! Reason: " + e.getMessage());
		}
		
		 
		return false ;				
		
	}
	
	/**
	 * Deletes the contact's "xmpp_messages" rows, matched on address alone, before its hub_contact
	 * row. The count returned is that of the second delete only, so 0 means no roster row matched
	 * or an exception occurred.
	 */
	public static int  removeContact(final SQLiteDatabase db, final Account2 acc, final String jid) {
		
		checkDatabase(db);			
		
		int removed = 0 ;
		try {						
		
			removed = db.delete("xmpp_messages", 
					
					"address = ?",
					
					new String[] {
						jid
					}
			);
			
			
			removed = db.delete("hub_contact", 
					"account_id = ? AND jid = ?", 
					new String[] {
						String.valueOf(acc.accountId),
						jid
					}
			);
						
					
		}
		catch ( final Exception e) {
			e.printStackTrace();
		}
		
		 
		return removed ;				
		
	}
	

	/**
	 * True only when the row exists and avatar_sync holds exactly 1; a missing row, any other
	 * value or an exception all give false.
	 */
	public static boolean isAvatarSynced(final SQLiteDatabase db, final Account2 acc,final String jid) {
		
		checkDatabase(db);
		
		Cursor c = null ;
		try {							
			c = db.rawQuery(" SELECT avatar_sync " + 
							" FROM hub_contact c " +
							" WHERE account_id = ? AND c.jid = ?",
					new String[] { 
						String.valueOf(acc.accountId),
						jid
					});
			
			if ( c!= null && c.moveToFirst() ) {
							
				int colIdx = c.getColumnIndex("avatar_sync");		
								
				int v = c.getInt(colIdx);
				
				return 1 == v;
			}
			
			
			return false;
		}
		catch (final Exception e) {
			Log.e("HubContactDAO",e.getMessage());
				return false;
		}
		finally {
			closeQuietly(c);
		}
			
	}
}
