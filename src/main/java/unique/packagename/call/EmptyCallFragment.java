/*
 * Fragment with no content of its own: onCreateView defers to the support Fragment default, which
 * returns null, so no view is added. newInstance builds it without arguments.
 */
package unique.packagename.call;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class EmptyCallFragment extends Fragment {

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public static Fragment newInstance() {
        return new EmptyCallFragment();
    }
}
