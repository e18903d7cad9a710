package unique.packagename.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.EditText;

import com.icegreen.greenmail.Managers;
import com.icegreen.greenmail.server.AbstractServer;
import com.icegreen.greenmail.smtp.SmtpServer;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.jalvatra.sip.SipTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import joinexpress.app.R;

/**
 * The log report goes to an SMTP-over-SSL server (GreenMail) on 127.0.0.1, which the setting
 * standins.smtp.port points the mail at; the mail client trusts that server's certificate.
 */
@RunWith(RobolectricTestRunner.class)
public class LogReportTest {
    private Application app;
    private GreenMail smtp;
    private SSLContext systemTls;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SipTestSupport.configuredAccount(SipTestSupport.install(app), true, "100");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(GreenMail.class.getResourceAsStream("/greenmail.p12"), "changeit".toCharArray());
        KeyManagerFactory serverKey = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        serverKey.init(keys, "changeit".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keys);
        SSLContext server = SSLContext.getInstance("TLS");
        server.init(serverKey.getKeyManagers(), null, null);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, trust.getTrustManagers(), null);
        smtp = new SmtpsServer(server);
        smtp.start();
        System.setProperty("standins.smtp.port", String.valueOf(smtp.getSmtps().getPort()));
        systemTls = SSLContext.getDefault();
        SSLContext.setDefault(client);
    }

    @After
    public void tearDown() {
        SSLContext.setDefault(systemTls);
        System.clearProperty("standins.smtp.port");
        smtp.stop();
    }

    @Test
    public void theReportReachesTheMailServerWithTheUsersTextAndTheLog() throws Exception {
        // The SMTP login that LogSendTask gives the mailer.
        smtp.setUser("sender@mail.example", "sender@mail.example", "YOUR_SMTP_PASSWORD");
        GlobalDialogActivity progressScreen = sendReport("No ringing", "Calls from 200 never ring.");

        assertEquals(app.getString(R.string.log_sent_message), ShadowToast.getTextOfLatestToast());
        assertTrue(progressScreen.isFinishing());
        assertTrue(smtp.waitForIncomingEmail(5000, 1));
        MimeMessage mail = smtp.getReceivedMessages()[0];
        assertEquals("No ringing", mail.getSubject());
        assertEquals("recipient@mail.example", mail.getAllRecipients()[0].toString());
        Multipart parts = (Multipart) mail.getContent();
        assertEquals("Calls from 200 never ring.", parts.getBodyPart(0).getContent());
        BodyPart attachment = parts.getBodyPart(1);
        assertEquals("logs.zip", attachment.getFileName());
        ZipInputStream zip = new ZipInputStream(attachment.getInputStream());
        ZipEntry log = zip.getNextEntry();
        assertTrue(log.getName().endsWith("sys_log.txt"));
        String text = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("ID: 100") && text.contains("Package version: 1.0"));
    }

    @Test
    public void aReportWhoseMailLoginTheServerLacksFailsAndSaysSo() throws Exception {
        smtp.setUser("sender@mail.example", "sender@mail.example", "another password");
        GlobalDialogActivity progressScreen = sendReport("No ringing", "Calls from 200 never ring.");

        assertEquals(app.getString(R.string.log_error_message), ShadowToast.getTextOfLatestToast());
        assertTrue(progressScreen.isFinishing());
        assertEquals(0, smtp.getReceivedMessages().length);
    }

    /**
     * Fills in and sends the log report screen, shows the progress dialog in the GlobalDialogActivity
     * that LogCollector starts, and waits until LogSendTask has told the result.
     */
    private GlobalDialogActivity sendReport(String subject, String description) throws Exception {
        LogCollectorInputActivity input = Robolectric.setupActivity(LogCollectorInputActivity.class);
        ((EditText) input.findViewById(R.id.log_subject)).setText(subject);
        ((EditText) input.findViewById(R.id.log_description)).setText(description);
        input.findViewById(R.id.log_send).performClick();
        assertTrue(input.isFinishing());

        GlobalDialogActivity progressScreen = Robolectric.buildActivity(
                GlobalDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.log_progres_message), shadowOf(progress).getMessage());
        SipTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return ShadowToast.getTextOfLatestToast() != null;
        });
        assertFalse(progress.isShowing());
        return progressScreen;
    }

    /**
     * GreenMail's SMTP-over-SSL server on 127.0.0.1 with GreenMail's certificate, on a TLS context
     * of the provider that Robolectric puts first (Conscrypt), which refuses the extra cipher
     * suites that GreenMail's own socket factory enables.
     */
    private static final class SmtpsServer extends GreenMail {
        private static SSLContext tls;

        SmtpsServer(SSLContext context) {
            super(withTls(context));
        }

        private static ServerSetup withTls(SSLContext context) {
            tls = context;
            return new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS);
        }

        @Override
        protected Map<String, AbstractServer> createServices(ServerSetup[] setups, Managers managers) {
            Map<String, AbstractServer> services = new HashMap<>();
            services.put(ServerSetup.PROTOCOL_SMTPS, new SmtpServer(setups[0], managers) {
                @Override
                protected ServerSocket openServerSocket() throws IOException {
                    ServerSocket socket = tls.getServerSocketFactory().createServerSocket(0, 50, bindTo);
                    setup = setup.port(socket.getLocalPort());
                    return socket;
                }
            });
            return services;
        }
    }
}
