package anti.chat.antichatv2.presentation.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import anti.chat.antichatv2.AppHarness;
import anti.chat.antichatv2.domain.entity.BuildConfig;
import fm.chatty.stubs.server.StubServer;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The composition root starts, and its start coroutines reach the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception { server = AppHarness.startServer(); }
    @AfterClass public static void stopServer() { AppHarness.stopServer(server); }
    @After public void dropSingletons() throws Exception { AppHarness.dropSingletons(); }

    @Test public void startCachesTheServersConfigAndRegistersTheChannel() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

        AtomicReference<BuildConfig> config = new AtomicReference<>();
        AppHarness.idleUntil(() -> {
            try {
                config.set(AppHarness.await(app.getConfigRepository()::loadSettings));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return config.get() != null;
        }, 15_000);

        assertNotNull("the config row onCreate's reload stores", config.get());
        assertEquals("chatty", config.get().getFlavourId());
        assertEquals("fm.chatty", config.get().getPackageName());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(notifications.getNotificationChannel(app.getAppSettings().getPackageName()) != null);
    }
}
