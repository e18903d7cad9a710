package unique.packagename.util;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import joinexpress.app.R;

/**
 * Asks for a subject and a description of the problem; Send collects the log and mails it with
 * them.
 */
public final class LogCollectorInputActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_collector_input);
		EditText subject = (EditText) findViewById(R.id.log_subject);
		EditText description = (EditText) findViewById(R.id.log_description);
		findViewById(R.id.log_send).setOnClickListener(new SendClickListener(this, subject, description));
	}

	/**
	 * Writes the subject to the log that is about to be collected.
	 */
	void onSubjectEntered(String subject) {
		Log.i("LogCollector", "Log report: " + subject);
	}
}
