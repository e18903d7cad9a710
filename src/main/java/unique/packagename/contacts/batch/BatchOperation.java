/*
 * Gathers content provider operations and applies them together to the contacts provider. Callers
 * add operations, then call execute. RawContactBuilder uses the size of the list as the position
 * its next insert will take.
 */
package unique.packagename.contacts.batch;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;

public final class BatchOperation
{
    /**
     * Queue of pending operations. It is package-visible so builders can use its size as a
     * back-reference index.
     */
    final ArrayList operations;
    public Context context;
    private final ContentResolver resolver;

    public BatchOperation( Context context, ContentResolver resolver )
    {
        this.context = context;
        this.resolver = resolver;
        this.operations = new ArrayList();
    }

    public final void add( ContentProviderOperation operation )
    {
        operations.add(operation);
    }

    public final void execute()
    {
        if( operations.size() == 0 ) return;

        try
        {
            (new StringBuilder("pre execute with operations count:")).append(operations.size());
            resolver.applyBatch("com.android.contacts", operations);
            // The queue is cleared only after applyBatch returns, so a failed batch stays queued
            // and the error is only logged.
            operations.clear();
        }
        catch(OperationApplicationException e)
        {
            Log.e("ContactsBatchOperation", " storing contact data failed", e);
        }
        catch(RemoteException e)
        {
            Log.e("ContactsBatchOperation", " storing contact data failed", e);
        }
    }
}
