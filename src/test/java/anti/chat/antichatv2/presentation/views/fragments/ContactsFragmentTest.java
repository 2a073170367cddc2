package anti.chat.antichatv2.presentation.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import anti.chat.antichatv2.AppHarness;
import anti.chat.antichatv2.presentation.views.activity.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import fm.chatty.R;
import fm.chatty.stubs.server.StubServer;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A user added to the contacts from their profile (v2:friend.add) is listed on the Contacts tab, and a tap opens the private chat with them (v2:chat.getPrivate). */
@RunWith(RobolectricTestRunner.class)
public class ContactsFragmentTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception { server = AppHarness.startServer(); }
    @AfterClass public static void stopServer() { AppHarness.stopServer(server); }
    @After public void dropSingletons() throws Exception { AppHarness.dropSingletons(); }

    @Test public void aContactAddedFromTheirProfileIsListedAndATapOpensThePrivateChat() throws Exception {
        String token = AppHarness.token(AppHarness.signIn(server, "olga"));
        String petrId = AppHarness.register(server, "petr").get("id").getAsString();
        MainActivity activity = AppHarness.launch();
        AppHarness.awaitShown(activity, ChatsPagerFragment.class);

        activity.showFragment(ProfileFragment.Companion.newInstance(petrId, null, null, false), true, false);
        ProfileFragment profile = (ProfileFragment) AppHarness.awaitShown(activity, ProfileFragment.class);
        TextView name = profile.requireView().findViewById(R.id.tvProfileName);
        assertTrue(AppHarness.idleUntil(() -> "petr".contentEquals(name.getText()), 15_000));
        assertTrue(AppHarness.idleUntil(() -> shadowOf(activity).getOptionsMenu().findItem(R.id.menu_profile_friend_add).isVisible(), 15_000));
        shadowOf(activity).clickMenuItem(R.id.menu_profile_friend_add);
        assertTrue(AppHarness.idleUntil(() -> server.callFunction("v2:friend.list", new JsonObject(), token).getAsJsonArray().size() == 1, 15_000));

        activity.onBackPressed();
        ChatsPagerFragment pager = (ChatsPagerFragment) AppHarness.awaitShown(activity, ChatsPagerFragment.class);
        ((ViewPager) pager.requireView().findViewById(R.id.mainSliderViewPager)).setCurrentItem(2);
        assertTrue(AppHarness.idleUntil(() -> ChatListSupport.rows(ChatListSupport.page(pager, ContactsFragment.class), R.id.rvContacts).contains(petrId), 15_000));
        ContactsFragment contacts = ChatListSupport.page(pager, ContactsFragment.class);
        RecyclerView list = contacts.requireView().findViewById(R.id.rvContacts);
        int row = ChatListSupport.rows(contacts, R.id.rvContacts).indexOf(petrId);
        TextView contactName = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tvContactName);
        assertTrue(AppHarness.idleUntil(() -> "petr".contentEquals(contactName.getText()), 15_000));
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rlProfileInfoContainer).performClick();

        assertTrue(AppHarness.awaitShown(activity, ChatFragment.class) instanceof ChatFragment);
        JsonArray mine = server.callFunction("v2:chat.my", new JsonObject(), token).getAsJsonArray();
        assertEquals(1, mine.size());
        assertEquals("PRIVATE", mine.get(0).getAsJsonObject().get("type").getAsString());
    }

    @Test public void theServersContactsAreListedAfterTheStartsSignIn() throws Exception {
        String token = AppHarness.token(AppHarness.signIn(server, "rita"));
        String samId = AppHarness.register(server, "sam").get("id").getAsString();
        JsonObject body = new JsonObject();
        body.addProperty("contactId", samId);
        server.callFunction("v2:friend.add", body, token);

        MainActivity activity = AppHarness.launch();
        ChatsPagerFragment pager = (ChatsPagerFragment) AppHarness.awaitShown(activity, ChatsPagerFragment.class);
        ((ViewPager) pager.requireView().findViewById(R.id.mainSliderViewPager)).setCurrentItem(2);

        assertTrue(AppHarness.idleUntil(() -> ChatListSupport.rows(ChatListSupport.page(pager, ContactsFragment.class), R.id.rvContacts).contains(samId), 15_000));
    }
}
