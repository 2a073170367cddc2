package anti.chat.antichatv2.domain.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import anti.chat.antichatv2.domain.auth.ConfigRepository;
import anti.chat.antichatv2.domain.auth.SessionRepository;
import anti.chat.antichatv2.domain.chat.ChatRepository;
import anti.chat.antichatv2.domain.chat.ItemDao;
import anti.chat.antichatv2.domain.chat.MessageRepository;
import anti.chat.antichatv2.domain.chat.StateRepository;
import anti.chat.antichatv2.domain.config.AppSettings;
import anti.chat.antichatv2.domain.dto.MessageResponse;
import anti.chat.antichatv2.domain.entity.ApiError;
import anti.chat.antichatv2.domain.entity.ApiResponse;
import anti.chat.antichatv2.domain.entity.ArtifactsEntity;
import anti.chat.antichatv2.domain.entity.AuthenticationEntity;
import anti.chat.antichatv2.domain.entity.AvatarEntity;
import anti.chat.antichatv2.domain.entity.BuildConfig;
import anti.chat.antichatv2.domain.entity.DialogEntity;
import anti.chat.antichatv2.domain.entity.MemberEntity;
import anti.chat.antichatv2.domain.entity.MessageEntity;
import anti.chat.antichatv2.domain.entity.ParseDate;
import anti.chat.antichatv2.domain.entity.SecuritySettingsEntity;
import anti.chat.antichatv2.domain.entity.StickerEntity;
import anti.chat.antichatv2.domain.entity.SuperPowersEntity;
import anti.chat.antichatv2.domain.flow.SuspendFetcher;
import anti.chat.antichatv2.domain.job.convert.Converter;
import anti.chat.antichatv2.domain.listener2.SharingPolicy;
import anti.chat.antichatv2.domain.model.DialogType;
import anti.chat.antichatv2.domain.model.Gender;
import anti.chat.antichatv2.domain.model.MessageDeliveryStatus;
import anti.chat.antichatv2.domain.model.MessageType;
import anti.chat.antichatv2.domain.preferences.PreferencesStore;
import anti.chat.antichatv2.domain.result.status.ResultCode;
import anti.chat.antichatv2.domain.servercall.ParseServerCalls;
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls;
import anti.chat.antichatv2.presentation.connection.AccessCheckersFetcher;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import retrofit2.Call;

/** The rules the message jobs rest on: the flood limits, the private-chat intro limit, no send without a session or a receiver. */
public class SendMessageRulesTest {
    private static final AuthenticationEntity ME = auth("me");
    private final long now = System.currentTimeMillis();
    private final List<MessageEntity> history = new ArrayList<>(); // the sender's latest messages, newest first
    private final List<MessageEntity> stored = new ArrayList<>();   // rows rewritten with a final state
    private final List<String> repositoryCalls = new ArrayList<>();
    private long lastSendMillis;

    @Test public void floodChecksStopAMessageAtTheirLimits() throws Exception {
        lastSendMillis = now; // cooldown (3 s) since the last send
        assertTrue(flood(text("hello there")));
        lastSendMillis = 0;
        assertFalse(flood(text("hello there")));
        // two earlier copies of the text, case ignored
        assertTrue(flood(text("Hello there"), text("hello there"), text("HELLO THERE")));
        assertFalse(flood(text("Hello there"), text("hello there"), text("something else")));
        // a third sticker
        assertTrue(flood(sticker(), sticker(), sticker()));
        assertFalse(flood(sticker(), sticker(), text("hi there")));
        // a fourth text of at most 4 characters
        assertTrue(flood(text("k"), text("ok"), text("yes"), text("no")));
        assertFalse(flood(text("k"), text("ok"), text("yes"), text("longer one")));
        // a text of 40+ characters less than 5 s after the previous message
        String longText = "a message that is well over forty characters long";
        assertTrue(flood(text(longText), sentAt(text("earlier"), now - 1_000)));
        assertFalse(flood(text(longText), sentAt(text("earlier"), now - 6_000)));
        // a sixth message while the last five were sent within 15 s
        assertTrue(flood(text("next one"), text("first"), text("second"), text("third"), text("fourth"), text("fifth")));
        assertFalse(flood(text("next one"), text("first"), text("second"), text("third"), text("fourth"), sentAt(text("fifth"), now - 20_000)));
        // only outgoing messages are checked
        assertFalse(flood(message(MessageType.STICKER, null, "someone", now), sticker(), sticker()));
    }

    @Test public void privateChatIntroMessagesStopAtTheLimitUntilTheFriendReplies() throws Exception {
        // the limit is 3 and counts the message being sent; passing it, the send fails offline
        assertEquals(ResultCode.ERROR_NETWORK, sendText(ME, 0, 3));
        assertEquals(ResultCode.ERROR_PRIVATE_CHAT_INTRO_MESSAGE, sendText(ME, 0, 4));
        assertEquals(MessageDeliveryStatus.NOT_DELIVERED_INTRO_MESSAGE, stored.get(stored.size() - 1).getDeliveryStatus());
        assertEquals(ResultCode.ERROR_NETWORK, sendText(ME, 1, 10));
    }

    @Test public void nothingIsStoredOrSentWithoutASession() throws Exception {
        assertEquals(ResultCode.ERROR_NOT_AUTHENTICATED, sendText(null, 0, 0));
        assertEquals(Collections.emptyList(), repositoryCalls);
    }

    @Test public void aStickerToAPrivateChatWithoutAFriendIsRefusedBeforeAnythingIsRecorded() throws Exception {
        DialogEntity noFriend = new DialogEntity("d1", null, ParseDate.Companion.fromDate(new Date()), ParseDate.Companion.fromDate(new Date()),
            DialogType.PRIVATE, "", 0, null, member("me"), null, null, null, null);
        Converter<Map<String, ?>, ApiError> noServerError = new Converter<Map<String, ?>, ApiError>() {
            @Override public ApiError convert(Map<String, ?> from) { return null; }
        };
        Converter<MessageResponse, MessageEntity> unused = new Converter<MessageResponse, MessageEntity>() {
            @Override public MessageEntity convert(MessageResponse from) { return null; }
        };
        ResultCode result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> new SendStickerMessageUseCase().sendSticker(
            noFriend, new StickerEntity("s1", "set", null), fake(SessionRepository.class, (m, a) -> ME),
            cont -> fake(ParseServerCalls.class, (m, a) -> null), fake(SuspendServerCalls.class, (m, a) -> null),
            fake(MessageRepository.class, (m, a) -> { repositoryCalls.add(m); return null; }), fake(ItemDao.class, (m, a) -> null),
            fake(ChatRepository.class, (m, a) -> noFriend), fake(AppSettings.class, (m, a) -> null),
            fake(StateRepository.class, (m, a) -> { repositoryCalls.add(m); return null; }), fake(PreferencesStore.class, (m, a) -> null),
            unused, noServerError, () -> fake(SharingPolicy.class, (m, a) -> null), cont -> Collections.emptyList(), new AntiFloodUseCase(),
            fake(ConfigRepository.class, (m, a) -> null), c));
        assertEquals(ResultCode.ERROR_RECEIVER_NULL, result);
        assertEquals(Collections.emptyList(), repositoryCalls);
    }

    @SuppressWarnings("unchecked")
    private boolean flood(MessageEntity outgoing, MessageEntity... earlier) throws Exception {
        history.clear();
        history.addAll(Arrays.asList(earlier));
        MessageRepository repository = fake(MessageRepository.class,
            (m, a) -> m.equals("findMatching") ? history.get(0) : history);
        SuspendFetcher checks = new AccessCheckersFetcher(
            fake(PreferencesStore.class, (m, a) -> lastSendMillis), fake(AppSettings.class, (m, a) -> 3_000L), repository);
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
            (scope, c) -> new AntiFloodUseCase().isFloodMessage(ME, outgoing, checks, c));
    }

    private ResultCode sendText(AuthenticationEntity session, int friendMessages, int myMessages) throws Exception {
        MessageRepository messages = fake(MessageRepository.class, (m, a) -> {
            repositoryCalls.add(m);
            if (m.equals("countMatching")) return "me".equals(a[1]) ? myMessages : friendMessages;
            if (m.equals("indexOf")) stored.add((MessageEntity) a[1]);
            return null;
        });
        DialogEntity dialog = new DialogEntity("d1", null, ParseDate.Companion.fromDate(new Date()), ParseDate.Companion.fromDate(new Date()),
            DialogType.PRIVATE, "", 0, null, member("me"), member("friend"), null, null, null);
        ApiResponse<Object> offline = new ApiResponse<>(false, 0, null, null, new IOException("offline"), Collections.emptyMap());
        Converter<Map<String, ?>, ApiError> noServerError = new Converter<Map<String, ?>, ApiError>() {
            @Override public ApiError convert(Map<String, ?> from) { return null; }
        };
        Converter<MessageResponse, MessageEntity> unused = new Converter<MessageResponse, MessageEntity>() {
            @Override public MessageEntity convert(MessageResponse from) { return null; }
        };
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> new SendTextMessageUseCase().sendTextMessage(
            dialog, "hi", fake(SessionRepository.class, (m, a) -> session), e -> true, fake(ItemDao.class, (m, a) -> null),
            messages, fake(ChatRepository.class, (m, a) -> dialog),
            cont -> fake(ParseServerCalls.class, (m, a) -> fake(Call.class, (m2, a2) -> null)),
            fake(SuspendServerCalls.class, (m, a) -> offline), fake(PreferencesStore.class, (m, a) -> null),
            fake(AppSettings.class, (m, a) -> null), unused, noServerError,
            () -> fake(SharingPolicy.class, (m, a) -> null), cont -> Collections.emptyList(), new AntiFloodUseCase(),
            fake(ConfigRepository.class, (m, a) -> new BuildConfig("f", 0, 3, "p", 0, "l")), c));
    }

    private MessageEntity text(String text) {
        return message(MessageType.TEXT, text, "me", now - 1_000);
    }

    private MessageEntity sticker() {
        return message(MessageType.STICKER, null, "me", now - 1_000);
    }

    private static MessageEntity sentAt(MessageEntity m, long millis) {
        return message(m.getType(), m.getText(), "me", millis);
    }

    private static MessageEntity message(MessageType type, String text, String sender, long sentAt) {
        return new MessageEntity("local", "", ParseDate.Companion.fromDate(new Date(sentAt)), null, "d1", type, member(sender),
            null, text, null, null, null, null, 0, null, null, MessageDeliveryStatus.UNDEFINED, false);
    }

    private static MemberEntity member(String id) {
        return new MemberEntity(id, id, new AvatarEntity(1, false, Collections.emptyList()));
    }

    private static AuthenticationEntity auth(String objectId) {
        return new AuthenticationEntity(20, 0L, false, false, Gender.MALE, objectId, objectId,
            new AvatarEntity(1, false, Collections.emptyList()), objectId, null, false, null, Collections.emptyList(),
            false, null, null, true, false, true, "en", Collections.emptyList(), new ArtifactsEntity(0, 0, 0, 0), 0L,
            null, null, Collections.emptyList(), 0, Collections.emptyList(), 0, null, "r:" + objectId, null,
            new SuperPowersEntity(false, false, false, false), "private_" + objectId, null,
            new SecuritySettingsEntity(0L, true, true, false, false, Collections.emptyList()), false);
    }

    /** An interface whose methods (suspend ones too) answer from the function, by method name and arguments. */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, BiFunction<String, Object[], Object> answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            Object r = m.getDeclaringClass() == Object.class ? null : answer.apply(m.getName(), a);
            Class<?> t = m.getReturnType();
            if (r != null || !t.isPrimitive() || t == void.class) return r;
            return t == boolean.class ? (Object) false : t == long.class ? (Object) 0L : (Object) 0;
        });
    }
}
