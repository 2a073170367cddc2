package anti.chat.antichatv2.presentation.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import androidx.recyclerview.widget.RecyclerView;
import anti.chat.antichatv2.AppHarness;
import anti.chat.antichatv2.domain.model.ChatFilter;
import anti.chat.antichatv2.presentation.views.activity.MainActivity;
import com.google.gson.JsonObject;
import fm.chatty.R;
import fm.chatty.stubs.server.StubServer;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Per-dialog notifications: the group selection lists the user's group chats, each checked while its pushes are on. */
@RunWith(RobolectricTestRunner.class)
public class DialogSelectionFragmentTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception { server = AppHarness.startServer(); }
    @AfterClass public static void stopServer() { AppHarness.stopServer(server); }
    @After public void dropSingletons() throws Exception { AppHarness.dropSingletons(); }

    @Test public void theGroupSelectionListsGroupChatsOnlyWithPushesOn() throws Exception {
        JsonObject hank = AppHarness.signIn(server, "hank");
        String token = AppHarness.token(hank);
        String chess = ChatListSupport.newGroup(server, token, "Chess", false);
        String hikes = ChatListSupport.newGroup(server, token, "Hikes", true);
        String ivy = AppHarness.token(AppHarness.register(server, "ivy"));
        ChatListSupport.privateChat(server, ivy, hank.get("id").getAsString());
        MainActivity activity = AppHarness.launch();
        ChatsPagerFragment pager = (ChatsPagerFragment) AppHarness.awaitShown(activity, ChatsPagerFragment.class);
        assertTrue(AppHarness.idleUntil(() -> ChatListSupport.rows(ChatListSupport.page(pager, MainChatsFragment.class), R.id.rvDialogs).size() == 4, 15_000));

        activity.showFragment(DialogSelectionFragment.Companion.newInstance(ChatFilter.GROUP), true, false);
        DialogSelectionFragment selection = (DialogSelectionFragment) AppHarness.awaitShown(activity, DialogSelectionFragment.class);
        assertTrue(AppHarness.idleUntil(() -> !ChatListSupport.rows(selection, R.id.rvDialogSelection).isEmpty(), 15_000));

        assertEquals(new HashSet<>(Arrays.asList(chess, hikes)), new HashSet<>(ChatListSupport.rows(selection, R.id.rvDialogSelection)));
        RecyclerView list = selection.requireView().findViewById(R.id.rvDialogSelection);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertTrue(((CheckBox) row.itemView.findViewById(R.id.cbChatSelect)).isChecked());
    }
}
