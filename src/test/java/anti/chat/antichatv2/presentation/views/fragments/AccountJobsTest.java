package anti.chat.antichatv2.presentation.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import anti.chat.antichatv2.AppHarness;
import anti.chat.antichatv2.domain.result.status.ResultCode;
import anti.chat.antichatv2.presentation.application.MainApplication;
import anti.chat.antichatv2.presentation.views.activity.MainActivity;
import fm.chatty.R;
import fm.chatty.stubs.server.StubServer;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An account that already exists on this device, and the intro tutorial, from MainActivity's start on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception { server = AppHarness.startServer(); }
    @AfterClass public static void stopServer() { AppHarness.stopServer(server); }
    @After public void dropSingletons() throws Exception { AppHarness.dropSingletons(); }

    /** The first fragment of the type anywhere under the manager, or null. */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    @Test public void signingUpOnADeviceWithAnAccountOffersItsLogin() throws Exception {
        AppHarness.signInWithAccount(AppHarness.register(server, "zack"));
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        AppHarness.await(c -> app.getAuthenticationManager().saveProfile(null, c));
        MainActivity activity = AppHarness.launch();
        LoginFragment login = (LoginFragment) AppHarness.awaitShown(activity, LoginFragment.class);

        login.requireView().findViewById(R.id.btnSignUp).performClick();
        assertTrue(AppHarness.idleUntil(() -> find(activity.getSupportFragmentManager(), LastAuthenticatedUsernameFragment.class) != null, 15_000));
        View prompt = find(activity.getSupportFragmentManager(), LastAuthenticatedUsernameFragment.class).requireView();
        assertEquals("You are already registered as zack. Do you want to create a new account?",
                ((TextView) prompt.findViewById(R.id.tvCreateNewAccountLabel)).getText().toString());

        prompt.findViewById(R.id.btnLastUsernameGotoLogin).performClick();
        assertTrue(AppHarness.idleUntil(() -> AppHarness.shown(activity) instanceof LoginFragment && AppHarness.shown(activity) != login, 15_000));
    }

    @Test public void theIntroPagesLeadToTheChats() throws Exception {
        AppHarness.signIn(server, "yara");
        MainActivity activity = AppHarness.launch();
        AppHarness.awaitShown(activity, ChatsPagerFragment.class);
        activity.showFragment(IntroViewPagerFragment.Companion.newInstance(ResultCode.OK), false, true);
        IntroViewPagerFragment intro = (IntroViewPagerFragment) AppHarness.awaitShown(activity, IntroViewPagerFragment.class);
        View view = intro.requireView();
        assertTrue(AppHarness.idleUntil(() -> AppHarness.visibleTexts(view).contains("Public chats"), 5_000));
        assertEquals(View.GONE, view.findViewById(R.id.btnIntroFinish).getVisibility());

        view.findViewById(R.id.btnNextIntro).performClick();
        view.findViewById(R.id.btnNextIntro).performClick();
        assertTrue(AppHarness.idleUntil(() -> ((ViewPager) view.findViewById(R.id.vpIntro)).getCurrentItem() == 2
                && view.findViewById(R.id.btnIntroFinish).getVisibility() == View.VISIBLE, 5_000));
        assertTrue(AppHarness.visibleTexts(view).contains("The rules"));
        view.findViewById(R.id.btnIntroFinish).performClick();

        assertTrue(AppHarness.awaitShown(activity, ChatsPagerFragment.class) instanceof ChatsPagerFragment);
    }
}
