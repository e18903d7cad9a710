package unique.packagename.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import joinexpress.app.R;

/**
 * A simple progress dialog built for use when submitting a problem
 * report email.
 *
 */
final class LogProgressDialog implements DialogCreator {
        /**
         * The dialog that create built last.
         */
        ProgressDialog dialog;
        final LogCollector owner;    

        private LogProgressDialog(LogCollector logCollector) {
            owner = logCollector;
        }   

        /**
         * The byte argument is ignored; this only delegates to the private constructor.
         */
        LogProgressDialog(LogCollector logCollector, byte b) {
            this(logCollector);
        }

		@Override
		public final Dialog create(Context context) {
			 // Built anew for each context, so a recreated screen shows its own dialog.
		            dialog = new ProgressDialog(context);
		            dialog.setIndeterminate(true);
		            dialog.setMessage(context.getString(R.string.log_progres_message));
		            // Cancelable so the back key cancels it. The listener then stops the send
		            // task.
		            dialog.setCancelable(true);
		            dialog.setOnCancelListener(new LogProgressCancelListener(this));
			 return dialog; 
		}
    }
