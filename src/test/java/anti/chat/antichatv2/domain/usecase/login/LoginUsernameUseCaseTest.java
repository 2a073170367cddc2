package anti.chat.antichatv2.domain.usecase.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import anti.chat.antichatv2.domain.Fakes;
import anti.chat.antichatv2.domain.auth.ServerSyncer;
import anti.chat.antichatv2.domain.auth.SessionRepository;
import anti.chat.antichatv2.domain.chat.ChatRepository;
import anti.chat.antichatv2.domain.chat.CurrentItemRepository;
import anti.chat.antichatv2.domain.chat.ItemQuery;
import anti.chat.antichatv2.domain.chat.ItemRepository;
import anti.chat.antichatv2.domain.chat.LookupDao;
import anti.chat.antichatv2.domain.chat.StateRepository;
import anti.chat.antichatv2.domain.config.AppSettings;
import anti.chat.antichatv2.domain.entity.ApiError;
import anti.chat.antichatv2.domain.entity.ApiResponse;
import anti.chat.antichatv2.domain.entity.AuthenticationEntity;
import anti.chat.antichatv2.domain.entity.ParseResult;
import anti.chat.antichatv2.domain.entity.PersonalProfileResponse;
import anti.chat.antichatv2.domain.entity.RegistrationCompletionEntity;
import anti.chat.antichatv2.domain.entity.UserCredentialsEntity;
import anti.chat.antichatv2.domain.flow.SuspendFetcher;
import anti.chat.antichatv2.domain.job.convert.Converter;
import anti.chat.antichatv2.domain.model.RegistrationStep;
import anti.chat.antichatv2.domain.result.status.ResultCode;
import anti.chat.antichatv2.domain.servercall.ParseServerCalls;
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class LoginUsernameUseCaseTest {
    private final Fakes fake = new Fakes(SuspendFetcher.class, ParseServerCalls.class, SuspendServerCalls.class,
        CurrentItemRepository.class, ItemRepository.class, ItemQuery.class, ChatRepository.class, StateRepository.class,
        LookupDao.class, SessionRepository.class, AppSettings.class, ServerSyncer.class);

    @SuppressWarnings("unchecked")
    private ResultCode login(String username) throws InterruptedException {
        fake.answers.put("fetch", fake.as(ParseServerCalls.class));
        Converter<PersonalProfileResponse, AuthenticationEntity> toAuth = new Converter<PersonalProfileResponse, AuthenticationEntity>() {
            @Override public AuthenticationEntity convert(PersonalProfileResponse p) { return Fakes.auth(p.getObjectId(), null); }
        };
        Converter<Map<String, ?>, ApiError> toError = new Converter<Map<String, ?>, ApiError>() {
            @Override public ApiError convert(Map<String, ?> m) { return m.isEmpty() ? null : new ApiError((Integer) m.get("code"), (String) m.get("error")); }
        };
        return Fakes.<ResultCode>run((scope, c) -> new LoginUsernameUseCase().loginWithUsername(username, "secret",
            fake.as(SuspendFetcher.class), fake.as(SuspendServerCalls.class), fake.as(CurrentItemRepository.class),
            fake.as(ItemRepository.class), fake.as(ItemQuery.class), fake.as(ChatRepository.class),
            fake.as(StateRepository.class), fake.as(LookupDao.class), toAuth, toError, fake.as(SessionRepository.class),
            fake.as(AppSettings.class), fake.as(ServerSyncer.class), c));
    }

    private static ApiResponse<Object> failure(String serverError, Throwable error) {
        ApiResponse<Object> r = new ApiResponse<>();
        Map<String, Object> extras = new HashMap<>();
        if (serverError != null) {
            r.setCode(400);
            extras.put("code", 101);
            extras.put("error", serverError);
        }
        r.setExtras(extras);
        r.setError(error);
        return r;
    }

    @Test public void failedLoginMapsToResultCodeAndStoresNothing() throws Exception {
        fake.answers.put("execute", failure("Invalid username/password.", null));
        assertEquals(ResultCode.ERROR_CREDENTIALS_INCORRECT, login("alice"));
        fake.answers.put("execute", failure("Invalid session token", null));
        assertEquals(ResultCode.ERROR_SESSION_TOKEN_INVALID, login("alice"));
        fake.answers.put("execute", failure(null, new IOException("offline")));
        assertEquals(ResultCode.ERROR_NETWORK, login("alice"));
        assertFalse(fake.calls.containsKey("saveProfile"));
    }

    @Test public void loginStoresProfileAndReportsUnfinishedRegistration() throws Exception {
        ApiResponse<Object> ok = new ApiResponse<>();
        ok.setSuccess(true);
        ok.setResponse(new Gson().fromJson("{\"result\": {\"id\": \"u1\"}}",
            new TypeToken<ParseResult<PersonalProfileResponse>>() {}.getType()));
        fake.answers.put("execute", ok);
        assertEquals(ResultCode.OK, login("Alice"));
        assertEquals("alice", ((UserCredentialsEntity) fake.calls.get("login")).getUsername());
        assertEquals("u1", ((AuthenticationEntity) fake.calls.get("saveProfile")).getObjectId());

        fake.answers.put("lookup", new RegistrationCompletionEntity("u1", RegistrationStep.AGE_GENDER));
        assertEquals(ResultCode.ERROR_REGISTRATION_NOT_FINISHED, login("alice"));
    }
}
