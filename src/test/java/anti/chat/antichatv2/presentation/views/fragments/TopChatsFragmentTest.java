package anti.chat.antichatv2.presentation.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anti.chat.antichatv2.AppHarness;
import anti.chat.antichatv2.presentation.views.activity.MainActivity;
import fm.chatty.R;
import fm.chatty.stubs.server.StubServer;
import java.util.Collections;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home pager's first tab lists the public chats (v2:chat.top), the user's own included or not. */
@RunWith(RobolectricTestRunner.class)
public class TopChatsFragmentTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception { server = AppHarness.startServer(); }
    @AfterClass public static void stopServer() { AppHarness.stopServer(server); }
    @After public void dropSingletons() throws Exception { AppHarness.dropSingletons(); }

    @Test public void theTopTabListsPublicChatsOnlyAndTheHomeOpensOnMessages() throws Exception {
        String bob = AppHarness.token(AppHarness.register(server, "bob"));
        String owls = ChatListSupport.newGroup(server, bob, "Night owls", true);
        ChatListSupport.newGroup(server, bob, "Closed circle", false);
        AppHarness.signIn(server, "erin");

        MainActivity activity = AppHarness.launch();
        ChatsPagerFragment pager = (ChatsPagerFragment) AppHarness.awaitShown(activity, ChatsPagerFragment.class);
        assertTrue(AppHarness.idleUntil(() -> !ChatListSupport.rows(ChatListSupport.page(pager, TopChatsFragment.class), R.id.rvTopChats).isEmpty(), 15_000));

        assertEquals(Collections.singletonList(owls), ChatListSupport.rows(ChatListSupport.page(pager, TopChatsFragment.class), R.id.rvTopChats));
        androidx.viewpager.widget.ViewPager tabs = pager.requireView().findViewById(R.id.mainSliderViewPager);
        assertEquals(1, tabs.getCurrentItem());
    }
}
