/*
 * Builds a problem-report log: readLogcat captures a filtered logcat dump, and writeLogFile writes
 * it after a header with user, date, device and app version. LogSendTask calls readLogcat (static)
 * and then writeLogFile in the background. showProgress and dismissProgress bracket the task from
 * its UI-thread callbacks. SendClickListener reads extraArgs and logFormat when it builds the
 * logcat arguments. sendTask is shared with the dialog's cancel listener, which cancels it.
 * progressDialog is guarded by the synchronized show and dismiss methods.
 */
package unique.packagename.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.jalvatra.accounts.AccountManager2;
import com.jalvatra.accounts.AccountManagerLocator;
import com.jalvatra.accounts.SipAccount;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import unique.packagename.UiApplication;

public final class LogCollector {
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    String[] extraArgs;
    LogSendTask sendTask;
    String logFormat;
    private AccountManager2 accountStore = AccountManagerLocator.getManager();
    private LogProgressDialog progressDialog;

    /**
     * Runs "logcat -d -v time" with filters that keep ActivityManager at Info, PJSIP and Vippie at
     * Debug, and silence every other tag. The -d option dumps the buffer and exits, so the read
     * loop ends. Only params[0] is used, and its items are appended after the filters.
     */
    static StringBuilder readLogcat(ArrayList... params) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            ArrayList lst = new ArrayList();
            lst.add("logcat");
            lst.add("-d");
            lst.add("-v");
            lst.add("time");
            lst.add("ActivityManager:I");
            lst.add("PJSIP:D");
            lst.add("Vippie:D");
            lst.add("*:S");

            ArrayList extraArgs = null;
            if (params != null && params.length > 0)
                extraArgs = params[0];

            if (extraArgs != null)
                lst.addAll(extraArgs);

            String[] stringArray = new String[lst.size()];
            lst.toArray(stringArray);

            Process process = Runtime.getRuntime().exec(stringArray);

            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            try {
                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line).append(LINE_SEPARATOR);
                }
            } finally {
                try {
                    // Closing happens in the finally block, so the process streams and the reader
                    // are released even if reading throws.
                    process.getOutputStream().close();
                    process.getErrorStream().close();
                } finally {
                    bufferedReader.close();
                }
            }


            // Keeps only the last 500000 characters. For example, a 620000-character dump gives an
            // offset of 120000, which is deleted from the start so the newest lines remain; the
            // cut can fall mid-line.
            int offset = Math.max(stringBuilder.length() - 500000, 0);
            if (offset > 0)
                stringBuilder.delete(0, offset);

        } catch (IOException e) {
            // On an IOException the builder is returned with whatever was read so far, possibly
            // empty.
            Log.e("LogCollector", "CollectLogTask.doInBackground failed", e);
        }

        return stringBuilder;
    }


    private String buildHeader() {
        Context appContext = UiApplication.getContext();
        StringBuffer stringBuffers = new StringBuffer();
        String user = null;
        // Any failure while fetching the default account or its settings leaves user null, and the
        // header then shows "not available".
        try {
            SipAccount sipAccount = accountStore.getDefaultAccount();
            user = accountStore.getSettings(sipAccount).getUserName();
        } catch (Exception e) {
            Log.w("LogCollector", "LogCollector append user name error: " + e);
        }
        stringBuffers.append(String.format("ID: %s", (user == null ? "not available" : user))).append(LINE_SEPARATOR);
        stringBuffers.append(String.format("Date: %s", new Date())).append(LINE_SEPARATOR);
        stringBuffers.append(String.format("Device: %s (%s)", Build.MODEL, Build.VERSION.RELEASE)).append(LINE_SEPARATOR);
        String version = getAppVersion(appContext);
        // No trailing separator is added here; writeLogFile adds the blank lines after the header.
        stringBuffers.append(String.format("Package version: %s", version));
        return stringBuffers.toString();
    }


    private static String getAppVersion(Context appContext) {
        // Stays "?" if the package manager cannot find this package.
        String versionName = "?";
        try {
            versionName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * The file holds a blank line, the header, one empty line, then each log line ending in "\n".
     * Errors are only logged and the file is returned anyway, so it may be partial or empty. Any
     * failure while closing is swallowed.
     */
    final File writeLogFile(StringBuilder stringBuilder, String filePath) {
        File file = new File(filePath);
        BufferedWriter bufferedWriter = null;
        LogTextCursor logTextCursor = new LogTextCursor(stringBuilder);
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(file));
            String header = buildHeader();
            bufferedWriter.newLine();
            bufferedWriter.write(header);
            bufferedWriter.newLine();
            bufferedWriter.newLine();


            String line = null;
            while ((line = logTextCursor.readLine()) != null) {
                bufferedWriter.write(line);
                bufferedWriter.write("\n");
            }


        } catch (Exception localException) {
            Log.w("LogCollector", localException);
        } finally {
            try {
                bufferedWriter.close();
            } catch (Exception localException) {
            }
        }
        return file;
    }

 

    /**
     * Creates and shows a dialog only when none is held; later calls on the same collector do
     * nothing.
     */
    final synchronized void showProgress() {
        if (progressDialog == null) {
            progressDialog = new LogProgressDialog(this, (byte) 0);
            GlobalDialogActivity.show(progressDialog);
            return;
        }
        return;
    }

    /**
     * Dismisses the dialog that LogProgressDialog last built but keeps progressDialog set, so
     * showProgress on this collector will not show a new one.
     */
    public final synchronized void dismissProgress() {
        if (progressDialog != null) {
            LogProgressDialog logProgressDialog = progressDialog;
            if (logProgressDialog.dialog != null) {
                try {
                    logProgressDialog.dialog.dismiss();
                } catch (Exception localException) {
                    Log.w("LogCollector", "Dismissing log progress dialog failed");
                }
                return;
            }
        }

    }
}
