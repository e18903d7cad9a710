/*
 * Native entry points for account configuration. new_AccCfg allocates a native struct and returns
 * its address as a long, delete_AccCfg frees it, and each get/set pair reads or writes one field
 * of that struct. Every accessor takes both the raw address and the AccountConfig holding it;
 * passing the object keeps it reachable, so it cannot be finalized and freed while native code
 * uses the address. JNI binds each method to a native symbol built from package, class and method
 * name, so renaming any of these breaks linking.
 */
package com.jalvatra.pjsip.jni;

public class AccountModuleJNI {
    /**
     * AccountConfig's no-argument constructor calls this and keeps the result in nativePtr.
     */
    public final static native long new_AccCfg();
    /**
     * Called from AccountConfig.releaseNative, which then sets nativePtr to 0, so a given address
     * is passed here at most once.
     */
    public final static native void delete_AccCfg(long jarg1);
    /**
     * Reached through PJSIPWrapper.createOrModifyAccount, which sends address 0 and a null object
     * when the config is null; the int it returns goes back to the caller unchanged.
     */
    public final static native int create_or_modify_account(long jarg1, AccountConfig jarg1_);
    /**
     * Each get/set pair below maps one field of the struct at jarg1: the setter writes jarg2 into
     * that field and the getter returns what is stored there.
     */
    public final static native void AccCfg_pjAccId_set(long jarg1, AccountConfig jarg1_, int jarg2);
    public final static native int AccCfg_pjAccId_get(long jarg1, AccountConfig jarg1_);
    /**
     * Like the other int-typed fields here, isDefault takes a number rather than a Java boolean,
     * so callers convert true and false themselves.
     */
    public final static native void AccCfg_isDefault_set(long jarg1, AccountConfig jarg1_, int jarg2);
    public final static native int AccCfg_isDefault_get(long jarg1, AccountConfig jarg1_);
    /**
     * String setters hand a Java String to native code, and the matching getters return a Java
     * String for the same field.
     */
    public final static native void AccCfg_user_set(long jarg1, AccountConfig jarg1_, String jarg2);
    public final static native String AccCfg_user_get(long jarg1, AccountConfig jarg1_);
    public final static native void AccCfg_domain_set(long jarg1, AccountConfig jarg1_, String jarg2);
    public final static native String AccCfg_domain_get(long jarg1, AccountConfig jarg1_);
    public final static native void AccCfg_password_set(long jarg1, AccountConfig jarg1_, String jarg2);
    public final static native String AccCfg_password_get(long jarg1, AccountConfig jarg1_);
    public final static native void AccCfg_uri_set(long jarg1, AccountConfig jarg1_, String jarg2);
    public final static native String AccCfg_uri_get(long jarg1, AccountConfig jarg1_);
    public final static native void AccCfg_authUser_set(long jarg1, AccountConfig jarg1_, String jarg2);
    public final static native String AccCfg_authUser_get(long jarg1, AccountConfig jarg1_);
    public final static native void AccCfg_outboundProxy_set(long jarg1, AccountConfig jarg1_, String jarg2);
    public final static native String AccCfg_outboundProxy_get(long jarg1, AccountConfig jarg1_);
    public final static native void AccCfg_proxy_set(long jarg1, AccountConfig jarg1_, String jarg2);
    public final static native String AccCfg_proxy_get(long jarg1, AccountConfig jarg1_);
    public final static native void AccCfg_regTimeout_set(long jarg1, AccountConfig jarg1_, int jarg2);
    public final static native int AccCfg_regTimeout_get(long jarg1, AccountConfig jarg1_);
    /**
     * PJSIPWrapper.setT1Timeout also sets a T1 value but takes no account id; this one is a field
     * of the per-account struct.
     */
    public final static native void AccCfg_t1Timeout_set(long jarg1, AccountConfig jarg1_, int jarg2);
    public final static native int AccCfg_t1Timeout_get(long jarg1, AccountConfig jarg1_);
    public final static native void AccCfg_regUri_set(long jarg1, AccountConfig jarg1_, String jarg2);
    public final static native String AccCfg_regUri_get(long jarg1, AccountConfig jarg1_);
    public final static native void AccCfg_contactParams_set(long jarg1, AccountConfig jarg1_, String jarg2);
    public final static native String AccCfg_contactParams_get(long jarg1, AccountConfig jarg1_);
    public final static native void AccCfg_qosEnabled_set(long jarg1, AccountConfig jarg1_, int jarg2);
    public final static native int AccCfg_qosEnabled_get(long jarg1, AccountConfig jarg1_);
    public final static native void AccCfg_publishEnabled_set(long jarg1, AccountConfig jarg1_, int jarg2);
    public final static native int AccCfg_publishEnabled_get(long jarg1, AccountConfig jarg1_);
    /**
     * rtpInitialPort, transport and port are all ints; transport is passed as a number, not as a
     * name.
     */
    public final static native void AccCfg_rtpInitialPort_set(long jarg1, AccountConfig jarg1_, int jarg2);
    public final static native int AccCfg_rtpInitialPort_get(long jarg1, AccountConfig jarg1_);
    public final static native void AccCfg_transport_set(long jarg1, AccountConfig jarg1_, int jarg2);
    public final static native int AccCfg_transport_get(long jarg1, AccountConfig jarg1_);
    public final static native void AccCfg_port_set(long jarg1, AccountConfig jarg1_, int jarg2);
    public final static native int AccCfg_port_get(long jarg1, AccountConfig jarg1_);
    public final static native void AccCfg_streamSecurityMode_set(long jarg1, AccountConfig jarg1_, int jarg2);
    public final static native int AccCfg_streamSecurityMode_get(long jarg1, AccountConfig jarg1_);
    /**
     * dtlsCertPath, dtlsKeyPath and zidFilePath each take a path as a String.
     */
    public final static native void AccCfg_dtlsCertPath_set(long jarg1, AccountConfig jarg1_, String jarg2);
    public final static native String AccCfg_dtlsCertPath_get(long jarg1, AccountConfig jarg1_);
    public final static native void AccCfg_dtlsKeyPath_set(long jarg1, AccountConfig jarg1_, String jarg2);
    public final static native String AccCfg_dtlsKeyPath_get(long jarg1, AccountConfig jarg1_);
    public final static native void AccCfg_zidFilePath_set(long jarg1, AccountConfig jarg1_, String jarg2);
    public final static native String AccCfg_zidFilePath_get(long jarg1, AccountConfig jarg1_);
    public final static native void AccCfg_useStun_set(long jarg1, AccountConfig jarg1_, int jarg2);
    public final static native int AccCfg_useStun_get(long jarg1, AccountConfig jarg1_);
    public final static native void AccCfg_useIce_set(long jarg1, AccountConfig jarg1_, int jarg2);
    public final static native int AccCfg_useIce_get(long jarg1, AccountConfig jarg1_);
    public final static native void AccCfg_mwiEnabled_set(long jarg1, AccountConfig jarg1_, int jarg2);
    public final static native int AccCfg_mwiEnabled_get(long jarg1, AccountConfig jarg1_);
    /**
     * isTurnEnabled is an int, while the TURN username, password, server and realm that follow are
     * separate String fields, each set on its own.
     */
    public final static native void AccCfg_isTurnEnabled_set(long jarg1, AccountConfig jarg1_, int jarg2);
    public final static native int AccCfg_isTurnEnabled_get(long jarg1, AccountConfig jarg1_);
    public final static native void AccCfg_turnUsername_set(long jarg1, AccountConfig jarg1_, String jarg2);
    public final static native String AccCfg_turnUsername_get(long jarg1, AccountConfig jarg1_);
    public final static native void AccCfg_turnPassword_set(long jarg1, AccountConfig jarg1_, String jarg2);
    public final static native String AccCfg_turnPassword_get(long jarg1, AccountConfig jarg1_);
    public final static native void AccCfg_turnServer_set(long jarg1, AccountConfig jarg1_, String jarg2);
    public final static native String AccCfg_turnServer_get(long jarg1, AccountConfig jarg1_);
    public final static native void AccCfg_turnRealm_set(long jarg1, AccountConfig jarg1_, String jarg2);
    public final static native String AccCfg_turnRealm_get(long jarg1, AccountConfig jarg1_);
    public final static native void AccCfg_allowViaRewrite_set(long jarg1, AccountConfig jarg1_, int jarg2);
    public final static native int AccCfg_allowViaRewrite_get(long jarg1, AccountConfig jarg1_);
    public final static native void AccCfg_allowContactRewrite_set(long jarg1, AccountConfig jarg1_, int jarg2);
    public final static native int AccCfg_allowContactRewrite_get(long jarg1, AccountConfig jarg1_);
    public final static native void AccCfg_registerOnAccAdd_set(long jarg1, AccountConfig jarg1_, int jarg2);
    public final static native int AccCfg_registerOnAccAdd_get(long jarg1, AccountConfig jarg1_);
    /**
     * Adding an account field means adding a get/set pair here plus native functions with matching
     * names, since nothing is looked up at run time other than by name.
     */
    public final static native void AccCfg_keepAliveEnabled_set(long jarg1, AccountConfig jarg1_, int jarg2);
    public final static native int AccCfg_keepAliveEnabled_get(long jarg1, AccountConfig jarg1_);
}
