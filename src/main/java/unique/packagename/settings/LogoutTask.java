package unique.packagename.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import unique.packagename.UiApplication;
import unique.packagename.dialer.SplashActivity;

final class LogoutTask extends AsyncTask<Void, Void, Void> {
    
    final SettingsFragment mFragment;

    private LogoutTask(SettingsFragment fragment) {
        mFragment = fragment;
    }

    LogoutTask(SettingsFragment fragment, byte unused) {
        this(fragment);
    }

    /**
     * Runs UiApplication.a off the UI thread with the fragment's activity.
     */
    @Override
    protected final Void doInBackground(Void... params) {
        UiApplication.removeAccount(mFragment.getActivity());
        return null;
    }
    
    /**
     * Back on the UI thread, opens SplashActivity and finishes the current activity.
     */
    @Override
    protected final void onPostExecute(Void result) {
        Activity activity = mFragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, SplashActivity.class));
        activity.finish();
    }

}
