/*
 * media.c - part of the plain stand-in for the app's native SIP and media engine (PJSIP +
 * WebRTC) that the app loads over JNI (libjni_helpers.so), so the Java side runs its real paths
 * on the JVM; it is neither a SIP stack nor a media engine (see engine.h).
 *
 * This file: the AudioEngineWebRTC, VideoEngineWebRTC and VippieCameraController natives.
 * Audio: mute per call (-1 for an unknown call; cleared when the call ends), loudspeaker, echo
 * control, gain control, noise suppression, DTMF mode, AECM mode and network type are kept and
 * read back; the loudspeaker also switches the phone's speakerphone; getCallInfoStatistics gives
 * a short line of text (null for an unknown call).
 * Video: the settings are kept; the camera switch is taken to be available (front and back) and
 * switching flips the camera in use. A call's local video runs the camera through a
 * VippieCameraController (camera_follow). A camera frame (NV21, as Android previews give it) that
 * arrives while a call with video is CONFIRMED is handed back as the remote frame: converted to
 * RGB565 (what VideoView copies into its bitmap) in a direct buffer from
 * VideoEngineWebRTC.allocateByteBuffer(width*height*2), reused while the size stays, and passed to
 * VideoEngineWebRTC.renderVideoFrameCallback(buffer, width, height). The orientation is ignored.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include "engine.h"

/* ---------------------------------------------------------------- AudioEngineWebRTC */

#define AUDIO(name) Java_com_jalvatra_media_audio_backend_webrtc_AudioEngineWebRTC_##name
#define SET_FLAG(field, v) { eng_enter(); eng.field = (v) != 0; eng_leave(env); return 0; }

/* AECM routing modes 0..4 (quiet earpiece .. loudspeaker), as WebRTC numbers them. */
JNIEXPORT jint JNICALL AUDIO(setAecmMode)(JNIEnv *env, jclass cls, jint mode, jboolean cng)
{
    if (mode < 0 || mode > 4)
        return E_INVAL;
    eng_enter();
    eng.aecm_mode = mode;
    eng.cng = cng != 0;
    eng_leave(env);
    return 0;
}

JNIEXPORT void JNICALL AUDIO(setInternetConnectionType)(JNIEnv *env, jclass cls, jboolean wifi)
{
    eng_enter();
    eng.audio_wifi = wifi != 0;
    eng_leave(env);
}

JNIEXPORT jint JNICALL AUDIO(setCallMute)(JNIEnv *env, jclass cls, jint id, jboolean mute)
{
    int r = E_NOTFOUND;

    eng_enter();
    if (call_valid(id)) {
        eng.calls[id].mute = mute != 0;
        r = 0;
    }
    eng_leave(env);
    return r;
}

JNIEXPORT jboolean JNICALL AUDIO(getCallMuteStatus)(JNIEnv *env, jclass cls, jint id)
{
    jboolean r;

    eng_enter();
    r = call_valid(id) && eng.calls[id].mute;
    eng_leave(env);
    return r;
}

/* As the engine does, the phone's speakerphone follows the flag: setSpeakerphoneOn on the
 * AudioManager of the context that AudioEngineWebRTC was given (setContext). */
JNIEXPORT jint JNICALL AUDIO(setLoudspeakerStatus)(JNIEnv *env, jclass cls, jboolean on)
{
    jobject self, ctx, am;

    eng_enter();
    eng.loudspeaker = on != 0;
    eng_leave(env);
    self = (*env)->GetStaticObjectField(env, cls, (*env)->GetStaticFieldID(env, cls, "sInstance",
        "Lcom/jalvatra/media/audio/backend/webrtc/AudioEngineWebRTC;"));
    ctx = self ? (*env)->GetObjectField(env, self,
        (*env)->GetFieldID(env, cls, "mContext", "Landroid/content/Context;")) : NULL;
    if (!ctx)
        return 0;
    am = (*env)->CallObjectMethod(env, ctx, (*env)->GetMethodID(env,
        (*env)->GetObjectClass(env, ctx), "getSystemService", "(Ljava/lang/String;)Ljava/lang/Object;"),
        jnew(env, "audio"));
    (*env)->CallVoidMethod(env, am, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, am),
        "setSpeakerphoneOn", "(Z)V"), on);
    check_exception(env);
    return 0;
}

JNIEXPORT jint JNICALL AUDIO(setDTMFMode)(JNIEnv *env, jclass cls, jboolean on)
    SET_FLAG(dtmf_mode, on)

JNIEXPORT jint JNICALL AUDIO(setECStatus)(JNIEnv *env, jclass cls, jboolean on)
    SET_FLAG(ec, on)

JNIEXPORT jint JNICALL AUDIO(setAGCStatus)(JNIEnv *env, jclass cls, jboolean on)
    SET_FLAG(agc, on)

JNIEXPORT jint JNICALL AUDIO(setNSStatus)(JNIEnv *env, jclass cls, jboolean on)
    SET_FLAG(ns, on)

JNIEXPORT jboolean JNICALL AUDIO(getLoudspeakerStatus)(JNIEnv *env, jclass cls)
{
    jboolean r;

    eng_enter();
    r = eng.loudspeaker != 0;
    eng_leave(env);
    return r;
}

JNIEXPORT jstring JNICALL AUDIO(getCallInfoStatistics)(JNIEnv *env, jclass cls, jint id)
{
    char buf[256];
    call *c;
    jstring r = NULL;

    eng_enter();
    if (call_valid(id)) {
        c = &eng.calls[id];
        snprintf(buf, sizeof buf, "call %d %s codec %s duration %lds muted %s hold %s "
                 "loudspeaker %s ec %s agc %s ns %s", id, state_name(c->state), codec_best(0),
                 c->state == CS_CONFIRMED ? (long)(time(NULL) - c->confirmed) : 0L,
                 c->mute ? "yes" : "no", c->hold ? "yes" : "no", eng.loudspeaker ? "on" : "off",
                 eng.ec ? "on" : "off", eng.agc ? "on" : "off", eng.ns ? "on" : "off");
        r = jnew(env, buf);
    }
    eng_leave(env);
    return r;
}

/* ---------------------------------------------------------------- VideoEngineWebRTC */

#define VIDEO(name) Java_com_jalvatra_media_video_backend_webrtc_VideoEngineWebRTC_##name

JNIEXPORT void JNICALL VIDEO(switchCameraNative)(JNIEnv *env, jclass cls)
{
    eng_enter();
    eng.cam_front = !eng.cam_front;
    eng_leave(env);
}

JNIEXPORT jboolean JNICALL VIDEO(isCameraSwitchAvailableNative)(JNIEnv *env, jclass cls)
{
    return JNI_TRUE;
}

JNIEXPORT void JNICALL VIDEO(setDefaultCameraNative)(JNIEnv *env, jclass cls, jboolean front)
{
    eng_enter();
    eng.cam_front = front != 0;
    eng_leave(env);
}

JNIEXPORT void JNICALL VIDEO(setDefaultDeviceOrientationNative)(JNIEnv *env, jclass cls, jboolean tablet)
{
    eng_enter();
    eng.tablet = tablet != 0;
    eng_leave(env);
}

JNIEXPORT void JNICALL VIDEO(setInternetConnectionTypeNative)(JNIEnv *env, jclass cls, jboolean wifi)
{
    eng_enter();
    eng.video_wifi = wifi != 0;
    eng_leave(env);
}

JNIEXPORT void JNICALL VIDEO(setVideoEngineSettings)(JNIEnv *env, jclass cls, jint settings,
                                                     jint fps, jint maxbr, jint minbr)
{
    eng_enter();
    eng.vsettings = settings;
    eng.vfps = fps;
    eng.vmaxbr = maxbr;
    eng.vminbr = minbr;
    eng_leave(env);
}

/* ---------------------------------------------------------------- camera */

static jobject camera;  /* global ref to the VippieCameraController, while one runs */
static int camera_call; /* the call whose local video it was made for */

/* Called with each video media state and each DISCONNECTED before it is reported. The phone has
 * one camera: when a call's local video starts and no controller runs, one is made with the call
 * id as its capturer handle and started (the default camera, 352x288 at 10 fps); when that call's
 * video stops or the call ends, it is stopped and released. */
void camera_follow(JNIEnv *env, jclass cls, int id, int on)
{
    jobject local;

    if (on && !camera && cls) {
        local = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(J)V"),
                                  (jlong)id);
        check_exception(env);
        if (!local)
            return;
        camera = (*env)->NewGlobalRef(env, local);
        camera_call = id;
        (*env)->DeleteLocalRef(env, local);
        (*env)->CallVoidMethod(env, camera, (*env)->GetMethodID(env, cls, "startCapture",
                               "(ZIII)V"), (jboolean)eng.cam_front, 352, 288, 10);
    } else if (!on && camera && camera_call == id) {
        (*env)->CallVoidMethod(env, camera, (*env)->GetMethodID(env, cls, "stopCapture", "()V"));
        (*env)->CallVoidMethod(env, camera, (*env)->GetMethodID(env, cls, "release", "()V"));
        (*env)->DeleteGlobalRef(env, camera);
        camera = NULL;
    }
    check_exception(env);
}

/* ---------------------------------------------------------------- camera frames */

static jobject frame_buf;  /* global ref to the direct buffer handed to Java */
static jint frame_size;

static int video_call_confirmed(void)
{
    int id;

    for (id = 0; id < MAX_CALLS; id++)
        if (eng.calls[id].used && eng.calls[id].state == CS_CONFIRMED && eng.calls[id].video)
            return 1;
    return 0;
}

static unsigned char clamp(int v)
{
    return v < 0 ? 0 : v > 255 ? 255 : (unsigned char)v;
}

/* NV21: a Y plane, then interleaved V,U at half resolution. BT.601 to RGB565, little endian. */
static void nv21_to_rgb565(const unsigned char *src, unsigned char *dst, int w, int h)
{
    const unsigned char *vu = src + w * h;
    int x, y, Y, U, V, r, g, b;
    unsigned short px;

    for (y = 0; y < h; y++) {
        for (x = 0; x < w; x++) {
            Y = src[y * w + x] - 16;
            V = vu[(y / 2) * w + (x & ~1)] - 128;
            U = vu[(y / 2) * w + (x & ~1) + 1] - 128;
            if (Y < 0)
                Y = 0;
            r = clamp((298 * Y + 409 * V + 128) >> 8);
            g = clamp((298 * Y - 100 * U - 208 * V + 128) >> 8);
            b = clamp((298 * Y + 516 * U + 128) >> 8);
            px = (unsigned short)(((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3));
            dst[2 * (y * w + x)] = (unsigned char)(px & 0xff);
            dst[2 * (y * w + x) + 1] = (unsigned char)(px >> 8);
        }
    }
}

/* The lock is not held while Java renders, so a renderer that waits for the SIP thread cannot
 * deadlock with it. */
JNIEXPORT void JNICALL Java_com_jalvatra_media_video_camera_VippieCameraController_ProvideCameraFrame(
    JNIEnv *env, jobject self, jbyteArray data, jint length, jint width, jint height,
    jint orientation, jlong capturer)
{
    static jmethodID alloc_mid, render_mid;
    jclass cls;
    jobject local;
    jint size;
    jbyte *src;
    void *dst;
    int active;

    if (!data || width <= 0 || height <= 0 || width > 8192 || height > 8192)
        return;
    if (length > (*env)->GetArrayLength(env, data))
        length = (*env)->GetArrayLength(env, data);
    if (length < width * height * 3 / 2)
        return;
    eng_enter();
    active = video_call_confirmed();
    eng_leave(env);
    if (!active || !(cls = video_class(env)))
        return;
    if (!alloc_mid) {
        alloc_mid = (*env)->GetStaticMethodID(env, cls, "allocateByteBuffer", "(I)Ljava/lang/Object;");
        render_mid = (*env)->GetStaticMethodID(env, cls, "renderVideoFrameCallback",
                                               "(Ljava/lang/Object;II)V");
        if (!alloc_mid || !render_mid) {
            alloc_mid = render_mid = NULL;
            check_exception(env);
            return;
        }
    }
    size = width * height * 2;
    if (!frame_buf || frame_size != size) {
        local = (*env)->CallStaticObjectMethod(env, cls, alloc_mid, size);
        check_exception(env);
        if (!local)
            return;
        if (frame_buf)
            (*env)->DeleteGlobalRef(env, frame_buf);
        frame_buf = (*env)->NewGlobalRef(env, local);
        frame_size = size;
        (*env)->DeleteLocalRef(env, local);
    }
    dst = (*env)->GetDirectBufferAddress(env, frame_buf);
    if (!dst || (*env)->GetDirectBufferCapacity(env, frame_buf) < size)
        return;
    src = (*env)->GetPrimitiveArrayCritical(env, data, NULL);
    if (!src)
        return;
    nv21_to_rgb565((const unsigned char *)src, dst, width, height);
    (*env)->ReleasePrimitiveArrayCritical(env, data, src, JNI_ABORT);
    (*env)->CallStaticVoidMethod(env, cls, render_mid, frame_buf, width, height);
    check_exception(env);
}
