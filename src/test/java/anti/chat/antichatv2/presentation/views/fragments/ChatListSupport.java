package anti.chat.antichatv2.presentation.views.fragments;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import anti.chat.antichatv2.AppHarness;
import anti.chat.antichatv2.presentation.views.activity.MainActivity;
import anti.chat.antichatv2.presentation.views.adapter.BaseRecyclerViewAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import fm.chatty.R;
import fm.chatty.stubs.server.StubServer;
import java.util.ArrayList;
import java.util.List;

/** Test support of the chat list and chat screens: chats and messages on the stub server, the home pager's pages, list rows. */
public final class ChatListSupport {
    private ChatListSupport() {}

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

    public static JsonObject send(StubServer server, String token, String chatId, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("dialogueId", chatId);
        body.addProperty("text", text);
        return server.callFunction("v2:chat.message.sendText", body, token).getAsJsonObject();
    }

    /** Another user joins the chat and writes the texts; returns that user's token. */
    public static String othersMessages(StubServer server, String chatId, String... texts) {
        String other = AppHarness.token(AppHarness.register(server, "other-" + chatId));
        onChat(server, "v2:chat.joinGroup", chatId, other);
        for (String text : texts) send(server, other, chatId, text);
        return other;
    }

    /** The chat's messages the server holds. */
    public static List<JsonElement> history(StubServer server, String token, String chatId) {
        List<JsonElement> list = new ArrayList<>();
        onChat(server, "v2:chat.message.history", chatId, token).getAsJsonObject().getAsJsonArray("messages").forEach(list::add);
        return list;
    }

    /** The app started at home, then the chat's screen opened as a chat list opens it. */
    public static ChatFragment open(String chatId) throws InterruptedException {
        MainActivity activity = AppHarness.launch();
        AppHarness.awaitShown(activity, ChatsPagerFragment.class);
        activity.showFragment(ChatFragment.Companion.newInstance(chatId), true, false);
        return (ChatFragment) AppHarness.awaitShown(activity, ChatFragment.class);
    }

    /** The number of messages the chat screen lists; -1 while it has no adapter. */
    public static int messageRows(ChatFragment chat) {
        RecyclerView list = chat.requireView().findViewById(R.id.rvChat);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }
}
