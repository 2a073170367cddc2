package anti.chat.antichatv2.presentation.views.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import anti.chat.antichatv2.AppHarness;
import anti.chat.antichatv2.presentation.application.MainApplication;
import anti.chat.antichatv2.presentation.views.fragments.ChatFragment;
import anti.chat.antichatv2.presentation.views.fragments.ProfileFragment;
import anti.chat.antichatv2.presentation.views.fragments.RegistrationHolderFragment;
import com.google.gson.JsonObject;
import fm.chatty.stubs.server.StubServer;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A link opens, through DeepLinkActivity and MainActivity's start, the linked profile or chat; a dynamic link's referrer is kept. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception { server = AppHarness.startServer(); }
    @AfterClass public static void stopServer() { AppHarness.stopServer(server); }
    @After public void dropSingletons() throws Exception { AppHarness.dropSingletons(); }

    @Test public void aProfileLinkOpensTheProfileOfTheSignedInApp() throws Exception {
        AppHarness.signIn(server, "wes");
        String xena = AppHarness.register(server, "xena").get("id").getAsString();

        MainActivity main = follow("https://link.alpha.example?uid=" + xena);

        ProfileFragment profile = (ProfileFragment) AppHarness.awaitShown(main, ProfileFragment.class);
        assertEquals(xena, profile.requireArguments().getString("profile_id"));
        assertTrue(AppHarness.idleUntil(() -> AppHarness.visibleTexts(profile.requireView()).contains("xena"), 15_000));

        // The host forms carry the id as the last path segment.
        ProfileFragment byHost = (ProfileFragment) AppHarness.awaitShown(follow("https://u.alpha-me.example/" + xena), ProfileFragment.class);
        assertEquals(xena, byHost.requireArguments().getString("profile_id"));
        JsonObject group = new JsonObject();
        group.addProperty("name", "Hikers");
        group.addProperty("isPublic", true);
        String chat = server.callFunction("v2:chat.newGroup", group, AppHarness.token(AppHarness.register(server, "yann")))
                .getAsJsonObject().get("id").getAsString();
        MainActivity chatLink = follow("https://chat.beta.example/" + chat);
        ChatFragment opened = (ChatFragment) AppHarness.awaitShown(chatLink, ChatFragment.class);
        assertEquals(chat, opened.requireArguments().getString("dialog_id"));
        assertTrue(AppHarness.idleUntil(() -> AppHarness.visibleTexts(chatLink.getWindow().getDecorView()).contains("Hikers"), 15_000));
    }

    @Test public void aDynamicLinksReferrerIsKeptForTheRegistration() throws Exception {
        String yuri = AppHarness.register(server, "yuri").get("id").getAsString();

        MainActivity main = follow("https://link.alpha.example/?link=" + Uri.encode("https://link.alpha.example/?referrer=" + yuri));

        AppHarness.awaitShown(main, RegistrationHolderFragment.class);
        assertEquals(yuri, ((MainApplication) RuntimeEnvironment.getApplication()).getPreferencesStore().getRegion());
    }

    /** The link opened as Android opens it: DeepLinkActivity, then the MainActivity it starts. */
    private static MainActivity follow(String link) {
        DeepLinkActivity deepLink = Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        assertTrue(deepLink.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, shadowOf(deepLink).getNextStartedActivity()).setup().get();
    }
}
