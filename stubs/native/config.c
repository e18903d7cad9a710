/*
 * config.c - part of the plain stand-in for the app's native SIP and media engine (PJSIP +
 * WebRTC) that the app loads over JNI (libjni_helpers.so), so the Java side runs its real paths
 * on the JVM; it is not a SIP stack (see engine.h).
 *
 * This file: the native account and app configs behind AccountConfig / AppConfig.
 * new_AccCfg / new_AppCfg allocate a config and return its address as the native pointer;
 * delete_* frees it. Every AccCfg_*_set / AppCfg_*_set stores its value in that config and every
 * AccCfg_*_get reads it back. Pointers are checked against the list of live configs, so a set on
 * 0 or on a freed pointer does nothing and a get returns 0 / null.
 * A new account config has pjAccId -1 (no account) and every other field 0 / null.
 */
#include <stdint.h>
#include <stdlib.h>
#include "engine.h"

typedef struct node {
    union { acc_cfg acc; app_cfg app; } u; /* first, so the node address is the config address */
    int is_acc;
    struct node *next;
} node;
static node *live;

static void *find(jlong ptr, int is_acc)
{
    node *n;

    for (n = live; n; n = n->next)
        if ((jlong)(intptr_t)n == ptr && n->is_acc == is_acc)
            return n;
    return NULL;
}

acc_cfg *acc_cfg_find(jlong ptr)
{
    node *n = ptr ? find(ptr, 1) : NULL;
    return n ? &n->u.acc : NULL;
}

app_cfg *app_cfg_find(jlong ptr)
{
    node *n = ptr ? find(ptr, 0) : NULL;
    return n ? &n->u.app : NULL;
}

static jlong alloc_node(int is_acc)
{
    node *n = calloc(1, sizeof *n);

    if (!n)
        return 0;
    n->is_acc = is_acc;
    if (is_acc)
        n->u.acc.pjAccId = -1;
    n->next = live;
    live = n;
    return (jlong)(intptr_t)n;
}

static void free_node(jlong ptr)
{
    node **pp, *n;

    for (pp = &live; (n = *pp) != NULL; pp = &n->next) {
        if ((jlong)(intptr_t)n == ptr) {
            *pp = n->next;
            if (n->is_acc)
                acc_cfg_clear(&n->u.acc);
            else
                app_cfg_clear(&n->u.app);
            free(n);
            return;
        }
    }
}

#define DUP_FIELD(n) d->n = xstrdup(s->n);
#define FREE_FIELD(n) free(c->n); c->n = NULL;

void acc_cfg_copy(acc_cfg *d, const acc_cfg *s)
{
    *d = *s;
    ACC_STR_FIELDS(DUP_FIELD)
}

void acc_cfg_clear(acc_cfg *c)
{
    ACC_STR_FIELDS(FREE_FIELD)
}

void app_cfg_copy(app_cfg *d, const app_cfg *s)
{
    *d = *s;
    APP_STR_FIELDS(DUP_FIELD)
}

void app_cfg_clear(app_cfg *c)
{
    APP_STR_FIELDS(FREE_FIELD)
}

/* ---------------------------------------------------------------- AccountModuleJNI */

JNIEXPORT jlong JNICALL Java_com_jalvatra_pjsip_jni_AccountModuleJNI_new_1AccCfg(JNIEnv *env, jclass cls)
{
    jlong p;
    eng_enter();
    p = alloc_node(1);
    eng_leave(env);
    return p;
}

JNIEXPORT void JNICALL Java_com_jalvatra_pjsip_jni_AccountModuleJNI_delete_1AccCfg(JNIEnv *env, jclass cls, jlong p)
{
    eng_enter();
    free_node(p);
    eng_leave(env);
}

#define ACC_INT_ACCESSORS(n) \
JNIEXPORT void JNICALL Java_com_jalvatra_pjsip_jni_AccountModuleJNI_AccCfg_1##n##_1set( \
    JNIEnv *env, jclass cls, jlong p, jobject o, jint v) \
{ \
    acc_cfg *c; \
    eng_enter(); \
    if ((c = acc_cfg_find(p)) != NULL) c->n = v; \
    eng_leave(env); \
} \
JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_AccountModuleJNI_AccCfg_1##n##_1get( \
    JNIEnv *env, jclass cls, jlong p, jobject o) \
{ \
    acc_cfg *c; \
    jint v = 0; \
    eng_enter(); \
    if ((c = acc_cfg_find(p)) != NULL) v = c->n; \
    eng_leave(env); \
    return v; \
}

#define ACC_STR_ACCESSORS(n) \
JNIEXPORT void JNICALL Java_com_jalvatra_pjsip_jni_AccountModuleJNI_AccCfg_1##n##_1set( \
    JNIEnv *env, jclass cls, jlong p, jobject o, jstring v) \
{ \
    acc_cfg *c; \
    char *s = jstr(env, v); \
    eng_enter(); \
    if ((c = acc_cfg_find(p)) != NULL) { free(c->n); c->n = s; s = NULL; } \
    eng_leave(env); \
    free(s); \
} \
JNIEXPORT jstring JNICALL Java_com_jalvatra_pjsip_jni_AccountModuleJNI_AccCfg_1##n##_1get( \
    JNIEnv *env, jclass cls, jlong p, jobject o) \
{ \
    acc_cfg *c; \
    jstring v = NULL; \
    eng_enter(); \
    if ((c = acc_cfg_find(p)) != NULL) v = jnew(env, c->n); \
    eng_leave(env); \
    return v; \
}

ACC_INT_FIELDS(ACC_INT_ACCESSORS)
ACC_STR_FIELDS(ACC_STR_ACCESSORS)

/* ---------------------------------------------------------------- AppModuleJNI */

JNIEXPORT jlong JNICALL Java_com_jalvatra_pjsip_jni_AppModuleJNI_new_1AppCfg(JNIEnv *env, jclass cls)
{
    jlong p;
    eng_enter();
    p = alloc_node(0);
    eng_leave(env);
    return p;
}

JNIEXPORT void JNICALL Java_com_jalvatra_pjsip_jni_AppModuleJNI_delete_1AppCfg(JNIEnv *env, jclass cls, jlong p)
{
    eng_enter();
    free_node(p);
    eng_leave(env);
}

/* The app config has setters only; stack_init and init_transports (sip.c) read it. */
#define APP_INT_SETTER(n) \
JNIEXPORT void JNICALL Java_com_jalvatra_pjsip_jni_AppModuleJNI_AppCfg_1##n##_1set( \
    JNIEnv *env, jclass cls, jlong p, jobject o, jint v) \
{ \
    app_cfg *c; \
    eng_enter(); \
    if ((c = app_cfg_find(p)) != NULL) c->n = v; \
    eng_leave(env); \
}

#define APP_STR_SETTER(n) \
JNIEXPORT void JNICALL Java_com_jalvatra_pjsip_jni_AppModuleJNI_AppCfg_1##n##_1set( \
    JNIEnv *env, jclass cls, jlong p, jobject o, jstring v) \
{ \
    app_cfg *c; \
    char *s = jstr(env, v); \
    eng_enter(); \
    if ((c = app_cfg_find(p)) != NULL) { free(c->n); c->n = s; s = NULL; } \
    eng_leave(env); \
    free(s); \
}

APP_INT_FIELDS(APP_INT_SETTER)
APP_STR_FIELDS(APP_STR_SETTER)
