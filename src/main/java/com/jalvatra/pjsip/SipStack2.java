/*
 * Adapts the app's SIP operations to the native PJSIP wrapper and routes the wrapper's callbacks
 * back into the app. create() registers this object as the native listener, fills an AppConfig
 * from the global settings and tunnel preferences, then runs init and main, and sets the started
 * flag only if both succeed. The account methods turn each account's AccountSettings2 into an
 * AccountConfig and record the id the native layer hands back in an AccountRegistry. Call,
 * message, codec and presence methods look their ids up in that registry, and the callbacks use
 * the same registry to turn native ids back into SipAccount objects for the SipEventHandler. Most
 * account, call, message, codec and presence methods refuse to run until create() has succeeded,
 * and release() removes the accounts and detaches the listener.
 */
package com.jalvatra.pjsip;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.jalvatra.StringResources;
import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.accounts.SipAccount;
import com.jalvatra.pjsip.jni.AccountConfig;
import com.jalvatra.pjsip.jni.AccountModuleJNI;
import com.jalvatra.pjsip.jni.AccountRegistry;
import com.jalvatra.pjsip.jni.AppConfig;
import com.jalvatra.pjsip.jni.AppModuleJNI;
import com.jalvatra.pjsip.jni.PJSIPWrapper;
import com.jalvatra.pjsip.jni.PjsipListener;
import com.jalvatra.settings.AccountSettings2;
import com.jalvatra.settings.ConfigType;
import com.jalvatra.settings.SecurityType;
import com.jalvatra.settings.SettingsHolder;
import com.jalvatra.settings.Settings2;
import com.jalvatra.sip.action.NoOpSipEventHandler;
import com.jalvatra.sip.action.SipEventHandler;
import com.jalvatra.sip.calls.ISipCall;
import com.jalvatra.tunnel.TunnelSettings;
import com.jalvatra.util.DeviceUtils;
import com.jalvatra.util.StringUtils2;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

import lombok.SneakyThrows;

public final class SipStack2 implements SipStack, PjsipListener {

    private Context context;
    /**
     * Set to true only when both init and main return 0 in create(), and cleared by release();
     * most operations below throw SIP_STACK_NOT_INITED while it is false.
     */
    private boolean started;
    /**
     * Two-way mapping between native account ids and SipAccount objects. Outgoing requests look
     * ids up here, and every account-scoped callback maps its id back to an account here. The
     * callers below treat -1 as "not registered".
     */
    private AccountRegistry accountIds = new AccountRegistry();

    /**
     * Never null: setListener replaces null with a no-op handler, so the callbacks can forward
     * events without checking.
     */
    private SipEventHandler eventHandler = new NoOpSipEventHandler();

    /**
     * Created on first use by applyTunnelConfig and kept for later calls, so create() and
     * createTransports() read the same TunnelSettings instance.
     */
    private TunnelSettings tunnelConfig;

    /**
     * Both collaborators are taken from static holders when the object is built, not when each
     * method runs.
     */
    private AccountManager2 accountManager = AccountManagerLocator.getManager();
    private Settings2 settings = SettingsHolder.settings;

    public SipStack2(Context context) {
        this.context = context;
    }

    /**
     * Starts the native stack and returns the combined status, 0 on success. On a non-zero status
     * the error is logged, started stays false, and the stack is left in whatever state the native
     * layer produced.
     */
    @Override
    public final int create() {
        // The listener is attached before the native create, so callbacks raised during init or
        // main already reach this instance.
        PJSIPWrapper.setListener(this);
        PJSIPWrapper.create();

        final AppConfig appCfg = new AppConfig();

        // An empty configured user agent is replaced by app name, "/", app version, " (Android
        // <release>)", then the device model appended with no separating space.
        String userAgent = settings.getUserAgent();
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = context.getString(StringResources.app_name) + "/" + DeviceUtils.getAppVersion(context)
                    + " (Android " + Build.VERSION.RELEASE + ")" + Build.MODEL;
        }
        AppModuleJNI.AppCfg_userAgent_set(appCfg.nativePtr, appCfg, userAgent);

        // Tunnel errors are caught inside applyTunnelConfig, so a bad tunnel host never stops
        // create() from going on to init.
        applyTunnelConfig(appCfg);

        AppModuleJNI.AppCfg_atagaEnabled_set(appCfg.nativePtr, appCfg, 0);
        AppModuleJNI.AppCfg_localPort_set(appCfg.nativePtr, appCfg, settings.getLocalPort());

        // The STUN server is only written when one is configured; otherwise the native default is
        // left in place.
        if (!TextUtils.isEmpty(settings.getStunServer())) {
            AppModuleJNI.AppCfg_stunServer_set(appCfg.nativePtr, appCfg, settings.getStunServer());
        }

        // main() runs only when init returned 0. Adding its result to a zero status makes the
        // returned value exactly main's status.
        int status = PJSIPWrapper.init(appCfg);

        if (status != 0) {
            Log.e("SipStack", "PJSIPWrapper.init(): status: " + status);
        } else {
            status += PJSIPWrapper.main();

            if (status != 0)
                Log.e("SipStack", "PJSIPWrapper.main(): status: " + status);

            if (status == 0)
                started = true;
        }

        return status;
    }

    /**
     * Removes every account the native layer reports, both from the registry and natively, and
     * only then releases the stack. The listener is detached afterwards so no late callback
     * reaches this instance. started is cleared whatever status release returns.
     */
    @Override
    public final int release() {
        for (int id : PJSIPWrapper.getAccounts()) {
            removeAccountById(id);
        }

        final int status = PJSIPWrapper.release();
        PJSIPWrapper.setListener(null);

        started = false;
        return status;
    }

    /**
     * A null listener is swapped for a NoOpSipEventHandler so that eventHandler is never null.
     */
    @Override
    public final void setListener(SipEventHandler listener) {
        this.eventHandler = listener != null ? listener : new NoOpSipEventHandler();
    }

    @SneakyThrows
    @Override
    public final synchronized int createOrModifyAccount(SipAccount account) {
        if (!started) {
            Log.w("SipStack", "SipStack not inited - ignoring register");
            throw new SipException(SipErrorCode.SIP_STACK_NOT_INITED);
        }
        // The id the registry currently holds for this account becomes the config's pjAccId; the
        // id actually stored at the end is the one the native call returns.
        int id = accountIds.findAccountId(account);

        AccountSettings2 s = this.accountManager.getSettings(account);
        AccountConfig config = new AccountConfig();

        AccountModuleJNI.AccCfg_pjAccId_set(config.nativePtr, config, id);

        final String uri = buildFromHeader(s);
        AccountModuleJNI.AccCfg_uri_set(config.nativePtr, config, uri);

        int previousRegisterPort = s.getSipPort();
        String server = s.getSipServer();
        int transport = s.getConfigType();
        String regUri = null;
        // The registrar URI omits the default port 5060. For example, server "pbx" with port 5070
        // and TLS gives "sip:pbx:5070;lr;transport=tls", while port 5060 with UDP gives just
        // "sip:pbx".
        if (previousRegisterPort != 5060) {
            String port = String.valueOf(previousRegisterPort);
            regUri = String.format("sip:%s:%d", server, Integer.parseInt(port));
        } else {
            regUri = String.format("sip:%s", server);
        }
        regUri = addTransportParam(regUri, transport);
        AccountModuleJNI.AccCfg_regUri_set(config.nativePtr, config, regUri);

        int port = s.getSipPort();
        AccountModuleJNI.AccCfg_port_set(config.nativePtr, config, port);

        String user = s.getUserName();
        AccountModuleJNI.AccCfg_user_set(config.nativePtr, config, user);

        String authUser = s.getAuthUserName();
        // An empty auth user name is passed as null rather than "", so no separate auth user is
        // set.
        AccountModuleJNI.AccCfg_authUser_set(config.nativePtr, config, nullOrEmpty(authUser) ? null : authUser);

        String password = s.getPassword();
        AccountModuleJNI.AccCfg_password_set(config.nativePtr, config, password);

        String domain = s.getSipServer();
        AccountModuleJNI.AccCfg_domain_set(config.nativePtr, config, domain);

        // A proxy without the "sip:" prefix gets the prefix plus the transport parameters; one
        // already starting with "sip:" is passed unchanged, with no transport parameters added. A
        // null or empty proxy is sent as null.
        String proxy = s.getOutboundProxy();
        if (!nullOrEmpty(proxy)) {
            if (!proxy.startsWith("sip:")) {
                proxy = "sip:" + proxy;
                proxy = addTransportParam(proxy, s.getConfigType());
            }
        } else {
            proxy = null;
        }
        AccountModuleJNI.AccCfg_outboundProxy_set(config.nativePtr, config, proxy);

        AccountModuleJNI.AccCfg_transport_set(config.nativePtr, config, s.getConfigType());

        final int secMode = s.getSecurityTransport();
        AccountModuleJNI.AccCfg_streamSecurityMode_set(config.nativePtr, config, secMode);

        // The ZID file path is set only when the account's security mode equals SecurityType.ZRTP
        // minus one.
        if (secMode == (SecurityType.ZRTP - 1)) {
            final String zid = settings.getZrtpFile().getAbsolutePath();
            AccountModuleJNI.AccCfg_zidFilePath_set(config.nativePtr, config, zid);
        }

        // The DTLS certificate and key paths are each sent only if their file exists, so a missing
        // file leaves that native field unset.
        final File rsaCert = settings.getDtlsCertFile();
        if (rsaCert != null && rsaCert.exists()) {
            AccountModuleJNI.AccCfg_dtlsCertPath_set(config.nativePtr, config, rsaCert.getAbsolutePath());
        }
        final File rsaKey = settings.getDtlsKeyFile();
        if (rsaKey != null && rsaKey.exists()) {
            AccountModuleJNI.AccCfg_dtlsKeyPath_set(config.nativePtr, config, rsaKey.getAbsolutePath());
        }

        // The JNI setters take ints, so each boolean flag below becomes 1 or 0.
        final int useIce = s.isIceEnabled() ? 1 : 0;
        AccountModuleJNI.AccCfg_useIce_set(config.nativePtr, config, useIce);

        final int useStun = s.isStunUsed() ? 1 : 0;
        AccountModuleJNI.AccCfg_useStun_set(config.nativePtr, config, useStun);

        final int useTurn = s.isTurnEnabled() ? 1 : 0;
        AccountModuleJNI.AccCfg_isTurnEnabled_set(config.nativePtr, config, useTurn);

        final String turnServer = s.getTurnServer();
        AccountModuleJNI.AccCfg_turnServer_set(config.nativePtr, config, turnServer);

        final String turnRealm = s.getTurnRealm();
        AccountModuleJNI.AccCfg_turnRealm_set(config.nativePtr, config, turnRealm);

        final String turnUsername = s.getTurnUserName();
        AccountModuleJNI.AccCfg_turnUsername_set(config.nativePtr, config, turnUsername);

        final String turnPassword = s.getTurnPassword();
        AccountModuleJNI.AccCfg_turnPassword_set(config.nativePtr, config, turnPassword);

        final int mwiEnabled = s.isMwiEnabled() ? 1 : 0;
        AccountModuleJNI.AccCfg_mwiEnabled_set(config.nativePtr, config, mwiEnabled);

        final int kaEnabled = s.isKeepAliveEnabled() ? 1 : 0;
        AccountModuleJNI.AccCfg_keepAliveEnabled_set(config.nativePtr, config, kaEnabled);

        final int allowContactReWrite = s.isContactRewrite() ? 1 : 0;
        AccountModuleJNI.AccCfg_allowContactRewrite_set(config.nativePtr, config, allowContactReWrite);

        final int allowViaReWrite = s.isViaRewrite() ? 1 : 0;
        AccountModuleJNI.AccCfg_allowViaRewrite_set(config.nativePtr, config, allowViaReWrite);

        final int initialRtpPort = s.getRtpInitialPort();
        AccountModuleJNI.AccCfg_rtpInitialPort_set(config.nativePtr, config, initialRtpPort);

        final int useQos = s.isQosEnabled() ? 1 : 0;
        AccountModuleJNI.AccCfg_qosEnabled_set(config.nativePtr, config, useQos);

        final int publishEnabled = s.isPublishEnabled() ? 1 : 0;
        AccountModuleJNI.AccCfg_publishEnabled_set(config.nativePtr, config, publishEnabled);

        final int registrationTimeout = s.getRegTimeout();
        AccountModuleJNI.AccCfg_regTimeout_set(config.nativePtr, config, registrationTimeout);

        // The return value is the native account id; negative values mean failure and are reported
        // with both the account and the value.
        final int accountId = PJSIPWrapper.createOrModifyAccount(config);

        if (accountId < 0) {
            throw new SipException(String.format("createOrModifyAccount error account:%s id:%d", account, accountId));
        }

        // Recording the id here is what lets registerAccount, makeCall and the callbacks find this
        // account later.
        accountIds.putAccount(accountId, account);

        return 0;
    }

    /**
     * Sends a registration for an account already known to the registry. If the account has no id,
     * nothing is sent and 0 is returned.
     */
    @Override
    public final synchronized int registerAccount(SipAccount account) throws SipException {
        if (!started) {
            Log.w("SipStack", "SipStack not inited - ignoring register");
            throw new SipException(SipErrorCode.SIP_STACK_NOT_INITED);
        }

        int id = accountIds.findAccountId(account);

        int register = 0;
        if (id != -1) {
            register = PJSIPWrapper.registerAccount(id);
        }

        return register;
    }

    /**
     * Copies the tunnel preferences into the given AppConfig, resolving each host to a numeric
     * address first. The tunnel counts as enabled when the local IP preference is non-empty.
     */
    private void applyTunnelConfig(AppConfig appCfg) {
        try {
            if (tunnelConfig == null) {
                tunnelConfig = new TunnelSettings(this.context);
            }

            final boolean enabled = !TextUtils.isEmpty(tunnelConfig.localIp());
            AppModuleJNI.AppCfg_tunnelEnabled_set(appCfg.nativePtr, appCfg, enabled ? 1 : 0);

            // resolveHost throws SipException when a host can't be resolved. The catch below
            // swallows it, so every field after the failing one is left unset.
            String address = resolveHost(tunnelConfig.localIp());
            AppModuleJNI.AppCfg_tunnelLocalIp_set(appCfg.nativePtr, appCfg, address);
            AppModuleJNI.AppCfg_tunnelLocalPort_set(appCfg.nativePtr, appCfg, tunnelConfig.localPort());

            address = resolveHost(tunnelConfig.remoteIp());
            AppModuleJNI.AppCfg_tunnelRemoteIp_set(appCfg.nativePtr, appCfg, address);
            AppModuleJNI.AppCfg_tunnelRemotePort_set(appCfg.nativePtr, appCfg, tunnelConfig.remotePort());

            // The remote SIP host and port come straight from the tunnel preferences; the port
            // falls back to 5060 when it is not stored.
            address = resolveHost(tunnelConfig.prefs.getString("sip_remote_id", ""));
            AppModuleJNI.AppCfg_tunnelRemoteSipIp_set(appCfg.nativePtr, appCfg, address);
            AppModuleJNI.AppCfg_tunnelRemoteSipPort_set(appCfg.nativePtr, appCfg,
                    tunnelConfig.prefs.getInt("sip_remote_port", 5060));
        } catch (Exception e) {
            // Any failure, including a failed DNS lookup, is only logged, so callers carry on with
            // a partly filled config.
            Log.w("SipStack", "setting tunnel config error", e);
        }
    }

    /**
     * Returns the native unregister status, or -1 without a native call when the account has no id
     * in the registry.
     */
    @Override
    public final synchronized int unregisterAccount(SipAccount account) throws SipException {
        if (!started) {
            Log.w("SipStack", "SipStack not inited - ignoring unregister");
            throw new SipException(SipErrorCode.SIP_STACK_NOT_INITED);
        }

        int unregister = -1;

        int id = accountIds.findAccountId(account);
        if (id != -1) {
            unregister = PJSIPWrapper.unregisterAccount(id);
        } else {
            Log.w("SipStack", "SipStack unregister skiped, no id found for " + account);
        }

        return unregister;
    }

    /**
     * Uses a fresh AppConfig that carries only the tunnel fields, so transports are rebuilt with
     * the current tunnel preferences and none of the other create() settings.
     */
    @Override
    public final int createTransports() {
        final AppConfig appCfg = new AppConfig();
        applyTunnelConfig(appCfg);

        return PJSIPWrapper.createTransports(appCfg);
    }

    @Override
    public final int networkChanged() {
        return PJSIPWrapper.networkChanged();
    }

    /**
     * Places an outgoing call from an account that must already be in the registry. On success the
     * non-negative return value is the native call id, which is also written into the call object.
     */
    @Override
    public final synchronized int makeCall(ISipCall call) throws SipException {
        if (!started) {
            Log.w("SipStack", "SipStack not inited - ignoring call");
            throw new SipException(SipErrorCode.SIP_STACK_NOT_INITED);
        }

        String to;
        int status;

        // An account without an id fails here, before any URI is built or any native call is made.
        int accountId = this.accountIds.findAccountId(call.getAccount());
        if (accountId < 0) {
            throw new SipException("PJSIPWrapper.makeCall: Account not registered");
        }

        to = toUri(call.getAccount(), call.getUri().toUriString());

        // A call that carries an extra header goes through the parking variant, which receives
        // that header; otherwise a plain call is made.
        if (call.getExtraHeader() == null) {
            status = PJSIPWrapper.makeCall(accountId, to, call.isVideoRequested());
        } else {
            status = PJSIPWrapper.makeCallToParking(accountId, to, call.isVideoRequested(), call.getExtraHeader());
        }

        if (status < 0) {
            throw new SipException("SipStack.makeCall: callId=" + status);
        }

        // The id is stored on the call so that later hangup, answer, hold and DTMF requests can
        // address it.
        call.setId(status);

        return status;
    }

    /**
     * Hangs up by native call id. A negative id is only logged and -1 is returned without a native
     * call; a non-zero native status throws.
     */
    @Override
    public final synchronized int hangupCall(int callId) throws SipException {
        if (!started) {
            Log.w("SipStack", "SipStack not inited - ignoring release call");
            throw new SipException(SipErrorCode.SIP_STACK_NOT_INITED);
        }

        int status = -1;
        if (callId >= 0) {
            status = PJSIPWrapper.hangupCall(callId);
            if (status != 0) {
                throw new SipException("PJSIPWrapper.makeCall: status=" + status);
            }
        } else {
            Log.w("SipStack", "SipStack releasing call with id < 0 ignored");
        }

        return status;
    }

    /**
     * Answers with SIP 200. When the stack is not started this returns -1 instead of throwing, and
     * a negative call id also gives -1 without a native call.
     */
    @Override
    public final synchronized int answerCall(int callId, boolean withVideo) throws SipException {
        if (!started) {
            Log.w("SipStack", "SipStack not inited - ignoring accept call");
            return -1;
        }

        int status = -1;
        if (callId >= 0) {
            status = answerCall(callId, 200, withVideo);
        } else {
            Log.w("SipStack", "SipStack answering call with id < 0 ignored");
        }

        return status;
    }

    /**
     * Rejects an incoming call by answering with SIP 486 (Busy Here) and no video. Negative ids
     * give -1 without a native call.
     */
    @Override
    public final synchronized int rejectCall(int callId) throws SipException {
        if (!started) {
            Log.w("SipStack", "SipStack not inited - ignoring reject call");
            throw new SipException(SipErrorCode.SIP_STACK_NOT_INITED);
        }

        int status = -1;
        if (callId >= 0) {
            status = answerCall(callId, 486, false);
        } else {
            Log.w("SipStack", "SipStack rejecting call with id < 0 ignored");
        }

        return status;
    }

    /**
     * Shared by answerCall and rejectCall, which pass 200 or 486. The public callers already hold
     * this object's monitor; Java locks are reentrant, so the nested synchronized call does not
     * block. Any non-zero status throws.
     */
    private synchronized int answerCall(int callId, int statusCode, boolean withVideo) throws SipException {
        if (!started) {
            Log.w("SipStack", "SipStack not inited - ignoring answer call");
            return -1;
        }

        int status = PJSIPWrapper.answerCall(callId, statusCode, withVideo);
        if (status != 0) {
            throw new SipException("PJSIPWrapper.answerCall: status=" + status);
        }

        return status;
    }

    /**
     * The digits string and duration go to the native layer unchanged, and any non-zero status
     * throws.
     */
    @Override
    public final synchronized int dialDTMF(int callId, String digits, int duration) throws SipException {
        if (!started) {
            Log.w("SipStack", "SipStack not inited - ignoring dial DTMF");
            throw new SipException(SipErrorCode.SIP_STACK_NOT_INITED);
        }

        int status = PJSIPWrapper.dialDTMF(callId, digits, duration);
        if (status != 0) {
            throw new SipException("PJSIPWrapper.dialDTMF: status=" + status);
        }

        return status;
    }

    /**
     * hold=true puts the call on hold and false resumes it; a non-zero status throws.
     */
    @Override
    public final synchronized int setCallHold(int callId, boolean hold) throws SipException {
        if (!started) {
            Log.w("SipStack", "SipStack not inited - ignoring call hold");
            throw new SipException(SipErrorCode.SIP_STACK_NOT_INITED);
        }

        int status = PJSIPWrapper.setCallHold(callId, hold);
        if (status != 0) {
            throw new SipException("PJSIPWrapper.setCallHold: status=" + status);
        }

        return status;
    }

    @Override
    public final synchronized int setCallVideo(int callId, boolean start) throws SipException {
        if (!started) {
            Log.w("SipStack", "SipStack not inited - ignoring call set video");
            throw new SipException(SipErrorCode.SIP_STACK_NOT_INITED);
        }

        int status = PJSIPWrapper.setCallVideo(callId, start);
        if (status != 0) {
            throw new SipException("PJSIPWrapper.setCallVideo: status=" + status);
        }

        return status;
    }

    /**
     * Sends a page-mode message from the account's From address to the target URI. A non-zero
     * native status throws; delivery is reported later through onMessageSendStatus with the same
     * jobId.
     */
    @Override
    public final synchronized int sendSms(
            SipAccount account,
            String message,
            String to,
            String contentType,
            String displayName,
            String jobId) throws SipException {

        if (!started) {
            Log.w("SipStack", "SipStack not inited - send message");
            throw new SipException(SipErrorCode.SIP_STACK_NOT_INITED);
        }

        AccountSettings2 s = this.accountManager.getSettings(account);
        // The From header is built from the account settings, not from the registry, so it follows
        // the account's current server, port and transport.
        final String from = buildFromHeader(s);

        // Single-character bodies are sent with a trailing space appended.
        if (message.length() == 1) {
            message += " ";
        }

        // The target gets the same ;lr;transport= parameters as the account's own URIs when the
        // account uses TCP or TLS.
        String uri = toUri(account, to);

        final int status = PJSIPWrapper.sendSMS(this.accountIds.findAccountId(account), message, uri, from, contentType, displayName, jobId);

        if (status != 0) {
            throw new SipException("PJSIPWrapper.sendmessageBody: status=" + status);
        }

        return status;
    }

    /**
     * A null array from the native layer is reported as SIP_STACK_UNKNOWN_ERROR instead of being
     * returned.
     */
    @Override
    public final synchronized String[] getAudioCodecs() throws SipException {
        if (!started) {
            Log.w("SipStack", "SipStack not inited - ignoring get audio codecs");
            throw new SipException(SipErrorCode.SIP_STACK_NOT_INITED);
        }

        final String[] codecs = PJSIPWrapper.getAudioCodecs();
        if (codecs == null) {
            throw new SipException(SipErrorCode.SIP_STACK_UNKNOWN_ERROR);
        }

        return codecs;
    }

    /**
     * The native status is returned as is; unlike the call methods, a non-zero value does not
     * throw.
     */
    @Override
    public final synchronized int setAudioCodecPriority(String codec, int priority) throws SipException {
        if (!started) {
            Log.w("SipStack", "SipStack not inited - ignoring set audio codec priority");
            throw new SipException(SipErrorCode.SIP_STACK_NOT_INITED);
        }

        return PJSIPWrapper.setAudioCodecPriority(codec, priority);
    }

    @Override
    public final synchronized String[] getVideoCodecs() throws SipException {
        if (!started) {
            Log.w("SipStack", "SipStack not inited - ignoring get video codecs");
            throw new SipException(SipErrorCode.SIP_STACK_NOT_INITED);
        }

        final String[] codecs = PJSIPWrapper.getVideoCodecs();
        if (codecs == null) {
            throw new SipException(SipErrorCode.SIP_STACK_UNKNOWN_ERROR);
        }

        return codecs;
    }

    @Override
    public final synchronized int setVideoCodecPriority(String codec, int priority) throws SipException {
        if (!started) {
            Log.w("SipStack", "SipStack not inited - ignoring set video codec priority");
            throw new SipException(SipErrorCode.SIP_STACK_NOT_INITED);
        }

        return PJSIPWrapper.setVideoCodecPriority(codec, priority);
    }

    /**
     * Publishes presence using the registry id for the account, and returns the native status
     * without checking it.
     */
    @Override
    public final synchronized int publishPresence(SipAccount account, int availability, String statusMessage) throws SipException {
        if (!started) {
            Log.w("SipStack", "SipStack not inited - ignoring publishMyPresence");
            throw new SipException(SipErrorCode.SIP_STACK_NOT_INITED);
        }

        int accountId = this.accountIds.findAccountId(account);

        return PJSIPWrapper.publishMyPresence(accountId, availability, statusMessage);
    }

    /**
     * Adds the account's transport parameters to the list URI, then subscribes to it or
     * unsubscribes from it depending on the flag. The native result is returned unchecked.
     */
    @Override
    public final synchronized int subscribeToPresenceList(SipAccount account, String list, boolean subscribe) throws SipException {
        if (!started) {
            Log.w("SipStack", "SipStack not inited - ignoring rlmiSubscribeToList");
            throw new SipException(SipErrorCode.SIP_STACK_NOT_INITED);
        }

        AccountSettings2 s = this.accountManager.getSettings(account);

        list = addTransportParam(list, s.getConfigType());
        int accountId = this.accountIds.findAccountId(account);

        int result;
        if (subscribe) {
            Log.w("SipStack", String.format("PJSIPManager rlmi subscribe to presence list:%s", list));
            result = PJSIPWrapper.rlmiSubscribeToList(accountId, list);
        } else {
            Log.w("SipStack", String.format("PJSIPManager rlmi UNsubscribe to presence list:%s", list));
            result = PJSIPWrapper.rlmiUnsubscribeFromList(accountId, list);
        }
        return result;
    }

    /**
     * The registry entry is dropped before the native removal, so the mapping is gone whatever
     * status the native call returns.
     */
    private int removeAccountById(int id) {
        accountIds.removeAccount(id);

        final int status = PJSIPWrapper.removeAccount(id);

        return status;
    }

    /**
     * Returns the native removal status, or -1 when the account has no id in the registry.
     */
    @Override
    public final int removeAccount(SipAccount account) throws SipException {
        if (!started) {
            Log.w("SipStack", "SipStack not inited - ignoring removeAccount");
            throw new SipException(SipErrorCode.SIP_STACK_NOT_INITED);
        }

        int account_id = -1;
        int result = -1;
        account_id = accountIds.findAccountId(account);
        if (account_id != -1) {
            result = removeAccountById(account_id);
        } else {
            Log.w("SipStack", "SipStack unregister skiped, no id found for " + account);
        }

        return result;
    }

    /**
     * Adds the transport parameters that match the account's configured transport to a target URI.
     */
    private String toUri(SipAccount account, String to) {
        AccountSettings2 s = this.accountManager.getSettings(account);
        return addTransportParam(to, s.getConfigType());
    }

    /**
     * Build a SIP address of the format "display name" <sip:user@sip address:port>
     */
    private static String buildFromHeader(AccountSettings2 s) {
        // For example, user "100", server "pbx", port 5080, display name "Desk" and TCP give
        // "\"Desk\" <sip:100@pbx:5080;lr;transport=tcp>". Without a display name the result is the
        // bare "sip:100@pbx:5080;lr;transport=tcp".
        int previousPort = s.getSipPort();
        String server = s.getSipServer();
        int transport = s.getConfigType();

        // The default port 5060 is left out of the address; any other port is appended as ":port".
        if (previousPort != 5060) {
            server += ":" + previousPort;
        }

        server = addTransportParam(server, transport);

        String from;
        String displayName = s.getDisplayName();
        String username = s.getUserName();

        if (!StringUtils2.isEmpty(displayName)) {
            from = String.format("\"%s\" <sip:%s@%s>", displayName, username, server);
        } else {
            from = String.format("sip:%s@%s", username, server);
        }

        return from;
    }

    /**
     * A null string and "" are both treated as empty.
     */
    private static boolean nullOrEmpty(String string) {
        return string == null || string.equals("");
    }

    /**
     * Turns a host name or literal IP into its numeric address string; an UnknownHostException
     * becomes a SipException.
     */
    private static String resolveHost(String tunnelHost) throws SipException {
        try {
            return InetAddress.getByName(tunnelHost).getHostAddress();
        } catch (UnknownHostException e) {
            throw new SipException("Cannot resolve domain address.");
        }
    }

    /**
     * Appends loose-routing and transport parameters for TCP and TLS transports.
     */
    private static String addTransportParam(String uri, int transport) {
        // The stored transport setting is an index into ConfigType.values(), and that value, minus
        // one, then indexes SettingsIndexMap.switchMap. An index outside either array throws
        // ArrayIndexOutOfBoundsException.
        int transportType = ConfigType.values()[transport];
        switch (SettingsIndexMap.switchMap[transportType - 1]) {
            case 1: // tcp
                // For TCP and TLS, a URI ending in '>' gets the parameters placed before the
                // bracket; String.replace changes every '>' in the string. Other URIs get them
                // appended. For example, "<sip:a@b>" becomes "<sip:a@b;lr;transport=tcp>", and "b"
                // becomes "b;lr;transport=tcp". An empty URI makes charAt throw on these two
                // paths.
                if (uri.charAt(uri.length() - 1) == '>') {
                    uri = uri.replace(">", ";lr;transport=tcp>");
                } else {
                    uri += ";lr;transport=tcp";
                }
                break;

            case 2: // tls
                if (uri.charAt(uri.length() - 1) == '>') {
                    uri = uri.replace(">", ";lr;transport=tls>");
                } else {
                    uri += ";lr;transport=tls";
                }
                break;

            default:
                break;
        }

        return uri;
    }

    /**
     * Each account-scoped callback below follows the same pattern: it maps the native account id
     * back through the registry, and drops and logs the event when no account is found.
     */
    @Override
    public final void onRegistrationState(int accountId, final int code, String text) {
        SipAccount account = this.accountIds.getAccount(accountId);
        if (account == null) {
            Log.w("SipStack", "onRegState(): no account found for id: " + accountId);
        } else {
            this.eventHandler.onAccountRegistration(account, code, text);
        }
    }

    @Override
    public final void onIncomingCall(int callId, int accountId, final String callerid, boolean withVideo) {
        SipAccount account = this.accountIds.getAccount(accountId);
        if (account == null) {
            Log.w("SipStack", "onIncomingCall(): no account found for id: " + accountId);
        } else {
            this.eventHandler.onIncomingCall(account, callId, callerid, withVideo);
        }
    }

    @Override
    public final void onCallState(final int callId, int acountId, final String remoteUri, int state,
            int stateCode, String text) {
        SipAccount account = this.accountIds.getAccount(acountId);
        if (account == null) {
            Log.w("SipStack", "onCallState(): no account found for id: " + acountId);
        } else {
            this.eventHandler.onCallState(account, callId, remoteUri, state, stateCode, text);
        }
    }

    @Override
    public final void onMessageReceived(int accountId, String contentType, final String from, final String to,
            final String body) {
        SipAccount account = this.accountIds.getAccount(accountId);
        if (account == null) {
            Log.w("SipStack", "onPager(): no account found for id: " + accountId);
        } else if (!"text/plain".equals(contentType)) {
            Log.w("SipStack", "onPager(): contentType is not supported: " + contentType);
        } else {
            this.eventHandler.onMessageReceived(account, from, to, body);
        }
    }

    @Override
    public final void onMessageSendStatus(int accountId, final String jobId, String body, final int status) {
        SipAccount account = this.accountIds.getAccount(accountId);
        if (account == null) {
            Log.w("SipStack", "onPagerStatus(): no account found for id: " + accountId);
        } else {
            this.eventHandler.onMessageSendStatus(account, jobId, body, status);
        }
    }

    @Override
    public final void onAudioMediaState(final int callId, final int accountId, final int state) {
        SipAccount account = this.accountIds.getAccount(accountId);
        if (account == null) {
            Log.w("SipStack", "onCallAudioMediaState(): no account found for id: " + accountId);
        } else {
            this.eventHandler.onAudioMediaState(account, callId, state);
        }
    }

    @Override
    public final void onVideoMediaState(final int callId, final int accountId, final int state) {
        SipAccount account = this.accountIds.getAccount(accountId);
        if (account == null) {
            Log.w("SipStack", "onCallVideoMediaState(): no account found for id: " + accountId);
        } else {
            this.eventHandler.onVideoMediaState(account, callId, state);
        }
    }

    @Override
    public final void onRemoteVideoOffer(final int callId, final int accountId) {
        SipAccount account = this.accountIds.getAccount(accountId);
        if (account == null) {
            Log.w("SipStack", "onCallRemoteVideoOfferCallback(): no account found for id: " + accountId);
        } else {
            this.eventHandler.onRemoteVideoOffer(account, callId);
        }
    }

    @Override
    public final void onMwi(final int accountId, final String mwiInfo) {
        SipAccount account = this.accountIds.getAccount(accountId);
        if (account == null) {
            Log.w("SipStack", "onMWI(): no account found for id: " + accountId);
        } else {
            this.eventHandler.onMwi(account, mwiInfo);
        }
    }

    /**
     * Presence notifications carry no account id, so they go straight to the handler without a
     * registry lookup.
     */
    @Override
    public final void onPresence(String uri, final int status, String note) {
        this.eventHandler.onPresence(uri, status, note);
    }

    @Override
    public final void onPresenceSubscriptionRequest(final int accountId, final String username) {
        final SipAccount account = this.accountIds.getAccount(accountId);
        if (account == null) {
            Log.w("SipStack", "onPresenceSubscriptionRequest(): no account found for id: " + accountId);
        } else {
            this.eventHandler.onPresenceSubscriptionRequest(account, username);
        }
    }

    /**
     * Resource-list notifications carry only text and are forwarded without any account lookup.
     */
    @Override
    public final void onRlmiNotify(String text) {
        this.eventHandler.onRlmiNotify(text);
    }
}
