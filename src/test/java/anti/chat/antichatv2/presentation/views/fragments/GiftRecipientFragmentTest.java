package anti.chat.antichatv2.presentation.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import anti.chat.antichatv2.AppHarness;
import anti.chat.antichatv2.presentation.views.activity.MainActivity;
import com.google.gson.JsonObject;
import fm.chatty.R;
import fm.chatty.stubs.server.StubServer;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sending a gift in a group: from the open chat, the gift recipient screen lists the group's members and finds them by name; the gifts on offer show their pictures; a gift
 * to one is sent into the group and arrives live in the chat as a row with its picture.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftRecipientFragmentTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception { server = AppHarness.startServer(); }
    @AfterClass public static void stopServer() { AppHarness.stopServer(server); }
    @After public void dropSingletons() throws Exception { AppHarness.dropSingletons(); }

    @Test public void theRecipientListHoldsTheGroupsMembers() throws Exception {
        JsonObject kim = AppHarness.signIn(server, "kim");
        server.setBalance(kim.get("id").getAsString(), 1000, 0);
        String group = ChatListSupport.newGroup(server, AppHarness.token(kim), "Gardening", false);
        JsonObject leo = AppHarness.register(server, "leo");
        ChatListSupport.onChat(server, "v2:chat.joinGroup", group, AppHarness.token(leo));
        MainActivity activity = AppHarness.launch();
        ChatsPagerFragment pager = (ChatsPagerFragment) AppHarness.awaitShown(activity, ChatsPagerFragment.class);
        assertTrue(AppHarness.idleUntil(() -> ChatListSupport.rows(ChatListSupport.page(pager, MainChatsFragment.class), R.id.rvDialogs).contains(group), 15_000));

        activity.showFragment(ChatFragment.Companion.newInstance(group), true, false);
        ChatFragment chat = (ChatFragment) AppHarness.awaitShown(activity, ChatFragment.class);
        View giftIcon = chat.requireView().findViewById(R.id.ivGiftSendIcon);
        assertTrue(AppHarness.idleUntil(giftIcon::hasOnClickListeners, 15_000));
        giftIcon.performClick();
        GiftRecipientFragment recipients = (GiftRecipientFragment) AppHarness.awaitShown(activity, GiftRecipientFragment.class);
        assertTrue(AppHarness.idleUntil(() -> ChatListSupport.rows(recipients, R.id.rvGiftRecipientList).size() == 2, 15_000));

        assertEquals(new HashSet<>(Arrays.asList(kim.get("id").getAsString(), leo.get("id").getAsString())),
                new HashSet<>(ChatListSupport.rows(recipients, R.id.rvGiftRecipientList)));

        MenuItem searchItem = ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu().findItem(R.id.menu_search);
        searchItem.expandActionView();
        ((SearchView) searchItem.getActionView()).setQuery("le", false);
        assertTrue(AppHarness.idleUntil(() -> ChatListSupport.rows(recipients, R.id.rvGiftRecipientList)
                .equals(Arrays.asList(leo.get("id").getAsString())), 5_000));

        // Leo gets a rose paid in karma, sent into the group.
        ((RecyclerView) recipients.requireView().findViewById(R.id.rvGiftRecipientList)).findViewHolderForAdapterPosition(0).itemView.performClick();
        RecyclerView gifts = AppHarness.awaitShown(activity, GiftFragment.class).requireView().findViewById(R.id.rvGifts);
        assertTrue(AppHarness.idleUntil(() -> gifts.findViewHolderForAdapterPosition(0) != null, 15_000));
        // Each gift on offer shows its picture.
        for (int i = 0; i < gifts.getChildCount(); i++) {
            ImageView picture = gifts.getChildAt(i).findViewById(R.id.ivGiftPurchase);
            assertTrue(AppHarness.idleUntil(() -> picture.getDrawable() instanceof BitmapDrawable, 15_000));
        }
        gifts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvGiftPurchaseKarma).performClick();
        assertTrue(AppHarness.idleUntil(() -> AppHarness.me(server, leo).getAsJsonObject("artifacts").get("roses").getAsInt() == 1, 15_000));
        assertTrue(ChatListSupport.history(server, AppHarness.token(kim), group).stream()
                .anyMatch(m -> "GIFT".equals(m.getAsJsonObject().get("type").getAsString())));

        // Back in the chat, the gift has come through PubNub: its row shows the gift's picture.
        assertTrue(AppHarness.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("GiftPurchaseProcessFragment") == null, 15_000));
        for (Class<?> back : new Class<?>[] {GiftRecipientFragment.class, ChatFragment.class}) {
            activity.onBackPressed();
            AppHarness.awaitShown(activity, back);
        }
        RecyclerView messages = chat.requireView().findViewById(R.id.rvChat);
        assertTrue(AppHarness.idleUntil(() -> messages.getChildCount() == 1
                && ((ImageView) messages.getChildAt(0).findViewById(R.id.ivMessageMedia)).getDrawable() instanceof BitmapDrawable, 15_000));
    }
}
