/*
 * Serves the app-wide settings the SIP engine asks for, reading each value from a preference store
 * named "settings" that is given the full SettingsKey list. Plain getters read one key each. The
 * ringtone getters fall back to the system default when nothing is stored. The file getters build
 * paths under the app cache directory, copying the DTLS assets there on first use. Writes go
 * through edit(), which wraps the store's own editor.
 */
package unique.packagename.settings;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.jalvatra.settings.Settings2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class GlobalSettings implements Settings2 {
	private PreferenceStore prefs;
	private Context context;

	public GlobalSettings(Context context) {
		this.context = context;
		// Uses the same file name that getPreferencesName returns; changing one without the other
		// would make the two disagree.
		this.prefs = new PreferenceStore(context, "settings",
				SettingsKey.values());
	}

	@Override
	public com.jalvatra.settings.SettingsEditor edit() {
		return new SettingsEditor(this.prefs.edit());
	}

	@Override
	public void resetToDefaults() {
		
		this.prefs.reset(SettingsKey.values());
	}

	@Override
	public String getLogSenderEmail() {
		return this.prefs.getString(SettingsKey.LOG_SENDER_EMAIL);
	}

	@Override
	public String getRingtone() {
		String uri = this.prefs.getString(SettingsKey.RINGTONE);
		// An empty stored URI, which the settings screen writes when the picker returns none,
		// falls back to the default for RingtoneManager.TYPE_RINGTONE (1).
		return "".equals(uri) ? defaultRingtoneUri(1) : uri;
	}

	/**
	 * Returns the platform default URI for the given RingtoneManager type as text, or an empty
	 * string when the platform has none, so callers can still receive an empty value.
	 */
	private static String defaultRingtoneUri(int type) {
		Uri uri = RingtoneManager.getDefaultUri(type);
		return uri == null ? "" : uri.toString();
	}

	@Override
	public String getSmsRingtone() {
		String uri = this.prefs.getString(SettingsKey.RINGTONE_SMS);
		// Same fallback as getRingtone, but with type 2, RingtoneManager.TYPE_NOTIFICATION.
		return "".equals(uri) ? defaultRingtoneUri(2) : uri;
	}

	@Override
	public boolean isKeytonesEnabled() {
		return this.prefs.getBoolean(SettingsKey.KEYTONES);
	}

	@Override
	public boolean isVibrationEnabled() {
		return this.prefs.getBoolean(SettingsKey.VIBRATION);
	}

	@Override
	public boolean isBluetoothEnabled() {
		return this.prefs.getBoolean(SettingsKey.BLUETOOTH);
	}

	@Override
	public boolean isRingtoneOnCallStream() {
		return this.prefs.getBoolean(SettingsKey.RINGTONE_ON_CALL_STREAM);
	}

	@Override
	public int getNativeCallMode() {
		return this.prefs.getInt(SettingsKey.NATIVE_CALL_MODE);
	}

	@Override
	public boolean isServiceAutoStart() {
		return this.prefs.getBoolean(SettingsKey.SERVICE_AUTO_START);
	}

	@Override
	public boolean isFirstRun() {
		return this.prefs.getBoolean(SettingsKey.FIRST_RUN);
	}

	@Override
	public boolean isRunning() {
		return this.prefs.getBoolean(SettingsKey.IS_RUNNING);
	}

	/**
	 * Builds <cache>/other/zrtp/zrtp.zid, creating the directories as needed; when the cache
	 * directory is not writable, zrtpDir stays null.
	 */
	@Override
	public File getZrtpFile() {
		File zrtpDir = null;
		Context context = this.context;
		Environment.getExternalStorageDirectory().canWrite();
		File cacheDir = context.getCacheDir();
		File storagePath;
		if (cacheDir.canWrite()) {
			String path = cacheDir.getAbsolutePath() + File.separator
					+ "other";
			storagePath = new File(path);
			if (!storagePath.exists()) {
				storagePath.mkdirs();
				(new StringBuilder("SettingManagerImpl Create directory "))
						.append(storagePath.getAbsolutePath());
			}
		} else {
			storagePath = null;
		}

		if (storagePath != null) {
			String path1 = storagePath.getAbsoluteFile() + File.separator
					+ "zrtp";
			zrtpDir = new File(path1);
			// mkdirs leaves an existing directory as it is, so calling it on every request changes
			// nothing after the first time.
			zrtpDir.mkdirs();
		}

		// without a writable cache the file name is relative
		return new File(zrtpDir, "zrtp.zid");
	}

	/**
	 * Both DTLS files come from the dtls asset folder and are copied to <cache>/dtls on first
	 * request; later calls reuse that copy.
	 */
	@Override
	public File getDtlsCertFile() {
		return this.copyAssetToCache("dtls", "server-cert.pem");
	}

	@Override
	public File getDtlsKeyFile() {
		return this.copyAssetToCache("dtls", "server-key.pem");
	}

	// returns the cached copy of the asset, or null if copying failed
	private File copyAssetToCache(String assetFolder, String assetFileName) {
		String cachePath = this.context.getCacheDir() + File.separator
				+ assetFolder;
		File certCacheDir = new File(cachePath);
		File certFile = new File(certCacheDir, assetFileName);
		// An existing cached copy is returned as is, so a changed asset is not picked up until the
		// cached file is removed.
		if (certFile.exists()) {
			(new StringBuilder("Cached file exist in path:"))
					.append(certFile.getAbsolutePath());
		} else {
			(new StringBuilder("Copying asset file to cache path:"))
					.append(certFile.getAbsolutePath());

			try {
				AssetManager assetManager = this.context.getAssets();
				String assetPath = assetFolder + File.separator
						+ assetFileName;
				InputStream is = assetManager.open(assetPath);
				byte[] buf;
				try {
					int size = is.available();
					buf = new byte[size];
					is.read(buf);
				} finally {
					is.close();
				}
				// The cache subfolder is created only after the asset has been read, so a missing
				// asset throws before any folder is made.
				if (!certCacheDir.exists()) {
					certCacheDir.mkdir();
				}

				// FileOutputStream creates or truncates certFile; each stream is closed in finally
				// even when reading or writing throws.
				FileOutputStream fos = new FileOutputStream(certFile);
				try {
					fos.write(buf);
				} finally {
					fos.close();
				}
			} catch (Exception e) {
				Log.e("GlobalSettings",
						"Cannot copy asset file to " + certFile.getAbsolutePath(),
						e);
				certFile = null;
			}
		}

		return certFile;
	}

	@Override
	public String getAdvertisementUrl() {
		return this.prefs.getString(SettingsKey.ADVERTISEMENT_URL);
	}

	@Override
	public String getBalanceUrl() {
		return this.prefs.getString(SettingsKey.BALANCE_URL);
	}

	@Override
	public boolean isVideoOrientationFixForTablets() {
		return this.prefs
				.getBoolean(SettingsKey.VIDEO_ORIENTATION_FIX_FOR_TABLETS);
	}

	@Override
	public boolean isVideoPreviewHorizontalFlipFix() {
		return this.prefs
				.getBoolean(SettingsKey.VIDEO_PREVIEW_HORIZONTAL_FLIP_FIX);
	}

	@Override
	public String getUserAgent() {
		return this.prefs.getString(SettingsKey.USER_AGENT);
	}

	@Override
	public String getPreferencesName() {
		return "settings";
	}

	@Override
	public int getLocalPort() {
		return this.prefs.getInt(SettingsKey.LOCAL_PORT);
	}

	@Override
	public String getStunServer() {
		return this.prefs.getString(SettingsKey.STUN_SERVER);
	}

	@Override
	public String getVoicemailNumber() {
		return this.prefs.getString(SettingsKey.VOICEMAIL_NUMBER);
	}

	@Override
	public String getAppCustomName() {
		return this.prefs.getString(SettingsKey.APP_CUSTOM_NAME);
	}

	@Override
	public boolean isStatusNotificationEnabled() {
		return this.prefs.getBoolean(SettingsKey.STATUS_NOTIFICATION);
	}
}
