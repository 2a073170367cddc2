package anti.chat.antichatv2.presentation.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProvider;
import anti.chat.antichatv2.AppHarness;
import anti.chat.antichatv2.presentation.conversation.LoginViewModel;
import anti.chat.antichatv2.presentation.views.activity.MainActivity;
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

/** Job E4: logging in with a username or a phone number and a password, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception { server = AppHarness.startServer(); }
    @AfterClass public static void stopServer() { AppHarness.stopServer(server); }
    @After public void dropSingletons() throws Exception { AppHarness.dropSingletons(); }

    /** Creates the account on the server; returns its session token. */
    private static String register(String username, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("username", username);
        user.addProperty("password", password);
        return server.callFunction("v2:profile.register", user, null).getAsJsonObject()
                .getAsJsonObject("auth").get("sessionToken").getAsString();
    }

    /**
     * A new device opens on the registration; its "log in" link leads to the login screen. Once the
     * screen's prefill of the last username has landed, the credentials are sent.
     */
    private static LoginFragment logIn(MainActivity activity, String username, String password) throws Exception {
        RegistrationHolderFragment registration =
                (RegistrationHolderFragment) AppHarness.awaitShown(activity, RegistrationHolderFragment.class);
        AppHarness.idleUntil(() -> registration.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof UsernameFragment && f.getView() != null), 15_000);
        registration.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UsernameFragment).findFirst().get()
                .requireView().findViewById(R.id.tvRegOneLogin).performClick();
        LoginFragment login = (LoginFragment) AppHarness.awaitShown(activity, LoginFragment.class);
        LoginViewModel viewModel = new ViewModelProvider(login).get(LoginViewModel.class);
        AppHarness.idleUntil(() -> viewModel.getLastAuthenticatedUsername().isCompleted(), 15_000);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        View view = login.requireView();
        ((EditText) view.findViewById(R.id.etUsernameLogin)).setText(username);
        ((EditText) view.findViewById(R.id.etPasswordLogin)).setText(password);
        view.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    @Test public void aUsernameAndItsPasswordLeadHome() throws Exception {
        register("alice", "Secret1");
        MainActivity activity = AppHarness.launch();

        logIn(activity, "Alice", "Secret1");

        assertTrue(String.valueOf(AppHarness.shown(activity)),
                AppHarness.awaitShown(activity, ChatsPagerFragment.class) instanceof ChatsPagerFragment);
    }

    @Test public void aPhoneNumberLogsInAsTheAccountItBelongsTo() throws Exception {
        String token = register("bob", "Secret1");
        JsonObject phone = new JsonObject();
        phone.addProperty("phone", "15550100");
        server.callFunction("v2:profile.setUserData", phone, token);
        MainActivity activity = AppHarness.launch();

        logIn(activity, "15550100", "Secret1");

        assertTrue(String.valueOf(AppHarness.shown(activity)),
                AppHarness.awaitShown(activity, ChatsPagerFragment.class) instanceof ChatsPagerFragment);
    }

    @Test public void aWrongPasswordShowsTheErrorAndStaysOnTheForm() throws Exception {
        register("carol", "Secret1");
        MainActivity activity = AppHarness.launch();

        LoginFragment login = logIn(activity, "carol", "Wrong99");
        TextView error = login.requireView().findViewById(R.id.tvLoginErorr);
        AppHarness.idleUntil(() -> error.getVisibility() == View.VISIBLE, 15_000);

        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.ERROR_AUTHENTICATION), error.getText().toString());
        assertTrue(AppHarness.shown(activity) instanceof LoginFragment);
    }
}
