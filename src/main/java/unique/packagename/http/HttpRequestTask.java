package unique.packagename.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Runs HttpActions off the main thread and hands the result to onRequestFinished on the main
 * thread. A reply with a 2xx status goes to the action's parseResponse; no reply or any other
 * status is FAIL.
 */
public class HttpRequestTask extends AsyncTask<HttpAction, Void, HttpResult> {
	/**
	 * System property: the port of the server stand-ins on this machine. Empty, the default, leaves
	 * each URL as the code gives it; set, each request goes to http://127.0.0.1:&lt;port&gt; with
	 * the path and query of its own URL.
	 */
	public static final String STANDINS_PORT = "standins.port";

	private final Context context;
	private final ProgressDialog progress;

	public HttpRequestTask(Context context) {
		this.context = context;
		this.progress = null;
	}

	/**
	 * Shows a progress dialog of the given style (0 is ProgressDialog.STYLE_SPINNER) while the
	 * request runs.
	 */
	public HttpRequestTask(Context context, byte progressStyle) {
		this.context = context;
		this.progress = new ProgressDialog(context);
		this.progress.setProgressStyle(progressStyle);
		this.progress.setCancelable(false);
	}

	@Override
	protected void onPreExecute() {
		if (progress != null) {
			progress.show();
		}
	}

	@Override
	protected HttpResult doInBackground(HttpAction... actions) {
		return executeActions(actions);
	}

	@Override
	protected void onPostExecute(HttpResult result) {
		dismissAndFinish(result);
	}

	/**
	 * Runs the actions in turn, stopping at the first one that is not OK, and returns the last
	 * result.
	 */
	protected HttpResult executeActions(HttpAction... actions) {
		HttpResult result = new HttpResult(ResultCode.OK);
		for (HttpAction action : actions) {
			result = execute(action);
			if (!ResultCode.OK.equals(result.getRootStatus())) {
				break;
			}
		}
		return result;
	}

	protected void dismissAndFinish(HttpResult result) {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
		onRequestFinished(result);
	}

	public void onRequestFinished(HttpResult result) {
	}

	private HttpResult execute(HttpAction action) {
		CloseableHttpClient client = HttpClients.custom().setSSLSocketFactory(new TlsSocketFactory()).build();
		try {
			// The URL comes first: an action may set its method and body from it.
			String url = localUrl(action.getUrl());
			HttpRequestBase request;
			if (action.getMethod() == RequestMethods.GET) {
				request = new HttpGet(url);
			} else {
				HttpPost post = new HttpPost(url);
				post.setEntity(action.getBody());
				request = post;
			}
			Map headers = action.getHeaders(context);
			if (headers != null) {
				for (Object name : headers.keySet()) {
					request.addHeader((String) name, (String) headers.get(name));
				}
			}
			HttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
			if (status / 100 != 2) {
				return new HttpResult(ResultCode.FAIL, response.getStatusLine().toString(), null);
			}
			return action.parseResponse(body);
		} catch (IOException | IllegalArgumentException e) {
			Log.w("HttpRequestTask", e);
			return new HttpResult(ResultCode.FAIL, e);
		} finally {
			try {
				client.close();
			} catch (IOException e) {
				Log.w("HttpRequestTask", e);
			}
		}
	}

	/**
	 * The URL a request goes to: the given one, or, with STANDINS_PORT set, its path and query on
	 * the stand-ins at 127.0.0.1.
	 */
	public static String localUrl(String url) {
		String port = System.getProperty(STANDINS_PORT, "");
		if (port.isEmpty()) {
			return url;
		}
		return "http://127.0.0.1:" + Integer.parseInt(port) + url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*", "");
	}
}
