package anti.chat.antichatv2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import anti.chat.antichatv2.data.provider.GsonHolder;
import anti.chat.antichatv2.domain.entity.AuthenticationEntity;
import anti.chat.antichatv2.domain.entity.InstallationEntity;
import anti.chat.antichatv2.domain.entity.PersonalProfileResponse;
import anti.chat.antichatv2.presentation.application.MainApplication;
import anti.chat.antichatv2.presentation.conversation.LoginViewModel;
import anti.chat.antichatv2.presentation.views.activity.MainActivity;
import anti.chat.antichatv2.presentation.views.fragments.ChatsPagerFragment;
import anti.chat.antichatv2.presentation.views.fragments.LoginFragment;
import anti.chat.antichatv2.presentation.views.fragments.RegistrationHolderFragment;
import anti.chat.antichatv2.presentation.views.fragments.UsernameFragment;
import com.google.gson.JsonObject;
import fm.chatty.R;
import fm.chatty.stubs.server.StubServer;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test support: the stub server as the app's backend (before Robolectric creates MainApplication from
 * the manifest), MainActivity started as a user starts it, and the main looper idled while the app's
 * background work runs on real threads.
 */
public final class AppHarness {
    private AppHarness() {}

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "test-coroutine");
        t.setDaemon(true);
        return t;
    });

    /** Starts the stub server on a free port and points the app at it (AppConfig reads chatty.server). */
    public static StubServer startServer() throws IOException {
        StubServer server = new StubServer(0).start();
        System.setProperty("chatty.server", server.baseUrl());
        return server;
    }

    public static void stopServer(StubServer server) {
        System.clearProperty("chatty.server");
        server.stop();
    }

    /** What the app threw uncaught on the main thread during the test (a device would kill the app). */
    private static final List<Throwable> UNCAUGHT = Collections.synchronizedList(new ArrayList<>());

    /**
     * The process-wide singletons outlive an application: drop them so the next test's app builds its own.
     * Fails when the app threw uncaught on the main thread during the test.
     */
    public static void dropSingletons() throws ReflectiveOperationException {
        for (String name : new String[] {
                "anti.chat.antichatv2.presentation.connection.ParseServerCallsProvider",
                "anti.chat.antichatv2.data.provider.RetrofitServerCallsProvider",
                "anti.chat.antichatv2.data.authentication.NetworkConnectionManager",
                "anti.chat.antichatv2.presentation.connection.AvatarDatabaseLocator",
                "anti.chat.antichatv2.presentation.cache.BitmapCacheManager"}) {
            java.lang.reflect.Field instance = Class.forName(name).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        List<Throwable> uncaught = new ArrayList<>(UNCAUGHT);
        UNCAUGHT.clear();
        if (!uncaught.isEmpty()) throw new AssertionError("uncaught on the main thread: " + uncaught, uncaught.get(0));
    }

    /** Registers the user on the server with the password; returns its profile response. */
    public static JsonObject register(StubServer server, String username, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("username", username);
        user.addProperty("password", password);
        return server.callFunction("v2:profile.register", user, null).getAsJsonObject();
    }

    /** Registers the user (password "secret") on the server; returns its profile response. */
    public static JsonObject register(StubServer server, String username) {
        return register(server, username, "secret");
    }

    public static String token(JsonObject profile) {
        return profile.getAsJsonObject("auth").get("sessionToken").getAsString();
    }

    /** The user's own profile as the server holds it now. */
    public static JsonObject me(StubServer server, JsonObject profile) {
        return server.callFunction("v2:profile.me", null, token(profile)).getAsJsonObject();
    }

    private static AuthenticationEntity stored(MainApplication app, JsonObject profile) {
        return app.getPersonalProfileResponseConverter()
                .convert(GsonHolder.INSTANCE.getGson().fromJson(profile, PersonalProfileResponse.class));
    }

    /** Registers the user and stores its profile as a signed-in device holds it; returns its profile response. */
    public static JsonObject signIn(StubServer server, String username) throws Exception {
        return signInWithAccount(register(server, username));
    }

    /**
     * Stores the profile response as the signed-in user's as a login does (account table and preferences)
     * and this device's installation for the user, as the first sign-in on it did; returns it.
     */
    public static JsonObject signInWithAccount(JsonObject profile) throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        AuthenticationEntity session = stored(app, profile);
        await(c -> app.getAuthenticationManager().saveProfile(session, c));
        InstallationEntity installation = await(c -> app.getCurrentItemRepository().resolveCurrent(session, c));
        await(c -> app.getCurrentItemRepository().insert(installation, c));
        return profile;
    }

    /** Signs the profile in as a login does and starts the app on the home screen. */
    public static MainActivity signInAndLaunch(JsonObject profile) throws Exception {
        signInWithAccount(profile);
        MainActivity activity = launch();
        awaitShown(activity, ChatsPagerFragment.class);
        return activity;
    }

    /**
     * A new device opens on the registration; its "log in" link leads to the login screen. Once the
     * screen's prefill of the last username has landed, the credentials are sent.
     */
    public static LoginFragment logIn(MainActivity activity, String username, String password) throws Exception {
        RegistrationHolderFragment registration =
                (RegistrationHolderFragment) awaitShown(activity, RegistrationHolderFragment.class);
        idleUntil(() -> registration.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof UsernameFragment && f.getView() != null), 15_000);
        registration.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UsernameFragment).findFirst().get()
                .requireView().findViewById(R.id.tvRegOneLogin).performClick();
        LoginFragment login = (LoginFragment) awaitShown(activity, LoginFragment.class);
        LoginViewModel viewModel = new ViewModelProvider(login).get(LoginViewModel.class);
        idleUntil(() -> viewModel.getLastAuthenticatedUsername().isCompleted(), 15_000);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        View view = login.requireView();
        ((EditText) view.findViewById(R.id.etUsernameLogin)).setText(username);
        ((EditText) view.findViewById(R.id.etPasswordLogin)).setText(password);
        view.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** MainActivity created, started and resumed. */
    public static MainActivity launch() {
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> UNCAUGHT.add(e));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Idles the main looper until the condition holds or the time is up; true if it holds. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(50);
        }
    }

    /** The fragment MainActivity shows in its holder, or null. */
    public static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.flMainFragmentHolder);
    }

    /** Waits up to 15 s for a fragment of the type to show; returns the one shown then. */
    public static Fragment awaitShown(MainActivity activity, Class<?> type) throws InterruptedException {
        idleUntil(() -> type.isInstance(shown(activity)), 15_000);
        return shown(activity);
    }

    /** A suspend call seen from Java. */
    public interface Suspend {
        Object call(Continuation<Object> continuation);
    }

    /** Runs a suspend call on a background thread (as the app does; Room refuses the main thread) and waits for it. */
    @SuppressWarnings("unchecked")
    public static <T> T await(Suspend call) throws Exception {
        return (T) BACKGROUND.submit(() -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> call.call((Continuation<Object>) continuation))).get(15, TimeUnit.SECONDS);
    }

    /** The texts of the visible TextViews (buttons included) under the view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
