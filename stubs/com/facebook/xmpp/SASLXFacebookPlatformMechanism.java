package com.facebook.xmpp;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.sasl.SASLMechanism;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Stand-in (no served package has it): the X-FACEBOOK-PLATFORM SASL mechanism on Smack 3.2.1's
 * SASLMechanism. The login's user name is the application id and its password the access token
 * (FacebookSaslHandler); the server's challenge (method and nonce) is answered with both.
 */
public class SASLXFacebookPlatformMechanism extends SASLMechanism {
    private String applicationId;
    private String accessToken;

    public SASLXFacebookPlatformMechanism(SASLAuthentication saslAuthentication) {
        super(saslAuthentication);
    }

    @Override
    protected String getName() {
        return "X-FACEBOOK-PLATFORM";
    }

    @Override
    public void authenticate(String applicationId, String host, String accessToken) throws IOException, XMPPException {
        this.applicationId = applicationId;
        this.accessToken = accessToken;
        this.hostname = host;
        getSASLAuthentication().send(new AuthMechanism(getName(), ""));
    }

    @Override
    public void challengeReceived(String challenge) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        for (String field : new String(StringUtils.decodeBase64(challenge), "UTF-8").split("&")) {
            String[] pair = field.split("=", 2);
            fields.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        String response = "method=" + URLEncoder.encode(fields.get("method"), "UTF-8")
                + "&nonce=" + URLEncoder.encode(fields.get("nonce"), "UTF-8")
                + "&access_token=" + URLEncoder.encode(accessToken, "UTF-8")
                + "&api_key=" + URLEncoder.encode(applicationId, "UTF-8")
                + "&call_id=0&v=1.0";
        getSASLAuthentication().send(new Response(StringUtils.encodeBase64(response.getBytes("UTF-8"), false)));
    }
}
