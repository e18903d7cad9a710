package unique.packagename.contacts.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;

import com.jalvatra.contacts.ServiceHolder;

import unique.packagename.BaseFrameActivity;

public class ContactActivity extends BaseFrameActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A message data row opened from the contacts app names the contact and number through its
		// uri instead of extras, and opens the conversation page.
		Intent intent = getIntent();
		if("vnd.android.cursor.item/vnd.unique.packagename.message".equals(intent.getType())
				|| "vnd.android.cursor.item/vnd.unique.packagename.message.out".equals(intent.getType())) {
			Pair<Long, String> result = ServiceHolder.service.resolveUri(intent.getData());
			contact = ServiceHolder.service.getContact(result.first);
			number = result.second;
			tabIndex = 2;
		}
	}

	@Override
	public final Fragment createFragment() {
		return new ContactsPagerFragment();
	}
}
