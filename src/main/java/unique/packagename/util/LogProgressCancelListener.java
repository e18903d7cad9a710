package unique.packagename.util;

import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * Listens for cancellation of the send report progress dialog. If that
 * progress dialog is cancelled, and the LogSendTask object is still running,
 * this listener will cancel the task.
 */
final class LogProgressCancelListener implements DialogInterface.OnCancelListener {
    final LogProgressDialog owner; 
   

    LogProgressCancelListener(LogProgressDialog logProgressDialog) {
        owner = logProgressDialog;
    }

    /**
     * This method is called if the user dismisses the dialog box somehow, e.g. by hitting the back button.
     * This should also cause the task to stop running.
     */
    
    @Override
    public final void onCancel(DialogInterface dialog) {
    	// The collector is reached through the dialog that owns this listener.
    	LogCollector logCollector = owner.owner;
    	if (logCollector.sendTask != null)
        {
    		// Only a running task is cancelled; pending or finished tasks are left alone.
    		// cancel(true) also interrupts the worker thread.
    		if (logCollector.sendTask.getStatus() == AsyncTask.Status.RUNNING) {
                logCollector.sendTask.cancel(true);
                // Cleared so a later cancel finds no task to touch.
                logCollector.sendTask = null; 
            }
		}
        
        
    }
}
