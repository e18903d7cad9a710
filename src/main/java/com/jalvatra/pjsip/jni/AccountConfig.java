/*
 * Java handle that owns one native account configuration made by new_AccCfg and frees it once,
 * when the object is finalized.
 */
package com.jalvatra.pjsip.jni;

public final class AccountConfig {
    protected boolean ownsNative = true;
    public long nativePtr;

    private AccountConfig(long cPtr) {
        nativePtr = cPtr;
    }

    @Override
    protected final void finalize() {
       releaseNative();
    }

    /**
     * Clearing ownsNative before the delete and zeroing nativePtr after it make any later call a
     * no-op.
     */
    private synchronized void releaseNative() {
        if (nativePtr != 0) {
            if (ownsNative) {
                ownsNative = false;

                AccountModuleJNI.delete_AccCfg(nativePtr);
            }
            nativePtr = 0;
        }
    }

    public AccountConfig() {
        this(AccountModuleJNI.new_AccCfg());
    }
    
}
