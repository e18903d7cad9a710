package unique.packagename.settings.voicemail;

import unique.packagename.http.HttpResult;
import unique.packagename.http.ResultCode;

/**
 * configures the requested user voicemail
 */
final class SaveVoicemailAction extends VoicemailAction {
    final VoicemailSettingsFragment fragment;

    /**
     * configure in the request
     *
     * @param fragment    which is requesting this action
     * @param enabledSate enabled state
     * @param emailAddr   destination email
     */
    SaveVoicemailAction(VoicemailSettingsFragment fragment, int enabledSate, String emailAddr) {
        // The base class stores the state and email, so the request body includes vm and em.
        super(fragment, enabledSate, emailAddr);
        this.fragment = fragment;
    }

    @Override
    public final HttpResult parseResponse(String response) {
        HttpResult retval;

        // The save response is plain text, not JSON. Exactly "200" succeeds; anything else fails
        // and carries the raw body as its single value.
        if ("200".equals(response)) {
            retval = new HttpResult(ResultCode.OK, new String[0]);
        } else {
            retval = new HttpResult(ResultCode.FAIL, new String[]{response});
        }

        return retval;
    }
}
