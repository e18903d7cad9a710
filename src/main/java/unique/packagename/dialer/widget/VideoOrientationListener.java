/*
 * Snaps orientation sensor readings to 0, 90 or 270 degrees and rotates the VideoView only when
 * the snapped value changes. Readings between the bands, and those near 180, keep the previous
 * value, so small tilts do not flip the video.
 */
package unique.packagename.dialer.widget;

import android.content.Context;
import android.view.OrientationEventListener;

final class VideoOrientationListener extends OrientationEventListener
{

	final VideoView videoView;

	VideoOrientationListener(VideoView view, Context context)
	{
		super(context, 3);
		this.videoView = view;
	}

	public final void onOrientationChanged(int degrees)
	{		
		int newOrientation = this.videoView.orientation;
		// Negative readings mean no orientation can be determined, such as a device lying flat,
		// and are ignored.
		if (degrees >= 0)
		{
			// Example: 80 snaps to 90; 40 matches no band and keeps the current value.
			if (degrees > 345 || degrees < 15)
			{
				newOrientation = 0;
			}
			else if (degrees > 75 && degrees < 105)
			{
				newOrientation = 90;
			}
			else if (degrees > 255 && degrees < 285)
			{
				newOrientation = 270;
			}

			if (newOrientation != this.videoView.orientation)
			{
				this.videoView.orientation = newOrientation;
				this.videoView.setRotation(this.videoView.orientation);
			}

		}
	}
}
