package anti.chat.antichatv2.presentation.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import anti.chat.antichatv2.AppHarness;
import anti.chat.antichatv2.presentation.viewmodel.RegistrationHolderFragmentViewModel;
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

/**
 * Jobs E7 (username step), E8 (password step, which creates the account), E13 (finishing the
 * registration) and E14 (the intro after it), from the registration pager a new user lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationHolderFragmentTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception { server = AppHarness.startServer(); }
    @AfterClass public static void stopServer() { AppHarness.stopServer(server); }
    @After public void dropSingletons() throws Exception { AppHarness.dropSingletons(); }

    /** The page the pager shows once it is of the type and has its view. */
    private static <T extends Fragment> T awaitPage(RegistrationHolderFragment holder, Class<T> type) throws Exception {
        ViewPager pager = holder.requireView().findViewById(R.id.regViewPager);
        AppHarness.idleUntil(() -> holder.getChildFragmentManager().getFragments().stream().anyMatch(f ->
                type.isInstance(f) && f.getUserVisibleHint() && f.getView() != null) && pager.getAdapter() != null, 15_000);
        return holder.getChildFragmentManager().getFragments().stream()
                .filter(f -> type.isInstance(f) && f.getUserVisibleHint()).map(type::cast).findFirst()
                .orElseThrow(() -> new AssertionError("no " + type.getSimpleName() + " page, pager at " + pager.getCurrentItem()));
    }

    /** Types the text into the page's field, waits until the holder's Next takes clicks and clicks it. */
    private static void enterAndNext(RegistrationHolderFragment holder, Fragment page, int field, String text) throws Exception {
        ((EditText) page.requireView().findViewById(field)).setText(text);
        View next = holder.requireView().findViewById(R.id.btnRegNext);
        assertTrue("Next enabled for " + text, AppHarness.idleUntil(next::hasOnClickListeners, 15_000));
        next.performClick();
    }

    @Test public void aFreeUsernameAndAValidPasswordCreateTheAccountAndGoOnToGenderAndAge() throws Exception {
        MainActivity activity = AppHarness.launch();
        RegistrationHolderFragment holder =
                (RegistrationHolderFragment) AppHarness.awaitShown(activity, RegistrationHolderFragment.class);

        enterAndNext(holder, awaitPage(holder, UsernameFragment.class), R.id.etUsernameReg, "Dave");
        enterAndNext(holder, awaitPage(holder, PasswordFragment.class), R.id.etPasswordReg, "Secret1");
        awaitPage(holder, AgeGenderFragment.class);

        JsonObject credentials = new JsonObject();
        credentials.addProperty("username", "dave");
        credentials.addProperty("password", "Secret1");
        assertEquals("dave", server.callFunction("v2:profile.login", credentials, null)
                .getAsJsonObject().getAsJsonObject("auth").get("username").getAsString());
    }

    @Test public void aTakenUsernameIsRefusedWithSuggestions() throws Exception {
        AppHarness.register(server, "erin", "Secret1");
        MainActivity activity = AppHarness.launch();
        RegistrationHolderFragment holder =
                (RegistrationHolderFragment) AppHarness.awaitShown(activity, RegistrationHolderFragment.class);
        UsernameFragment step = awaitPage(holder, UsernameFragment.class);

        ((EditText) step.requireView().findViewById(R.id.etUsernameReg)).setText("erin");
        TextView error = step.requireView().findViewById(R.id.tvUsernameError);
        View suggestions = step.requireView().findViewById(R.id.llUsernameSuggestionContainer);
        AppHarness.idleUntil(() -> error.getText().length() > 0, 15_000);

        assertEquals(activity.getString(R.string.USERNAME_TAKEN), error.getText().toString());
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        RecyclerView list = step.requireView().findViewById(R.id.rvSuggestedUsernameList);
        assertTrue(list.getAdapter().getItemCount() > 0);
        assertFalse(holder.requireView().findViewById(R.id.btnRegNext).hasOnClickListeners());
    }

    @Test public void finishingShowsTheIntroAndSkippingItLeadsHome() throws Exception {
        MainActivity activity = AppHarness.launch();
        RegistrationHolderFragment holder =
                (RegistrationHolderFragment) AppHarness.awaitShown(activity, RegistrationHolderFragment.class);
        AppHarness.signInWithAccount(AppHarness.register(server, "gina", "Secret1"));

        new ViewModelProvider(holder).get(RegistrationHolderFragmentViewModel.class).finishRegistration();
        Fragment intro = AppHarness.awaitShown(activity, IntroViewPagerFragment.class);
        assertTrue(String.valueOf(intro), intro instanceof IntroViewPagerFragment);
        intro.requireView().findViewById(R.id.btnSkipIntro).performClick();

        assertTrue(String.valueOf(AppHarness.shown(activity)),
                AppHarness.awaitShown(activity, ChatsPagerFragment.class) instanceof ChatsPagerFragment);
    }
}
