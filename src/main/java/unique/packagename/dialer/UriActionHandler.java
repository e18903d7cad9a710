/*
 * Places native phone calls for a number and logs actions it cannot perform. The static dial
 * method builds a system CALL intent for a tel uri and starts it in a new task, so it can be used
 * from any context, including CallModeDialogActivity's native choice. Constructing an instance
 * looks up the account manager, wraps it in an AccountManagerRef and fetches the media session;
 * dial uses none of them.
 */
package unique.packagename.dialer;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.accounts.AccountManagerRef;
import com.jalvatra.engine.MediaSession;
import com.jalvatra.engine.MediaSessionRegistry;
import com.jalvatra.util.Uri;

public final class UriActionHandler {
	private static boolean enabled;
	private static String numberMarker;
	private AccountManager2 accountService;
	private AccountManagerRef accountHelper;
	private MediaSession phoneService;

	static {
		enabled = false;
		numberMarker = "number!@#";
	}

	public UriActionHandler() {
		super();
		accountService = AccountManagerLocator.getManager();
		accountHelper = new AccountManagerRef(this.accountService);
		phoneService = MediaSessionRegistry.getSession();
	}

	/**
	 * The message always reports action 1 next to the given uri.
	 */
	static void logUnsupportedAction(Uri uri) {
		Log.w("UriActionHandler", String.format("Can't perform action %d for uri: %s", Integer.valueOf(1), uri));
	}

		
	
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////	
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////	
////// 	
//////	CALL TO NUMBER
//////	
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////	
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////	

	static String getActionName() {
		return "CALL";
	}
	
	public static void dial(Context ctx, String phoneNumberStr) {
		// The number is decoded first because fromParts encodes the scheme-specific part again; an
		// already encoded number such as %2B1 is therefore not encoded twice.
		Intent dialIntent = new Intent("android.intent.action.CALL", android.net.Uri.fromParts("tel", android.net.Uri.decode(phoneNumberStr), null));
		// NEW_TASK is required when ctx is not an activity, such as an application context.
		dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(dialIntent);
	}

	
}
