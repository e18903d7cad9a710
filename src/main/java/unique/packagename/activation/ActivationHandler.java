package unique.packagename.activation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import unique.packagename.http.HttpAction;
import unique.packagename.http.HttpRequestTask;
import unique.packagename.http.HttpResult;
import unique.packagename.http.ResultCode;

/**
 * The licence check: the activation server decides whether an operator code activates this
 * device and whether a token is still valid. Its "status" is 1 success, 2 incorrect code,
 * 3 server error, 4 missing, 5 offline, 6 activation limit reached. The server's own addresses
 * are held encoded (see UrlPool) and are not read here, so requests go to the paths under
 * /activation/ that HttpRequestTask points at this machine when its setting is set; without it
 * they fail with status 3.
 */
public final class ActivationHandler {
	private final Context context;
	private final String type;

	ActivationHandler(Context context, String type) {
		this.context = context;
		this.type = type;
	}

	/** Activates the code; blocks, so it runs off the main thread. */
	public Bundle activate(String code) {
		Bundle result = new Bundle();
		result.putInt("status", request("activate", code));
		return result;
	}

	/** Releases this device's activation (at sign-out), in the background. */
	public void activate() {
		new HttpRequestTask(context).execute(new ActivationRequest("release", type, null));
	}

	/** Asks the server whether the token is still valid; blocks, so it runs off the main thread. */
	public boolean isTokenValid(String token) {
		return request("token", token) == 1;
	}

	private int request(String path, String value) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			return 5;
		}
		final HttpAction action = new ActivationRequest(path, type, value);
		HttpResult result = new HttpRequestTask(context) {
			HttpResult run() {
				return executeActions(action);
			}
		}.run();
		return ResultCode.OK.equals(result.getRootStatus()) ? Integer.parseInt(result.getRootValues()[0]) : 3;
	}
}
