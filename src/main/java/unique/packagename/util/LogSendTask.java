/*
 * Sends a problem report in the background. onPreExecute shows the collector's progress dialog.
 * doInBackground reads logcat with the given extra arguments, writes it to sys_log.txt in the
 * cache directory, and mails it with the user's subject and description. onPostExecute dismisses
 * the dialog and shows a success or error toast from the Boolean result.
 */
package unique.packagename.util;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.jalvatra.util.StringUtils2;

import java.io.File;
import java.util.ArrayList;

import joinexpress.app.R;

import unique.packagename.util.mail.MailSender;
import unique.packagename.UiApplication;

final class LogSendTask extends AsyncTask {
    // UiApplication.getContext() is the application: UiApplication.getContext() once
    // UiApplication is in the build.
    final LogCollector owner;
    /**
     * Becomes the mail subject.
     */
    private String userInput;
    /**
     * Becomes the mail body.
     */
    private String userDescription;

    @Override
    protected final Object doInBackground(Object[] os) {
        // Expects the ArrayList array that SendClickListener passes to execute; any other
        // parameter type fails this cast.
        return sendReport((ArrayList[]) os);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // sendReport sets result on both the success path and the exception path, so this unboxing
        // always has a value.
        Boolean resultBool = (Boolean) obj;
        owner.dismissProgress();

        if (resultBool) {
            Toast.makeText(UiApplication.getContext(), R.string.log_sent_message, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(UiApplication.getContext(), R.string.log_error_message, Toast.LENGTH_LONG).show();
        }
    }

    public LogSendTask(LogCollector logCollector, String editTextString, String editTextString1) {
        super();
        owner = logCollector;
        userInput = editTextString;
        userDescription = editTextString1;
    }

    @Override
    protected final void onPreExecute() {
        UiApplication.getContext();
        owner.showProgress();

    }

    private Boolean sendReport(ArrayList... arrayLists) {
        StringBuilder stringBuilder = null;
        Boolean result = null;
        stringBuilder = LogCollector.readLogcat(arrayLists);
        try {
            MailSender mailerBuilder = null;
            // the mailer is only set up when every mail setting is present
            boolean mailBuilderFlag = (!StringUtils2.isEmpty("smtp.mail.example")
                    && !StringUtils2.isEmpty("sender@mail.example")
                    && !StringUtils2.isEmpty("reports@mail.example")
                    && !StringUtils2.isEmpty("recipient@mail.example"))
                    ? true
                    : false;
            // When the flag is false, mailerBuilder stays null, resultFlag stays false, and the
            // user sees the error toast.
            if (mailBuilderFlag) {
                mailerBuilder = new MailSender();
                mailerBuilder.host = "smtp.mail.example";
                mailerBuilder.username = "sender@mail.example";
                mailerBuilder.password = "YOUR_SMTP_PASSWORD";
                mailerBuilder.from = "reports@mail.example";
                mailerBuilder.recipients = "recipient@mail.example".split(";");
            }
            boolean resultFlag = false;
            if (mailerBuilder != null) {
                // The body is set whenever it is non-null, but the subject only when it is not
                // blank.
                if (userDescription != null) {
                    mailerBuilder.setBody(userDescription);
                }
                if (!StringUtils2.isBlank(userInput)) {
                    mailerBuilder.setSubject(userInput);
                }
                // The same cache-dir path is reused on every send, so each report overwrites the
                // previous file.
                File logFile = owner.writeLogFile(stringBuilder, UiApplication.getContext().getCacheDir() + File.separator + "sys_log.txt");
                mailerBuilder.attachFile(logFile);
                // The return value of send() is the task's success flag.
                resultFlag = mailerBuilder.send();
            }


            result = resultFlag;

        } catch (Exception exception) {
            // Any exception from writing or sending becomes a false result and the error toast.
            Log.w("LogCollector", exception);
            result = false;
        }
        return result;
    }
}
