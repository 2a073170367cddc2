package anti.chat.antichatv2.domain.usecase.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import anti.chat.antichatv2.domain.Fakes;
import anti.chat.antichatv2.domain.auth.SessionRepository;
import anti.chat.antichatv2.domain.entity.ApiError;
import anti.chat.antichatv2.domain.entity.ApiResponse;
import anti.chat.antichatv2.domain.entity.AuthenticationEntity;
import anti.chat.antichatv2.domain.entity.GenderAgeEntity;
import anti.chat.antichatv2.domain.entity.MinAgeEntity;
import anti.chat.antichatv2.domain.entity.ParseDate;
import anti.chat.antichatv2.domain.entity.PersonalProfileResponse;
import anti.chat.antichatv2.domain.flow.SuspendFetcher;
import anti.chat.antichatv2.domain.job.convert.Converter;
import anti.chat.antichatv2.domain.model.Gender;
import anti.chat.antichatv2.domain.preferences.PreferencesStore;
import anti.chat.antichatv2.domain.result.status.ResultCode;
import anti.chat.antichatv2.domain.servercall.ParseServerCalls;
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls;
import java.util.Collections;
import java.util.Map;
import org.joda.time.DateTime;
import org.junit.Test;

public class RegisterAgeGenderTest {
    private final Fakes fake = new Fakes(SessionRepository.class, SuspendFetcher.class, ParseServerCalls.class,
        SuspendServerCalls.class, PreferencesStore.class);

    @SuppressWarnings("unchecked")
    private ResultCode register(int minAge, int yearsOld) throws InterruptedException {
        fake.answers.put("fetch", fake.as(ParseServerCalls.class));
        GenderAgeEntity entity = new GenderAgeEntity(Gender.FEMALE,
            ParseDate.Companion.fromDate(DateTime.now().minusYears(yearsOld).plusDays(1).toDate()));
        Converter<PersonalProfileResponse, AuthenticationEntity> toAuth = new Converter<PersonalProfileResponse, AuthenticationEntity>() {
            @Override public AuthenticationEntity convert(PersonalProfileResponse p) { return Fakes.auth("u1", null); }
        };
        Converter<Map<String, ?>, ApiError> toError = new Converter<Map<String, ?>, ApiError>() {
            @Override public ApiError convert(Map<String, ?> m) { return new ApiError(141, (String) m.get("error")); }
        };
        return Fakes.<ResultCode>run((scope, c) -> new RegisterAgeGender().registerAgeAndGender(entity,
            fake.as(SessionRepository.class), fake.as(SuspendFetcher.class), fake.as(SuspendServerCalls.class),
            fake.as(PreferencesStore.class), () -> new MinAgeEntity(minAge), toAuth, toError, c));
    }

    @Test public void ageBelowTheCountryMinimumIsNotEligible() throws Exception {
        // One day short of the 18th birthday: refused before the session or the server is asked.
        assertEquals(ResultCode.ERROR_NOT_ELIGIBLE_AGE, register(18, 18));
        assertFalse(fake.calls.containsKey("getCurrentProfile"));
        // Old enough: passes the check and stops only for want of a session.
        assertEquals(ResultCode.ERROR_NOT_AUTHENTICATED, register(18, 19));
        assertEquals(ResultCode.ERROR_NOT_ELIGIBLE_AGE, register(21, 20));

        // The server's own age refusal maps to the same code.
        fake.answers.put("getCurrentProfile", Fakes.auth("u1", null));
        ApiResponse<Object> refused = new ApiResponse<>();
        refused.setCode(400);
        refused.setExtras(Collections.singletonMap("error", "You must be at least 18"));
        fake.answers.put("execute", refused);
        assertEquals(ResultCode.ERROR_NOT_ELIGIBLE_AGE, register(18, 19));
    }
}
