/*
 * presence.c - part of the plain stand-in for the app's native SIP and media engine (PJSIP +
 * WebRTC) that the app loads over JNI (libjni_helpers.so), so the Java side runs its real paths
 * on the JVM; it is not a SIP stack (see engine.h).
 *
 * This file: presence. publishMyPresence(acc, status, note) stores the account's status and
 * note; when they change, every watcher of that account is told:
 *  - subscribeForPresence(uri) subscriptions naming it get presenceCallback(uri, status, note);
 *  - rlmiSubscribeToList(acc, listUri) subscriptions get rlmiNotifyCallback(listUri, body), body
 *    being a NOTIFY with a multipart/related RLMI + PIDF body as RlmiMessage / MultipartBody /
 *    PidfParser read it.
 * The resource list of a list URI is every account held here that has published and has the
 * list's host among its hosts (the subscriber's own entry included, which PresenceManager uses).
 * A new list subscription gets a NOTIFY of the whole list at once, later ones carry only the
 * account that changed. Statuses are the app's: PIDF basic "closed" for 3, "push" for 6, "open"
 * otherwise, with an RPID away (4) or busy (5) activity. A note that is XML (the app sends
 * "<alc>..</alc><text>..</text>") goes into <note> as is, other text as <text>.
 * subscribeForPresence has no account: its watcher is the default account. It is accepted at
 * once: the watched account (when held here) gets presenceSubscriptionRequestCallback, and the
 * watcher gets the current presence (3 with an empty note when nothing is published).
 * sendPresenceSubscribeRequestResponse(acc, watcher, false) ends that watcher's subscriptions
 * to acc (the watcher gets status 3); accepting changes nothing.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "engine.h"

#define MAX_SUBS 64

typedef struct buddy_sub { int used; char *uri; int watcher; } buddy_sub;
typedef struct list_sub { int used; int acc; char *list; int version; } list_sub;
static buddy_sub buddies[MAX_SUBS];
static list_sub lists[MAX_SUBS];

static void note_xml(sbuf *b, const char *note)
{
    const char *p = note;

    while (p && (*p == ' ' || *p == '\r' || *p == '\n' || *p == '\t'))
        p++;
    if (empty(p))
        return;
    if (*p == '<') {
        sb_add(b, p);
    } else {
        sb_add(b, "<text>");
        sb_xml(b, p);
        sb_add(b, "</text>");
    }
}

static void pidf(sbuf *b, int id)
{
    account *a = &eng.acc[id];
    char ident[300];
    int st = a->pres_status;

    acc_identity(id, ident, sizeof ident);
    sb_add(b, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
              "<presence xmlns=\"urn:ietf:params:xml:ns:pidf\""
              " xmlns:dm=\"urn:ietf:params:xml:ns:pidf:data-model\""
              " xmlns:rpid=\"urn:ietf:params:xml:ns:pidf:rpid\" entity=\"");
    sb_xml(b, ident);
    sb_add(b, "\">\r\n<tuple id=\"t1\"><status><basic>");
    sb_add(b, st == 3 ? "closed" : st == 6 ? "push" : "open");
    sb_add(b, "</basic></status>");
    if (!empty(a->pres_note)) {
        sb_add(b, "<note>");
        note_xml(b, a->pres_note);
        sb_add(b, "</note>");
    }
    sb_add(b, "</tuple>\r\n");
    if (st == 4 || st == 5) {
        sb_add(b, "<dm:person id=\"p1\"><rpid:activities>");
        sb_add(b, st == 4 ? "<rpid:away/>" : "<rpid:busy/>");
        sb_add(b, "</rpid:activities>");
        if (!empty(a->pres_note)) {
            sb_add(b, "<dm:note>");
            note_xml(b, a->pres_note);
            sb_add(b, "</dm:note>");
        }
        sb_add(b, "</dm:person>\r\n");
    }
    sb_add(b, "</presence>");
}

/* only < 0: the whole list (full state); else just that account. */
static void list_notify(int k, int only)
{
    list_sub *s = &lists[k];
    sbuf b = { 0 };
    sipaddr l;
    char boundary[64], ident[300];
    int id, members[MAX_ACC], n = 0, m;

    parse_addr(s->list, &l);
    for (id = 0; id < MAX_ACC; id++)
        if (eng.acc[id].used && eng.acc[id].published && acc_has_host(id, l.host)
            && (only < 0 || id == only))
            members[n++] = id;
    s->version++;
    snprintf(boundary, sizeof boundary, "rlmi-%d-%d", k, s->version);

    sb_add(&b, "NOTIFY ");
    sb_add(&b, s->list);
    sb_add(&b, " SIP/2.0\r\nEvent: presence\r\nRequire: eventlist\r\n");
    sb_addf(&b, "Content-Type: multipart/related;type=\"application/rlmi+xml\";"
               "start=\"<list%d>\";boundary=\"%s\"\r\n\r\n", k, boundary);
    sb_addf(&b, "--%s\r\nContent-Type: application/rlmi+xml;charset=\"UTF-8\"\r\n"
               "Content-ID: <list%d>\r\n\r\n", boundary, k);
    sb_add(&b, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
               "<list xmlns=\"urn:ietf:params:xml:ns:rlmi\" uri=\"");
    sb_xml(&b, s->list);
    sb_addf(&b, "\" version=\"%d\" fullState=\"%s\">\r\n", s->version, only < 0 ? "true" : "false");
    for (m = 0; m < n; m++) {
        acc_identity(members[m], ident, sizeof ident);
        sb_add(&b, "<resource uri=\"");
        sb_xml(&b, ident);
        sb_addf(&b, "\"><instance id=\"i%d\" state=\"active\" cid=\"c%d\"/></resource>\r\n",
                members[m], members[m]);
    }
    sb_add(&b, "</list>\r\n");
    for (m = 0; m < n; m++) {
        sb_addf(&b, "--%s\r\nContent-Type: application/pidf+xml;charset=\"UTF-8\"\r\n"
                   "Content-ID: <c%d>\r\n\r\n", boundary, members[m]);
        pidf(&b, members[m]);
        sb_add(&b, "\r\n");
    }
    sb_addf(&b, "--%s--\r\n", boundary);
    ev_rlmi(s->list, b.p);
    free(b.p);
}

static int buddy_target(int k)
{
    sipaddr a;

    parse_addr(buddies[k].uri, &a);
    return find_account(&a, buddies[k].watcher);
}

static void buddy_free(int k)
{
    free(buddies[k].uri);
    memset(&buddies[k], 0, sizeof buddies[k]);
}

static void list_free(int k)
{
    free(lists[k].list);
    memset(&lists[k], 0, sizeof lists[k]);
}

static void buddy_report(int k)
{
    int t = buddy_target(k);

    if (t >= 0 && eng.acc[t].published)
        ev_presence(buddies[k].uri, eng.acc[t].pres_status, eng.acc[t].pres_note);
    else
        ev_presence(buddies[k].uri, 3, "");
}

static int publish(int id, int status, const char *note)
{
    account *a;
    sipaddr l;
    int changed, k;

    if (!eng.created)
        return E_STATE;
    if (!acc_valid(id))
        return E_NOTFOUND;
    a = &eng.acc[id];
    if (!note)
        note = "";
    changed = !a->published || a->pres_status != status || strcmp(a->pres_note, note);
    a->published = 1;
    a->pres_status = status;
    setstr(&a->pres_note, note);
    if (!changed)
        return 0;
    for (k = 0; k < MAX_SUBS; k++)
        if (buddies[k].used && buddy_target(k) == id)
            buddy_report(k);
    for (k = 0; k < MAX_SUBS; k++) {
        if (!lists[k].used)
            continue;
        parse_addr(lists[k].list, &l);
        if (acc_has_host(id, l.host))
            list_notify(k, id);
    }
    return 0;
}

static int subscribe(const char *uri, int on)
{
    char watcher[300];
    int k, free_k = -1, t;

    if (!eng.created)
        return E_STATE;
    if (empty(uri))
        return E_INVAL;
    for (k = 0; k < MAX_SUBS; k++) {
        if (buddies[k].used && !strcmp(buddies[k].uri, uri))
            break;
        if (!buddies[k].used && free_k < 0)
            free_k = k;
    }
    if (!on) {
        if (k == MAX_SUBS)
            return E_NOTFOUND;
        buddy_free(k);
        return 0;
    }
    if (k == MAX_SUBS) { /* new subscription */
        if (free_k < 0)
            return E_TOOMANY;
        k = free_k;
        buddies[k].used = 1;
        buddies[k].uri = xstrdup(uri);
        buddies[k].watcher = default_account();
        t = buddy_target(k);
        if (t >= 0 && buddies[k].watcher >= 0) {
            acc_identity(buddies[k].watcher, watcher, sizeof watcher);
            ev_subreq(t, watcher);
        }
    }
    buddy_report(k);
    return 0;
}

static int subscription_response(int id, const char *uri, int accept)
{
    sipaddr a;
    int k, w;

    if (!eng.created)
        return E_STATE;
    if (!acc_valid(id))
        return E_NOTFOUND;
    if (empty(uri))
        return E_INVAL;
    if (accept)
        return 0;
    parse_addr(uri, &a);
    w = find_account(&a, id);
    for (k = 0; k < MAX_SUBS; k++) {
        if (buddies[k].used && buddies[k].watcher == w && w >= 0 && buddy_target(k) == id) {
            ev_presence(buddies[k].uri, 3, "");
            buddy_free(k);
        }
    }
    return 0;
}

static int list_subscribe(int id, const char *uri, int on)
{
    int k, free_k = -1;

    if (!eng.created)
        return E_STATE;
    if (!acc_valid(id))
        return E_NOTFOUND;
    if (empty(uri))
        return E_INVAL;
    for (k = 0; k < MAX_SUBS; k++) {
        if (lists[k].used && lists[k].acc == id && !strcmp(lists[k].list, uri))
            break;
        if (!lists[k].used && free_k < 0)
            free_k = k;
    }
    if (!on) {
        if (k == MAX_SUBS)
            return E_NOTFOUND;
        list_free(k);
        return 0;
    }
    if (k == MAX_SUBS) {
        if (free_k < 0)
            return E_TOOMANY;
        k = free_k;
        lists[k].used = 1;
        lists[k].acc = id;
        lists[k].list = xstrdup(uri);
    }
    list_notify(k, -1);
    return 0;
}

void presence_drop_account(int id)
{
    int k;

    for (k = 0; k < MAX_SUBS; k++) {
        if (buddies[k].used && buddies[k].watcher == id)
            buddy_free(k);
        if (lists[k].used && lists[k].acc == id)
            list_free(k);
    }
}

void presence_reset(void)
{
    int k;

    for (k = 0; k < MAX_SUBS; k++) {
        if (buddies[k].used)
            buddy_free(k);
        if (lists[k].used)
            list_free(k);
    }
}

JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_publishMyPresence(JNIEnv *env, jclass cls, jint acc, jint status, jstring note)
{
    char *n = jstr(env, note);
    int r;

    eng_enter();
    r = publish(acc, status, n);
    eng_leave(env);
    free(n);
    return r;
}

JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_subscribeForPresence(JNIEnv *env, jclass cls, jstring uri, jboolean on)
{
    char *u = jstr(env, uri);
    int r;

    eng_enter();
    r = subscribe(u, on);
    eng_leave(env);
    free(u);
    return r;
}

JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_sendPresenceSubscribeRequestResponse(JNIEnv *env, jclass cls, jint acc, jstring uri, jboolean accept)
{
    char *u = jstr(env, uri);
    int r;

    eng_enter();
    r = subscription_response(acc, u, accept);
    eng_leave(env);
    free(u);
    return r;
}

JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_rlmiSubscribeToList(JNIEnv *env, jclass cls, jint acc, jstring uri)
{
    char *u = jstr(env, uri);
    int r;

    eng_enter();
    r = list_subscribe(acc, u, 1);
    eng_leave(env);
    free(u);
    return r;
}

JNIEXPORT jint JNICALL Java_com_jalvatra_pjsip_jni_PJSIPWrapper_rlmiUnsubscribeFromList(JNIEnv *env, jclass cls, jint acc, jstring uri)
{
    char *u = jstr(env, uri);
    int r;

    eng_enter();
    r = list_subscribe(acc, u, 0);
    eng_leave(env);
    free(u);
    return r;
}
