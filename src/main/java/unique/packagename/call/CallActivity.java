/*
 * Call screen activity. It reads the call target from the launching intent, which carries either a
 * contact data URI whose MIME type picks voice or video, or extras from the create*Intent
 * factories, and shows the name and number in the action bar. Each onCallsChanged is posted to
 * CallHandler as a CallUpdateTask. That task dials, switches fragments and manages the screen
 * flags. Fragments and click listeners reach the hold, mute, speaker, DTMF and video controls
 * through CallActivityCallback.
 */
package unique.packagename.call;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactService;
import com.jalvatra.contacts.Phone;
import com.jalvatra.contacts.ServiceHolder;
import com.jalvatra.engine.MediaSession;
import com.jalvatra.engine.MediaSessionRegistry;
import com.jalvatra.engine.SipEventHandler;
import com.jalvatra.sip.SipService2;
import com.jalvatra.sip.calls.ISipCall;
import com.jalvatra.sip.calls.SipCallListener;
import com.jalvatra.sip.calls.SipCallManager;
import com.jalvatra.sip.calls.SipCallStateException;
import com.jalvatra.sip.media.AudioSession;
import com.jalvatra.util.StringUtils2;

import java.util.List;

import joinexpress.app.R;

import unique.packagename.UiApplication;
import unique.packagename.balance.service.BalanceSource;
import unique.packagename.balance.service.RequestMode;
import unique.packagename.dialer.ProximitySensor;
import unique.packagename.util.ContactPhotoLoader;

/**
 * Hosts the call screen and swaps fragments as call-list updates arrive. callController and
 * audioSession are only set in onSipChanged, so they stay null until the SIP service is
 * delivered.
 */
@SuppressLint("ValidFragment")
public class CallActivity extends ActionBarActivity implements SipEventHandler,
		SipCallListener, CallActivityCallback {
	/**
	 * The fragment that we are currently displaying.
	 */
	Fragment fragment;
	/**
	 * Held while any call is still live. Only CallUpdateTask acquires and releases it.
	 */
	PowerManager.WakeLock wakeLock;
	ProximitySensor proximitySensor;
	/**
	 * The latest call list from onCallsChanged, stored by CallUpdateTask before it calls
	 * allCallsFinished.
	 */
	List calls;
	AudioSession audioSession;
	SipCallManager callController;
	/**
	 * Built with the activity, so posted tasks run on the UI thread in the order they arrive. It
	 * holds the activity only weakly.
	 */
	final CallHandler handler = new CallHandler(this);
	/**
	 * The call from the last CallUpdateTask. It is used to detect a new call and to filter video
	 * offers.
	 */
	ISipCall currentCall;
	Contact contact;
	private ContactPhotoLoader photoLoader;
	/**
	 * Set by the first CallUpdateTask, so the outgoing call is placed at most once per activity.
	 */
	boolean callsRequested = false;
	private long contactId;
	private MediaSession mediaSession;
	private SipService2 sipSession;
	String displayName;
	/**
	 * Passed to makeCall when the first update finds no calls.
	 */
	boolean videoCall = false;
	String number;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.base_frame);

		// Tints the action_bar_color layer of the action bar drawable with the contacts colour,
		// then uses the drawable as the bar background.
		LayerDrawable layerDrawable = (LayerDrawable) getResources()
				.getDrawable(R.drawable.action_bar);
		GradientDrawable layerColor = (GradientDrawable) layerDrawable
				.findDrawableByLayerId(R.id.action_bar_color);
		layerColor.setColor(getResources().getColor(R.color.main_color_contacts));
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(layerDrawable);
		Intent intent = getIntent();
		// A MIME type means the intent carries a contact data URI. Either phone type selects
		// voice, the video type selects video, and any other type leaves videoCall false.
		if (intent.getType() != null) {
			if ("vnd.android.cursor.item/vnd.unique.packagename.phone".equals(intent.getType())
					|| "vnd.android.cursor.item/vnd.unique.packagename.phone.out".equals(intent.getType())) {
				videoCall = false;
			} else if ("vnd.android.cursor.item/vnd.unique.packagename.video".equals(intent.getType())) {
				videoCall = true;
			}
			ContactService contactService = ServiceHolder.service;
			// resolveUri yields the contact id and the number. The display name starts empty on
			// this path.
			final Pair<Long, String> result = contactService
					.resolveUri(intent.getData());
			contactId = result.first;
			number = result.second;
			Contact contact = contactService.getContact(contactId);
			updateCallInfo(contact, number, "");
		} else {
			// Without a type, the extras from the create*Intent factories are read.
			// createNumberIntent sets no video extra, so that path defaults to voice.
			videoCall = intent.getBooleanExtra("video", false);
			updateCallInfo((Contact) intent.getParcelableExtra("contact"),
					intent.getStringExtra("number"),
					intent.getStringExtra("display_name"));
		}
		mediaSession = MediaSessionRegistry.getSession();
		// The SIP service arrives later through onSipChanged, which stores callController and
		// audioSession.
		mediaSession.requestService(this);
		proximitySensor = new ProximitySensor(this);
		photoLoader = new ContactPhotoLoader(this, null,  ContactPhotoLoader.getListItemHeight(this));
		photoLoader.setDefaultImage();
		photoLoader.fadeInBitmap = false;
		// The screen starts on InCallFragment; CallUpdateTask replaces it as calls arrive.
		switchFragment(InCallFragment.newInstance());
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// The sensor is turned off whenever the screen leaves the foreground. CallUpdateTask turns
		// it on again for a confirmed call without video.
		disableProximitySensor();
	}

	/**
	 * Stores the target and fills the action bar title and subtitle from whichever of contact,
	 * number and display name is known. With a contact but no number, the first phone's user is
	 * used. If there is still no number, a toast is shown and message 1 is queued, which closes
	 * the screen after 3 s if all calls are finished. Without a contact, the number is looked up
	 * to find one. Example: contact null, number "123", display name "" and no matching contact
	 * give title "123" and an empty subtitle.
	 */
	final void updateCallInfo(Contact contact, String number, String displayName) {
		this.number = number;
		this.displayName = displayName;
		this.contact = contact;
		if (contact != null) {
			getSupportActionBar().setTitle(contact.getDisplayName());
			if (this.number == null && contact.getPhones() != null && contact.getPhones().size() > 0) {
				this.number = ((Phone)contact.getPhones().get(0)).user;
			}
			if (this.number == null) {
				getSupportActionBar().setSubtitle(R.string.no_exist_number_to_call);
				Toast.makeText(this, R.string.no_exist_number_to_call, Toast.LENGTH_LONG).show();
				handler.sendEmptyMessageDelayed(1, 3000);
			} else {
				getSupportActionBar().setSubtitle(chooseDisplayName(this.number, this.displayName));
			}
		} else if (!StringUtils2.isEmpty(this.number)) {
			this.contact = ServiceHolder.service.getContact(this.number);
			if (this.contact != null) {
				getSupportActionBar().setTitle(this.contact.getDisplayName());
				getSupportActionBar().setSubtitle(chooseDisplayName(this.number, this.displayName));
			} else {
				getSupportActionBar().setTitle(chooseDisplayName(this.number, this.displayName));
				getSupportActionBar().setSubtitle("");
			}
		}
		// An empty number replaces any subtitle set above with call_no_number.
		if (StringUtils2.isEmpty(this.number)) {
			getSupportActionBar().setSubtitle(R.string.call_no_number);
		}
	}

	private static String chooseDisplayName(String number, String displayName) {
		// TextUtils.isEmpty treats null and "" alike, so either one falls back to the number.
		return !TextUtils.isEmpty(displayName) ? displayName : number;
	}

    /**
     * Switch to given fragment.
     *
     */
    final void switchFragment(final Fragment fragment) {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        // commitAllowingStateLoss lets posted call updates swap fragments even after the activity
        // state has been saved. Such a swap may be lost on restore.
        ft.replace(R.id.content_frame, fragment).commitAllowingStateLoss();
        // Kept so that CallUpdateTask can compare the shown fragment's type and skip swaps that
        // change nothing.
        this.fragment = fragment;
    }

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public final void holdCall(final ISipCall call) {
		try {
			// Toggles hold: a held call is resumed and any other call is put on hold.
			callController.setCallHold(call, !call.isHeld());
		} catch (SipCallStateException e) {
			Log.e("DialerCalling", "holdCall", e);
		}
	}
	@Override
	public final void endCall(ISipCall call) {
		try {
			// A null call only closes the screen. Otherwise the call is ended first, and if ending
			// fails the error is logged and the activity stays open.
			if (call != null) {
				callController.endCall(call);
				handler.sendEmptyMessageDelayed(1, 3000);
				finish();
			} else {
				finish();
			}
		} catch (SipCallStateException e) {
			Log.e("DialerCalling", "endCall", e);
		}
	}
	@Override
	public final void acceptCall(final ISipCall call, final boolean acceptVideo) {
		try {
			// acceptVideo goes straight to the call manager; failures are only logged.
			callController.acceptCall(call, acceptVideo);
		} catch (SipCallStateException e) {
			Log.e("DialerCalling", "acceptCall", e);
		}
	}

	/**
	 * Returns the new speakerphone state. Before the audio session is known, nothing changes and
	 * false is returned.
	 */
	public final boolean toggleSpeaker() {
		boolean enabled = false;
		if (audioSession != null) {
			enabled = !audioSession.isSpeakerphoneOn();
			audioSession.setLoudspeaker(enabled);
		}
		return enabled;
	}

	/**
	 * Mute is tracked per call id; returns the new muted state, following the same rule as
	 * toggleSpeaker.
	 */
	public final boolean toggleMute(int callId) {
		boolean enabled = false;
		if (audioSession != null) {
			enabled = !audioSession.isCallMuted(callId);
			audioSession.setCallMuted(callId, enabled);
		}
		return enabled;
	}

	public final void sendDtmf(ISipCall call, String digits) {
		try {
			callController.sendDtmf(call, digits);
		} catch (SipCallStateException e) {
			Log.e("DialerCalling", "acceptCall", e);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		disableProximitySensor();
		// Detaches from the call manager obtained in onSipChanged, if the SIP service arrived.
		if (callController != null) {
			callController.removeListener(this);
		}
		// Call updates still queued for this screen would change fragments of a destroyed activity.
		handler.removeCallbacksAndMessages(null);
		// When a balance source is registered, it is asked to refresh, with this activity passed
		// in, as the call screen closes.
		BalanceSource source = UiApplication.getServiceProvider().getService();
		if (source != null) {
			int requestMode = RequestMode.current;
			source.refresh(this);
		}
		// Stops the SIP service only when no registration was asked for.
		MediaSessionRegistry.getSession().stopIfIdle();
	}

	@Override
	public final void onSipChanged(final SipService2 sipService) {
		// The fields are set before addListener, so a CallUpdateTask posted by the new
		// registration finds callController ready for makeCall.
		sipSession = sipService;
		callController = sipSession.getCallManager();
		audioSession = sipService.getAudioSession();
        callController.addListener(this);
        // Then asks for the current call list through a CallRequestListener.
        subscribeToCalls();
	}

	public static Intent createCallIntent(Context packageContext, Contact contact, String number, boolean video) {
		// Sets the extras read by onCreate's no-type branch. No display_name is set, so the number
		// is shown in its place.
		Intent i = new Intent(packageContext, CallActivity.class);
		i.putExtra("contact", contact);
		i.putExtra("number", number);
		i.putExtra("video", video);
		return i;
	}
	
	public static Intent createContactIntent(Context packageContext, Contact contact, String number, String displayName) {
		Intent i = new Intent(packageContext, CallActivity.class);
		i.putExtra("contact", contact);
		i.putExtra("number", number);
		i.putExtra("display_name", displayName);
		i.putExtra("video", false);
		return i;
	}
	
	public static Intent createNumberIntent(Context packageContext, String number, String displayName) {
		Intent i = new Intent(packageContext, CallActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen. No video extra is
		// set, so the call is voice.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("number", number);
		i.putExtra("display_name", displayName);
		return i;
	}

	@Override
	public final ISipCall getCurrentCall() {
		return currentCall;
	}

	@Override
	public final Pair<String, String> getCallStateText(final ISipCall call) {
		String title = "";
		String description = "";
		switch (call.getState()) {
		case 0:
			title = getString(R.string.call_state_dialing);
			break;
		case 1:
			title = getString(R.string.call_state_calling);
			break;	
		case 6:
			if (call.getStatusCode() >= 400) {
				title = getString(R.string.call_state_failed);
				description = call.getReason();
			} else {
				title = getString(R.string.call_state_disconnected);				
			}
			break;
		case 2:
			title = getString(R.string.call_state_incoming);
			break;		
		case 5:
			if (call.isHeld()) {
				title = getString(R.string.call_state_hold);
			} else if (call.getAudioMediaState() == 3) {
				title = getString(R.string.call_state_remote_hold);
			} else {
				title = getString(R.string.call_state_active);
			}
			break;
		case 3:
			if (call.getType() == 1) {
				title = getString(R.string.call_state_incoming);
			} else {
				title = getString(R.string.call_state_ringing);
			}
			break;
		case 4:
			title = getString(R.string.call_state_connecting);
			break;

		default:
			title = "UNKNOWN";
		}
		return new Pair(title, description);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A new intent re-requests the call list through a fresh CallRequestListener. The new
		// intent's data is not read here.
		subscribeToCalls();
		super.onNewIntent(intent);
	}

	@Override
	public final void setContactPhoto(ImageView imageView) {
		if (contact != null) {
			// The photo is keyed by the contact's nickname. Without a contact, null is passed to
			// the loader, which was given a default image in onCreate.
			photoLoader.loadImage(contact.nickname, imageView);
		} else {
			photoLoader.loadImage(null, imageView);
		}
	}

	final void disableProximitySensor() {
		proximitySensor.setProximityEnabled(false);
	}
	private void subscribeToCalls() {
	    // Each call registers a new CallRequestListener, which passes this activity to
	    // notifyListener once the service is delivered.
	    mediaSession.requestService(new CallRequestListener(this));
	}
	/**
	 * Returns true when every listed call is disconnected, and also for an empty list. The loop
	 * stops at the first live call; for example, one disconnected call plus one active call gives
	 * false.
	 */
	final boolean allCallsFinished() {
		boolean result = true;
		for (ISipCall i : (List<ISipCall>) calls) {
			if (!i.isDisconnected()) {
				result = false;
				break;
			}
		}
		return result;
	}

	@Override
	public final void onCallChanged(ISipCall call) {
		
	}

	@Override
	public final void onMediaStateChanged(ISipCall call, int offset) {
	}

	@Override
	public final void onCallRemoved(ISipCall call) {
	}

	@Override
	public final void onCallsChanged(List calls, ISipCall call) {
		// The update is posted rather than applied here, so fragment and window changes run on the
		// handler's thread in arrival order.
		this.handler.post(new CallUpdateTask(this, calls, call));
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result =  true;
		// The volume keys change the call volume while the current call has audio media state 1 or
		// is early. Otherwise, including when there is no current call, they change the ring
		// volume. With no audio session they are consumed and do nothing.
		if (currentCall != null && (currentCall.getAudioMediaState() == 1 || currentCall.isEarly())) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_VOLUME_UP: {
					if (audioSession != null) {
						audioSession.raiseVolume();
					}
					break;
				}
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					if (audioSession != null) {
						audioSession.lowerVolume();
					}
					break;
				default:
					result = handleKeyDefault(keyCode, event);
			}
		} else {
			switch (keyCode) {
				case KeyEvent.KEYCODE_VOLUME_UP: {
					if (audioSession != null) {
						audioSession.raiseRingVolume();
					}
					break;
				}
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					if (audioSession != null) {
						audioSession.lowerRingVolume();
					}
					break;
				default:
					result = handleKeyDefault(keyCode, event);
			}
		}
		return result;
	}
	// The menu key is consumed; every other key gets the default handling.
	private boolean handleKeyDefault(int keyCode, KeyEvent event) {
		boolean result = true;
		int caseResult = 0;
		switch (keyCode) {
	        case KeyEvent.KEYCODE_MENU:
	        	caseResult++;
		        break;
	    }
		if (caseResult == 0) {
			result =  super.onKeyDown(keyCode, event);
		}
		return result;
	}
	@Override
	public final void onVideoOffer(final ISipCall call) {
		// Only an offer on the call currently shown (same reference) opens the dialog. The task is
		// posted, so the dialog is shown on the handler's thread.
		if (call == currentCall) {
			this.handler.post(new VideoOfferTask(this));
		}
	}

	@Override
	public final void toggleVideoStream() {
		try {
			// Acts on currentCall, the call from the latest update; failures are only logged.
			callController.toggleVideo(currentCall);
		} catch (SipCallStateException e) {
			Log.e("DialerCalling", "Error when toggling video stream", e);
		}
	}
}
