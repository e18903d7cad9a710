/*
 * Handler for InVideoCallFragment that both runs its posted Runnables and hides the call controls
 * on a delayed message.
 */
package unique.packagename.call;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class HideUiHandler extends Handler {

    private final InVideoCallFragment fragment;

    HideUiHandler(InVideoCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void dispatchMessage(Message message) {
        // Posted Runnables arrive with what 0 and fall to the default branch, which runs them.
        // Only what 1 is taken here.
        switch (message.what) {
        case 1:
            // message 1 hides the call controls
            this.fragment.uiComponents.setVisibility(View.INVISIBLE);
            break;
        default:
            super.dispatchMessage(message);
        }
    }
}
