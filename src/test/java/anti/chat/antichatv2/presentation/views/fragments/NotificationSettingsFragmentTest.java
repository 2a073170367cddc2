package anti.chat.antichatv2.presentation.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.recyclerview.widget.RecyclerView;
import anti.chat.antichatv2.AppHarness;
import anti.chat.antichatv2.presentation.views.activity.MainActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import fm.chatty.R;
import fm.chatty.stubs.server.StubServer;
import java.util.List;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** Turning group notifications off in Settings mutes the user's group chats, whose pushes then stop (FCM topic and server); picking one in the group selection turns its pushes back on. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsFragmentTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception { server = AppHarness.startServer(); }
    @AfterClass public static void stopServer() { AppHarness.stopServer(server); }
    @After public void dropSingletons() throws Exception { AppHarness.dropSingletons(); }

    @Test public void groupNotificationsOffStopsTheGroupsPushes() throws Exception {
        JsonObject ada = AppHarness.signIn(server, "ada");
        String group = ChatListSupport.newGroup(server, AppHarness.token(ada), "Choir", false);
        String fcmToken = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        MainActivity activity = AppHarness.launch();
        ChatsPagerFragment pager = (ChatsPagerFragment) AppHarness.awaitShown(activity, ChatsPagerFragment.class);
        assertTrue(AppHarness.idleUntil(() -> server.chatPushTokens(group).contains(fcmToken), 15_000));

        ChatListSupport.page(pager, MainChatsFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        SettingsFragment settings = (SettingsFragment) AppHarness.awaitShown(activity, SettingsFragment.class);
        settings.findPreference("notifications").performClick();
        NotificationSettingsFragment notifications = (NotificationSettingsFragment) AppHarness.awaitShown(activity, NotificationSettingsFragment.class);
        CheckBoxPreference groups = notifications.findPreference("notifications_group_enabled");
        assertTrue(AppHarness.idleUntil(groups::isChecked, 5_000));

        groups.performClick();

        assertTrue(AppHarness.idleUntil(() -> !server.chatPushTokens(group).contains(fcmToken), 15_000));
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains(group));
        assertFalse(groups.isChecked());

        // "Select group chats" picks the group's pushes back on, as its notification state, not as a new group.
        notifications.onPreferenceTreeClick(notifications.findPreference("group_select"));
        Fragment selection = ProfileSettingsJobsTest.awaitTagged(activity, "DialogSelectionFragment");
        assertTrue(AppHarness.idleUntil(() -> ChatListSupport.rows(selection, R.id.rvDialogSelection).equals(List.of(group)), 15_000));
        ((RecyclerView) selection.requireView().findViewById(R.id.rvDialogSelection)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(AppHarness.idleUntil(() -> server.chatPushTokens(group).contains(fcmToken), 15_000));
        assertEquals(1, server.callFunction("v2:chat.my", new JsonObject(), AppHarness.token(ada)).getAsJsonArray().size());
    }
}
