package anti.chat.antichatv2.presentation.viewmodel;

import static org.junit.Assert.assertEquals;

import anti.chat.antichatv2.AppHarness;
import anti.chat.antichatv2.domain.entity.LanguageSelectionEntity;
import anti.chat.antichatv2.domain.model.Gender;
import anti.chat.antichatv2.domain.result.status.ResultCode;
import anti.chat.antichatv2.presentation.application.MainApplication;
import com.google.gson.JsonObject;
import fm.chatty.stubs.server.StubServer;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gender and age, interests and languages, e-mail and phone steps of the registration. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationStepsTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception { server = AppHarness.startServer(); }
    @AfterClass public static void stopServer() { AppHarness.stopServer(server); }
    @After public void dropSingletons() throws Exception { AppHarness.dropSingletons(); }

    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

    /** Registers the account on the server and signs it in on the device; returns its session token. */
    private String signedIn(String username) throws Exception {
        return AppHarness.token(AppHarness.signInWithAccount(AppHarness.register(server, username, "Secret1")));
    }

    private static JsonObject me(String token) {
        return server.callFunction("v2:profile.me", null, token).getAsJsonObject();
    }

    /** Waits for the step's outcome ("" when the step went through). */
    private static String awaitResult(BaseFormViewModel step, String expected) throws Exception {
        AppHarness.idleUntil(() -> expected.equals(step.getSecondaryTextLiveData().getValue()), 15_000);
        return step.getSecondaryTextLiveData().getValue();
    }

    private static Date yearsAgo(int years) {
        return new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(365L * years + 30));
    }

    @Test public void aTooYoungBirthDateIsRefusedAndAnAdultsGenderAndAgeAreSaved() throws Exception {
        String token = signedIn("hank");
        GenderAgeRegistrationViewModel step = new GenderAgeRegistrationViewModel(app);
        step.setGenderValue(Gender.MALE);

        step.setBirthDate(yearsAgo(5));
        assertEquals(Boolean.TRUE, step.getContinueEnabledView().getValue());
        assertEquals(Boolean.FALSE, step.getSecondaryFlagLiveData().getValue());
        step.proceedRegistration();
        assertEquals("not_eligible", awaitResult(step, "not_eligible"));

        step.setBirthDate(yearsAgo(30));
        assertEquals(Boolean.TRUE, step.getSecondaryFlagLiveData().getValue());
        step.proceedRegistration();
        assertEquals("", awaitResult(step, ""));
        assertEquals(30, me(token).get("age").getAsInt());
        assertEquals("MALE", me(token).get("gender").getAsString());
    }

    @Test public void aChosenLanguageEnablesTheStepAndReachesTheServer() throws Exception {
        String token = signedIn("iris");
        RegFourViewModel step = new RegFourViewModel(app);
        assertEquals(Boolean.FALSE, step.getSecondaryFlagLiveData().getValue());

        LanguageSelectionEntity language = step.getLanguages().get(0);
        step.toggleLanguage(language);
        assertEquals(Boolean.TRUE, step.getSecondaryFlagLiveData().getValue());
        step.proceedRegistration();

        assertEquals("", awaitResult(step, ""));
        assertEquals(language.getLanguageEntity().getCode(), me(token).get("lang").getAsString());
    }

    @Test public void aTakenEmailIsReportedAsTakenAndAFreeOneIsSaved() throws Exception {
        JsonObject email = new JsonObject();
        email.addProperty("email", "taken@example.com");
        server.callFunction("v2:profile.setUserData", email, signedIn("jill"));
        String token = signedIn("jack");
        RegFiveViewModel step = new RegFiveViewModel(app);

        step.updateEmail("taken@example.com");
        step.proceedRegistration();
        assertEquals(ResultCode.ERROR_EMAIL_TAKEN.getMessage(), awaitResult(step, ResultCode.ERROR_EMAIL_TAKEN.getMessage()));

        step.updateEmail("jack@example.com");
        step.proceedRegistration();
        assertEquals("", awaitResult(step, ""));
        assertEquals("jack@example.com", me(token).getAsJsonObject("auth").get("email").getAsString());
    }

    @Test public void thePhoneStepCanBeSkippedOrSavesTheNumberWithItsCountryCode() throws Exception {
        String token = signedIn("kyle");
        PhoneRegistrationViewModel skipped = new PhoneRegistrationViewModel(app);
        skipped.skipRegistration();
        assertEquals("", skipped.getSecondaryTextLiveData().getValue());

        PhoneRegistrationViewModel step = new PhoneRegistrationViewModel(app);
        step.setPhoneNumber("5550123");
        assertEquals(Boolean.TRUE, step.getSecondaryFlagLiveData().getValue());
        step.proceedRegistration();

        assertEquals("", awaitResult(step, ""));
        assertEquals("+15550123", me(token).getAsJsonObject("auth").get("phone").getAsString());
    }
}
