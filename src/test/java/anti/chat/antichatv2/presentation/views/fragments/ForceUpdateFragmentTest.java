package anti.chat.antichatv2.presentation.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import anti.chat.antichatv2.AppHarness;
import anti.chat.antichatv2.presentation.views.activity.MainActivity;
import fm.chatty.R;
import fm.chatty.stubs.server.StubServer;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's config names a newer minimum version, so the app shows the update screen and locks navigation. */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateFragmentTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception {
        server = AppHarness.startServer();
        // Above the app's version code (AppSettings.cacheTtl); read by onCreate's config reload.
        server.config().put("chattyMinVersion", 99_000_000);
    }
    @AfterClass public static void stopServer() { AppHarness.stopServer(server); }
    @After public void dropSingletons() throws Exception { AppHarness.dropSingletons(); }

    @Test public void aNewerMinimumVersionShowsTheUpdateScreenAndRefusesOtherScreens() throws Exception {
        MainActivity activity = AppHarness.launch();

        Fragment update = AppHarness.awaitShown(activity, ForceUpdateFragment.class);
        assertTrue(String.valueOf(update), update instanceof ForceUpdateFragment);
        assertTrue(AppHarness.visibleTexts(update.requireView()).contains(activity.getString(R.string.UPDATE_IS_AVAILABLE)));

        assertEquals(-1, activity.showFragment(DeviceNotSupportedFragment.Companion.newInstance(), false, false));
        AppHarness.idleUntil(() -> false, 200);
        assertSame(update, AppHarness.shown(activity));
    }
}
