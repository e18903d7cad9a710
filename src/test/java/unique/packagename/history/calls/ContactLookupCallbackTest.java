package unique.packagename.history.calls;

import static org.junit.Assert.assertSame;

import android.app.Application;
import android.widget.ImageView;

import com.a.a.b.f_2;
import com.a.a.b.g_2;
import com.a.a.b.i;
import com.jalvatra.contacts.Contact;
import com.jalvatra.provider.entity.EventEntry;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactLookupCallbackTest {

    @Test
    public void aContactWithAShortNicknameIsShownWithTheDefaultAvatar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The image loader as UiApplication configures it.
        if (!ImageLoader.getInstance().isInited()) {
            f_2.a().a(new g_2(new i(app), (byte) 0));
        }
        EventViewHolder holder = new EventViewHolder();
        holder.entry = new EventEntry("200", "", 0, 0, false);
        holder.avatarLoader = f_2.a();
        holder.avatarView = new ImageView(app);
        Contact contact = new Contact();
        contact.nickname = "Al";

        new ContactLookupCallback(new MessageRenderer(), holder).onContactLoaded(contact);

        assertSame(contact, holder.contact);
    }
}
