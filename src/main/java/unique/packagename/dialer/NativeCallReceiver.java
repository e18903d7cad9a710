/*
 * Intercepts outgoing calls from the system dialer when the native call mode setting is 0. It
 * cancels the call by clearing the result data and opens CallModeDialogActivity with the parsed
 * number. lastNativeTel is static, so it persists across receiver instances; it remembers the
 * number handed over so that a native redial of it passes through.
 */
package unique.packagename.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jalvatra.settings.Settings2;
import com.jalvatra.settings.SettingsHolder;
import com.jalvatra.util.TelUri;

public class NativeCallReceiver extends BroadcastReceiver {

	Settings2 settings = SettingsHolder.settings;
	private static String lastNativeTel;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String tel = getResultData();
		int modePref = settings.getNativeCallMode();
		Log.e("NativeCallReceiver", String.format("NativeCallReceiver: %s tel: %s lastNativeTel: %s", intent.getAction(), tel, lastNativeTel));
		// For example, the first broadcast for a number is diverted and remembered. The redial
		// from the dialog's native choice matches, goes through, and resets lastNativeTel for the
		// next call.
		if(tel != null && !tel.equals(lastNativeTel) && modePref == 0){
			setResultData(null);
			TelUri uri = TelUri.parse(tel);
			// The chooser dials the number as the uri holds it, without spaces or dashes.
			lastNativeTel = uri != null ? uri.user : tel;
			Intent i = new Intent(context, CallModeDialogActivity.class);
			i.putExtra("EXTRA_URI", uri);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else {
			lastNativeTel = null;
		}
		
	}

}
