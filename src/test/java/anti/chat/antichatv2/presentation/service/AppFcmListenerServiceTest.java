package anti.chat.antichatv2.presentation.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import anti.chat.antichatv2.AppHarness;
import anti.chat.antichatv2.presentation.views.activity.MainActivity;
import anti.chat.antichatv2.presentation.views.fragments.ChatFragment;
import anti.chat.antichatv2.presentation.views.fragments.ChatListSupport;
import anti.chat.antichatv2.presentation.views.fragments.ChatsPagerFragment;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import fm.chatty.stubs.server.StubServer;
import java.util.Map;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A new FCM token reaches the server, and a push becomes a heads-up notification whose tap opens the chat (none for the chat on screen). */
@RunWith(RobolectricTestRunner.class)
public class AppFcmListenerServiceTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception { server = AppHarness.startServer(); }
    @AfterClass public static void stopServer() { AppHarness.stopServer(server); }
    @After public void dropSingletons() throws Exception { AppHarness.dropSingletons(); }

    @Test public void aNewTokenIsSubscribedForTheSignedInUser() throws Exception {
        String me = AppHarness.signIn(server, "tess").get("id").getAsString();
        AppHarness.awaitShown(AppHarness.launch(), ChatsPagerFragment.class);
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();

        Robolectric.buildService(AppFcmListenerService.class).create().get().onNewToken(token);

        assertTrue(AppHarness.idleUntil(() -> server.pushTokens(me).contains(token), 15_000));
    }

    @Test public void aPushOfAnotherMemberIsShownAndItsTapOpensTheChat() throws Exception {
        JsonObject uma = AppHarness.signIn(server, "uma");
        String group = ChatListSupport.newGroup(server, AppHarness.token(uma), "Book club", false);
        JsonObject vic = AppHarness.register(server, "vic");
        ChatListSupport.onChat(server, "v2:chat.joinGroup", group, AppHarness.token(vic));
        JsonObject text = new JsonObject();
        text.addProperty("dialogueId", group);
        text.addProperty("text", "see you at eight");
        server.callFunction("v2:chat.message.sendText", text, AppHarness.token(vic));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppHarness.awaitShown(controller.get(), ChatsPagerFragment.class);

        Robolectric.buildService(AppFcmListenerService.class).create().get().onMessageReceived(new RemoteMessage(Map.of(
                "notification_type", "GROUP", "dialogueId", group, "title", "vic", "body", "see you at eight",
                "senderId", vic.get("id").getAsString(), "senderAvatar", vic.get("avatar").getAsJsonObject().get("idx").getAsString(),
                "dialogueName", "Book club")));

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppHarness.idleUntil(() -> shadowOf(notifications).size() == 1, 15_000));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("vic", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("see you at eight", shown.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(shown.getLargeIcon());

        shown.contentIntent.send();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller.newIntent(tap);
        ChatFragment chat = (ChatFragment) AppHarness.awaitShown(controller.get(), ChatFragment.class);
        assertEquals(group, chat.requireArguments().getString("dialog_id"));
        assertEquals(1, controller.get().getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test public void noPushIsShownForTheChatOnScreen() throws Exception {
        String group = ChatListSupport.newGroup(server, AppHarness.token(AppHarness.signIn(server, "wynn")), "Quiz", false);
        MainActivity activity = AppHarness.launch();
        AppHarness.awaitShown(activity, ChatsPagerFragment.class);
        activity.showFragment(ChatFragment.Companion.newInstance(group), true, false);
        AppHarness.awaitShown(activity, ChatFragment.class);
        AppFcmListenerService service = Robolectric.buildService(AppFcmListenerService.class).create().get();

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        service.onMessageReceived(new RemoteMessage(Map.of("dialogueId", group, "title", "x", "body", "on screen")));
        assertFalse(AppHarness.idleUntil(() -> shadowOf(notifications).size() > 0, 3_000));
        activity.onBackPressed();
        AppHarness.awaitShown(activity, ChatsPagerFragment.class);
        service.onMessageReceived(new RemoteMessage(Map.of("dialogueId", group, "title", "x", "body", "after leaving")));
        assertTrue(AppHarness.idleUntil(() -> shadowOf(notifications).size() == 1, 15_000));
        assertEquals("after leaving", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }
}
