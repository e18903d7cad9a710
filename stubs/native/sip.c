/*
 * sip.c - part of the plain stand-in for the app's native SIP and media engine (PJSIP + WebRTC)
 * that the app loads over JNI (libjni_helpers.so), so the Java side runs its real paths on the
 * JVM; it is not a SIP stack (see engine.h).
 *
 * This file: the PJSIPWrapper natives for the stack, accounts, registration, calls, codecs and
 * messages, and AppModuleJNI.stack_init / init_transports, AccountModuleJNI.create_or_modify_account.
 *
 * Stack: create() -> stack_init (AppConfig copied) -> main(); release() hangs up every call
 * (with callbacks), drops every account silently and resets the codec priorities at the next
 * create(). Account, call, message and presence calls return E_STATE (-3) before create().
 *
 * Accounts: create_or_modify_account takes the config's pjAccId; when it names an account held
 * here, that account takes the new config (its registration state is kept) and the same id is
 * returned; otherwise a new account gets the lowest free id (0..15), which is written back into
 * the config's pjAccId and returned (and registered at once when registerOnAccAdd is set).
 * A null/unknown config pointer gives -1; more than 16 accounts -4. The identity of an
 * account is user (else the user of uri) at domain (else the host of regUri, else of uri);
 * domain, regUri host and uri host all count as its hosts when routing.
 *
 * Registration: registerAccount(id) reports regstateCallback(id, 200, "OK") when the account
 * has a user and a registrar (regUri or domain), and keeps it registered (getRegistrationStatus
 * 200); without a registrar it reports 503 "Service Unavailable", without a user 403
 * "Forbidden". With mwiEnabled a successful registration is followed by mwiCallback with an
 * empty mailbox (no voicemail is kept here). unregisterAccount reports regstateCallback(id, 0,
 * "Unregistered") and getRegistrationStatus then gives 0: the Java side treats any 2xx as
 * registered (RegistrationStateAction), so the 200 that a real un-REGISTER gets is reported as 0.
 * Unknown ids give -1 and no callback. Passwords are stored but not checked.
 *
 * Calls: makeCall(acc, dst, video) returns the new call id and reports CALLING (code 0). When
 * dst (user@host, or a bare user taken in the caller's domain) names an account held here that
 * is registered, that account gets callIncomingCallback(newId, acc, callerUri, video) and the
 * caller gets EARLY 180 "Ringing"; an account held here but not registered ends the call with
 * DISCONNECTED 480; a destination held by nobody gets EARLY 180 and rings until hangupCall.
 * answerCall on the incoming side: 1xx -> EARLY with that code on both sides; 2xx -> CONFIRMED
 * on both (callee first), then audioMediaStateCallback ACTIVE on both, then, when both sides
 * asked for video, videoMediaStateCallback ACTIVE on both; 3xx-6xx -> DISCONNECTED with that
 * code on both. hangupCall ends the call and its peer: 200 "Normal call clearing" when
 * confirmed, 487 when the caller cancels, 603 when the callee declines. The caller's account
 * need not be registered. setCallHold reports audio LOCAL_HOLD to the holder and REMOTE_HOLD to
 * the peer (ACTIVE to both when resumed); setCallVideo and dialDTMF need a CONFIRMED call.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <time.h>
#include "engine.h"

static int call_seq;

/* ---------------------------------------------------------------- addresses */

static void cpy(char *d, size_t n, const char *b, const char *e)
{
    size_t len = (size_t)(e - b);

    while (len && (*b == ' ' || *b == '\t'))
        b++, len--;
    while (len && (b[len - 1] == ' ' || b[len - 1] == '\t'))
        len--;
    if (len >= n)
        len = n - 1;
    memcpy(d, b, len);
    d[len] = 0;
}

/* '"Ann" <sip:100@pbx:5080;transport=tcp>' -> user "100", host "pbx". Without '@', a string with
 * a sip:/sips: scheme is a host ("sip:pbx") and one without is a user ("200;lr"). */
void parse_addr(const char *s, sipaddr *a)
{
    const char *p, *end, *at;
    int scheme = 0;

    a->user[0] = a->host[0] = 0;
    if (!s)
        return;
    p = strchr(s, '<');
    p = p ? p + 1 : s;
    while (*p == ' ')
        p++;
    end = p + strcspn(p, ">");
    if (!strncasecmp(p, "sip:", 4))
        p += 4, scheme = 1;
    else if (!strncasecmp(p, "sips:", 5))
        p += 5, scheme = 1;
    else if (!strncasecmp(p, "tel:", 4))
        p += 4;
    at = memchr(p, '@', (size_t)(end - p));
    if (at) {
        cpy(a->user, sizeof a->user, p, p + strcspn(p, ":;@"));
        p = at + 1;
        cpy(a->host, sizeof a->host, p, p + strcspn(p, ":;>?"));
    } else if (scheme) {
        cpy(a->host, sizeof a->host, p, p + strcspn(p, ":;>?"));
    } else {
        cpy(a->user, sizeof a->user, p, p + strcspn(p, ":;>?"));
    }
}

/* Host of a domain or URI setting: "pbx", "pbx:5080", "sip:pbx;transport=tcp" -> "pbx". */
static void hostpart(const char *s, char *out, size_t n)
{
    sipaddr a;

    parse_addr(s, &a);
    snprintf(out, n, "%s", a.host[0] ? a.host : a.user);
}

static void acc_hosts(int id, char h[3][128])
{
    acc_cfg *c = &eng.acc[id].cfg;
    sipaddr u;

    hostpart(c->domain, h[0], 128);
    hostpart(c->regUri, h[1], 128);
    parse_addr(c->uri, &u);
    snprintf(h[2], 128, "%s", u.host);
}

int acc_valid(int id)
{
    return id >= 0 && id < MAX_ACC && eng.acc[id].used;
}

void acc_addr(int id, sipaddr *a)
{
    acc_cfg *c = &eng.acc[id].cfg;
    char h[3][128];
    sipaddr u;
    int k;

    parse_addr(c->uri, &u);
    snprintf(a->user, sizeof a->user, "%s", !empty(c->user) ? c->user : u.user);
    acc_hosts(id, h);
    a->host[0] = 0;
    for (k = 0; k < 3; k++) {
        if (h[k][0]) {
            memcpy(a->host, h[k], sizeof a->host); /* both 128 bytes */
            break;
        }
    }
}

void acc_identity(int id, char *buf, size_t n)
{
    sipaddr a;

    acc_addr(id, &a);
    if (a.host[0])
        snprintf(buf, n, "sip:%s@%s", a.user, a.host);
    else
        snprintf(buf, n, "sip:%s", a.user);
}

int acc_has_host(int id, const char *host)
{
    char h[3][128];
    int k;

    if (empty(host))
        return 0;
    acc_hosts(id, h);
    for (k = 0; k < 3; k++)
        if (h[k][0] && !strcasecmp(h[k], host))
            return 1;
    return 0;
}

static int shares_host(int id, int other)
{
    char h[3][128];
    int k;

    acc_hosts(other, h);
    for (k = 0; k < 3; k++)
        if (acc_has_host(id, h[k]))
            return 1;
    return 0;
}

/* The account held here that an address names: same user, and one of its hosts (a bare user is
 * looked up in the domain of ctx_acc, or anywhere when ctx_acc is -1). Lowest id first. */
int find_account(const sipaddr *a, int ctx_acc)
{
    sipaddr m;
    int id;

    if (!a->user[0])
        return -1;
    for (id = 0; id < MAX_ACC; id++) {
        if (!eng.acc[id].used)
            continue;
        acc_addr(id, &m);
        if (strcmp(m.user, a->user))
            continue;
        if (a->host[0] ? acc_has_host(id, a->host)
                       : (ctx_acc < 0 || !acc_valid(ctx_acc) || shares_host(id, ctx_acc)))
            return id;
    }
    return -1;
}

/* The account marked isDefault, else the lowest id, else -1. */
int default_account(void)
{
    int id, first = -1;

    for (id = 0; id < MAX_ACC; id++) {
        if (!eng.acc[id].used)
            continue;
        if (eng.acc[id].cfg.isDefault)
            return id;
        if (first < 0)
            first = id;
    }
    return first;
}

static const char *reason_of(int code)
{
    static const struct { int code; const char *text; } t[] = {
        { 100, "Trying" }, { 180, "Ringing" }, { 181, "Call Is Being Forwarded" },
        { 182, "Queued" }, { 183, "Session Progress" }, { 200, "OK" }, { 202, "Accepted" },
        { 302, "Moved Temporarily" }, { 403, "Forbidden" }, { 404, "Not Found" },
        { 408, "Request Timeout" }, { 480, "Temporarily Unavailable" }, { 486, "Busy Here" },
        { 487, "Request Terminated" }, { 488, "Not Acceptable Here" },
        { 500, "Server Internal Error" }, { 503, "Service Unavailable" }, { 600, "Busy Everywhere" },
        { 603, "Decline" },
    };
    static const char *cls[] = { "", "Progress", "OK", "Redirection", "Client Error",
                                 "Server Error", "Global Failure" };
    size_t k;

    for (k = 0; k < sizeof t / sizeof t[0]; k++)
        if (t[k].code == code)
            return t[k].text;
    return code >= 100 && code < 700 ? cls[code / 100] : "";
}

/* ---------------------------------------------------------------- stack */

static void account_free(int id)
{
    account *a = &eng.acc[id];

    acc_cfg_clear(&a->cfg);
    free(a->pres_note);
    memset(a, 0, sizeof *a);
}

static void hangup(int id);
static void codecs_reset(void);

static int do_create(void)
{
    if (eng.created)
        return 0;
    codecs_reset();
    eng.created = 1;
    eng.t1_ms = 500;
    return 0;
}

static int do_release(void)
{
    int id;

    if (!eng.created)
        return 0;
    for (id = 0; id < MAX_CALLS; id++)
        if (eng.calls[id].used)
            hangup(id);
    presence_reset();
    for (id = 0; id < MAX_ACC; id++)
        if (eng.acc[id].used)
            account_free(id);
    app_cfg_clear(&eng.app);
    memset(&eng.app, 0, sizeof eng.app);
    free(eng.user_agent);
    eng.user_agent = NULL;
    eng.created = eng.inited = eng.started = eng.transports = 0;
    return 0;
}

/* A null config (pointer 0) means the defaults. */
static int do_stack_init(jlong ptr)
{
    app_cfg *cfg = app_cfg_find(ptr);

    if (!eng.created)
        return E_STATE;
    if (ptr && !cfg)
        return E_NOTFOUND;
    if (cfg && (cfg->localPort < 0 || cfg->localPort > 65535))
        return E_INVAL;
    app_cfg_clear(&eng.app);
    memset(&eng.app, 0, sizeof eng.app);
    if (cfg)
        app_cfg_copy(&eng.app, cfg);
    setstr(&eng.user_agent, eng.app.userAgent);
    eng.inited = 1;
    return 0;
}

/* Takes the tunnel fields, as SipStack2.networkChanged builds a config with only those. */
static int do_init_transports(jlong ptr)
{
    app_cfg *cfg = app_cfg_find(ptr);

    if (!eng.created)
        return E_STATE;
    if (ptr && !cfg)
        return E_NOTFOUND;
    if (cfg) {
        eng.app.tunnelEnabled = cfg->tunnelEnabled;
        eng.app.tunnelLocalPort = cfg->tunnelLocalPort;
        eng.app.tunnelRemotePort = cfg->tunnelRemotePort;
        eng.app.tunnelRemoteSipPort = cfg->tunnelRemoteSipPort;
        setstr(&eng.app.tunnelLocalIp, cfg->tunnelLocalIp);
        setstr(&eng.app.tunnelRemoteIp, cfg->tunnelRemoteIp);
        setstr(&eng.app.tunnelRemoteSipIp, cfg->tunnelRemoteSipIp);
    }
    eng.transports = 1;
    return 0;
}

#define WITH_ENGINE(type, expr) \
    { type r_; eng_enter(); r_ = (expr); eng_leave(env); return r_; }

JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_create(JNIEnv *env, jclass cls)
    WITH_ENGINE(jint, do_create())

JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_release(JNIEnv *env, jclass cls)
    WITH_ENGINE(jint, do_release())

JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_main(JNIEnv *env, jclass cls)
    WITH_ENGINE(jint, eng.inited ? (eng.started = 1, 0) : E_STATE)

JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_AppModuleJNI_stack_1init(JNIEnv *env, jclass cls, jlong p, jobject o)
    WITH_ENGINE(jint, do_stack_init(p))

JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_AppModuleJNI_init_1transports(JNIEnv *env, jclass cls, jlong p, jobject o)
    WITH_ENGINE(jint, do_init_transports(p))

JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_destroyTransports(JNIEnv *env, jclass cls)
    WITH_ENGINE(jint, (eng.transports = 0))

/* Accounts stay registered across a network change; nothing is reported. */
JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_networkChanged(JNIEnv *env, jclass cls)
    WITH_ENGINE(jint, eng.created ? 0 : E_STATE)

JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_setT1Timeout(JNIEnv *env, jclass cls, jint ms)
    WITH_ENGINE(jint, ms > 0 ? (eng.t1_ms = ms, 0) : E_INVAL)

JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_setUserAgent(JNIEnv *env, jclass cls, jstring ua)
{
    char *s = jstr(env, ua);
    int r = E_INVAL;

    eng_enter();
    if (!empty(s)) {
        setstr(&eng.user_agent, s);
        r = 0;
    }
    eng_leave(env);
    free(s);
    return r;
}

/* ---------------------------------------------------------------- accounts */

static int do_register(int id)
{
    account *a;
    sipaddr me;
    char registrar[128];
    int code;

    if (!eng.created)
        return E_STATE;
    if (!acc_valid(id))
        return E_NOTFOUND;
    a = &eng.acc[id];
    acc_addr(id, &me);
    hostpart(a->cfg.regUri, registrar, sizeof registrar);
    if (!registrar[0])
        hostpart(a->cfg.domain, registrar, sizeof registrar);
    code = !registrar[0] ? 503 : !me.user[0] ? 403 : 200;
    a->reg_code = code;
    ev_reg(id, code, reason_of(code));
    if (code == 200 && a->cfg.mwiEnabled) {
        char ident[300], body[400];
        acc_identity(id, ident, sizeof ident);
        snprintf(body, sizeof body, "Messages-Waiting: no\r\nMessage-Account: %s\r\n"
                 "Voice-Message: 0/0 (0/0)\r\n", ident);
        ev_mwi(id, "application/simple-message-summary", body);
    }
    return 0;
}

static int do_create_or_modify(jlong ptr)
{
    acc_cfg *cfg = acc_cfg_find(ptr);
    account *a;
    int id;

    if (!eng.created)
        return E_STATE;
    if (!cfg)
        return E_NOTFOUND;
    id = cfg->pjAccId;
    if (acc_valid(id)) {
        a = &eng.acc[id];
        acc_cfg_clear(&a->cfg);
        acc_cfg_copy(&a->cfg, cfg);
        return id;
    }
    for (id = 0; id < MAX_ACC && eng.acc[id].used; id++)
        ;
    if (id == MAX_ACC)
        return E_TOOMANY;
    a = &eng.acc[id];
    memset(a, 0, sizeof *a);
    a->used = 1;
    cfg->pjAccId = id;
    acc_cfg_copy(&a->cfg, cfg);
    if (cfg->registerOnAccAdd)
        do_register(id);
    return id;
}

static int do_unregister(int id)
{
    if (!eng.created)
        return E_STATE;
    if (!acc_valid(id))
        return E_NOTFOUND;
    eng.acc[id].reg_code = 0;
    ev_reg(id, 0, "Unregistered");
    return 0;
}

/* Ends the account's calls (with callbacks; their peers too), drops its presence state and
 * subscriptions, then the account. No regstate is reported. */
static int do_remove(int id)
{
    int c;

    if (!eng.created)
        return E_STATE;
    if (!acc_valid(id))
        return E_NOTFOUND;
    for (c = 0; c < MAX_CALLS; c++)
        if (eng.calls[c].used && eng.calls[c].acc == id)
            hangup(c);
    presence_drop_account(id);
    account_free(id);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_AccountModuleJNI_create_1or_1modify_1account(JNIEnv *env, jclass cls, jlong p, jobject o)
    WITH_ENGINE(jint, do_create_or_modify(p))

JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_registerAccount(JNIEnv *env, jclass cls, jint id)
    WITH_ENGINE(jint, do_register(id))

JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_unregisterAccount(JNIEnv *env, jclass cls, jint id)
    WITH_ENGINE(jint, do_unregister(id))

JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_removeAccount(JNIEnv *env, jclass cls, jint id)
    WITH_ENGINE(jint, do_remove(id))

/* 200 registered, 0 not registered, else the last failure code; -1 for an unknown id. */
JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_getRegistrationStatus(JNIEnv *env, jclass cls, jint id)
    WITH_ENGINE(jint, acc_valid(id) ? eng.acc[id].reg_code : E_NOTFOUND)

JNIEXPORT jintArray JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_getAccounts(JNIEnv *env, jclass cls)
{
    jint ids[MAX_ACC];
    jsize n = 0;
    jintArray arr;
    int id;

    eng_enter();
    for (id = 0; id < MAX_ACC; id++)
        if (eng.acc[id].used)
            ids[n++] = id;
    eng_leave(env);
    arr = (*env)->NewIntArray(env, n);
    if (arr)
        (*env)->SetIntArrayRegion(env, arr, 0, n, ids);
    return arr;
}

/* ---------------------------------------------------------------- calls */

int call_valid(int id)
{
    return id >= 0 && id < MAX_CALLS && eng.calls[id].used;
}

const char *state_name(int s)
{
    static const char *names[] = { "IDLE", "CALLING", "INCOMING", "EARLY", "CONNECTING",
                                   "CONFIRMED", "DISCONNECTED" };
    return s >= 0 && s <= CS_DISCONNECTED ? names[s] : "INVALID";
}

/* Slots are taken round robin, as PJSUA does, so a fresh id is not the one just ended. */
static int call_alloc(int acc, int outgoing, const char *remote, int video_offer)
{
    int k, id;
    call *c;

    for (k = 0; k < MAX_CALLS; k++) {
        id = (eng.next_call + k) % MAX_CALLS;
        if (eng.calls[id].used)
            continue;
        c = &eng.calls[id];
        memset(c, 0, sizeof *c);
        c->used = 1;
        c->acc = acc;
        c->peer = -1;
        c->outgoing = outgoing;
        c->remote = xstrdup(remote);
        c->video_offer = video_offer;
        c->reason = "";
        c->seq = ++call_seq;
        eng.next_call = (id + 1) % MAX_CALLS;
        return id;
    }
    return -1;
}

static void set_state(int id, int state, int code, const char *reason)
{
    call *c = &eng.calls[id];

    c->state = state;
    c->code = code;
    c->reason = reason;
    if (state == CS_CONFIRMED)
        c->confirmed = time(NULL);
    ev_callstate(id);
}

static void end_call(int id, int code, const char *reason)
{
    set_state(id, CS_DISCONNECTED, code, reason);
    free(eng.calls[id].remote);
    memset(&eng.calls[id], 0, sizeof eng.calls[id]);
}

static void end_pair(int id, int code, const char *reason)
{
    int p = eng.calls[id].peer;

    end_call(id, code, reason);
    if (call_valid(p) && eng.calls[p].peer == id)
        end_call(p, code, reason);
}

static void hangup(int id)
{
    call *c = &eng.calls[id];

    if (c->state == CS_CONFIRMED)
        end_pair(id, 200, "Normal call clearing");
    else if (c->outgoing)
        end_pair(id, 487, "Request Terminated");
    else
        end_pair(id, 603, "Decline");
}

static int peer_of(int id)
{
    int p = eng.calls[id].peer;
    return call_valid(p) && eng.calls[p].peer == id ? p : -1;
}

static int media_state(int id)
{
    int p = peer_of(id);

    if (eng.calls[id].hold)
        return MS_LOCAL_HOLD;
    if (p >= 0 && eng.calls[p].hold)
        return MS_REMOTE_HOLD;
    return MS_ACTIVE;
}

/* The caller as the callee sees it: the From the account was given (its uri), else its identity. */
static void caller_uri(int acc, char *buf, size_t n)
{
    if (!empty(eng.acc[acc].cfg.uri))
        snprintf(buf, n, "%s", eng.acc[acc].cfg.uri);
    else
        acc_identity(acc, buf, n);
}

static int make_call(int acc, const char *dst, int video)
{
    sipaddr a;
    char from[300];
    int id, in, target;

    if (!eng.created)
        return E_STATE;
    if (!acc_valid(acc))
        return E_NOTFOUND;
    if (empty(dst))
        return E_INVAL;
    id = call_alloc(acc, 1, dst, video);
    if (id < 0)
        return E_TOOMANY;
    eng.calls[id].video = video;
    set_state(id, CS_CALLING, 0, "");
    parse_addr(dst, &a);
    target = find_account(&a, acc);
    if (target < 0) {
        set_state(id, CS_EARLY, 180, "Ringing"); /* nobody here answers: it rings until hung up */
        return id;
    }
    if (eng.acc[target].reg_code != 200) {
        end_call(id, 480, "Temporarily Unavailable");
        return id;
    }
    caller_uri(acc, from, sizeof from);
    in = call_alloc(target, 0, from, video);
    if (in < 0) {
        end_call(id, 486, "Busy Here");
        return id;
    }
    eng.calls[id].peer = in;
    eng.calls[in].peer = id;
    eng.calls[in].state = CS_INCOMING;
    ev_incoming(in);
    set_state(id, CS_EARLY, 180, "Ringing");
    return id;
}

static int answer_call(int id, int code, int video)
{
    call *c;
    int p, v;

    if (!call_valid(id))
        return E_NOTFOUND;
    c = &eng.calls[id];
    if (c->outgoing || (c->state != CS_INCOMING && c->state != CS_EARLY))
        return E_STATE;
    if (code < 100 || code > 699)
        return E_INVAL;
    p = peer_of(id);
    if (code < 200) {
        set_state(id, CS_EARLY, code, reason_of(code));
        if (p >= 0)
            set_state(p, CS_EARLY, code, reason_of(code));
    } else if (code < 300) {
        v = c->video_offer && video;
        c->video = v;
        set_state(id, CS_CONFIRMED, code, reason_of(code));
        if (p >= 0) {
            eng.calls[p].video = v;
            set_state(p, CS_CONFIRMED, code, reason_of(code));
        }
        ev_audio(id, MS_ACTIVE);
        if (p >= 0)
            ev_audio(p, MS_ACTIVE);
        if (v) {
            ev_video(id, MS_ACTIVE);
            if (p >= 0)
                ev_video(p, MS_ACTIVE);
        }
    } else {
        end_pair(id, code, reason_of(code));
    }
    return 0;
}

static int do_hangup(int id)
{
    if (!call_valid(id))
        return E_NOTFOUND;
    hangup(id);
    return 0;
}

static int set_hold(int id, int hold)
{
    call *c;
    int p;

    if (!call_valid(id))
        return E_NOTFOUND;
    c = &eng.calls[id];
    if (c->state != CS_CONFIRMED)
        return E_STATE;
    hold = hold != 0;
    if (c->hold == hold)
        return 0;
    c->hold = hold;
    ev_audio(id, media_state(id));
    if ((p = peer_of(id)) >= 0)
        ev_audio(p, media_state(p));
    return 0;
}

/* Starting video reports video ACTIVE to this side and a remote video offer to a peer that has
 * no video yet (the peer accepts with setCallVideo(peer, true)); stopping reports NONE. */
static int set_video(int id, int start)
{
    call *c;
    int p;

    if (!call_valid(id))
        return E_NOTFOUND;
    c = &eng.calls[id];
    if (c->state != CS_CONFIRMED)
        return E_STATE;
    start = start != 0;
    if (c->video == start)
        return 0;
    c->video = start;
    ev_video(id, start ? MS_ACTIVE : MS_NONE);
    p = peer_of(id);
    if (start && p >= 0 && !eng.calls[p].video)
        ev_video_offer(p);
    return 0;
}

/* Digits go to the peer (getCallInfo shows them as dtmf_in); the duration is not kept. */
static int dial_dtmf(int id, const char *digits)
{
    int p;
    size_t have;

    if (!call_valid(id))
        return E_NOTFOUND;
    if (eng.calls[id].state != CS_CONFIRMED)
        return E_STATE;
    if (empty(digits) || digits[strspn(digits, "0123456789*#ABCDabcd")])
        return E_INVAL;
    if ((p = peer_of(id)) >= 0) {
        have = strlen(eng.calls[p].dtmf_in);
        snprintf(eng.calls[p].dtmf_in + have, sizeof eng.calls[p].dtmf_in - have, "%s", digits);
    }
    return 0;
}

/* Blind transfer: the call ends (200 "Call transferred" on both sides) and the peer's account,
 * when held here, calls the target. */
static int transfer(int id, const char *uri)
{
    int p, pacc, pvideo;

    if (!call_valid(id))
        return E_NOTFOUND;
    if (eng.calls[id].state != CS_CONFIRMED)
        return E_STATE;
    if (empty(uri))
        return E_INVAL;
    p = peer_of(id);
    pacc = p >= 0 ? eng.calls[p].acc : -1;
    pvideo = p >= 0 ? eng.calls[p].video : 0;
    end_pair(id, 200, "Call transferred");
    if (pacc >= 0)
        make_call(pacc, uri, pvideo);
    return 0;
}

/* Attended transfer: the peers of the two calls are joined (CONFIRMED 200 with their new remote
 * party, audio ACTIVE) and the two calls end with 200 "Call transferred". */
static int transfer_calls(int id1, int id2)
{
    char uri[300];
    int p1, p2;

    if (!call_valid(id1) || !call_valid(id2))
        return E_NOTFOUND;
    if (id1 == id2 || eng.calls[id1].state != CS_CONFIRMED || eng.calls[id2].state != CS_CONFIRMED)
        return E_STATE;
    p1 = peer_of(id1);
    p2 = peer_of(id2);
    if (p1 < 0 || p2 < 0)
        return E_STATE;
    eng.calls[id1].peer = eng.calls[id2].peer = -1;
    eng.calls[p1].peer = p2;
    eng.calls[p2].peer = p1;
    caller_uri(eng.calls[p2].acc, uri, sizeof uri);
    setstr(&eng.calls[p1].remote, uri);
    caller_uri(eng.calls[p1].acc, uri, sizeof uri);
    setstr(&eng.calls[p2].remote, uri);
    end_call(id1, 200, "Call transferred");
    end_call(id2, 200, "Call transferred");
    set_state(p1, CS_CONFIRMED, 200, "OK");
    set_state(p2, CS_CONFIRMED, 200, "OK");
    ev_audio(p1, media_state(p1));
    ev_audio(p2, media_state(p2));
    return 0;
}

/* The conference slot is taken to be the call id. */
static int conference(int id, int on)
{
    if (!call_valid(id))
        return E_NOTFOUND;
    eng.calls[id].conf = on;
    return 0;
}

/* A confirmed call not on hold, else any live call; the newest first; -1 when none. */
static int current_call(void)
{
    int id, best = -1, best_score = 0, score;
    call *c;

    for (id = 0; id < MAX_CALLS; id++) {
        c = &eng.calls[id];
        if (!c->used)
            continue;
        score = (c->state == CS_CONFIRMED && !c->hold) ? 2 : 1;
        if (score > best_score || (score == best_score && c->seq > eng.calls[best].seq)) {
            best = id;
            best_score = score;
        }
    }
    return best;
}

JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_makeCall(JNIEnv *env, jclass cls, jint acc, jstring dst, jboolean video)
{
    char *d = jstr(env, dst);
    int r;

    eng_enter();
    r = make_call(acc, d, video);
    eng_leave(env);
    free(d);
    return r;
}

/* The parking header is not kept: the call goes like makeCall. */
JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_makeCallToParking(JNIEnv *env, jclass cls, jint acc, jstring dst, jboolean video, jstring header)
{
    return Java_com_jalvatra_pjsip_jni_PJSIPWrapper_makeCall(env, cls, acc, dst, video);
}

JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_hangupCall(JNIEnv *env, jclass cls, jint id)
    WITH_ENGINE(jint, do_hangup(id))

JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_answerCall(JNIEnv *env, jclass cls, jint id, jint code, jboolean video)
    WITH_ENGINE(jint, answer_call(id, code, video))

JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_transferCall(JNIEnv *env, jclass cls, jint id, jstring uri)
{
    char *u = jstr(env, uri);
    int r;

    eng_enter();
    r = transfer(id, u);
    eng_leave(env);
    free(u);
    return r;
}

JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_transferCalls(JNIEnv *env, jclass cls, jint id1, jint id2)
    WITH_ENGINE(jint, transfer_calls(id1, id2))

JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_dialDTMF(JNIEnv *env, jclass cls, jint id, jstring digits, jint duration)
{
    char *d = jstr(env, digits);
    int r;

    eng_enter();
    r = dial_dtmf(id, d);
    eng_leave(env);
    free(d);
    return r;
}

JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_addToConference(JNIEnv *env, jclass cls, jint slot)
    WITH_ENGINE(jint, conference(slot, 1))

JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_removeFromConference(JNIEnv *env, jclass cls, jint slot)
    WITH_ENGINE(jint, conference(slot, 0))

JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_setCallVideo(JNIEnv *env, jclass cls, jint id, jboolean start)
    WITH_ENGINE(jint, set_video(id, start))

JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_setCallHold(JNIEnv *env, jclass cls, jint id, jboolean hold)
    WITH_ENGINE(jint, set_hold(id, hold))

JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_getCurrentCall(JNIEnv *env, jclass cls)
    WITH_ENGINE(jint, current_call())

JNIEXPORT jintArray JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_getCalls(JNIEnv *env, jclass cls)
{
    jint ids[MAX_CALLS];
    jsize n = 0;
    jintArray arr;
    int id;

    eng_enter();
    for (id = 0; id < MAX_CALLS; id++)
        if (eng.calls[id].used)
            ids[n++] = id;
    eng_leave(env);
    arr = (*env)->NewIntArray(env, n);
    if (arr)
        (*env)->SetIntArrayRegion(env, arr, 0, n, ids);
    return arr;
}

/* One line of key=value pairs; null for an unknown call. */
JNIEXPORT jstring JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_getCallInfo(JNIEnv *env, jclass cls, jint id)
{
    sbuf b = { 0 };
    call *c;
    jstring r = NULL;

    eng_enter();
    if (call_valid(id)) {
        c = &eng.calls[id];
        sb_addf(&b, "call_id=%d acc_id=%d remote=", id, c->acc);
        sb_add(&b, c->remote);
        sb_addf(&b, " state=%s code=%d reason=", state_name(c->state), c->code);
        sb_add(&b, c->reason);
        sb_addf(&b, " dir=%s video=%d hold=%d remote_hold=%d mute=%d conf=%d dtmf_in=%s"
                " duration=%ld", c->outgoing ? "outgoing" : "incoming", c->video, c->hold,
                media_state(id) == MS_REMOTE_HOLD, c->mute, c->conf, c->dtmf_in,
                c->state == CS_CONFIRMED ? (long)(time(NULL) - c->confirmed) : 0L);
        r = jnew(env, b.p);
    }
    eng_leave(env);
    free(b.p);
    return r;
}

/* ---------------------------------------------------------------- codecs */

/* Ids as PJSIP names them ("name/clock/channels" for audio, "name/payload type" for video,
 * with the payload types the Java Codec enum expects). Priority 0 disables a codec. */
typedef struct codec { const char *id; int video, def, prio; } codec;
static codec codecs[] = {
    { "PCMU/8000/1", 0, 133, 133 }, { "PCMA/8000/1", 0, 132, 132 },
    { "G722/16000/1", 0, 131, 131 }, { "speex/8000/1", 0, 130, 130 },
    { "GSM/8000/1", 0, 129, 129 }, { "opus/48000/2", 0, 128, 128 },
    { "H264/116", 1, 128, 128 }, { "VP8/121", 1, 127, 127 },
};
#define NCODECS ((int)(sizeof codecs / sizeof codecs[0]))

static void codecs_reset(void)
{
    int k;
    for (k = 0; k < NCODECS; k++)
        codecs[k].prio = codecs[k].def;
}

/* Indexes of one kind, highest priority first (stable). */
static int codec_order(int video, int *idx)
{
    int k, j, n = 0, t;

    for (k = 0; k < NCODECS; k++)
        if (codecs[k].video == video)
            idx[n++] = k;
    for (k = 1; k < n; k++)
        for (j = k; j > 0 && codecs[idx[j]].prio > codecs[idx[j - 1]].prio; j--)
            t = idx[j], idx[j] = idx[j - 1], idx[j - 1] = t;
    return n;
}

const char *codec_best(int video)
{
    int idx[NCODECS];
    int n = codec_order(video, idx);
    return n && codecs[idx[0]].prio > 0 ? codecs[idx[0]].id : "none";
}

static jobjectArray codec_list(JNIEnv *env, int video)
{
    int idx[NCODECS], n, k;
    jclass str = (*env)->FindClass(env, "java/lang/String");
    jobjectArray arr;
    jstring s;

    if (!str)
        return NULL;
    eng_enter();
    n = codec_order(video, idx);
    eng_leave(env);
    arr = (*env)->NewObjectArray(env, n, str, NULL);
    for (k = 0; arr && k < n; k++) {
        s = (*env)->NewStringUTF(env, codecs[idx[k]].id);
        (*env)->SetObjectArrayElement(env, arr, k, s);
        (*env)->DeleteLocalRef(env, s);
    }
    return arr;
}

/* The id matches as a case-insensitive prefix, as PJSIP matches codec ids ("PCMU/8000" sets
 * "PCMU/8000/1"); every match gets the priority (0..255). -1 when nothing matches. */
static int codec_set(const char *id, int prio, int video)
{
    int k, found = 0;

    if (empty(id) || prio < 0 || prio > 255)
        return E_INVAL;
    for (k = 0; k < NCODECS; k++) {
        if (codecs[k].video == video && !strncasecmp(codecs[k].id, id, strlen(id))) {
            codecs[k].prio = prio;
            found = 1;
        }
    }
    return found ? 0 : E_NOTFOUND;
}

static jint codec_set_j(JNIEnv *env, jstring id, jint prio, int video)
{
    char *s = jstr(env, id);
    int r;

    eng_enter();
    r = codec_set(s, prio, video);
    eng_leave(env);
    free(s);
    return r;
}

JNIEXPORT jobjectArray JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_getAudioCodecs(JNIEnv *env, jclass cls)
{
    return codec_list(env, 0);
}

JNIEXPORT jobjectArray JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_getVideoCodecs(JNIEnv *env, jclass cls)
{
    return codec_list(env, 1);
}

JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_setAudioCodecPriority(JNIEnv *env, jclass cls, jstring id, jint prio)
{
    return codec_set_j(env, id, prio, 0);
}

JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_setVideoCodecPriority(JNIEnv *env, jclass cls, jstring id, jint prio)
{
    return codec_set_j(env, id, prio, 1);
}

/* ---------------------------------------------------------------- messages */

/*
 * sendSMS(acc, body, to, from, contentType, displayName, jobId): the arguments are read as
 * SipStack2.sendSms passes them (message text second, the destination URI third, the From
 * header fourth, the content type fifth, the packageId/confirmation id last), not as the
 * PJSIPWrapper parameter names say. An empty From is the account's uri; an empty content type
 * is text/plain. A destination held here and registered gets messageReceivedCallback(target,
 * contentType, from, to, body), then the sender gets messageSendStatusReceivedCallback(acc, to,
 * body, 200, "OK", jobId); a destination held here but not registered gives status 480, one
 * held by nobody 404. The result is 0 once the message is accepted for sending.
 */
static int send_sms(int acc, const char *body, const char *to, const char *from,
                    const char *mime, const char *job)
{
    char own[300];
    sipaddr a;
    int target, status;

    if (!eng.created)
        return E_STATE;
    if (!acc_valid(acc))
        return E_NOTFOUND;
    if (empty(to))
        return E_INVAL;
    if (empty(from)) {
        caller_uri(acc, own, sizeof own);
        from = own;
    }
    if (empty(mime))
        mime = "text/plain";
    parse_addr(to, &a);
    target = find_account(&a, acc);
    status = target < 0 ? 404 : eng.acc[target].reg_code != 200 ? 480 : 200;
    if (status == 200)
        ev_msg(target, mime, from, to, body ? body : "");
    ev_msg_status(acc, to, body ? body : "", status, reason_of(status), job);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_sendSMS(JNIEnv *env, jclass cls, jint acc,
    jstring jbody, jstring jto, jstring jfrom, jstring jmime, jstring jdisplay, jstring jjob)
{
    char *body = jstr(env, jbody), *to = jstr(env, jto), *from = jstr(env, jfrom);
    char *mime = jstr(env, jmime), *job = jstr(env, jjob);
    int r;

    eng_enter();
    r = send_sms(acc, body, to, from, mime, job);
    eng_leave(env);
    free(body); free(to); free(from); free(mime); free(job);
    return r;
}
