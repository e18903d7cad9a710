/*
 * Holds the reconnect delay in milliseconds, starting at 2000, and the retry count for one
 * handler.
 */
package unique.packagename.service.xmpp.connection;

final class Backoff
{
	final ConnectionStateHandler handler;
	long delay;
	long retries;
	
	Backoff(ConnectionStateHandler expHandler){		  	    	
	   	this.handler = expHandler; 
	   	delay = 2000;
	   	retries = 0;	
	}
}
