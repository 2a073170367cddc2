package anti.chat.antichatv2.data.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import androidx.room.Room;
import anti.chat.antichatv2.AppHarness;
import anti.chat.antichatv2.data.chat.ChatHelper;
import anti.chat.antichatv2.data.database.AppDatabase;
import anti.chat.antichatv2.data.mapper.AvatarDataMapper;
import anti.chat.antichatv2.data.mapper.BlockMapper;
import anti.chat.antichatv2.data.mapper.BuildConfigDtoMapper;
import anti.chat.antichatv2.data.mapper.BuildConfigMapper;
import anti.chat.antichatv2.data.mapper.ConfigResponseMapper;
import anti.chat.antichatv2.data.mapper.DataToProfileMapper;
import anti.chat.antichatv2.data.mapper.DialogDataMapper;
import anti.chat.antichatv2.data.mapper.DialogEntityMapper;
import anti.chat.antichatv2.data.mapper.DialogResponseMapper;
import anti.chat.antichatv2.data.mapper.DialogSummaryMapper;
import anti.chat.antichatv2.data.mapper.DialogueMapper;
import anti.chat.antichatv2.data.mapper.LinkDataMapper;
import anti.chat.antichatv2.data.mapper.LinkEntityMapper;
import anti.chat.antichatv2.data.mapper.MemberDataMapper;
import anti.chat.antichatv2.data.mapper.MemberEntityMapper;
import anti.chat.antichatv2.data.mapper.MemberResponseMapper;
import anti.chat.antichatv2.data.mapper.MessageDataMapper;
import anti.chat.antichatv2.data.mapper.MessageEntityMapper;
import anti.chat.antichatv2.data.mapper.MessageMediaDataMapper;
import anti.chat.antichatv2.data.mapper.MessageMediaEntityMapper;
import anti.chat.antichatv2.data.mapper.MessagePubnubEntityMapper;
import anti.chat.antichatv2.data.mapper.MessageRemoteMapper;
import anti.chat.antichatv2.data.mapper.MessageResponseMapper;
import anti.chat.antichatv2.data.mapper.MessageTypeMapper;
import anti.chat.antichatv2.data.mapper.MessageTypeMapper2;
import anti.chat.antichatv2.data.mapper.NullableSizeMapper;
import anti.chat.antichatv2.data.mapper.ParseErrorMapper;
import anti.chat.antichatv2.data.mapper.ProfileDataEntityMapper;
import anti.chat.antichatv2.data.mapper.ProfileEntityDataMapper;
import anti.chat.antichatv2.data.mapper.ProfileResponseMapper;
import anti.chat.antichatv2.data.mapper.ProfileResponseMapper2;
import anti.chat.antichatv2.data.mapper.ProfileToDataMapper;
import anti.chat.antichatv2.data.mapper.ProfileToSummaryMapper;
import anti.chat.antichatv2.data.mapper.PurchaseRecordMapper;
import anti.chat.antichatv2.data.mapper.ReverseSizeMapper;
import anti.chat.antichatv2.data.mapper.ServiceInfoMapper;
import anti.chat.antichatv2.data.mapper.ServiceInfoResponseMapper;
import anti.chat.antichatv2.data.mapper.SizeMapper;
import anti.chat.antichatv2.data.model.MessageData;
import anti.chat.antichatv2.data.provider.GsonHolder;
import anti.chat.antichatv2.data.provider.OkHttpClientProvider;
import anti.chat.antichatv2.data.provider.PreferencesProvider;
import anti.chat.antichatv2.data.provider.TrustAllManagerProvider;
import anti.chat.antichatv2.data.repository.DialogRepositoryImpl;
import anti.chat.antichatv2.data.repository.MessageRepositoryImpl;
import anti.chat.antichatv2.data.repository.ProfileRepositoryImpl;
import anti.chat.antichatv2.data.retry.ServerCallsExecutorImpl;
import anti.chat.antichatv2.domain.Fakes;
import anti.chat.antichatv2.domain.auth.SyncTask;
import anti.chat.antichatv2.domain.entity.AuthenticationEntity;
import anti.chat.antichatv2.domain.entity.DialogEntity;
import anti.chat.antichatv2.domain.entity.DialogMetaEntity;
import anti.chat.antichatv2.domain.entity.PersonalProfileResponse;
import anti.chat.antichatv2.domain.listener2.Visibility;
import anti.chat.antichatv2.domain.model.ChatListType;
import anti.chat.antichatv2.domain.model.DialogType;
import anti.chat.antichatv2.presentation.application.preferences.PreferencesStore;
import anti.chat.antichatv2.presentation.connection.ParseServerCallsProvider;
import anti.chat.antichatv2.presentation.connection.SharingPolicyProvider;
import anti.chat.antichatv2.presentation.system.AppConfig;
import anti.chat.antichatv2.presentation.system.DeviceInfo;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import fm.chatty.stubs.server.StubServer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A PubNub message reaches the chat, FCM topics follow the dialogs, and the chat list is fetched under both, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RealtimeAndPushTest {
    private static StubServer server;
    private static int users;

    private final ServerCallsExecutorImpl executor = new ServerCallsExecutorImpl(GsonHolder.INSTANCE.getGson());
    private Context context;
    private AppConfig config;
    private PreferencesStore preferences;
    private ParseServerCallsProvider serverCalls;
    private AppDatabase db;
    private AuthenticationManagerImpl session;
    private DialogRepositoryImpl dialogs;
    private MessageRepositoryImpl messages;
    private AuthenticationEntity me;

    @BeforeClass public static void startServer() throws Exception { server = AppHarness.startServer(); }
    @AfterClass public static void stopServer() { AppHarness.stopServer(server); }

    /** Signs a new user in as the app does (account row and preferences) and builds the repositories as MainApplication does. */
    @Before public void signIn() throws Exception {
        context = RuntimeEnvironment.getApplication();
        config = new AppConfig();
        preferences = new PreferencesStore(config, context);
        OkHttpClientProvider http = new OkHttpClientProvider(new TrustAllManagerProvider(), config, c -> null);
        serverCalls = ParseServerCallsProvider.Factory.getInstance(config, preferences, new DeviceInfo(context), http,
                NetworkConnectionManager.Companion.getOrCreate(context, http, config, preferences), context);
        db = Room.inMemoryDatabaseBuilder(context, AppDatabase.class).allowMainThreadQueries().build();
        session = new AuthenticationManagerImpl(serverCalls, new PreferencesProvider(preferences), executor, config,
                db.statusDao(), db.accountDao(), db.blockDao(), preferences, new ProfileToSummaryMapper(),
                new ProfileEntityDataMapper(new ServiceInfoMapper(), new ReverseSizeMapper()),
                new ProfileToDataMapper(new ServiceInfoMapper(), new ReverseSizeMapper()),
                new DataToProfileMapper(new AvatarDataMapper(), new SizeMapper()),
                new ProfileResponseMapper2(new ServiceInfoResponseMapper(), new NullableSizeMapper()), new PurchaseRecordMapper(), null);
        me = register("alice");
        AppHarness.await(c -> session.saveProfile(me, c));
        MemberEntityMapper memberEntity = new MemberEntityMapper(new AvatarDataMapper());
        MemberDataMapper memberData = new MemberDataMapper(new ServiceInfoMapper());
        MemberResponseMapper memberResponse = new MemberResponseMapper(new ServiceInfoResponseMapper());
        DialogEntityMapper dialogEntity = new DialogEntityMapper(memberEntity, new LinkEntityMapper());
        dialogs = new DialogRepositoryImpl(db.draftDao(), db.profileDao(), db.locationDao(), db.deviceDao(), serverCalls, executor,
                session, config, new ParseErrorMapper(), new DialogDataMapper(memberData, new LinkDataMapper()), dialogEntity,
                new DialogResponseMapper(memberResponse), new DialogSummaryMapper(dialogEntity),
                new ProfileResponseMapper(new ServiceInfoResponseMapper(), new NullableSizeMapper()), new ChatHelper());
        messages = new MessageRepositoryImpl(db.messageDao(), db.blockDao(), db.avatarDao(), db.draftDao(), session, serverCalls,
                executor, config, new ConfigManagerImpl(serverCalls, config, executor, db.presenceDao(), new ConfigResponseMapper(config),
                new BuildConfigDtoMapper(), new BuildConfigMapper()),
                new MessageEntityMapper(new MessageMediaDataMapper(), memberEntity), new MessageDataMapper(new MessageMediaEntityMapper(), memberData),
                new MessageRemoteMapper(), new MessageResponseMapper(memberResponse),
                new MessagePubnubEntityMapper(new MessageTypeMapper(), config, session, serverCalls, executor), new ParseErrorMapper());
    }

    @After public void dropSingletons() throws Exception {
        db.close();
        NetworkConnectionManager.Companion.setInstance(null);
        java.lang.reflect.Field instance = ParseServerCallsProvider.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test public void myChatsAreFetchedIntoTheDialogTables() throws Exception {
        String group = newGroup(me, "Hikers");
        AuthenticationEntity bob = register("bob");
        String privateChat = privateChatWith(bob);

        AppHarness.await(c -> dialogs.saveDraft(ChatListType.PERSONAL_CHATS, c));

        List<DialogMetaEntity> mine = AppHarness.await(c -> dialogs.listGroups(me.getObjectId(), c));
        assertEquals(Set.of(group, privateChat), mine.stream().map(d -> d.getDialogEntity().getId()).collect(Collectors.toSet()));
        DialogEntity chat = AppHarness.await(c -> dialogs.findChat(privateChat, c));
        assertEquals(DialogType.PRIVATE, chat.getType());
        assertEquals(bob.getProfileName(), chat.getName());
    }

    @Test public void fcmTopicsFollowTheGroupDialogs() throws Exception {
        String group = newGroup(me, "Hikers");
        String privateChat = privateChatWith(register("bob"));
        AppHarness.await(c -> dialogs.saveDraft(ChatListType.PERSONAL_CHATS, c));
        Job sync = launch(c -> new FirebaseManagerImpl.InstanceInitializer().syncAll(session, dialogs, preferences, serverCalls, executor, c));
        try {
            waitFor(() -> !preferences.getFavoriteIds().isEmpty());
            assertEquals(List.of(group), preferences.getFavoriteIds());
            assertTrue(topics().contains(group));
            assertFalse(topics().contains(privateChat));

            DialogEntity left = AppHarness.await(c -> dialogs.findChat(group, c));
            AppHarness.await(c -> dialogs.delete(left, c));
            waitFor(() -> preferences.getFavoriteIds().isEmpty());
            assertFalse(topics().contains(group));
        } finally {
            sync.cancel(null);
        }
    }

    @Test public void aMessageOnTheUsersChannelReachesTheMessageTable() throws Exception {
        AuthenticationEntity bob = register("bob");
        String chat = privateChatWith(bob);
        ProfileRepositoryImpl profiles = new ProfileRepositoryImpl(db.statusDao(), db.locationDao(), db.blockDao(), serverCalls, executor,
                config, session, new ProfileEntityDataMapper(new ServiceInfoMapper(), new ReverseSizeMapper()),
                new ProfileDataEntityMapper(new AvatarDataMapper(), new SizeMapper()), new ParseErrorMapper(),
                new ProfileResponseMapper(new ServiceInfoResponseMapper(), new NullableSizeMapper()));
        SharingPolicyProvider pubNub = new SharingPolicyProvider(session, config);
        SyncTask task = PubNubSubscriptionManager.INSTANCE.getPushSubscriptionFlow(pubNub, session, new MessageTypeMapper2(),
                new BlockMapper(), profiles, dialogs, messages, new DialogueMapper(), new Fakes(NotificationFactory.class).as(NotificationFactory.class),
                (Application) context);
        Job subscription = launch(task::run);
        try {
            // PubNub's subscribe handshake runs in the background, so Bob writes again until one message arrives.
            List<String> sent = new ArrayList<>();
            long deadline = System.currentTimeMillis() + 20_000;
            MessageData received = null;
            while (received == null) {
                assertTrue("no message arrived", System.currentTimeMillis() < deadline);
                JsonObject text = new JsonObject();
                text.addProperty("dialogueId", chat);
                text.addProperty("text", "hello");
                sent.add(server.callFunction("v2:chat.message.sendText", text, bob.getSessionToken()).getAsJsonObject().get("id").getAsString());
                long until = System.currentTimeMillis() + 1_000;
                while (received == null && System.currentTimeMillis() < until) {
                    shadowOf(Looper.getMainLooper()).idle();
                    received = sent.stream().map(db.messageDao()::findMessage).filter(m -> m != null).findFirst().orElse(null);
                    Thread.sleep(50);
                }
            }
            assertEquals("hello", received.getText());
            assertEquals(bob.getObjectId(), received.getSender().getId());
            // The chat was not stored yet: it was fetched before the message was written.
            assertNotNull(db.draftDao().findDraft(chat));
            // Now that it is stored, the next message shows as its last one.
            JsonObject again = new JsonObject();
            again.addProperty("dialogueId", chat);
            again.addProperty("text", "again");
            server.callFunction("v2:chat.message.sendText", again, bob.getSessionToken());
            waitFor(() -> "again".equals(db.draftDao().findDraft(chat).getLastMessage().getText()));
        } finally {
            subscription.cancel(null);
            for (Visibility v : Visibility.values()) pubNub.get().setDefaultVisibility(v);
        }
    }

    private static AuthenticationEntity register(String name) {
        PersonalProfileResponse profile = GsonHolder.INSTANCE.getGson().fromJson(
                AppHarness.register(server, name + (++users)), PersonalProfileResponse.class);
        return new ProfileResponseMapper2(new ServiceInfoResponseMapper(), new NullableSizeMapper()).convert(profile);
    }

    private static String newGroup(AuthenticationEntity founder, String name) {
        JsonObject group = new JsonObject();
        group.addProperty("name", name);
        return server.callFunction("v2:chat.newGroup", group, founder.getSessionToken()).getAsJsonObject().get("id").getAsString();
    }

    /** The private chat the partner opens with the signed-in user. */
    private String privateChatWith(AuthenticationEntity partner) {
        JsonObject open = new JsonObject();
        open.addProperty("userId", me.getObjectId());
        open.addProperty("createIfNotExists", true);
        return server.callFunction("v2:chat.getPrivate", open, partner.getSessionToken()).getAsJsonObject().get("id").getAsString();
    }

    private static Set<String> topics() {
        return FirebaseMessaging.getInstance().getSubscribedTopics();
    }

    /** Idles the main looper until the condition holds, or fails after 20 s. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Starts a long-running suspend call on the IO dispatcher, as MainApplication does. */
    @SuppressWarnings("unchecked")
    private static Job launch(AppHarness.Suspend call) {
        return BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, continuation) -> call.call((Continuation<Object>) continuation));
    }
}
