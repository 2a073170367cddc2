package anti.chat.antichatv2.presentation.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;
import anti.chat.antichatv2.presentation.application.MainApplication;
import com.google.firebase.iid.FirebaseInstanceId;
import androidx.preference.PreferenceFragmentCompat;
import anti.chat.antichatv2.AppHarness;
import anti.chat.antichatv2.presentation.views.activity.MainActivity;
import com.google.gson.JsonObject;
import fm.chatty.R;
import fm.chatty.stubs.server.StubServer;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The settings screens, and logging out then signing in again on the same device, each from MainActivity's start with a signed-in user on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception { server = AppHarness.startServer(); }
    @AfterClass public static void stopServer() { AppHarness.stopServer(server); }
    @After public void dropSingletons() throws Exception { AppHarness.dropSingletons(); }

    /** Starts the app on home and opens Settings from the chats menu. */
    private static SettingsFragment openSettings(MainActivity activity) throws Exception {
        AppHarness.awaitShown(activity, ChatsPagerFragment.class);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_settings));
        return (SettingsFragment) AppHarness.awaitShown(activity, SettingsFragment.class);
    }

    private static void click(PreferenceFragmentCompat screen, String key) {
        Preference preference = screen.findPreference(key);
        preference.performClick();
    }

    private static void confirmLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test public void settingsOpensTheRulesPage() throws Exception {
        AppHarness.signInWithAccount(AppHarness.register(server, "tina"));
        MainActivity activity = AppHarness.launch();
        SettingsFragment settings = openSettings(activity);
        assertTrue(AppHarness.visibleTexts(settings.requireView()).contains("User settings"));

        click(settings, "rules_agreement");
        WebViewFragment page = (WebViewFragment) AppHarness.awaitShown(activity, WebViewFragment.class);
        WebView web = page.requireView().findViewById(R.id.webView);
        assertTrue(AppHarness.idleUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("/useragreement.htm"), 5_000));
    }

    @Test public void privacySettingsReachTheServerWhenTheScreenIsLeft() throws Exception {
        JsonObject uma = AppHarness.signInWithAccount(AppHarness.register(server, "uma"));
        MainActivity activity = AppHarness.launch();
        click(openSettings(activity), "privacy_security");
        PrivacySecuritySettingsFragment privacy =
                (PrivacySecuritySettingsFragment) AppHarness.awaitShown(activity, PrivacySecuritySettingsFragment.class);
        CheckBoxPreference acceptRandoms = privacy.findPreference("key_auth_accept_random_chats");
        assertTrue(AppHarness.idleUntil(acceptRandoms::isChecked, 15_000));

        click(privacy, "key_auth_accept_random_chats");
        activity.onBackPressed();

        assertTrue(AppHarness.idleUntil(() -> !AppHarness.me(server, uma).getAsJsonObject("security").get("acceptRandoms").getAsBoolean(), 15_000));
    }

    /** A gift ticked on the karma wall reaches the server when the screen pauses, and its rows are still shown, ticked, after the resume. */
    @Test public void aKarmaWallGiftIsSavedAtThePauseAndStaysShownAfterTheResume() throws Exception {
        JsonObject zoe = AppHarness.signInWithAccount(AppHarness.register(server, "zoe"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        click(openSettings(activity), "privacy_security");
        click((PreferenceFragmentCompat) AppHarness.awaitShown(activity, PrivacySecuritySettingsFragment.class), "karma_wall_artifact_list");
        assertTrue(AppHarness.idleUntil(() -> karmaWallRows(activity) != null && karmaWallRows(activity).getChildCount() > 0, 15_000));
        ViewGroup rows = karmaWallRows(activity);
        int count = rows.getChildCount();
        rows.getChildAt(0).findViewById(R.id.checkboxContainer).performClick();

        controller.pause().resume();

        assertTrue(AppHarness.idleUntil(() -> AppHarness.me(server, zoe).getAsJsonObject("security").getAsJsonArray("karmaWallArtifacts").size() == 1, 15_000));
        assertEquals(count, rows.getChildCount());
        assertTrue(((CheckBox) rows.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
    }

    private static ViewGroup karmaWallRows(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof KarmaWallSettingsFragment && f.getView() != null) return f.getView().findViewById(R.id.containerKarmaWallSettings);
        }
        return null;
    }

    @Test public void aBlockedUserIsListedAndCanBeUnblocked() throws Exception {
        JsonObject vera = AppHarness.signInWithAccount(AppHarness.register(server, "vera"));
        String walt = AppHarness.register(server, "walt").get("id").getAsString();
        JsonObject body = new JsonObject();
        body.addProperty("userId", walt);
        server.callFunction("v2:contact.blockPrivate", body, AppHarness.token(vera));
        MainActivity activity = AppHarness.launch();
        click(openSettings(activity), "privacy_security");
        click((PreferenceFragmentCompat) AppHarness.awaitShown(activity, PrivacySecuritySettingsFragment.class), "blocked_users");
        assertTrue(AppHarness.idleUntil(() -> blockedUsers(activity) != null, 5_000));
        BlockedUsersFragment blocked = blockedUsers(activity);
        RecyclerView list = blocked.requireView().findViewById(R.id.rvBlockedUsers);
        assertTrue(AppHarness.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null, 15_000));
        assertTrue(AppHarness.idleUntil(() -> AppHarness.visibleTexts(list).contains("walt"), 5_000));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnBlockToggle).performClick();
        blocked.dismiss();

        assertTrue(AppHarness.idleUntil(() -> server.callFunction("v2:contact.listBlocked", null, AppHarness.token(vera))
                .getAsJsonArray().size() == 0, 15_000));
    }

    private static BlockedUsersFragment blockedUsers(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BlockedUsersFragment && f.getView() != null) return (BlockedUsersFragment) f;
        }
        return null;
    }

    @Test public void userSettingsChangeTheUsernameAndEmail() throws Exception {
        JsonObject xena = AppHarness.signInWithAccount(AppHarness.register(server, "xena"));
        MainActivity activity = AppHarness.launch();
        click(openSettings(activity), "user_settings");
        UserSettingsEditFragment form = (UserSettingsEditFragment) AppHarness.awaitShown(activity, UserSettingsEditFragment.class);
        EditText username = form.requireView().findViewById(R.id.etUsernameReg);
        assertEquals("xena", username.getText().toString());

        // A taken username is refused with its own message.
        AppHarness.register(server, "yara");
        username.setText("yara");
        form.requireView().findViewById(R.id.btnSaveUserSettings).performClick();
        assertTrue(AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppHarness.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Username already exists"), 15_000));
        ShadowDialog.getLatestDialog().dismiss();

        username.setText("xena2");
        ((EditText) form.requireView().findViewById(R.id.etEmailReg)).setText("xena@example.com");
        ((EditText) form.requireView().findViewById(R.id.etRegPhone)).setText("5550100");
        form.requireView().findViewById(R.id.btnSaveUserSettings).performClick();

        SettingsFragment settings = (SettingsFragment) AppHarness.awaitShown(activity, SettingsFragment.class);
        assertEquals("xena2", AppHarness.me(server, xena).getAsJsonObject("auth").get("username").getAsString());
        assertEquals("xena@example.com", AppHarness.me(server, xena).getAsJsonObject("auth").get("email").getAsString());
        assertEquals("+5550100", AppHarness.me(server, xena).getAsJsonObject("auth").get("phone").getAsString());
        // Reopened, the form shows the saved phone.
        click(settings, "user_settings");
        UserSettingsEditFragment reopened = (UserSettingsEditFragment) AppHarness.awaitShown(activity, UserSettingsEditFragment.class);
        EditText phone = reopened.requireView().findViewById(R.id.etRegPhone);
        assertTrue(AppHarness.idleUntil(() -> "5550100".contentEquals(phone.getText()), 15_000));
    }

    @Test public void logoutFromTheChatsMenuLeadsBackToLoginAndSigningInAgainLeadsHome() throws Exception {
        JsonObject yves = AppHarness.signInWithAccount(AppHarness.register(server, "yves"));
        String group = ChatListSupport.newGroup(server, AppHarness.token(yves), "Stamps", false);
        JsonObject token = new JsonObject();
        String fcmToken = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        token.addProperty("token", fcmToken);
        server.callFunction("v2:profile.pushes.subscribeFCMToken", token, AppHarness.token(yves));
        MainActivity activity = AppHarness.launch();
        ChatsPagerFragment home = (ChatsPagerFragment) AppHarness.awaitShown(activity, ChatsPagerFragment.class);
        assertTrue(AppHarness.idleUntil(() -> ChatListSupport.rows(ChatListSupport.page(home, MainChatsFragment.class), R.id.rvDialogs).contains(group), 15_000));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_logout));
        confirmLatestDialog();

        LoginFragment login = (LoginFragment) AppHarness.awaitShown(activity, LoginFragment.class);
        EditText username = login.requireView().findViewById(R.id.etUsernameLogin);
        assertTrue(AppHarness.idleUntil(() -> "yves".contentEquals(username.getText()), 5_000));
        assertNull(((MainApplication) RuntimeEnvironment.getApplication()).getPreferencesStore().getProfile());
        assertFalse(server.pushTokens(yves.get("id").getAsString()).contains(fcmToken));

        // Not the account's first sign-in on this device: home, not its latest chat.
        ((EditText) login.requireView().findViewById(R.id.etPasswordLogin)).setText("secret");
        login.requireView().findViewById(R.id.btnLogin).performClick();
        assertTrue(AppHarness.awaitShown(activity, ChatsPagerFragment.class) instanceof ChatsPagerFragment);
    }
}
