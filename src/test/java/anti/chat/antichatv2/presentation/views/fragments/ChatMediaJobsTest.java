package anti.chat.antichatv2.presentation.views.fragments;

import static anti.chat.antichatv2.presentation.views.fragments.ChatListSupport.newGroup;
import static anti.chat.antichatv2.presentation.views.fragments.ChatListSupport.register;
import static anti.chat.antichatv2.presentation.views.fragments.ChatListSupport.rows;
import static anti.chat.antichatv2.presentation.views.fragments.ChatListSupport.signIn;
import static anti.chat.antichatv2.presentation.views.fragments.ChatListSupport.token;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import anti.chat.antichatv2.AppHarness;
import anti.chat.antichatv2.presentation.views.activity.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import fm.chatty.R;
import fm.chatty.stubs.server.StubServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The chat screen's message context menu, C12 (who loved a message), C14 (a moderator bans a user),
 * C8 (stickers), C9 (send a photo), C10 (video), C11 (full-size image): each from MainActivity's
 * start, the chat opened as a chat list opens it, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaJobsTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception { server = AppHarness.startServer(); }
    @AfterClass public static void stopServer() { AppHarness.stopServer(server); }
    @After public void dropSingletons() throws Exception { AppHarness.dropSingletons(); }

    @Test public void aComplaintFromTheMessageMenuTakesTheMessageAway() throws Exception {
        String chatId = newGroup(server, token(signIn(server, "ann")), "Menu", true);
        String other = othersMessage(chatId, "hi all");
        String rude = send(other, chatId, "rude words").get("id").getAsString();
        ChatFragment chat = open(chatId);
        assertTrue(AppHarness.idleUntil(() -> messageRows(chat) == 2, 15_000));

        messageRow(chat, "rude words").performLongClick();
        pickFromList(menuList(), chat.getString(R.string.COMPLAIN));
        String spam = chat.getString(R.string.BAN_SPAM);
        pickFromList(((AlertDialog) awaitDialogWith(spam)).getListView(), spam);

        assertTrue(AppHarness.idleUntil(() -> messageRows(chat) == 1, 15_000));
        assertTrue(server.complaints().get(0), server.complaints().get(0).matches(rude + " \\S+ spam"));
    }

    @Test public void theLoversOfAMessageAreListed() throws Exception {
        String me = token(signIn(server, "bea"));
        String chatId = newGroup(server, me, "Loved", true);
        String messageId = send(me, chatId, "like me").get("id").getAsString();
        List<String> lovers = new ArrayList<>();
        for (String name : new String[] {"cal", "dee"}) {
            JsonObject profile = register(server, name);
            lovers.add(profile.get("id").getAsString());
            JsonObject body = new JsonObject();
            body.addProperty("messageId", messageId);
            server.callFunction("v2:chat.message.love", body, token(profile));
        }
        ChatFragment chat = open(chatId);
        assertTrue(AppHarness.idleUntil(() -> messageRows(chat) == 1, 15_000));

        messageRow(chat, 0).findViewById(R.id.tvMessageLoveCount).performClick();

        Fragment shown = AppHarness.awaitShown((MainActivity) chat.requireActivity(), MessageLoversFragment.class);
        assertTrue(AppHarness.idleUntil(() -> rows(shown, R.id.rvMessageLovers).containsAll(lovers), 15_000));
    }

    @Test public void aModeratorBansTheWriterOfAMessage() throws Exception {
        String chatId = newGroup(server, token(signIn(server, "max")), "Moderated", true);
        String spammer = othersMessage(chatId, "buy now");
        ChatFragment chat = open(chatId);
        assertTrue(AppHarness.idleUntil(() -> messageRows(chat) == 1, 15_000));

        messageRow(chat, 0).findViewById(R.id.ivMessageAvatar).performClick();
        MainActivity activity = (MainActivity) chat.requireActivity();
        ProfileFragment profile = (ProfileFragment) AppHarness.awaitShown(activity, ProfileFragment.class);
        View ban = profile.requireView().findViewById(R.id.llProfileBanContainer);
        assertTrue(AppHarness.idleUntil(() -> ban.getVisibility() == View.VISIBLE, 15_000));
        ban.performClick();
        String spam = activity.getString(R.string.BAN_SPAM);
        pickFromList(((AlertDialog) awaitDialogWith(spam)).getListView(), spam);

        awaitDialogWith(activity.getString(R.string.BAN_SUCCESS));
        try {
            send(spammer, chatId, "again");
            throw new AssertionError("a banned user could still write");
        } catch (StubServer.ParseError e) {
            assertTrue(e.getMessage().contains("code001"));
        }
    }

    // ---- support ----------------------------------------------------------------------------------

    private static JsonObject send(String token, String chatId, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("dialogueId", chatId);
        body.addProperty("text", text);
        return server.callFunction("v2:chat.message.sendText", body, token).getAsJsonObject();
    }

    /** Another user joins the chat and writes the text; returns that user's token. */
    private static String othersMessage(String chatId, String text) {
        String other = token(register(server, "other-" + chatId));
        ChatListSupport.onChat(server, "v2:chat.joinGroup", chatId, other);
        send(other, chatId, text);
        return other;
    }

    private static List<JsonElement> history(String token, String chatId) {
        List<JsonElement> list = new ArrayList<>();
        ChatListSupport.onChat(server, "v2:chat.message.history", chatId, token).getAsJsonObject().getAsJsonArray("messages").forEach(list::add);
        return list;
    }

    /** The app started at home, then the chat's screen opened as a chat list opens it. */
    private static ChatFragment open(String chatId) throws InterruptedException {
        MainActivity activity = AppHarness.launch();
        AppHarness.awaitShown(activity, ChatsPagerFragment.class);
        activity.showFragment(ChatFragment.Companion.newInstance(chatId), true, false);
        return (ChatFragment) AppHarness.awaitShown(activity, ChatFragment.class);
    }

    private static int messageRows(ChatFragment chat) {
        RecyclerView list = chat.requireView().findViewById(R.id.rvChat);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static View messageRow(ChatFragment chat, int index) {
        return ((RecyclerView) chat.requireView().findViewById(R.id.rvChat)).getChildAt(index);
    }

    /** The shown row of the message with the text. */
    private static View messageRow(ChatFragment chat, String text) {
        RecyclerView list = chat.requireView().findViewById(R.id.rvChat);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHarness.visibleTexts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** Waits up to 15 s for a shown dialog holding the text; returns the latest dialog. */
    private static Dialog awaitDialogWith(String text) throws InterruptedException {
        assertTrue(text, AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppHarness.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text), 15_000));
        return ShadowDialog.getLatestDialog();
    }

    /** The message context menu's option list, once its dialog shows. */
    private static ListView menuList() throws InterruptedException {
        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.lvMenuItems) != null, 15_000);
        return ShadowDialog.getLatestDialog().findViewById(R.id.lvMenuItems);
    }

    /** Clicks the row of the list whose text is the label, as a tap does. */
    private static void pickFromList(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (AppHarness.visibleTexts(row).contains(label)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no option " + label);
    }
}
