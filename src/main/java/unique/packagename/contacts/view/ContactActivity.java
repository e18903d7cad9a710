package unique.packagename.contacts.view;

import android.content.Intent;
import android.support.v4.app.Fragment;

import unique.packagename.BaseFrameActivity;

public class ContactActivity extends BaseFrameActivity
{
	@Override
	public final Fragment createFragment() {
		// The intent is read only for its type, and the type does not change which fragment is
		// returned.
		Intent intent = getIntent();
		if("vnd.android.cursor.item/vnd.unique.packagename.message".equals(intent.getType())
				|| "vnd.android.cursor.item/vnd.unique.packagename.message.out".equals(intent.getType())) {
			// message types get the same fragment as any other type
		}
		return new ContactsPagerFragment();
	}
}
