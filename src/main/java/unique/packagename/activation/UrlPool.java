package unique.packagename.activation;

import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.URLUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unique.packagename.util.XorStringDecoder;

/**
 * Hands out URLs one at a time, picked at random, from a primary pool, then from a secondary pool
 * once the primary is empty. The remaining pools are saved under prefKey, so a URL handed out is
 * not handed out again after a restart until the pools are reset.
 */
public final class UrlPool {
	private LinkedList primaryPool;
	private LinkedList secondaryPool;
	private List pendingPrimary;
	private List pendingSecondary;
	private String prefKey;
	private SharedPreferences prefs;
	boolean resetOnLoad;

	public UrlPool(String prefKey, SharedPreferences prefs) {
		super();
		this.resetOnLoad = false;
		this.primaryPool = new LinkedList();
		this.secondaryPool = new LinkedList();
		this.pendingPrimary = new LinkedList();
		this.pendingSecondary = new LinkedList();
		this.prefKey = prefKey;
		this.prefs = prefs;
	}

	/**
	 * Returns "" when both pools are empty and resetOnLoad does not refill them.
	 */
	public final String nextUrl() {
		if (this.hasNoUrls()) {
			// Saved pools are reloaded only when both in-memory pools are empty, so saved entries
			// are never merged into pools that still hold URLs.
			String jsonString = this.prefs.getString(this.prefKey, "");
			// The same decoder and key are used for writing the value below, so what is written
			// here must read back through this call.
			String jsonDecoded = new XorStringDecoder("cBqy56VklUYpFvcbu8X0wVx39551osLS", new byte[][]{jsonString.getBytes()}).decode();
			if (!jsonDecoded.isEmpty()) {
				try {
					JSONObject json = new JSONObject(jsonDecoded);
					JSONArray primaryJsonArray = json.getJSONArray("primaryPool");
					for (int index = 0; index < (primaryJsonArray.length()); index++)
						this.primaryPool.add(primaryJsonArray.getString(index));
					JSONArray secondaryJsonArray = json.getJSONArray("secondaryPool");
					for (int index = 0; index < (secondaryJsonArray.length()); index++)
						this.secondaryPool.add(secondaryJsonArray.getString(index));
				} catch (JSONException e) {
					new StringBuilder().append("Could not parse JSON from settings:").append(this.prefKey).append(" with exception:");
				}
			}

		}
		// Staged URLs are only copied in when loading also left both pools empty.
		if ((this.resetOnLoad) && (this.hasNoUrls())) {
			this.resetPools();
		}
		String url = removeRandom(this.primaryPool);
		// "" means the primary pool was empty.
		if ("".equals(url)) {
			url = removeRandom(this.secondaryPool);
		}
		// The remaining URLs are saved after every pick, so the picked one is gone from storage as
		// well.
		JSONObject json = new JSONObject();
		try {
			json.put("primaryPool", new JSONArray(this.primaryPool));
			json.put("secondaryPool", new JSONArray(this.secondaryPool));
		} catch (JSONException e) {
			Log.e("UrlsPool", "", e);
		}
		this.prefs.edit().putString(
				this.prefKey,
				new XorStringDecoder("cBqy56VklUYpFvcbu8X0wVx39551osLS", new byte[][]{json.toString()
						.getBytes()}).decode()).commit();
		return url;
	}

	private static String removeRandom(List pool) {
		// Math.random() is below 1, so the index stays within 0..size-1. Example: size 3 and 0.7
		// give index 2.
		return pool.size() > 0 ? (String) pool.remove((int) (Math.random() * pool.size())) : "";
	}

	/**
	 * Replaces the current pools with copies of the staged lists.
	 */
	public final void resetPools() {
		this.primaryPool.clear();
		this.secondaryPool.clear();
		this.primaryPool.addAll(this.pendingPrimary);
		this.secondaryPool.addAll(this.pendingSecondary);
	}

	private static List parseUrls(String urls) {
		List ret;
		if (!"".equals(urls)) {
			String[] split = urls.split(";");
			List list = new ArrayList();
			for (String url : split)
				if ((!"".equals(url.trim())) && (URLUtil.isValidUrl(url)))
					list.add(url);

			ret = list;
		} else {
			ret = new ArrayList();
		}
		return ret;
	}

	public final String toString() {
		return String.format("Primary pool:%s Secondary pool: %s", new Object[]{
				this.primaryPool.toString(), this.secondaryPool.toString()});
	}

	/**
	 * Only stages the list; it takes effect at the next resetPools().
	 */
	public final void setPrimaryUrls(String urls) {
		this.pendingPrimary.clear();
		this.pendingPrimary.addAll(parseUrls(urls));
	}

	public final void setSecondaryUrls(String urls) {
		this.pendingSecondary.clear();
		this.pendingSecondary.addAll(parseUrls(urls));
	}

	public final boolean hasNoUrls() {
		return (this.primaryPool.isEmpty()) && (this.secondaryPool.isEmpty());
	}
}
