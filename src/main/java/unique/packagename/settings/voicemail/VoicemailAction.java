/*
 * Describes the request to the voicemail service and parses its reply, both for reading and,
 * through the three-argument constructor, for saving the settings. The form body always carries
 * the default account's user name and password. It adds the enabled state and the email only when
 * they were given. A read reply is JSON holding the state and the email, turned into a two-string
 * result that LoadVoicemailTask unpacks by position.
 */
package unique.packagename.settings.voicemail;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.settings.AccountSettings2;

import unique.packagename.http.HttpMethods;
import unique.packagename.http.HttpAction;
import unique.packagename.http.HttpResult;
import unique.packagename.http.ResultCode;

/**
 * reads or configures the user's voicemail
 */
class VoicemailAction implements HttpAction {
    /**
     * Used both as JSON keys in the reply and as form parameter names in the request.
     */
    private static final String VM_ENABLED = "vm";
    private static final String VM_EMAIL = "em";
    private static final String VOICEMAIL_SETTINGS_FRAG = "VoicemailSettingsFrag";
    /**
     * The same endpoint serves both reads and saves; only the body differs.
     */
    private static final String ASHX_PATH = "https://voicemail.example/service/vm.ashx";

    final VoicemailSettingsFragment fragment;
    private String email;
    private int enabledState;

    /**
     * retrieve voicemail existing values from the server
     *
     * @param fragment which is requesting this action
     */
    public VoicemailAction(VoicemailSettingsFragment fragment) {
        // -2 marks that no state was given, so buildEntity leaves the state out and the request
        // only reads.
        enabledState = -2;
        this.fragment = fragment;
    }

    /**
     * configure in the request
     *
     * @param fragment    which is requesting this action
     * @param enabledSate enabled state
     * @param emailAddr   destination email
     */
    public VoicemailAction(VoicemailSettingsFragment fragment, int enabledSate, String emailAddr) {
        enabledState = -2;
        this.fragment = fragment;
        // Passing -2 here has the same effect on the state as the read constructor.
        enabledState = enabledSate;
        this.email = emailAddr;
    }

    @Override
    public final int getMethod() {
        return HttpMethods.DEFAULT_METHOD;
    }

    @Override
    public final String getUrl() {
        return ASHX_PATH;
    }

    @Override
    public final Map getHeaders(Context appContext) {
        return null;
    }

    @Override
    public final HttpEntity getBody() {
        return buildEntity();
    }

    @Override
    public HttpResult parseResponse(String response) {
        HttpResult retval;

        try {
            JSONObject result = new JSONObject(response);
            // getInt and getString throw JSONException on a missing key, which leads to the FAIL
            // branch. Example: {"vm":0,"em":"NULL"} gives values {"0", "NULL"}.
            int enabledState = result.getInt(VM_ENABLED);
            String email = result.getString(VM_EMAIL);

            retval = new HttpResult(ResultCode.OK, new String[]{Integer.toString(enabledState), email});
        } catch (JSONException e) {
            Log.e(VOICEMAIL_SETTINGS_FRAG, "VoicemailAction error parsing json from response", e);
            retval = new HttpResult(ResultCode.FAIL, e);
        }

        return retval;
    }

    private StringEntity buildEntity() {
        List<NameValuePair> params = new ArrayList<NameValuePair>(3);

        // Credentials come from the default account's settings at the time the body is built, not
        // from the fragment.
        AccountSettings2 settings = AccountManagerLocator.getManager().getDefaultSettings();

        params.add(new BasicNameValuePair("l", settings.getUserName()));
        params.add(new BasicNameValuePair("p", settings.getPassword()));
        // Example: the read constructor yields only the two credential pairs, while a save with
        // state 0 and an email yields four.
        if (enabledState != -2) {
            params.add(new BasicNameValuePair(VM_ENABLED, Integer.toString(enabledState)));
        }

        if (email != null) {
            params.add(new BasicNameValuePair(VM_EMAIL, email));
        }

        StringEntity retval = null;
        try {
            // On an encoding error the failure is logged and null is returned as the body.
            retval = new UrlEncodedFormEntity(params, HTTP.UTF_8);
        } catch (UnsupportedEncodingException e) {
            Log.e(VOICEMAIL_SETTINGS_FRAG, "", e);
        }

        return retval;
    }
}
