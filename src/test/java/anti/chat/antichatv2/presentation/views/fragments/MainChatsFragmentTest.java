package anti.chat.antichatv2.presentation.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import anti.chat.antichatv2.AppHarness;
import anti.chat.antichatv2.presentation.views.activity.MainActivity;
import com.google.gson.JsonObject;
import fm.chatty.R;
import fm.chatty.stubs.server.StubServer;
import java.util.Arrays;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The "Messages" tab lists the user's chats (v2:chat.my) and filters them by name and by kind; a chat added to the favourites is backed up (v2:profile.backup). */
@RunWith(RobolectricTestRunner.class)
public class MainChatsFragmentTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception { server = AppHarness.startServer(); }
    @AfterClass public static void stopServer() { AppHarness.stopServer(server); }
    @After public void dropSingletons() throws Exception { AppHarness.dropSingletons(); }

    @Test public void myChatsListTheUsersChatsThenTheCreateRowAndTheFilterTabsNarrowThem() throws Exception {
        String dave = AppHarness.token(AppHarness.register(server, "dave"));
        JsonObject carol = AppHarness.signIn(server, "carol");
        String group = ChatListSupport.newGroup(server, AppHarness.token(carol), "Book club", false);
        String privateChat = ChatListSupport.privateChat(server, dave, carol.get("id").getAsString());
        ChatListSupport.newGroup(server, dave, "Not mine", false);

        MainActivity activity = AppHarness.launch();
        ChatsPagerFragment pager = (ChatsPagerFragment) AppHarness.awaitShown(activity, ChatsPagerFragment.class);
        assertTrue(AppHarness.idleUntil(() -> ChatListSupport.rows(ChatListSupport.page(pager, MainChatsFragment.class), R.id.rvDialogs).size() == 3, 15_000));
        MainChatsFragment chats = ChatListSupport.page(pager, MainChatsFragment.class);
        assertTrue(ChatListSupport.rows(chats, R.id.rvDialogs).containsAll(Arrays.asList(group, privateChat)));
        assertEquals("AD_CREATE_GROUP_CHAT", ChatListSupport.rows(chats, R.id.rvDialogs).get(2));

        MenuItem searchItem = ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu().findItem(R.id.menu_search);
        searchItem.expandActionView();
        ((SearchView) searchItem.getActionView()).setQuery("book", false);
        assertTrue(AppHarness.idleUntil(() -> ChatListSupport.rows(chats, R.id.rvDialogs).get(0).equals(group)
                && !ChatListSupport.rows(chats, R.id.rvDialogs).contains(privateChat), 5_000));
        searchItem.collapseActionView();

        chats.requireView().findViewById(R.id.tvChatFilterPrivate).performClick();
        assertTrue(AppHarness.idleUntil(() -> ChatListSupport.rows(chats, R.id.rvDialogs).size() == 2, 5_000));
        assertEquals(Arrays.asList(privateChat, "AD_CREATE_GROUP_CHAT"), ChatListSupport.rows(chats, R.id.rvDialogs));

        chats.requireView().findViewById(R.id.ivChatFilterFavorite).performClick();
        assertTrue(AppHarness.idleUntil(() -> ChatListSupport.rows(chats, R.id.rvDialogs).isEmpty(), 5_000));

        // The chat menu's "Add to favorites" backs the favourites up on the server.
        activity.showFragment(ChatFragment.Companion.newInstance(privateChat), true, false);
        ((ChatFragment) AppHarness.awaitShown(activity, ChatFragment.class)).onOptionsItemSelected(new RoboMenuItem(R.id.menu_chat_favorite_add));
        assertTrue(AppHarness.idleUntil(() -> AppHarness.me(server, carol).getAsJsonArray("favorites").toString().equals("[\"" + privateChat + "\"]"), 15_000));
    }
}
