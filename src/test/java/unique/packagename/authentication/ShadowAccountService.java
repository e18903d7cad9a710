package unique.packagename.authentication;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Plays the system's account service, which Robolectric's ShadowAccountManager leaves out: addAccount
 * and getAuthToken (with no cached token) go to the authenticator that the manifest declares for
 * android.accounts.AccountAuthenticator, through the binder its service returns, on the main
 * looper; an intent it answers with is started from the calling activity, as AccountManager does.
 * Installed for the whole run in robolectric.properties.
 */
@Implements(AccountManager.class)
public class ShadowAccountService extends ShadowAccountManager {
    private IAccountAuthenticator authenticator;

    @Implementation
    protected AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] features,
            Bundle options, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        return ask(activity, callback, (a, response) -> a.addAccount(response, accountType, authTokenType, features, options));
    }

    @Implementation
    protected AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options,
            Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        String token = peekAuthToken(account, authTokenType);
        if (token == null) {
            return ask(activity, callback, (a, response) -> a.getAuthToken(response, account, authTokenType, options));
        }
        Answer answer = new Answer(activity, callback);
        Bundle cached = new Bundle();
        cached.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        cached.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        cached.putString(AccountManager.KEY_AUTHTOKEN, token);
        answer.onResult(cached);
        return answer;
    }

    private AccountManagerFuture<Bundle> ask(Activity activity, AccountManagerCallback<Bundle> callback, Request request) {
        Answer answer = new Answer(activity, callback);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                request.send(authenticator(), answer);
            } catch (RemoteException e) {
                answer.onError(AccountManager.ERROR_CODE_REMOTE_EXCEPTION, e.toString());
            }
        });
        return answer;
    }

    private IAccountAuthenticator authenticator() {
        if (authenticator == null) {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
            Intent intent = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.getPackageName());
            ResolveInfo declared = app.getPackageManager().resolveService(intent, 0);
            try {
                Class<? extends Service> type = Class.forName(declared.serviceInfo.name).asSubclass(Service.class);
                Service service = Robolectric.buildService(type, intent).create().get();
                authenticator = IAccountAuthenticator.Stub.asInterface(service.onBind(intent));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return authenticator;
    }

    private interface Request {
        void send(IAccountAuthenticator authenticator, IAccountAuthenticatorResponse response) throws RemoteException;
    }

    private static final class Answer extends IAccountAuthenticatorResponse.Stub implements AccountManagerFuture<Bundle> {
        private final CompletableFuture<Bundle> result = new CompletableFuture<>();
        private final Activity activity;
        private final AccountManagerCallback<Bundle> callback;

        Answer(Activity activity, AccountManagerCallback<Bundle> callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onResult(Bundle bundle) {
            Intent intent = bundle.getParcelable(AccountManager.KEY_INTENT);
            if (intent != null && activity != null) {
                activity.startActivity(intent);
            } else {
                finish(() -> result.complete(bundle));
            }
        }

        @Override
        public void onError(int code, String message) {
            finish(() -> result.completeExceptionally(new AuthenticatorException(message)));
        }

        @Override
        public void onRequestContinued() {
        }

        private void finish(Runnable complete) {
            complete.run();
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(() -> callback.run(this));
            }
        }

        public Bundle getResult() throws AuthenticatorException {
            try {
                return result.get();
            } catch (ExecutionException e) {
                throw (AuthenticatorException) e.getCause();
            } catch (InterruptedException e) {
                throw new AuthenticatorException(e);
            }
        }

        public Bundle getResult(long timeout, TimeUnit unit) throws AuthenticatorException {
            return getResult();
        }

        public boolean cancel(boolean mayInterruptIfRunning) { return false; }
        public boolean isCancelled() { return false; }
        public boolean isDone() { return result.isDone(); }
    }
}
