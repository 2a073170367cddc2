package anti.chat.antichatv2.presentation.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import anti.chat.antichatv2.AppHarness;
import anti.chat.antichatv2.presentation.views.activity.MainActivity;
import fm.chatty.stubs.server.StubServer;
import java.util.Arrays;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The splash with its automatic sign-in, and the device-not-supported gate, from MainActivity's start. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeFragmentTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception { server = AppHarness.startServer(); }
    @AfterClass public static void stopServer() { AppHarness.stopServer(server); }
    @After public void dropSingletons() throws Exception { AppHarness.dropSingletons(); }

    @Test public void withNoStoredUserTheSplashPassesTheGateAndLeadsToRegistration() throws Exception {
        MainActivity activity = AppHarness.launch();

        Fragment shown = AppHarness.awaitShown(activity, RegistrationHolderFragment.class);

        assertTrue(String.valueOf(shown), shown instanceof RegistrationHolderFragment);
    }

    @Test public void aStoredSessionTheServerAcceptsLeadsHome() throws Exception {
        AppHarness.signIn(server, "alice");

        MainActivity activity = AppHarness.launch();

        assertTrue(String.valueOf(AppHarness.shown(activity)),
                AppHarness.awaitShown(activity, ChatsPagerFragment.class) instanceof ChatsPagerFragment);
    }

    @Test public void theGateScreenIsAStaticNotice() throws Exception {
        MainActivity activity = AppHarness.launch();
        // The splash hands a new device to the registration first; the gate is shown after that.
        AppHarness.awaitShown(activity, RegistrationHolderFragment.class);

        activity.showFragment(DeviceNotSupportedFragment.Companion.newInstance(), false, true);
        Fragment gate = AppHarness.awaitShown(activity, DeviceNotSupportedFragment.class);

        assertEquals(Arrays.asList("This device is not supported."), AppHarness.visibleTexts(gate.requireView()));
    }
}
