/*
 * jni_helpers.c - plain stand-in for the app's native SIP and media engine (PJSIP + WebRTC),
 * built into libjni_helpers.so and loaded over JNI by NativeLibrariesLoader, so that the Java
 * side runs its real paths on the JVM. It is not a SIP stack (see engine.h).
 *
 * This file: JNI_OnLoad, the engine lock, the queue of Java callbacks and string helpers.
 *
 * Callbacks: PJSIPWrapper's private static *Callback methods, called exactly with their declared
 * argument orders. Engine code queues them while it changes its tables; the outermost JNI entry
 * point on the calling thread delivers them, in order, before it returns. So a Java listener that
 * calls back into the engine from a callback sees consistent tables, and its own callbacks follow
 * the ones already queued. A pending Java exception after a callback is printed and cleared.
 *
 * Class loaders: the library binds to one class loader. The callback classes are looked up in
 * JNI_OnLoad, where FindClass uses the loader that loaded the library (Robolectric's sandbox),
 * and kept as global refs.
 *
 * Threads: the engine starts none. Java may call it from several threads (SIP executor, camera,
 * UI), so one recursive mutex guards the tables; it is held while callbacks run.
 */
#define _XOPEN_SOURCE 700 /* recursive mutexes under -std=c99 too */
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "engine.h"

struct engine eng;

static pthread_mutex_t lock;
static int depth;
static jclass cls_wrapper, cls_video, cls_camera;

enum { EV_REG, EV_CALLSTATE, EV_INCOMING, EV_MSG, EV_MSG_STATUS, EV_AUDIO, EV_VIDEO,
       EV_VIDEO_OFFER, EV_MWI, EV_PRESENCE, EV_SUBREQ, EV_RLMI, EV_COUNT };

static const struct { const char *name, *sig; } callbacks[EV_COUNT] = {
    [EV_REG]         = { "regstateCallback", "(IILjava/lang/String;)V" },
    [EV_CALLSTATE]   = { "callstateCallback", "(IILjava/lang/String;IILjava/lang/String;)V" },
    [EV_INCOMING]    = { "callIncomingCallback", "(IILjava/lang/String;Z)V" },
    [EV_MSG]         = { "messageReceivedCallback",
        "(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V" },
    [EV_MSG_STATUS]  = { "messageSendStatusReceivedCallback",
        "(ILjava/lang/String;Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;)V" },
    [EV_AUDIO]       = { "audioMediaStateCallback", "(III)V" },
    [EV_VIDEO]       = { "videoMediaStateCallback", "(III)V" },
    [EV_VIDEO_OFFER] = { "callRemoteVideoOfferCallback", "(II)V" },
    [EV_MWI]         = { "mwiCallback", "(ILjava/lang/String;Ljava/lang/String;)V" },
    [EV_PRESENCE]    = { "presenceCallback", "(Ljava/lang/String;ILjava/lang/String;)V" },
    [EV_SUBREQ]      = { "presenceSubscriptionRequestCallback", "(ILjava/lang/String;)V" },
    [EV_RLMI]        = { "rlmiNotifyCallback", "(Ljava/lang/String;Ljava/lang/String;)V" },
};
static jmethodID mids[EV_COUNT];

typedef struct event {
    int type;
    int i[4];
    char *s[5];
    struct event *next;
} event;
static event *q_head, *q_tail;

static jclass global_class(JNIEnv *env, const char *name)
{
    jclass local = (*env)->FindClass(env, name), global;
    if (!local) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    global = (*env)->NewGlobalRef(env, local);
    (*env)->DeleteLocalRef(env, local);
    return global;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    JNIEnv *env;
    pthread_mutexattr_t attr;

    if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6) != JNI_OK)
        return JNI_ERR;
    pthread_mutexattr_init(&attr);
    pthread_mutexattr_settype(&attr, PTHREAD_MUTEX_RECURSIVE);
    pthread_mutex_init(&lock, &attr);
    pthread_mutexattr_destroy(&attr);
    cls_wrapper = global_class(env, "com/jalvatra/pjsip/jni/PJSIPWrapper");
    cls_video = global_class(env, "com/jalvatra/media/video/backend/webrtc/VideoEngineWebRTC");
    cls_camera = global_class(env, "com/jalvatra/media/video/camera/VippieCameraController");
    return JNI_VERSION_1_6;
}

/* A class missing at load time (not compiled yet) is looked up again on first use, from a Java
 * thread inside a native method of the same loader. */
static jclass wrapper_class(JNIEnv *env)
{
    if (!cls_wrapper)
        cls_wrapper = global_class(env, "com/jalvatra/pjsip/jni/PJSIPWrapper");
    return cls_wrapper;
}

jclass video_class(JNIEnv *env)
{
    if (!cls_video)
        cls_video = global_class(env, "com/jalvatra/media/video/backend/webrtc/VideoEngineWebRTC");
    return cls_video;
}

void check_exception(JNIEnv *env)
{
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env); /* prints and clears */
        (*env)->ExceptionClear(env);
    }
}

/* ---------------------------------------------------------------- callback queue */

static void push(int type, int i0, int i1, int i2, int i3,
                 const char *s0, const char *s1, const char *s2, const char *s3, const char *s4)
{
    const char *s[5] = { s0, s1, s2, s3, s4 };
    event *e = calloc(1, sizeof *e);
    int k;

    if (!e)
        return;
    e->type = type;
    e->i[0] = i0; e->i[1] = i1; e->i[2] = i2; e->i[3] = i3;
    for (k = 0; k < 5; k++)
        e->s[k] = xstrdup(s[k] ? s[k] : ""); /* listeners never get a null string */
    if (q_tail)
        q_tail->next = e;
    else
        q_head = e;
    q_tail = e;
}

void ev_reg(int acc, int code, const char *reason)
{
    push(EV_REG, acc, code, 0, 0, reason, 0, 0, 0, 0);
}

void ev_callstate(int id)
{
    call *c = &eng.calls[id];
    push(EV_CALLSTATE, id, c->acc, c->state, c->code, c->remote, c->reason, 0, 0, 0);
}

void ev_incoming(int id)
{
    call *c = &eng.calls[id];
    push(EV_INCOMING, id, c->acc, c->video_offer, 0, c->remote, 0, 0, 0, 0);
}

void ev_msg(int acc, const char *mime, const char *from, const char *to, const char *body)
{
    push(EV_MSG, acc, 0, 0, 0, mime, from, to, body, 0);
}

void ev_msg_status(int acc, const char *to, const char *body, int status, const char *reason,
                   const char *job)
{
    push(EV_MSG_STATUS, acc, status, 0, 0, to, body, reason, job, 0);
}

void ev_audio(int id, int state)
{
    push(EV_AUDIO, id, eng.calls[id].acc, state, 0, 0, 0, 0, 0, 0);
}

void ev_video(int id, int state)
{
    push(EV_VIDEO, id, eng.calls[id].acc, state, 0, 0, 0, 0, 0, 0);
}

void ev_video_offer(int id)
{
    push(EV_VIDEO_OFFER, id, eng.calls[id].acc, 0, 0, 0, 0, 0, 0, 0);
}

void ev_mwi(int acc, const char *mime, const char *body)
{
    push(EV_MWI, acc, 0, 0, 0, mime, body, 0, 0, 0);
}

void ev_presence(const char *uri, int status, const char *note)
{
    push(EV_PRESENCE, status, 0, 0, 0, uri, note, 0, 0, 0);
}

void ev_subreq(int acc, const char *watcher)
{
    push(EV_SUBREQ, acc, 0, 0, 0, watcher, 0, 0, 0, 0);
}

void ev_rlmi(const char *job, const char *body)
{
    push(EV_RLMI, 0, 0, 0, 0, job, body, 0, 0, 0);
}

static void deliver(JNIEnv *env, event *e)
{
    jclass cls = wrapper_class(env);
    jstring s[5];
    int *i = e->i, k;

    if (!cls)
        return;
    if (!mids[e->type]) {
        mids[e->type] = (*env)->GetStaticMethodID(env, cls, callbacks[e->type].name,
                                                  callbacks[e->type].sig);
        if (!mids[e->type]) {
            check_exception(env);
            return;
        }
    }
    if (e->type == EV_VIDEO || (e->type == EV_CALLSTATE && i[2] == CS_DISCONNECTED))
        camera_follow(env, cls_camera, i[0], e->type == EV_VIDEO && i[2] == MS_ACTIVE);
    for (k = 0; k < 5; k++)
        s[k] = (*env)->NewStringUTF(env, e->s[k]);
#define CALL(...) (*env)->CallStaticVoidMethod(env, cls, mids[e->type], __VA_ARGS__)
    switch (e->type) {
    case EV_REG:         CALL(i[0], i[1], s[0]); break;
    case EV_CALLSTATE:   CALL(i[0], i[1], s[0], i[2], i[3], s[1]); break;
    case EV_INCOMING:    CALL(i[0], i[1], s[0], (jboolean)(i[2] != 0)); break;
    case EV_MSG:         CALL(i[0], s[0], s[1], s[2], s[3]); break;
    case EV_MSG_STATUS:  CALL(i[0], s[0], s[1], i[1], s[2], s[3]); break;
    case EV_AUDIO:
    case EV_VIDEO:       CALL(i[0], i[1], i[2]); break;
    case EV_VIDEO_OFFER: CALL(i[0], i[1]); break;
    case EV_MWI:         CALL(i[0], s[0], s[1]); break;
    case EV_PRESENCE:    CALL(s[0], i[0], s[1]); break;
    case EV_SUBREQ:      CALL(i[0], s[0]); break;
    case EV_RLMI:        CALL(s[0], s[1]); break;
    }
#undef CALL
    check_exception(env);
    for (k = 0; k < 5; k++)
        if (s[k])
            (*env)->DeleteLocalRef(env, s[k]);
}

static void flush(JNIEnv *env)
{
    event *e;
    int k;

    check_exception(env);
    while ((e = q_head) != NULL) {
        q_head = e->next;
        if (!q_head)
            q_tail = NULL;
        deliver(env, e);
        for (k = 0; k < 5; k++)
            free(e->s[k]);
        free(e);
    }
}

void eng_enter(void)
{
    pthread_mutex_lock(&lock);
    depth++;
}

void eng_leave(JNIEnv *env)
{
    if (depth == 1)
        flush(env); /* nested calls made from callbacks run at depth 2 and only queue */
    depth--;
    pthread_mutex_unlock(&lock);
}

/* ---------------------------------------------------------------- strings */

char *xstrdup(const char *s)
{
    size_t n;
    char *r;

    if (!s)
        return NULL;
    n = strlen(s) + 1;
    r = malloc(n);
    if (r)
        memcpy(r, s, n);
    return r;
}

void setstr(char **dst, const char *s)
{
    char *n = xstrdup(s);
    free(*dst);
    *dst = n;
}

char *jstr(JNIEnv *env, jstring s)
{
    const char *u;
    char *r;

    if (!s)
        return NULL;
    u = (*env)->GetStringUTFChars(env, s, NULL);
    if (!u) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    r = xstrdup(u);
    (*env)->ReleaseStringUTFChars(env, s, u);
    return r;
}

jstring jnew(JNIEnv *env, const char *s)
{
    return s ? (*env)->NewStringUTF(env, s) : NULL;
}

int empty(const char *s)
{
    return !s || !*s;
}

static void sb_grow(sbuf *b, size_t more)
{
    char *p;
    size_t cap;

    if (b->len + more + 1 <= b->cap)
        return;
    cap = (b->len + more + 1) * 2;
    p = realloc(b->p, cap);
    if (!p)
        return;
    b->p = p;
    b->cap = cap;
}

void sb_add(sbuf *b, const char *s)
{
    size_t n = s ? strlen(s) : 0;

    sb_grow(b, n);
    if (b->len + n + 1 > b->cap)
        return;
    if (n)
        memcpy(b->p + b->len, s, n);
    b->len += n;
    b->p[b->len] = 0;
}

void sb_addf(sbuf *b, const char *fmt, ...)
{
    char tmp[512];
    va_list ap;

    va_start(ap, fmt);
    vsnprintf(tmp, sizeof tmp, fmt, ap);
    va_end(ap);
    sb_add(b, tmp);
}

void sb_xml(sbuf *b, const char *s)
{
    char one[2] = { 0, 0 };

    for (; s && *s; s++) {
        switch (*s) {
        case '&': sb_add(b, "&amp;"); break;
        case '<': sb_add(b, "&lt;"); break;
        case '>': sb_add(b, "&gt;"); break;
        case '"': sb_add(b, "&quot;"); break;
        default: one[0] = *s; sb_add(b, one); break;
        }
    }
}
