package anti.chat.antichatv2.presentation.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import anti.chat.antichatv2.AppHarness;
import anti.chat.antichatv2.presentation.views.activity.MainActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import fm.chatty.R;
import fm.chatty.stubs.server.StubServer;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logging in with a username or a phone number and a password, from the login screen; after it the user's group chats get their push topics. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception { server = AppHarness.startServer(); }
    @AfterClass public static void stopServer() { AppHarness.stopServer(server); }
    @After public void dropSingletons() throws Exception { AppHarness.dropSingletons(); }

    @Test public void aUsernameAndItsPasswordLeadHome() throws Exception {
        JsonObject group = new JsonObject();
        group.addProperty("name", "Hikers");
        String groupId = server.callFunction("v2:chat.newGroup", group, AppHarness.token(AppHarness.register(server, "alice", "Secret1")))
                .getAsJsonObject().get("id").getAsString();
        MainActivity activity = AppHarness.launch();

        AppHarness.logIn(activity, "Alice", "Secret1");

        assertTrue(String.valueOf(AppHarness.shown(activity)),
                AppHarness.awaitShown(activity, ChatsPagerFragment.class) instanceof ChatsPagerFragment);
        assertTrue(AppHarness.idleUntil(() -> FirebaseMessaging.getInstance().getSubscribedTopics().contains(groupId)
                && !server.chatPushTokens(groupId).isEmpty(), 15_000));
    }

    @Test public void aPhoneNumberLogsInAsTheAccountItBelongsTo() throws Exception {
        String token = AppHarness.token(AppHarness.register(server, "bob", "Secret1"));
        JsonObject phone = new JsonObject();
        phone.addProperty("phone", "15550100");
        server.callFunction("v2:profile.setUserData", phone, token);
        MainActivity activity = AppHarness.launch();

        AppHarness.logIn(activity, "15550100", "Secret1");

        assertTrue(String.valueOf(AppHarness.shown(activity)),
                AppHarness.awaitShown(activity, ChatsPagerFragment.class) instanceof ChatsPagerFragment);
    }

    @Test public void aWrongPasswordShowsTheErrorAndStaysOnTheForm() throws Exception {
        AppHarness.register(server, "carol", "Secret1");
        MainActivity activity = AppHarness.launch();

        LoginFragment login = AppHarness.logIn(activity, "carol", "Wrong99");
        TextView error = login.requireView().findViewById(R.id.tvLoginErorr);
        AppHarness.idleUntil(() -> error.getVisibility() == View.VISIBLE, 15_000);

        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.ERROR_AUTHENTICATION), error.getText().toString());
        assertTrue(AppHarness.shown(activity) instanceof LoginFragment);
    }
}
