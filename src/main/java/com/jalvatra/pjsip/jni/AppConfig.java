/*
 * Java handle that owns one native application configuration from new_AppCfg and frees it once,
 * when the object is finalized.
 */
package com.jalvatra.pjsip.jni;

public final class AppConfig {
    protected boolean ownsNative = true;
    public long nativePtr;

    /**
     * Maps null to address 0, which AppStarter passes straight to native code.
     */
    protected static long getNativePtr(AppConfig obj) {
        return (obj == null) ? 0 : obj.nativePtr;
    }

    private AppConfig(long cPtr) {
        nativePtr = cPtr;
    }

    @Override
    protected final void finalize() {
       releaseNative();
    }

    private synchronized void releaseNative() {
        if (nativePtr != 0) {
            if (ownsNative) {
                ownsNative = false;

                AppModuleJNI.delete_AppCfg(nativePtr);
            }
            nativePtr = 0;
        }
    }

    public AppConfig() {
        this(AppModuleJNI.new_AppCfg());
    }
    
}
