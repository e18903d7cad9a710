/*
 * Passes an AppConfig's address and object to native stack setup; null sends address 0.
 */
package com.jalvatra.pjsip.jni;

public final class AppStarter {

    public static int stackInit(AppConfig cfg){
        return AppModuleJNI.stack_init(AppConfig.getNativePtr(cfg), cfg);
    }

    public static int initTransports(AppConfig cfg){
        return AppModuleJNI.init_transports(AppConfig.getNativePtr(cfg), cfg);
    }
}
