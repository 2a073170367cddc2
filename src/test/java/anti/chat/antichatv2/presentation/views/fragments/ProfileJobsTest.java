package anti.chat.antichatv2.presentation.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import anti.chat.antichatv2.AppHarness;
import anti.chat.antichatv2.presentation.viewmodel.DialogFragmentViewModel;
import anti.chat.antichatv2.presentation.views.activity.MainActivity;
import com.google.gson.JsonObject;
import fm.chatty.R;
import fm.chatty.stubs.server.StubServer;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * Another user's profile (opened from the private chat they started, blocking them), the profiles I visited, sending a gift paid in
 * karma and freeing storage, each from MainActivity's start with a signed-in user and the stub server as the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception { server = AppHarness.startServer(); }
    @AfterClass public static void stopServer() { AppHarness.stopServer(server); }
    @After public void dropSingletons() throws Exception { AppHarness.dropSingletons(); }

    private static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test public void anotherUsersProfileShowsTheirNameAndCanBeBlocked() throws Exception {
        JsonObject alice = AppHarness.register(server, "alice");
        JsonObject bob = AppHarness.register(server, "bob");
        String bobId = bob.get("id").getAsString();
        // Bob starts the private chat; its menu's "Profile" opens his profile.
        String chat = ChatListSupport.privateChat(server, AppHarness.token(bob), alice.get("id").getAsString());
        MainActivity activity = AppHarness.signInAndLaunch(alice);
        activity.showFragment(ChatFragment.Companion.newInstance(chat), true, false);
        ChatFragment chatScreen = (ChatFragment) AppHarness.awaitShown(activity, ChatFragment.class);
        DialogFragmentViewModel chatModel = new ViewModelProvider(chatScreen).get(DialogFragmentViewModel.class);
        assertTrue(AppHarness.idleUntil(() -> chatModel.getDialog() != null, 15_000));
        chatScreen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_chat_profile));

        ProfileFragment profile = (ProfileFragment) AppHarness.awaitShown(activity, ProfileFragment.class);
        TextView name = profile.requireView().findViewById(R.id.tvProfileName);
        assertTrue(String.valueOf(name.getText()), AppHarness.idleUntil(() -> "bob".contentEquals(name.getText()), 15_000));

        profile.requireView().findViewById(R.id.flProfileBlockStatus).performClick();
        confirmLatestDialog();

        assertTrue(AppHarness.idleUntil(() ->
                server.callFunction("v2:contact.listBlocked", null, AppHarness.token(alice)).toString().contains(bobId), 15_000));
    }

    @Test public void aViewedProfileIsListedAmongTheVisitedProfiles() throws Exception {
        String franId = AppHarness.register(server, "fran").get("id").getAsString();
        MainActivity activity = AppHarness.signInAndLaunch(AppHarness.register(server, "gail"));
        activity.showFragment(ProfileFragment.Companion.newInstance(franId, null, null, false), true, false);
        ProfileFragment profile = (ProfileFragment) AppHarness.awaitShown(activity, ProfileFragment.class);
        TextView name = profile.requireView().findViewById(R.id.tvProfileName);
        assertTrue(AppHarness.idleUntil(() -> "fran".contentEquals(name.getText()), 15_000));

        activity.showFragment(VisitedProfilesFragment.Companion.create(), true, false);
        VisitedProfilesFragment visited = (VisitedProfilesFragment) AppHarness.awaitShown(activity, VisitedProfilesFragment.class);

        assertTrue(AppHarness.idleUntil(() -> AppHarness.visibleTexts(visited.requireView()).contains("fran"), 15_000));
    }

    @Test public void aGiftPaidInKarmaReachesTheReceiverAndCostsTheSender() throws Exception {
        JsonObject alice = AppHarness.register(server, "carol");
        String bobId = AppHarness.register(server, "dave").get("id").getAsString();
        server.setBalance(alice.get("id").getAsString(), 1500, 0);
        MainActivity activity = AppHarness.signInAndLaunch(AppHarness.me(server, alice));

        activity.showFragment(GiftFragment.Companion.newInstance(bobId, null, null), true, false);
        GiftFragment gifts = (GiftFragment) AppHarness.awaitShown(activity, GiftFragment.class);
        RecyclerView list = gifts.requireView().findViewById(R.id.rvGifts);
        assertTrue(AppHarness.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null, 15_000));
        // The first row is the rose (karma price 1000, karma bonus 500 for the receiver).
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvGiftPurchaseKarma).performClick();

        assertTrue(AppHarness.idleUntil(() -> server.callFunction("v2:profile.byId", userId(bobId), AppHarness.token(alice))
                .getAsJsonObject().getAsJsonObject("artifacts").get("roses").getAsInt() == 1, 15_000));
        assertEquals(500, AppHarness.me(server, alice).get("karma").getAsLong());
    }

    private static JsonObject userId(String id) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", id);
        return body;
    }

    @Test public void storageClearsTheFoldersOfTheChosenType() throws Exception {
        MainActivity activity = AppHarness.signInAndLaunch(AppHarness.register(server, "erin"));
        File photo = new File(activity.getDir("fullsizeimg", Context.MODE_PRIVATE), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[4096]);
        }

        activity.showFragment(StorageFragment.Companion.create(), true, false);
        StorageFragment storage = (StorageFragment) AppHarness.awaitShown(activity, StorageFragment.class);
        RecyclerView folders = storage.requireView().findViewById(R.id.rvStorage);
        // Rows follow AppDirectoryType: SYSTEM, then PHOTO (thumbnails, full-size images, stickers).
        assertTrue(AppHarness.idleUntil(() -> folders.findViewHolderForAdapterPosition(1) != null, 15_000));
        View photoRow = folders.findViewHolderForAdapterPosition(1).itemView;
        photoRow.findViewById(R.id.btnStorageClear).performClick();
        confirmLatestDialog();

        assertTrue(AppHarness.idleUntil(() -> !photo.exists(), 15_000));
    }
}
