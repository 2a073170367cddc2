package anti.chat.antichatv2.presentation.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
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

/** Job C6: a named group with the rules agreed is created (v2:chat.newGroup) and its chat opens. */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupChatFragmentTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception { server = AppHarness.startServer(); }
    @AfterClass public static void stopServer() { AppHarness.stopServer(server); }
    @After public void dropSingletons() throws Exception { AppHarness.dropSingletons(); }

    @Test public void aNamedGroupWithTheRulesAgreedIsCreatedAndOpens() throws Exception {
        String token = ChatListSupport.token(ChatListSupport.signIn(server, "jack"));
        MainActivity activity = AppHarness.launch();
        AppHarness.awaitShown(activity, ChatsPagerFragment.class);

        activity.showFragment(CreateGroupChatFragment.Companion.create(), true, false);
        CreateGroupChatFragment create = (CreateGroupChatFragment) AppHarness.awaitShown(activity, CreateGroupChatFragment.class);
        ((EditText) create.requireView().findViewById(R.id.etCreateGroupName)).setText("Jazz fans");
        create.requireView().findViewById(R.id.rlCreateGroupRulesContainer).performClick();
        ShadowLooper.idleMainLooper();
        create.requireView().findViewById(R.id.tvCreateGroupChatButton).performClick();

        assertTrue(AppHarness.awaitShown(activity, ChatFragment.class) instanceof ChatFragment);
        JsonArray mine = server.callFunction("v2:chat.my", new JsonObject(), token).getAsJsonArray();
        assertEquals(1, mine.size());
        assertEquals("Jazz fans", mine.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("GROUP", mine.get(0).getAsJsonObject().get("type").getAsString());
    }
}
