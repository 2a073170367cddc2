package anti.chat.antichatv2.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anti.chat.antichatv2.AppHarness;
import anti.chat.antichatv2.data.model.InstallationData;
import anti.chat.antichatv2.presentation.application.MainApplication;
import anti.chat.antichatv2.presentation.views.activity.MainActivity;
import anti.chat.antichatv2.presentation.views.fragments.ChatsPagerFragment;
import com.google.gson.JsonObject;
import fm.chatty.stubs.server.StubServer;
import java.util.List;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first sign-in on the device registers this installation for the user on the server and keeps its server id. */
@RunWith(RobolectricTestRunner.class)
public class InstallationRepositoryImplTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception { server = AppHarness.startServer(); }
    @AfterClass public static void stopServer() { AppHarness.stopServer(server); }
    @After public void dropSingletons() throws Exception { AppHarness.dropSingletons(); }

    @Test public void theFirstSignInRegistersThisInstallationForTheUser() throws Exception {
        String zoe = AppHarness.register(server, "zoe", "Secret1").get("id").getAsString();
        MainActivity activity = AppHarness.launch();

        AppHarness.logIn(activity, "zoe", "Secret1");
        AppHarness.awaitShown(activity, ChatsPagerFragment.class);

        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertTrue(AppHarness.idleUntil(() -> app.getAppDatabase().contactDao().getUser(zoe) != null, 15_000));
        InstallationData stored = app.getAppDatabase().contactDao().getUser(zoe);
        List<JsonObject> saved = server.installations();
        assertEquals(1, saved.size());
        assertEquals(zoe, saved.get(0).getAsJsonObject("user").get("objectId").getAsString());
        assertEquals(saved.get(0).get("objectId").getAsString(), stored.getInstallationServerId());
        assertEquals(saved.get(0).get("installationId").getAsString(), stored.getInstallationId());
    }
}
