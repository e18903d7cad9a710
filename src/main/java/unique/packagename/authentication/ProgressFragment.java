package unique.packagename.authentication;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import joinexpress.app.R;

public final class ProgressFragment extends Fragment {

	private TextView statusText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.authenticator_progress, container, false);
		// "textId" must hold a string resource id. Without arguments, the layout's own text stays.
		if (getArguments() != null) {
			statusText = (TextView) view.findViewById(android.R.id.text1);
			statusText.setText(getArguments().getInt("textId"));
		}
		return view;
	}

}
