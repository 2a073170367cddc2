package anti.chat.antichatv2.presentation.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.DialogInterface;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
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
import org.robolectric.shadows.ShadowDialog;

/** Chat info lists the group's code and members (v2:chat.getActiveUsers); its founder renames it (v2:chat.mod.setName); leaving (v2:chat.leave) returns home. */
@RunWith(RobolectricTestRunner.class)
public class ChatInfoFragmentTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception { server = AppHarness.startServer(); }
    @AfterClass public static void stopServer() { AppHarness.stopServer(server); }
    @After public void dropSingletons() throws Exception { AppHarness.dropSingletons(); }

    @Test public void chatInfoListsTheGroupCodeThenFounderThenMembersAndLeavingGoesHome() throws Exception {
        JsonObject frank = AppHarness.signIn(server, "frank");
        String token = AppHarness.token(frank);
        String group = ChatListSupport.newGroup(server, token, "Film night", false);
        JsonObject gina = AppHarness.register(server, "gina");
        ChatListSupport.onChat(server, "v2:chat.joinGroup", group, AppHarness.token(gina));
        MainActivity activity = AppHarness.launch();
        ChatsPagerFragment pager = (ChatsPagerFragment) AppHarness.awaitShown(activity, ChatsPagerFragment.class);
        assertTrue(AppHarness.idleUntil(() -> ChatListSupport.rows(ChatListSupport.page(pager, MainChatsFragment.class), R.id.rvDialogs).contains(group), 15_000));

        activity.showFragment(ChatInfoFragment.Companion.newInstance(group), true, false);
        ChatInfoFragment info = (ChatInfoFragment) AppHarness.awaitShown(activity, ChatInfoFragment.class);
        assertTrue(AppHarness.idleUntil(() -> ChatListSupport.rows(info, R.id.rvChatInfo).size() == 3, 15_000));
        assertEquals(Arrays.asList("Go gr" + group, frank.get("id").getAsString(), gina.get("id").getAsString()),
                ChatListSupport.rows(info, R.id.rvChatInfo));

        info.onOptionsItemSelected(new RoboMenuItem(R.id.menu_chat_info_edit));
        assertTrue(AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 5_000));
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.etCreateGroupName)).setText("Movie night");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHarness.idleUntil(() -> "Movie night".equals(
                ChatListSupport.onChat(server, "v2:chat.byId", group, token).getAsJsonObject().get("name").getAsString()), 15_000));

        info.onOptionsItemSelected(new RoboMenuItem(R.id.menu_chat_info_exit));
        assertTrue(AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing() && AppHarness.visibleTexts(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(activity.getString(R.string.EXIT_GROUP_CONFIRMATION)), 5_000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(AppHarness.awaitShown(activity, ChatsPagerFragment.class) instanceof ChatsPagerFragment);
        try {
            ChatListSupport.onChat(server, "v2:chat.byId", group, token);
            fail("still a member");
        } catch (StubServer.ParseError e) {
            assertEquals(119, e.code);
        }
    }
}
