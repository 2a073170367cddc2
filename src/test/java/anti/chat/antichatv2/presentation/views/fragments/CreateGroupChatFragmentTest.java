package anti.chat.antichatv2.presentation.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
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
import org.robolectric.shadows.ShadowLooper;

/** From the Contacts tab's "create group" row, a named group with the rules agreed is created (v2:chat.newGroup) and its chat opens. */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupChatFragmentTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception { server = AppHarness.startServer(); }
    @AfterClass public static void stopServer() { AppHarness.stopServer(server); }
    @After public void dropSingletons() throws Exception { AppHarness.dropSingletons(); }

    @Test public void aNamedGroupWithTheRulesAgreedIsCreatedAndOpens() throws Exception {
        String token = AppHarness.token(AppHarness.signIn(server, "jack"));
        MainActivity activity = AppHarness.launch();
        ChatsPagerFragment pager = (ChatsPagerFragment) AppHarness.awaitShown(activity, ChatsPagerFragment.class);
        assertTrue(AppHarness.idleUntil(() -> ChatListSupport.rows(ChatListSupport.page(pager, ContactsFragment.class), R.id.rvContacts).contains("CREATE_GROUP_CHAT"), 15_000));
        ContactsFragment contacts = ChatListSupport.page(pager, ContactsFragment.class);
        RecyclerView list = contacts.requireView().findViewById(R.id.rvContacts);
        int row = ChatListSupport.rows(contacts, R.id.rvContacts).indexOf("CREATE_GROUP_CHAT");
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rvStartChatContainer).performClick();

        assertTrue(AppHarness.idleUntil(() -> pager.getChildFragmentManager().findFragmentByTag("CreateGroupChatFragment") != null, 5_000));
        CreateGroupChatFragment create = (CreateGroupChatFragment) pager.getChildFragmentManager().findFragmentByTag("CreateGroupChatFragment");
        ((EditText) create.requireView().findViewById(R.id.etCreateGroupName)).setText("Jazz fans");
        create.requireView().findViewById(R.id.rlCreateGroupRulesContainer).performClick();
        ShadowLooper.idleMainLooper();
        create.requireView().findViewById(R.id.tvCreateGroupChatButton).performClick();

        assertTrue(AppHarness.awaitShown(activity, ChatFragment.class) instanceof ChatFragment);
        assertTrue(AppHarness.idleUntil(() -> pager.getChildFragmentManager().findFragmentByTag("CreateGroupChatFragment") == null, 5_000));
        JsonArray mine = server.callFunction("v2:chat.my", new JsonObject(), token).getAsJsonArray();
        assertEquals(1, mine.size());
        assertEquals("Jazz fans", mine.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("GROUP", mine.get(0).getAsJsonObject().get("type").getAsString());
    }
}
