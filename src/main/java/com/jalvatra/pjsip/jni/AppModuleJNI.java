/*
 * Native entry points for the application configuration: allocate and free the struct, write its
 * fields, and start the stack and its transports from a filled config. Unlike the account
 * bindings, only setters exist, so values cannot be read back from Java.
 */
package com.jalvatra.pjsip.jni;

public class AppModuleJNI {
    public final static native long new_AppCfg();
    public final static native void delete_AppCfg(long jarg1);
    /**
     * Address and object travel together so the AppConfig stays reachable while native code uses
     * its struct; AppStarter supplies both.
     */
    public final static native int stack_init(long jarg1, AppConfig jarg1_);
    public final static native int init_transports(long jarg1, AppConfig jarg1_);
    public final static native void AppCfg_userAgent_set(long jarg1, AppConfig jarg1_, String jarg2);
    public final static native void AppCfg_atagaEnabled_set(long jarg1, AppConfig jarg1_, int jarg2);
    public final static native void AppCfg_stunServer_set(long jarg1, AppConfig jarg1_, String jarg2);
    public final static native void AppCfg_localPort_set(long jarg1, AppConfig jarg1_, int jarg2);
    public final static native void AppCfg_tunnelEnabled_set(long jarg1, AppConfig jarg1_, int jarg2);
    public final static native void AppCfg_tunnelRemoteIp_set(long jarg1, AppConfig jarg1_, String jarg2);
    public final static native void AppCfg_tunnelRemotePort_set(long jarg1, AppConfig jarg1_, int jarg2);
    public final static native void AppCfg_tunnelLocalPort_set(long jarg1, AppConfig jarg1_, int jarg2);
    public final static native void AppCfg_tunnelLocalIp_set(long jarg1, AppConfig jarg1_, String jarg2);
    public final static native void AppCfg_tunnelRemoteSipIp_set(long jarg1, AppConfig jarg1_, String jarg2);
    public final static native void AppCfg_tunnelRemoteSipPort_set(long jarg1, AppConfig jarg1_, int jarg2);
}
