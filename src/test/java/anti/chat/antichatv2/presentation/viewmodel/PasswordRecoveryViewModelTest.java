package anti.chat.antichatv2.presentation.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import anti.chat.antichatv2.AppHarness;
import anti.chat.antichatv2.domain.result.status.ResultCode;
import anti.chat.antichatv2.presentation.application.MainApplication;
import com.google.gson.JsonObject;
import fm.chatty.stubs.server.StubServer;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Recovering a forgotten password by e-mail address or phone number. */
@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryViewModelTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception { server = AppHarness.startServer(); }
    @AfterClass public static void stopServer() { AppHarness.stopServer(server); }
    @After public void dropSingletons() throws Exception { AppHarness.dropSingletons(); }

    private static ResultCode recover(PasswordRecoveryViewModel viewModel, String emailOrPhone, ResultCode expected)
            throws Exception {
        viewModel.setEmailOrPhone(emailOrPhone);
        viewModel.recoverPassword();
        AppHarness.idleUntil(() -> viewModel.getCreateThumbnailLiveData().getValue() == expected, 15_000);
        return viewModel.getCreateThumbnailLiveData().getValue();
    }

    @Test public void aKnownAddressOrNumberIsSentAndAnUnknownOrMalformedOneIsNot() throws Exception {
        String token = AppHarness.token(AppHarness.register(server, "lena", "Secret1"));
        JsonObject data = new JsonObject();
        data.addProperty("email", "lena@example.com");
        data.addProperty("phone", "+15550177");
        server.callFunction("v2:profile.setUserData", data, token);
        PasswordRecoveryViewModel viewModel =
                new PasswordRecoveryViewModel(null, (MainApplication) RuntimeEnvironment.getApplication());

        viewModel.setEmailOrPhone("lena at example");
        viewModel.recoverPassword();
        ShadowLooper.idleMainLooper();
        assertNull(viewModel.getCreateThumbnailLiveData().getValue());

        assertEquals(ResultCode.OK, recover(viewModel, "lena@example.com", ResultCode.OK));
        assertEquals(ResultCode.ERROR_INVALID_EMAIL, recover(viewModel, "nobody@example.com", ResultCode.ERROR_INVALID_EMAIL));
        assertEquals(ResultCode.OK, recover(viewModel, "+15550177", ResultCode.OK));
    }
}
