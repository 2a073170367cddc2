package anti.chat.antichatv2.presentation.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import androidx.viewpager.widget.ViewPager;
import anti.chat.antichatv2.AppHarness;
import anti.chat.antichatv2.presentation.views.activity.MainActivity;
import fm.chatty.R;
import fm.chatty.stubs.server.StubServer;
import java.util.Arrays;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A signed-in user starts on home, whose tabs open on "Messages" with the own avatar drawn; the menu's "start chat" turns to the last tab and "Settings" opens the settings. */
@RunWith(RobolectricTestRunner.class)
public class ChatsPagerFragmentTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception { server = AppHarness.startServer(); }
    @AfterClass public static void stopServer() { AppHarness.stopServer(server); }
    @After public void dropSingletons() throws Exception { AppHarness.dropSingletons(); }

    @Test public void homeShowsTheTabsAndItsMenuTurnsToContactsAndOpensSettings() throws Exception {
        AppHarness.signIn(server, "kate");
        MainActivity activity = AppHarness.launch();
        ChatsPagerFragment pager = (ChatsPagerFragment) AppHarness.awaitShown(activity, ChatsPagerFragment.class);
        assertTrue(AppHarness.idleUntil(() -> ((ImageView) activity.findViewById(R.id.fabProfile)).getDrawable() instanceof BitmapDrawable, 15_000));
        ViewPager tabs = pager.requireView().findViewById(R.id.mainSliderViewPager);
        assertEquals(Arrays.asList("Public chats", "Messages", "Contacts"),
                AppHarness.visibleTexts(pager.requireView().findViewById(R.id.tlChatTabs)));
        assertEquals(1, tabs.getCurrentItem());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_start_chat));
        AppHarness.idleUntil(() -> tabs.getCurrentItem() == 2, 2_000);
        assertEquals(2, tabs.getCurrentItem());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_settings));
        assertTrue(AppHarness.awaitShown(activity, SettingsFragment.class) instanceof SettingsFragment);
    }
}
