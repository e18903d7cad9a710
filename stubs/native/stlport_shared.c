/*
 * stlport_shared.c - part of the plain stand-in for the app's native SIP and media engine (PJSIP +
 * WebRTC) that the app loads over JNI, so the Java side runs its real paths on the JVM; it is not
 * a SIP stack. This library is empty: it only exists so that System.loadLibrary("stlport_shared")
 * in NativeLibrariesLoader succeeds (the real engine needed the STLport C++ runtime first).
 * It is built on its own into libstlport_shared.so, not into libjni_helpers.so.
 */
typedef int stlport_shared_is_empty; /* ISO C wants at least one declaration per file */
