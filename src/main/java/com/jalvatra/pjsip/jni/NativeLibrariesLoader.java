/*
 * Loads the native SIP libraries, choosing the armeabi-v7a copies on SDK 9 or later with an ARM
 * CPU version of 7 or above, and armeabi otherwise. The STL and helper libraries load by short
 * name; WebRTC and pjsip are copied out of the installed package into the data directory and
 * loaded from there. The context is held statically and returned by getApplicationContext.
 */
package com.jalvatra.pjsip.jni;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.jalvatra.util.DeviceUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Loads the SIP stack native libraries.
 */
public class NativeLibrariesLoader {
    private static final String PJSIP_LIB_NAME = "libpjsip.so";
    private static final String WEBRTC_LIB_NAME = "libwebrtc_shared.so";
    private static final String TAG = "NativeLibrariesLoader";
    private static final String STL_LIB_NAME = "stlport_shared";
    static Context sContext;
    private static final String  ARM_v7_ABI = "armeabi-v7a";
    private static final String  ARM_5TE_ABI = "armeabi";

    /**
     * Loads the SIP stack native libraries into the VM.
     * Loaded library is the one based on device abi (<code>armeabi</code> or <code>armeabi-v7a</code>).
     *
     * @param context Android context
     */
    public static void loadLibraries(Context context){
        sContext = context;
        // Example: SDK 8 on an ARMv7 CPU still gets armeabi, because both conditions must hold.
        if(DeviceUtils.getSdkVersion() >= 9 && DeviceUtils.getCpuInfo().armVersion >= 7){
            try{
                loadSharedLibraries(context, ARM_v7_ABI);
            } catch(Exception ex){
                loadSharedLibraries(context, ARM_5TE_ABI);
            }
        }
        else{
            loadSharedLibraries(context, ARM_5TE_ABI);
        }
    }
    
    static void loadSharedLibraries(Context context, String abi){
        System.loadLibrary(STL_LIB_NAME);
        System.loadLibrary("jni_helpers");
        loadSharedLibrary(context, WEBRTC_LIB_NAME, abi);
        loadSharedLibrary(context, PJSIP_LIB_NAME, abi);
    }

    public static Object getApplicationContext(){
        return sContext;
    }

    public static void loadSharedLibrary(Context context, String library_name, String abi) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            // For example, the copy lands at the data directory plus /libpjsip.so, replacing any
            // earlier file of that name.
            String strOutFileName = pi.applicationInfo.dataDir + "/" + library_name;

            InputStream in = null;
            ZipFile z = null;
            OutputStream out = null;
            try {
                // read the needed library ("libpjsip.so" for example) from
                // the application package and copy it to the data directory.
               
                z = new ZipFile(pi.applicationInfo.sourceDir);
                // The entry path depends on abi, for example lib/armeabi-v7a/libwebrtc_shared.so;
                // if the entry is absent the failure is logged below and nothing is loaded.
                ZipEntry entry = z.getEntry("lib/"+ abi + "/"+ library_name);
                in = z.getInputStream(entry);

                out = new FileOutputStream(strOutFileName);
                byte buf[] = new byte[8092];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                // Streams are closed before System.load so the file is fully written; the finally
                // block closes them again and swallows any exception from that.
                out.flush();
                out.close();
                in.close();
                z.close();
                System.load(strOutFileName);
            } catch (Exception ex) {
                Log.e(TAG, "", ex);
            } finally {
                try { if (out != null) out.close(); } catch (Exception e2) { }
                try { if (in != null) in.close(); } catch (Exception e2) { }
                try { if (z != null) z.close(); } catch (Exception e2) { }
            }


        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }
}
