package anti.chat.antichatv2.presentation.views.fragments;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import anti.chat.antichatv2.data.provider.GsonHolder;
import anti.chat.antichatv2.domain.entity.AuthenticationEntity;
import anti.chat.antichatv2.domain.entity.PersonalProfileResponse;
import anti.chat.antichatv2.presentation.application.MainApplication;
import anti.chat.antichatv2.presentation.views.adapter.BaseRecyclerViewAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import fm.chatty.stubs.server.StubServer;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;

/** Test support of the chat list screens: users and chats on the stub server, the home pager's pages, list rows. */
public final class ChatListSupport {
    private ChatListSupport() {}

    /** Registers the user on the server; returns its profile response. */
    public static JsonObject register(StubServer server, String username) {
        JsonObject user = new JsonObject();
        user.addProperty("username", username);
        user.addProperty("password", "secret");
        return server.callFunction("v2:profile.register", user, null).getAsJsonObject();
    }

    public static String token(JsonObject profile) {
        return profile.getAsJsonObject("auth").get("sessionToken").getAsString();
    }

    /** Registers the user and stores its profile as a signed-in device holds it; returns its profile response. */
    public static JsonObject signIn(StubServer server, String username) {
        JsonObject profile = register(server, username);
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        AuthenticationEntity stored = app.getPersonalProfileResponseConverter()
                .convert(GsonHolder.INSTANCE.getGson().fromJson(profile, PersonalProfileResponse.class));
        app.getPreferencesStore().setProfile(stored);
        return profile;
    }

    /** Creates a group chat as the token's user; returns its id. */
    public static String newGroup(StubServer server, String token, String name, boolean isPublic) {
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        body.addProperty("isPublic", isPublic);
        return server.callFunction("v2:chat.newGroup", body, token).getAsJsonObject().get("id").getAsString();
    }

    /** Opens (creates) the token's user's private chat with the user; returns its id. */
    public static String privateChat(StubServer server, String token, String userId) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        body.addProperty("createIfNotExists", true);
        return server.callFunction("v2:chat.getPrivate", body, token).getAsJsonObject().get("id").getAsString();
    }

    /** Runs a function whose body holds the one chat id, as the token's user. */
    public static JsonElement onChat(StubServer server, String function, String chatId, String token) {
        JsonObject body = new JsonObject();
        body.addProperty("dialogueId", chatId);
        return server.callFunction(function, body, token);
    }

    /** The home pager's page of the type, or null while it is not created. */
    public static <T extends Fragment> T page(ChatsPagerFragment pager, Class<T> type) {
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** The item names (dialog ids, profile ids, ...) of the list in the fragment's view; empty while it has no adapter. */
    public static List<String> rows(Fragment fragment, int listId) {
        List<String> names = new ArrayList<>();
        View view = fragment == null ? null : fragment.getView();
        RecyclerView list = view == null ? null : view.findViewById(listId);
        if (list == null || !(list.getAdapter() instanceof BaseRecyclerViewAdapter)) return names;
        BaseRecyclerViewAdapter<?, ?> adapter = (BaseRecyclerViewAdapter<?, ?>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) names.add(adapter.getItemName(i));
        return names;
    }
}
