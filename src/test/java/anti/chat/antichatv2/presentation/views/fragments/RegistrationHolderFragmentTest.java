package anti.chat.antichatv2.presentation.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import anti.chat.antichatv2.AppHarness;
import anti.chat.antichatv2.presentation.application.MainApplication;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The registration steps (username, password, which creates the account, gender and age, interests
 * and languages, e-mail, phone), finishing the registration (the account's first sign-in on the
 * device) and the intro after it, from the registration pager a new user lands on.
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
        next(holder);
    }

    private static void next(RegistrationHolderFragment holder) throws Exception {
        View next = holder.requireView().findViewById(R.id.btnRegNext);
        assertTrue("Next enabled", AppHarness.idleUntil(next::hasOnClickListeners, 15_000));
        next.performClick();
    }

    @Test public void aNewAccountGoesThroughEveryStepAndTheIntroOpensItsFirstChat() throws Exception {
        MainActivity activity = AppHarness.launch();
        RegistrationHolderFragment holder =
                (RegistrationHolderFragment) AppHarness.awaitShown(activity, RegistrationHolderFragment.class);

        enterAndNext(holder, awaitPage(holder, UsernameFragment.class), R.id.etUsernameReg, "Dave");
        enterAndNext(holder, awaitPage(holder, PasswordFragment.class), R.id.etPasswordReg, "Secret1");
        View ageGender = awaitPage(holder, AgeGenderFragment.class).requireView();

        JsonObject credentials = new JsonObject();
        credentials.addProperty("username", "dave");
        credentials.addProperty("password", "Secret1");
        JsonObject dave = server.callFunction("v2:profile.login", credentials, null).getAsJsonObject();
        assertEquals("dave", dave.getAsJsonObject("auth").get("username").getAsString());

        // Both genders show, and the age error waits for a date.
        assertTrue(ageGender.findViewById(R.id.rbMale).getWidth() > 0 && ageGender.findViewById(R.id.rbFemale).getWidth() > 0);
        assertEquals(View.GONE, ageGender.findViewById(R.id.tvAgeTooLowError).getVisibility());
        ageGender.findViewById(R.id.rbFemale).performClick();
        ageGender.findViewById(R.id.llBirthDateSelect).performClick();
        assertTrue(AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5_000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(holder);

        // The language table ends in "More…", which opens the full list; two languages picked there are saved.
        RegFourFragment four = awaitPage(holder, RegFourFragment.class);
        TableLayout table = four.requireView().findViewById(R.id.tableLanguages);
        assertTrue(AppHarness.idleUntil(() -> table.getChildCount() == 4, 5_000));
        TextView more = (TextView) ((TableRow) table.getChildAt(3)).getChildAt(2);
        assertEquals(activity.getString(R.string.MORE_LANGUAGES), more.getText().toString());
        more.performClick();
        AppHarness.idleUntil(() -> four.getChildFragmentManager().findFragmentByTag("language_selection_dialog_tag") != null, 5_000);
        LanguageSelectFragment picker = (LanguageSelectFragment) four.getChildFragmentManager().findFragmentByTag("language_selection_dialog_tag");
        RecyclerView languages = picker.requireView().findViewById(R.id.lvLanguages);
        for (int position : new int[] {1, 2}) {
            assertTrue(AppHarness.idleUntil(() -> languages.findViewHolderForAdapterPosition(position) != null, 5_000));
            CheckBox box = languages.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cbLanguage);
            box.setPressed(true);
            box.performClick();
        }
        picker.dismiss();
        next(holder);
        assertTrue(AppHarness.idleUntil(() -> AppHarness.me(server, dave).get("langs").toString().contains("de")
                && AppHarness.me(server, dave).get("langs").toString().contains("fr"), 15_000));

        enterAndNext(holder, awaitPage(holder, EmailRegistrationFragment.class), R.id.etEmailReg, "dave@example.com");
        awaitPage(holder, PhoneEntryFragment.class);
        // Meanwhile someone writes to the new user (again, until the app's private channel has it).
        String ada = AppHarness.token(AppHarness.register(server, "ada"));
        String chat = ChatListSupport.privateChat(server, ada, dave.get("id").getAsString());
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertTrue(AppHarness.idleUntil(() -> {
            ChatListSupport.send(server, ada, chat, "Welcome!");
            return app.getAppDatabase().draftDao().findDraft(chat) != null;
        }, 20_000));
        holder.requireView().findViewById(R.id.btnRegSkipStep).performClick();

        // The account's first sign-in on this device: the intro leads to the chat it already has.
        Fragment intro = AppHarness.awaitShown(activity, IntroViewPagerFragment.class);
        assertTrue(String.valueOf(intro), intro instanceof IntroViewPagerFragment);
        intro.requireView().findViewById(R.id.btnSkipIntro).performClick();
        ChatFragment opened = (ChatFragment) AppHarness.awaitShown(activity, ChatFragment.class);
        assertEquals(chat, opened.requireArguments().getString("dialog_id"));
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
