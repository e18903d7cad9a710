/*
 * Android service that hosts the SIP engine. onCreate wires the stack, SipControllerImpl,
 * SipService2, network monitor, call logger and RegistrationController together. The static
 * helpers send "action" extras that onStartCommand handles, where start initializes the engine,
 * takes Wi-Fi locks and can start registration. Shutdown takes two steps: stop or init_stop marks
 * the service not running and queues SipServiceStopCallback on the controller, whose execution
 * sends finish, and finish calls stopSelf only while the service is not running.
 */
package unique.packagename.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Process;
import android.util.Log;

import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.engine.SipBinder;
import com.jalvatra.format.DateFormats;
import com.jalvatra.pjsip.SipStack;
import com.jalvatra.pjsip.SipStack2;
import com.jalvatra.sip.SipService2;
import com.jalvatra.sip.action.SipControllerImpl;
import com.jalvatra.sip.calls.CallLogger;
import com.jalvatra.sip.registration.RegistrationController;
import com.jalvatra.util.NetworkConnectionMonitor;

public class SipService extends Service {
	/**
	 * Static, so the locks outlive a service instance; a lock is created and acquired only while
	 * its field is null.
	 */
	private static WifiManager.WifiLock fullWifiLock;
	private static WifiManager.WifiLock highPerfWifiLock;
	private SipBinder binder;
	private AccountManager2 accountManager;
	private NetworkConnectionMonitor networkMonitor;
	/**
	 * Changed only through setRunning, which mirrors it into binder.connected; finish and shutdown
	 * check it.
	 */
	private boolean running;
	private CallLogger callLogger;
	private SipService2 sipService;
	private SipControllerImpl sipController;
	private RegistrationController registrationController;
	private SipStack sipStack;
	/**
	 * True once a start command asked for registration, and cleared when running turns false;
	 * init_stop does nothing while it is set.
	 */
	private boolean registerRequested;

	public SipService() {
		super();

		this.accountManager = AccountManagerLocator.getManager();
	}

	/**
	 * Sent by SipServiceStopCallback after the controller has processed the stop; the service
	 * stops itself only if it is still not running by then.
	 */
	static void requestFinish(Context ctx) {
		Intent intent = SipService.createIntent();
		intent.putExtra("action", "finish");
		ctx.startService(intent);
	}

	public static void stopService(Context ctx) {
		Intent intent = SipService.createIntent();
		intent.putExtra("action", "stop");
		ctx.startService(intent);
	}

	/**
	 * Stops the service only when no start since the last shutdown requested registration.
	 */
	public static void requestInitStop(Context ctx) {
		Intent intent = SipService.createIntent();
		intent.putExtra("action", "init_stop");
		ctx.startService(intent);
	}

	static Intent createIntent() {
		// Every command and the bind use this same action, kept to this app's package so that the
		// intent is explicit as services need.
		return new Intent("joinexpress.app.SipService").setPackage("joinexpress.app");
	}

	/**
	 * init is always true here; register decides whether RegistrationController is started.
	 */
	public static void start(Context ctx, boolean register) {
		Intent intent = SipService.createIntent();
		intent.putExtra("action", "start");
		intent.putExtra("init", true);
		intent.putExtra("register", register);
		ctx.startService(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("SipService", ": onCreate pid: " + Process.myPid());
		// Replaces the default uncaught-exception handler for every thread of the process, and
		// hands the previous one to SipExceptionHandler.
		Thread.UncaughtExceptionHandler defaultHandler = Thread
				.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new SipExceptionHandler(this,
				defaultHandler));
		this.sipStack = new SipStack2(this.getApplicationContext());
		this.sipController = new SipControllerImpl(this.getApplicationContext(),
				this.sipStack);
		this.networkMonitor = new NetworkConnectionMonitor(
				this.getApplicationContext());
		SipService2 sipService = new SipService2(this, this.sipController,
				this.networkMonitor);
		// Engine events go to sipController, and sipController events go to sipService.
		this.sipController.eventHandler = sipService;
		this.sipStack.setListener(this.sipController);
		this.sipService = sipService;
		// onBind hands every client this binder, which wraps sipService.
		this.binder = new SipBinder(this.sipService);
		this.callLogger = new CallLogger(this);
		this.sipService.callEvents.addListener(this.callLogger);
		this.registrationController = new RegistrationController(
				this.getApplicationContext(), this.sipService, this.sipController,
				this.accountManager, this.networkMonitor);
	}

	@Override
	public void onDestroy() {
		try {
			if (SipService.fullWifiLock != null) {
				try {
					// Release and clearing happen only for a held lock, and each lock has its own
					// try, so a failure on one still lets the other lock and the rest of the
					// teardown run.
					if (SipService.fullWifiLock.isHeld()) {
						SipService.fullWifiLock.release();
						SipService.fullWifiLock = null;
					}
				} catch (Exception e) {
					Log.e("SipService", " Error releasing WIFI_MODE_FULL wifi lock: " + e);
				}
			}

			if (SipService.highPerfWifiLock != null) {
				try {
					if (SipService.highPerfWifiLock.isHeld()) {
						SipService.highPerfWifiLock.release();
						SipService.highPerfWifiLock = null;
					}
				} catch (Exception e) {
					Log.e("SipService", " Error releasing WIFI_MODE_FULL_HIGH_PREF wifi lock: " + e);
				}
			}

			// Removes the three listeners that a start command added, in the reverse of the order
			// they were added.
			RegistrationController controller = this.registrationController;
			controller.networkMonitor.removeListener(controller.networkListener);
			controller.accountManager.removeListener(controller.accountListener);
			controller.sipClient.removeListener(controller.sipListener);
			this.networkMonitor.stop();
			if (this.callLogger != null) {
				this.sipService.callEvents.removeListener(this.callLogger);
			}

			this.sipController.shutdown();
			this.sipService.deinitialize();
		} catch (Exception e) {
			Log.e("SipService", ": Error while deiniting:" + e);
		}

		// Reached even when the teardown throws, because that exception is caught and logged
		// above.
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent target) {
		String format = ": onBind: %s";
		Object[] args = new Object[1];
		args[0] = target;
		return this.binder;
	}

	@Override
	public boolean onUnbind(Intent target) {
		return super.onUnbind(target);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as delivered after a sticky restart, is ignored.
		if (intent != null) {
			String action = intent.getStringExtra("action");
			if ("start".equals(action)) {
				boolean init = intent.getBooleanExtra("init", false);
				boolean register = intent.getBooleanExtra("register", false);

				if (init) {
					long time = System.currentTimeMillis();
					try {
						// Listeners are attached before sipService.initialize, and onDestroy
						// detaches them in reverse.
						this.networkMonitor.start();
						RegistrationController registrationController = this.registrationController;
						registrationController.sipClient
								.addListener(registrationController.sipListener);
						registrationController.accountManager
								.addListener(registrationController.accountListener);
						registrationController.networkMonitor
								.addListener(registrationController.networkListener);
						this.sipService.initialize();
						WifiManager wm = (WifiManager) SipService.this
								.getSystemService(Context.WIFI_SERVICE);
						// A failed create or acquire is logged and the field reset to null, so a
						// later start tries again.
						if (SipService.fullWifiLock == null) {
							try {
								SipService.fullWifiLock = wm
										.createWifiLock(WifiManager.WIFI_MODE_FULL,
												DateFormats.class
														.getSimpleName());
								if (!SipService.fullWifiLock.isHeld()) {
									SipService.fullWifiLock
											.acquire();
								}
							} catch (Exception e) {
								Log.e("SipService", " Error acquiring WIFI_MODE_FULL wifi lock: " + e);
								SipService.fullWifiLock = null;
							}
						}

						if (SipService.highPerfWifiLock == null) {
							try {
								SipService.highPerfWifiLock = wm
										.createWifiLock(
												WifiManager.WIFI_MODE_FULL_HIGH_PERF,
												DateFormats.class
														.getSimpleName());
								if (!SipService.highPerfWifiLock.isHeld()) {
									SipService.highPerfWifiLock
											.acquire();
								}
							} catch (Exception e) {
								Log.e("SipService", " Error acquiring WIFI_MODE_FULL_HIGH_PREF wifi lock: "
												+ e);
								SipService.highPerfWifiLock = null;
							}
						}

						Log.i("SipService",
								" Initialized - time (ms): "
										+ (System
												.currentTimeMillis() - time));
					} catch (Exception e) {
						Log.e("SipService", "init", e);
					}

					// Runs even if initialization threw, so the service counts as running after
					// any init attempt.
					this.setRunning(true);
				}

				// Handled independently of init.
				if (register) {
					this.registerRequested = true;
					this.registrationController.start();
				}
			} else if ("stop".equals(action)) {
				this.shutdown();
			} else if ("init_stop".equals(action)) {
				// only stops when no registration was requested
				if (!this.registerRequested) {
					this.shutdown();
				}
			} else if (("finish".equals(action)) && (!this.running)) {
				this.stopSelf();
			}
		}

		// START_STICKY asks the system to recreate the service after it is killed; the null intent
		// that follows is skipped above.
		return START_STICKY;
	}

	private void shutdown() {
		// A repeated stop while not running only logs a warning, so at most one stop callback is
		// queued per running period.
		if (!this.running) {
			Log.w("SipService", " service is already closing, ignoring action");
		} else {
			this.setRunning(false);
			// Stopping is deferred to the controller's queue, and SipServiceStopCallback then
			// sends finish.
			this.sipController.enqueue(new SipServiceStopCallback(this));
		}
	}

	private void setRunning(boolean running) {
		if (this.running != running) {
			this.running = running;
			SipBinder currentBinder = this.binder;
			// Keeps binder.connected in step with running; SipServiceConnection refuses a binder
			// whose flag is false.
			if (currentBinder.connected != running) {
				currentBinder.connected = running;
			}

			if (!this.running) {
				this.registerRequested = false;
			}
		}
	}
}
