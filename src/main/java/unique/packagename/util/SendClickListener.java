/*
 * Handles the report screen's send button. When both the subject and the description are
 * non-blank, it closes the activity, collects extra logcat arguments from a new LogCollector, and
 * starts a LogSendTask. Otherwise it shows an error toast.
 */
package unique.packagename.util;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import joinexpress.app.R;

import com.jalvatra.util.StringUtils2;

final class SendClickListener implements android.view.View.OnClickListener {
    final EditText descriptionEdit;
    final EditText inputEdit;
    final LogCollectorInputActivity activity;    

    SendClickListener(LogCollectorInputActivity logCollectorInputActivity, EditText editTextInput, EditText editTextDescription ) {
        activity = logCollectorInputActivity;
        inputEdit=editTextInput;
        descriptionEdit=editTextDescription; 
      
    }

    @Override
    public final void onClick(View view) {
        String s = inputEdit.getText().toString();
        String s1 = descriptionEdit.getText().toString();
        // Both fields are required; text made only of whitespace counts as blank.
        if (!StringUtils2.isBlank(s) && !StringUtils2.isBlank(s1)) {
            activity.finish();
            activity.onSubjectEntered(s);
            LogCollector logCollector = new LogCollector();

            ArrayList extraArgs = new ArrayList();
            if (logCollector.logFormat != null) {
                // This second -v comes after readLogcat's own "-v time" on the command line.
                extraArgs.add("-v");
                extraArgs.add(logCollector.logFormat);
            }

            if (logCollector.extraArgs != null)
            {
                String[] extra = logCollector.extraArgs; 
                for(String extraArg: extra) {
                   extraArgs.add(extraArg); 
                }
            }
            

            // Stored on the collector so that cancelling the progress dialog can reach and cancel
            // the task.
            logCollector.sendTask = new LogSendTask
                (logCollector, s, s1);
            logCollector.sendTask.execute((Object[]) new ArrayList[] {
                    extraArgs
            });
        } else {
            Toast.makeText(activity, R.string.log_input_error_msg, Toast.LENGTH_LONG).show();
        }
    }
}
