package anti.chat.antichatv2.presentation.views.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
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

/**
 * On a suggested partner's profile, "next" asks the server for another random partner
 * (v2:profile.random) and shows that profile. The chatty flavour offers no random-chat row in
 * Contacts, so the first suggestion is shown as the app shows one (BaseFragment2.handleProfileResult).
 */
@RunWith(RobolectricTestRunner.class)
public class RandomChatPartnerTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception { server = AppHarness.startServer(); }
    @AfterClass public static void stopServer() { AppHarness.stopServer(server); }
    @After public void dropSingletons() throws Exception { AppHarness.dropSingletons(); }

    @Test public void nextOnASuggestedProfileShowsAnotherRandomPartner() throws Exception {
        AppHarness.signIn(server, "lena");
        String ninaId = AppHarness.register(server, "nina").get("id").getAsString();
        MainActivity activity = AppHarness.launch();
        ChatsPagerFragment pager = (ChatsPagerFragment) AppHarness.awaitShown(activity, ChatsPagerFragment.class);
        assertTrue(AppHarness.idleUntil(() -> ChatListSupport.rows(ChatListSupport.page(pager, ContactsFragment.class), R.id.rvContacts).contains("CREATE_GROUP_CHAT"), 15_000));
        assertFalse(ChatListSupport.rows(ChatListSupport.page(pager, ContactsFragment.class), R.id.rvContacts).contains("START_RANDOM_CHAT"));

        activity.showFragment(ProfileFragment.Companion.newInstance(ninaId, null, null, true), false, false);
        ProfileFragment first = (ProfileFragment) AppHarness.awaitShown(activity, ProfileFragment.class);
        View next = first.requireView().findViewById(R.id.llProfileNextContainer);
        assertTrue(AppHarness.idleUntil(() -> next.getVisibility() == View.VISIBLE, 15_000));
        next.performClick();

        boolean shown = AppHarness.idleUntil(() -> AppHarness.shown(activity) instanceof ProfileFragment && AppHarness.shown(activity) != first, 30_000);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("no new profile; last dialog: " + (dialog == null ? null : AppHarness.visibleTexts(dialog.getWindow().getDecorView())), shown);
        ProfileFragment suggested = (ProfileFragment) AppHarness.shown(activity);
        TextView name = suggested.requireView().findViewById(R.id.tvProfileName);
        assertTrue(String.valueOf(name.getText()), AppHarness.idleUntil(() -> "nina".contentEquals(name.getText()), 15_000));
    }
}
