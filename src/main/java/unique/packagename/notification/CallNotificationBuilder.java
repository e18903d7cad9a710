/*
 * Builds the ongoing call notification from the active call that ServiceNotificationController
 * stores in activeCall. The title is the contact's display name or, without a contact, the user
 * part of the call URI. The text joins the app name, a localized call state and that user part. A
 * contact photo is requested asynchronously through ContactPhotoLoader into CallAvatarView, which
 * stores it in contactPhoto and reposts the notification, so the large icon appears on the build
 * after the photo arrives.
 */
package unique.packagename.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.widget.ImageView;

import com.jalvatra.sip.calls.ISipCall;

import java.util.List;

import joinexpress.app.R;

import unique.packagename.call.CallActivity;
import unique.packagename.util.ImageLoader;

public final class CallNotificationBuilder {
	/**
	 * Set by updateCalls before each build; when null, the notification carries only its icons and
	 * tap intent.
	 */
	ISipCall activeCall;
	List calls;
	/**
	 * Null until the avatar view receives a photo.
	 */
	Bitmap contactPhoto;
	private Context context;
	ServiceNotificationController manager;
	private ImageLoader imageLoader;
	private ImageView iconView;

	private String appName;

	public CallNotificationBuilder(Context context,
			ServiceNotificationController manager) {
		super();
		this.context = context;
		this.manager = manager;
		this.imageLoader = new ContactPhotoLoader(context);
		this.imageLoader.setDefaultImage();
		this.imageLoader.fadeInBitmap = false;
		this.iconView = new CallAvatarView(this, context);
		this.appName = this.context.getString(R.string.app_name);
	}

	public final Notification build() {
		String stateText;
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				this.context);
		if (this.activeCall != null) {
			if (this.activeCall.getContact() != null) {
				builder.setContentTitle(this.activeCall.getContact().getDisplayName());
				if (this.activeCall.getContact().nickname != null) {
					// the avatar view posts the notification again once the photo is loaded
					this.imageLoader.loadImage(this.activeCall.getContact().nickname,
							this.iconView);
				}
			} else {
				builder.setContentTitle(this.activeCall.getUri().user);
			}
			switch (this.activeCall.getState()) {
			case 0: {
				stateText = this.context.getString(R.string.call_state_dialing);
				break;
			}
			case 1: {
				stateText = this.context.getString(R.string.call_state_calling);
				break;
			}
			case 2: {
				stateText = this.context.getString(R.string.call_state_incoming);
				break;
			}
			case 3: {
				// In state 3, a call of type 1 is shown as incoming and any other type as ringing.
				if (this.activeCall.getType() == 1) {
					stateText = this.context.getString(R.string.call_state_incoming);
					break;
				}

				stateText = this.context.getString(R.string.call_state_ringing);
				break;
			}
			case 4: {
				stateText = this.context.getString(R.string.call_state_connecting);
				break;
			}
			case 5: {
				// Local hold takes priority over the remote hold reported by audio media state 3;
				// otherwise the call shows as active.
				if (this.activeCall.isHeld()) {
					stateText = this.context.getString(R.string.call_state_hold);
					break;
				}

				if (this.activeCall.getAudioMediaState() == 3) {
					stateText = this.context
							.getString(R.string.call_state_remote_hold);
					break;
				}

				stateText = this.context.getString(R.string.call_state_active);
				break;
			}
			case 6: {
				stateText = this.context.getString(R.string.call_state_failed);
				break;
			}
			default: {
				stateText = "UNKNOWN";
				break;
			}
			}

			// For example, an active, unheld call whose URI user is alice gives the app name, the
			// call_state_active text and "(alice)".
			builder.setContentText(String.format("%s %s (%s)", this.appName, stateText,
					this.activeCall.getUri().user));
		}

		// Null before any photo arrives, so the first builds carry no large icon.
		builder.setLargeIcon(this.contactPhoto);
		builder.setSmallIcon(R.drawable.call_ic);
		Intent intent = new Intent(this.context, CallActivity.class);
		builder.setContentIntent(PendingIntent.getActivity(this.context, 0, intent,
				0x8000000));
		// Ongoing and not auto-cancelled, so the user cannot swipe it away; the controller removes
		// it with cancel(2).
		builder.setAutoCancel(false);
		builder.setOngoing(true);
		return builder.build();
	}
}
