package anti.chat.antichatv2.presentation.views.fragments;

import static anti.chat.antichatv2.AppHarness.register;
import static anti.chat.antichatv2.AppHarness.signIn;
import static anti.chat.antichatv2.AppHarness.token;
import static anti.chat.antichatv2.presentation.views.fragments.ChatListSupport.history;
import static anti.chat.antichatv2.presentation.views.fragments.ChatListSupport.messageRows;
import static anti.chat.antichatv2.presentation.views.fragments.ChatListSupport.newGroup;
import static anti.chat.antichatv2.presentation.views.fragments.ChatListSupport.open;
import static anti.chat.antichatv2.presentation.views.fragments.ChatListSupport.othersMessages;
import static anti.chat.antichatv2.presentation.views.fragments.ChatListSupport.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import anti.chat.antichatv2.AppHarness;
import anti.chat.antichatv2.domain.entity.MessageEntity;
import anti.chat.antichatv2.domain.model.ReportReason;
import anti.chat.antichatv2.domain.result.status.ResultCode;
import anti.chat.antichatv2.presentation.application.MainApplication;
import anti.chat.antichatv2.presentation.viewmodel.DialogFragmentViewModel;
import anti.chat.antichatv2.presentation.views.activity.MainActivity;
import com.google.gson.JsonArray;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The chat screen: a typed text is sent, a public group is joined, a message is deleted,
 * reported, translated; a love with enough karma reaches the server, one without opens the not-enough-karma screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception { server = AppHarness.startServer(); }
    @AfterClass public static void stopServer() { AppHarness.stopServer(server); }
    @After public void dropSingletons() throws Exception { AppHarness.dropSingletons(); }

    @Test public void aTypedTextIsSentToTheChat() throws Exception {
        String token = token(signIn(server, "amy"));
        String chatId = newGroup(server, token, "Jazz", true);
        ChatFragment chat = open(chatId);
        View sendBar = chat.requireView().findViewById(R.id.rlMessageSendOptionsContainer);
        assertTrue(AppHarness.idleUntil(() -> sendBar.getVisibility() == View.VISIBLE, 15_000));

        ((EditText) chat.requireView().findViewById(R.id.etSendMessage)).setText("hello there");
        ShadowLooper.idleMainLooper();
        chat.requireView().findViewById(R.id.ivSendIcon).performClick();

        assertTrue(AppHarness.idleUntil(() -> texts(token, chatId).contains("hello there"), 15_000));
        assertTrue(AppHarness.idleUntil(() -> messageRows(chat) == 1, 15_000));
    }

    @Test public void aPublicGroupIsJoinedFromItsChat() throws Exception {
        String founder = token(register(server, "ben"));
        String chatId = newGroup(server, founder, "Open", true);
        String token = token(signIn(server, "cid"));
        ChatFragment chat = open(chatId);
        View joinBar = chat.requireView().findViewById(R.id.llContainerJoinChat);
        assertTrue(AppHarness.idleUntil(() -> joinBar.getVisibility() == View.VISIBLE, 15_000));

        chat.requireView().findViewById(R.id.tvChatJoin).performClick();

        assertTrue(AppHarness.idleUntil(() -> myChats(token).contains(chatId), 15_000));
    }

    @Test public void aMessageIsDeletedOnTheServerAndFromTheList() throws Exception {
        String token = token(signIn(server, "dan"));
        String chatId = newGroup(server, token, "Notes", true);
        send(server, token, chatId, "kept");
        String messageId = send(server, token, chatId, "typo").get("id").getAsString();
        ChatFragment chat = open(chatId);
        assertTrue(AppHarness.idleUntil(() -> messageRows(chat) == 2, 15_000));

        new ViewModelProvider(chat).get(DialogFragmentViewModel.class).deleteMessage(messageId);

        assertTrue(AppHarness.idleUntil(() -> messageRows(chat) == 1, 15_000));
        assertEquals(List.of("kept"), texts(token, chatId));
    }

    @Test public void aReportedMessageLeavesTheList() throws Exception {
        String token = token(signIn(server, "eve"));
        String chatId = newGroup(server, token, "Lobby", true);
        othersMessages(server, chatId, "hi", "buy cheap pills");
        ChatFragment chat = open(chatId);
        assertTrue(AppHarness.idleUntil(() -> messageRows(chat) == 2, 15_000));

        MessageEntity spam = stored(messageId(token, chatId, "buy cheap pills"));
        DialogFragmentViewModel viewModel = new ViewModelProvider(chat).get(DialogFragmentViewModel.class);
        assertEquals(ResultCode.OK, AppHarness.await(c -> viewModel.reportMessage(spam, ReportReason.SPAM, c)));

        assertTrue(AppHarness.idleUntil(() -> messageRows(chat) == 1, 15_000));
    }

    @Test public void aTranslationIsAddedUnderTheMessage() throws Exception {
        String token = token(signIn(server, "fay"));
        String chatId = newGroup(server, token, "Babel", true);
        othersMessages(server, chatId, "hola");
        ChatFragment chat = open(chatId);
        assertTrue(AppHarness.idleUntil(() -> messageRows(chat) == 1, 15_000));
        String id = messageId(token, chatId, "hola");

        new ViewModelProvider(chat).get(DialogFragmentViewModel.class).translateMessage(stored(id));

        assertTrue(AppHarness.idleUntil(() -> text(id).matches("hola\\n-\\n\\(.*\\) hola"), 15_000));
    }

    @Test public void aLoveWithoutKarmaShowsWhatIsMissing() throws Exception {
        ChatFragment chat = confirmLoveOfTheOnlyMessage(token(signIn(server, "gus")));

        Fragment shown = AppHarness.awaitShown((MainActivity) chat.requireActivity(), NotEnoughKarmaFragment.class);
        assertTrue(AppHarness.idleUntil(() -> AppHarness.visibleTexts(shown.getView()).contains("Price: ★1. Your balance: ★0. You need ★1 more."), 15_000));
    }

    @Test public void aLoveWithEnoughKarmaReachesTheServer() throws Exception {
        JsonObject hal = signIn(server, "hal");
        server.setBalance(hal.get("id").getAsString(), 1, 0);
        String token = token(hal);
        ChatFragment chat = confirmLoveOfTheOnlyMessage(token);

        JsonObject lovers = new JsonObject();
        lovers.addProperty("messageId", messageId(token, chat.requireArguments().getString("dialog_id"), "love me"));
        assertTrue(AppHarness.idleUntil(() -> server.callFunction("v2:chat.message.getLovers", lovers, token).getAsJsonArray().size() == 1, 15_000));
        assertFalse(AppHarness.shown((MainActivity) chat.requireActivity()) instanceof NotEnoughKarmaFragment);
    }

    /** Opens a group holding another user's message and confirms Love on it; returns the chat. */
    private static ChatFragment confirmLoveOfTheOnlyMessage(String token) throws Exception {
        String chatId = newGroup(server, token, "Hearts", true);
        othersMessages(server, chatId, "love me");
        ChatFragment chat = open(chatId);
        assertTrue(AppHarness.idleUntil(() -> messageRows(chat) == 1, 15_000));
        RecyclerView list = chat.requireView().findViewById(R.id.rvChat);

        Dialog before = ShadowDialog.getLatestDialog();
        list.getChildAt(0).findViewById(R.id.ivMessageLove).performClick();
        assertTrue(AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != before, 15_000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return chat;
    }

    /** The texts of the chat's messages the server holds. */
    private static List<String> texts(String token, String chatId) {
        List<String> texts = new ArrayList<>();
        for (JsonElement m : history(server, token, chatId)) texts.add(m.getAsJsonObject().get("text").getAsString());
        return texts;
    }

    private static List<String> myChats(String token) {
        List<String> ids = new ArrayList<>();
        JsonArray chats = server.callFunction("v2:chat.my", new JsonObject(), token).getAsJsonArray();
        for (JsonElement c : chats) ids.add(c.getAsJsonObject().get("id").getAsString());
        return ids;
    }

    private static String messageId(String token, String chatId, String text) {
        for (JsonElement m : history(server, token, chatId)) {
            if (text.equals(m.getAsJsonObject().get("text").getAsString())) return m.getAsJsonObject().get("id").getAsString();
        }
        throw new AssertionError("no message " + text);
    }

    /** The message as the app stores it. */
    private static MessageEntity stored(String id) throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        return AppHarness.await(c -> app.getMessageRepository().findMessage(id, c));
    }

    private static String text(String id) {
        try {
            String text = stored(id).getText();
            return text == null ? "" : text;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
