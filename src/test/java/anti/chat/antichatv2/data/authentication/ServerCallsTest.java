package anti.chat.antichatv2.data.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.net.ConnectivityManager;
import android.os.Looper;
import anti.chat.antichatv2.AppHarness;
import anti.chat.antichatv2.data.database.dao.PresenceDao;
import anti.chat.antichatv2.data.mapper.BuildConfigDtoMapper;
import anti.chat.antichatv2.data.mapper.BuildConfigMapper;
import anti.chat.antichatv2.data.mapper.ConfigResponseMapper;
import anti.chat.antichatv2.data.model.ConfigData;
import anti.chat.antichatv2.data.model.ConnectionState;
import anti.chat.antichatv2.data.provider.GsonHolder;
import anti.chat.antichatv2.data.provider.OkHttpClientProvider;
import anti.chat.antichatv2.data.provider.TrustAllManagerProvider;
import anti.chat.antichatv2.data.retry.ServerCallsExecutorImpl;
import anti.chat.antichatv2.domain.auth.ProfileHolder;
import anti.chat.antichatv2.domain.entity.ApiResponse;
import anti.chat.antichatv2.domain.entity.BuildConfig;
import anti.chat.antichatv2.domain.entity.UserCredentialsEntity;
import anti.chat.antichatv2.domain.servercall.ParseServerCalls;
import anti.chat.antichatv2.presentation.application.preferences.PreferencesStore;
import anti.chat.antichatv2.presentation.connection.ParseServerCallsProvider;
import anti.chat.antichatv2.presentation.system.AppConfig;
import anti.chat.antichatv2.presentation.system.DeviceInfo;
import fm.chatty.stubs.server.StubServer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import kotlinx.coroutines.flow.Flow;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;

/** The remote config is cached, the roulette gives the base URL (CONNECTED), and a failed login is refused, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerCallsTest {
    private static StubServer server;

    private Context context;
    private AppConfig config;
    private PreferencesStore preferences;
    private OkHttpClientProvider http;
    private ProfileHolder network;
    private ParseServerCallsProvider serverCalls;
    private final ServerCallsExecutorImpl executor = new ServerCallsExecutorImpl(GsonHolder.INSTANCE.getGson());

    @BeforeClass public static void startServer() throws Exception { server = AppHarness.startServer(); }
    @AfterClass public static void stopServer() { AppHarness.stopServer(server); }

    @Before public void buildClients() {
        context = RuntimeEnvironment.getApplication();
        config = new AppConfig();
        preferences = new PreferencesStore(config, context);
        http = new OkHttpClientProvider(new TrustAllManagerProvider(), config, c -> null);
        network = NetworkConnectionManager.Companion.getOrCreate(context, http, config, preferences);
        serverCalls = ParseServerCallsProvider.Factory.getInstance(config, preferences, new DeviceInfo(context), http, network, context);
    }

    /** Both are process-wide singletons: drop them so the next test builds its own. */
    @After public void dropSingletons() throws Exception {
        NetworkConnectionManager.Companion.setInstance(null);
        java.lang.reflect.Field instance = ParseServerCallsProvider.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test public void reloadCachesTheServersConfig() throws Exception {
        FakePresenceDao dao = new FakePresenceDao();
        ConfigManagerImpl configRepository = new ConfigManagerImpl(serverCalls, config, executor, dao,
                new ConfigResponseMapper(config), new BuildConfigDtoMapper(), new BuildConfigMapper());
        assertNull((Object) AppHarness.await(configRepository::loadSettings));

        AppHarness.await(configRepository::reload);

        BuildConfig cached = AppHarness.await(configRepository::loadSettings);
        assertNotNull(cached);
        assertEquals(config.getUserAgent(), cached.getFlavourId());
        assertEquals(1, dao.rows.size());
    }

    @Test public void rouletteStoresTheBaseUrlAndTheConnectionGoesConnected() throws Exception {
        BlockingQueue<ConnectionState> states = new LinkedBlockingQueue<>();
        network.addEventListener(states::add);

        AppHarness.await(serverCalls::fetch);
        assertEquals(server.apiUrl() + "/v2", context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .getString("key_parse_server_base_url", null));

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        assertEquals(ConnectionState.CONNECTING, states.poll(10, TimeUnit.SECONDS));
        assertEquals(ConnectionState.CONNECTED, states.poll(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConnectionState.CONNECTED, network.observeAccount().getValue());
    }

    @Test public void loginWithAWrongPasswordGetsTheServersErrorCode() throws Exception {
        AppHarness.register(server, "alice", "right");
        ParseServerCalls calls = AppHarness.await(serverCalls::fetch);

        ApiResponse<?> response = AppHarness.await(c -> executor.execute(calls.login(new UserCredentialsEntity("alice", "wrong")), c));

        assertFalse(response.getSuccess());
        assertEquals(400, response.getCode());
        assertEquals(101, ((Number) response.getExtras().get("code")).intValue());
    }

    /** The presence (config) table in memory, keyed by flavour id; the Room implementation is not in the build yet. */
    private static final class FakePresenceDao extends PresenceDao {
        final Map<String, ConfigData> rows = new HashMap<>();

        @Override public ConfigData findPresence(String userId) { return rows.get(userId); }
        @Override public Flow<ConfigData> observePresence(String userId) { throw new UnsupportedOperationException(); }
        @Override public long insertAndGetId(ConfigData entity) {
            if (rows.putIfAbsent(entity.getFlavourId(), entity) != null) throw new SQLiteConstraintException();
            return rows.size();
        }
        @Override public int update(ConfigData entity) { return rows.put(entity.getFlavourId(), entity) == null ? 0 : 1; }
        @Override public void delete(ConfigData entity) { rows.remove(entity.getFlavourId()); }
        @Override public void insertAll(List<? extends ConfigData> data) { throw new UnsupportedOperationException(); }
        @Override public void updateAll(List<? extends ConfigData> entities) { throw new UnsupportedOperationException(); }
    }
}
