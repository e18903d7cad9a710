/*
 * engine.h - shared state of the plain stand-in for the app's native SIP and media engine
 * (PJSIP + WebRTC). The app loads it over JNI as libjni_helpers.so, so that the Java side runs
 * its real paths on the JVM. It is not a SIP stack: it sends nothing on the network. It keeps
 * accounts, calls, codecs, messages and presence in tables, routes calls and messages between
 * the accounts it holds, and reports every result through the Java callbacks that PJSIPWrapper
 * and VideoEngineWebRTC declare, synchronously on the calling thread. As the engine on a phone,
 * it switches the speakerphone (AudioManager) and runs the camera (VippieCameraController).
 *
 * Files: jni_helpers.c (load, lock, callback queue, strings), config.c (AccCfg/AppCfg),
 * sip.c (stack, accounts, registration, calls, codecs, messages), presence.c (PIDF/RLMI),
 * media.c (AudioEngineWebRTC, VideoEngineWebRTC, camera frames).
 */
#ifndef ENGINE_H
#define ENGINE_H

#include <jni.h>
#include <stddef.h>
#include <time.h>

/* Only the JNI entry points (JNIEXPORT) leave the library; the engine's own names stay inside, so
 * they can neither clash with nor bind to symbols of other libraries in the JVM process. */
#pragma GCC visibility push(hidden)

/* Error results (every successful int result is 0, or an id >= 0). */
#define E_NOTFOUND (-1) /* unknown account, call, codec or config pointer */
#define E_INVAL    (-2) /* bad argument */
#define E_STATE    (-3) /* not allowed now: stack not created, call not confirmed, ... */
#define E_TOOMANY  (-4) /* no free account or call slot */

/* PJSIP call states, as CallStateNames names them. */
enum { CS_IDLE, CS_CALLING, CS_INCOMING, CS_EARLY, CS_CONNECTING, CS_CONFIRMED, CS_DISCONNECTED };
/* PJSUA media states, as SipCallsManager names them. */
enum { MS_NONE, MS_ACTIVE, MS_LOCAL_HOLD, MS_REMOTE_HOLD, MS_ERROR };

/* Every field of the native configs, as AccountModuleJNI / AppModuleJNI expose them. */
#define ACC_INT_FIELDS(X) X(pjAccId) X(isDefault) X(regTimeout) X(t1Timeout) X(qosEnabled) \
    X(publishEnabled) X(rtpInitialPort) X(transport) X(port) X(streamSecurityMode) X(useStun) \
    X(useIce) X(mwiEnabled) X(isTurnEnabled) X(allowViaRewrite) X(allowContactRewrite) \
    X(registerOnAccAdd) X(keepAliveEnabled)
#define ACC_STR_FIELDS(X) X(user) X(domain) X(password) X(uri) X(authUser) X(outboundProxy) \
    X(proxy) X(regUri) X(contactParams) X(dtlsCertPath) X(dtlsKeyPath) X(zidFilePath) \
    X(turnUsername) X(turnPassword) X(turnServer) X(turnRealm)
#define APP_INT_FIELDS(X) X(atagaEnabled) X(localPort) X(tunnelEnabled) X(tunnelRemotePort) \
    X(tunnelLocalPort) X(tunnelRemoteSipPort)
#define APP_STR_FIELDS(X) X(userAgent) X(stunServer) X(tunnelRemoteIp) X(tunnelLocalIp) \
    X(tunnelRemoteSipIp)

#define DECL_INT_FIELD(n) int n;
#define DECL_STR_FIELD(n) char *n;
typedef struct acc_cfg { ACC_INT_FIELDS(DECL_INT_FIELD) ACC_STR_FIELDS(DECL_STR_FIELD) } acc_cfg;
typedef struct app_cfg { APP_INT_FIELDS(DECL_INT_FIELD) APP_STR_FIELDS(DECL_STR_FIELD) } app_cfg;

#define MAX_ACC   16
#define MAX_CALLS 32

typedef struct account {
    int used;
    acc_cfg cfg;       /* deep copy of the config given to create_or_modify_account */
    int reg_code;      /* 0 not registered, 200 registered, else the last failure code */
    int published;     /* presence published through publishMyPresence */
    int pres_status;
    char *pres_note;
} account;

typedef struct call {
    int used;
    int acc;           /* account this side belongs to */
    int peer;          /* call id of the other side when it is held here, else -1 */
    int outgoing;
    int state, code;
    const char *reason;
    char *remote;      /* remote party as this side sees it */
    int video_offer;   /* video asked for by the caller */
    int video;         /* this side sends video */
    int hold;          /* this side put the call on hold */
    int mute;          /* AudioEngineWebRTC.setCallMute */
    int conf;          /* added to the conference bridge */
    char dtmf_in[64];  /* DTMF digits received from the peer */
    int seq;           /* creation order, for getCurrentCall */
    time_t confirmed;
} call;

struct engine {
    int created, inited, started, transports;
    app_cfg app;       /* copy taken by stack_init (tunnel fields also by init_transports) */
    char *user_agent;
    int t1_ms;
    account acc[MAX_ACC];
    call calls[MAX_CALLS];
    int next_call;
    /* WebRTC audio engine */
    int loudspeaker, ec, agc, ns, dtmf_mode, aecm_mode, cng, audio_wifi;
    /* WebRTC video engine */
    int cam_front, tablet, video_wifi, vsettings, vfps, vmaxbr, vminbr;
};
extern struct engine eng;

/* jni_helpers.c: lock and callback queue. Every JNI entry point runs between eng_enter and
 * eng_leave; callbacks queued meanwhile are delivered by the outermost eng_leave. */
void eng_enter(void);
void eng_leave(JNIEnv *env);
jclass video_class(JNIEnv *env);
void check_exception(JNIEnv *env);
void camera_follow(JNIEnv *env, jclass cls, int id, int on); /* media.c */

void ev_reg(int acc, int code, const char *reason);
void ev_callstate(int call);           /* snapshot of the call as it is now */
void ev_incoming(int call);
void ev_msg(int acc, const char *mime, const char *from, const char *to, const char *body);
void ev_msg_status(int acc, const char *to, const char *body, int status, const char *reason,
                   const char *job);
void ev_audio(int call, int state);
void ev_video(int call, int state);
void ev_video_offer(int call);
void ev_mwi(int acc, const char *mime, const char *body);
void ev_presence(const char *uri, int status, const char *note);
void ev_subreq(int acc, const char *watcher);
void ev_rlmi(const char *job, const char *body);

/* jni_helpers.c: strings */
char *xstrdup(const char *s);
void setstr(char **dst, const char *s);
char *jstr(JNIEnv *env, jstring s);   /* malloc'd copy of a Java string, NULL for null */
jstring jnew(JNIEnv *env, const char *s);
int empty(const char *s);
typedef struct sbuf { char *p; size_t len, cap; } sbuf;
void sb_add(sbuf *b, const char *s);
void sb_addf(sbuf *b, const char *fmt, ...);
void sb_xml(sbuf *b, const char *s);  /* XML-escaped */

/* config.c */
acc_cfg *acc_cfg_find(jlong ptr);       /* NULL unless ptr is a live new_AccCfg result */
app_cfg *app_cfg_find(jlong ptr);
void acc_cfg_copy(acc_cfg *dst, const acc_cfg *src);
void acc_cfg_clear(acc_cfg *c);
void app_cfg_copy(app_cfg *dst, const app_cfg *src);
void app_cfg_clear(app_cfg *c);

/* sip.c: addresses and accounts */
typedef struct sipaddr { char user[128]; char host[128]; } sipaddr;
void parse_addr(const char *s, sipaddr *a);
int acc_valid(int id);
void acc_addr(int id, sipaddr *a);              /* user and main host of an account */
void acc_identity(int id, char *buf, size_t n); /* "sip:user@host" */
int acc_has_host(int id, const char *host);
int find_account(const sipaddr *a, int ctx_acc);
int default_account(void);
int call_valid(int id);
const char *state_name(int state);
const char *codec_best(int video);

/* presence.c */
void presence_drop_account(int id);
void presence_reset(void);

#endif
