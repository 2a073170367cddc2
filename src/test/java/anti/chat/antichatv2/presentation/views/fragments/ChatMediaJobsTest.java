package anti.chat.antichatv2.presentation.views.fragments;

import static anti.chat.antichatv2.AppHarness.register;
import static anti.chat.antichatv2.AppHarness.signIn;
import static anti.chat.antichatv2.AppHarness.token;
import static anti.chat.antichatv2.presentation.views.fragments.ChatListSupport.messageRows;
import static anti.chat.antichatv2.presentation.views.fragments.ChatListSupport.history;
import static anti.chat.antichatv2.presentation.views.fragments.ChatListSupport.newGroup;
import static anti.chat.antichatv2.presentation.views.fragments.ChatListSupport.open;
import static anti.chat.antichatv2.presentation.views.fragments.ChatListSupport.othersMessages;
import static anti.chat.antichatv2.presentation.views.fragments.ChatListSupport.rows;
import static anti.chat.antichatv2.presentation.views.fragments.ChatListSupport.send;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import anti.chat.antichatv2.AppHarness;
import anti.chat.antichatv2.presentation.views.activity.MainActivity;
import com.google.gson.JsonObject;
import fm.chatty.R;
import fm.chatty.stubs.server.StubServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowDialog;

/**
 * The chat screen's message context menu: who loved a message, a moderator bans a user,
 * stickers, sending a photo (the camera waits for the partner's approval), recording, sending and
 * playing a video (Robolectric's missing surface, transcoding and decoding given as a device gives them), the full-size image: each from MainActivity's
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
        String other = othersMessages(server, chatId, "hi all");
        String rude = send(server, other, chatId, "rude words").get("id").getAsString();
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
        String messageId = send(server, me, chatId, "like me").get("id").getAsString();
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
        String spammer = othersMessages(server, chatId, "buy now");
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
            send(server, spammer, chatId, "again");
            throw new AssertionError("a banned user could still write");
        } catch (StubServer.ParseError e) {
            assertTrue(e.getMessage().contains("code001"));
        }
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void aPhotoPickedFromTheGalleryIsCroppedAndSent() throws Exception {
        JsonObject pia = signIn(server, "pia");
        String me = token(pia);
        // In a private chat whose partner has not written enough, the camera waits for approval.
        ChatFragment quiet = open(ChatListSupport.privateChat(server, token(register(server, "quin")), pia.get("id").getAsString()));
        quiet.requireView().findViewById(R.id.ivLiveMediaIcon).performClick();
        awaitDialogWith(quiet.getString(R.string.MEDIA_APPROVAL));
        assertNull(shadowOf(quiet.requireActivity()).peekNextStartedActivityForResult());

        String chatId = newGroup(server, me, "Pics", true);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.jpg");
        Files.write(photo.toPath(), jpeg(90, 140));
        ChatFragment chat = open(chatId);
        MainActivity activity = (MainActivity) chat.requireActivity();

        chat.requireView().findViewById(R.id.ivGalleryMediaIcon).performClick();
        assertTrue(AppHarness.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null, 15_000));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ImageEditFragment edit = (ImageEditFragment) AppHarness.awaitShown(activity, ImageEditFragment.class);
        edit.requireView().findViewById(R.id.ivCropDone).performClick();

        assertTrue(AppHarness.idleUntil(() -> history(server, me, chatId).size() == 1, 15_000));
        JsonObject sent = history(server, me, chatId).get(0).getAsJsonObject();
        assertEquals("PHOTO", sent.get("type").getAsString());
        byte[] stored = download(sent.getAsJsonObject("media").get("url").getAsString());
        // The editor's selected mode, Fit, keeps the whole photo.
        Bitmap sentPhoto = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertEquals(Arrays.asList(90, 140), Arrays.asList(sentPhoto.getWidth(), sentPhoto.getHeight()));
    }

    @Test public void aRecordedVideoIsUploadedAndSentAndAReceivedOneIsPlayedFromTheServer() throws Exception {
        JsonObject vic = signIn(server, "vic");
        // Video is offered in private chats, once the partner has written enough.
        String wes = token(register(server, "wes"));
        String chatId = ChatListSupport.privateChat(server, wes, vic.get("id").getAsString());
        for (int i = 0; i < 5; i++) send(server, wes, chatId, "hi " + i);
        ChatFragment chat = open(chatId);
        assertTrue(AppHarness.idleUntil(() -> messageRows(chat) == 5, 15_000));
        MainActivity activity = (MainActivity) chat.requireActivity();
        // A camera app answers ACTION_VIDEO_CAPTURE with a clip in the media store.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.example";
        camera.activityInfo.name = "camera.example.Record";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), camera);
        File clip = new File(activity.getCacheDir(), "clip.mp4");
        byte[] recorded = "a recorded clip".getBytes(StandardCharsets.UTF_8);
        Files.write(clip.toPath(), recorded);
        Uri recording = Uri.parse("content://camera.example/video/7");
        RoboCursor row = new RoboCursor() {
            @Override public void registerContentObserver(ContentObserver observer) {}
        };
        row.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        row.setResults(new Object[][] {{clip.getAbsolutePath()}});
        shadowOf(activity.getContentResolver()).setCursor(recording, row);
        playable(clip.getAbsolutePath());

        chat.requireView().findViewById(R.id.ivLiveVideoIcon).performClick();
        assertTrue(AppHarness.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null, 15_000));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(recording));
        MediaVideoFragment preview = (MediaVideoFragment) AppHarness.awaitShown(activity, MediaVideoFragment.class);
        surfaceReady(preview);
        View confirm = preview.requireView().findViewById(R.id.ivConfirmVideoSending);
        assertTrue(AppHarness.idleUntil(confirm::isShown, 15_000));
        confirm.performClick();

        assertTrue(AppHarness.idleUntil(() -> history(server, token(vic), chatId).size() == 6, 15_000));
        JsonObject sent = history(server, token(vic), chatId).get(5).getAsJsonObject();
        assertEquals("VIDEO", sent.get("type").getAsString());
        String file = sent.getAsJsonObject("media").get("url").getAsString().replaceFirst(".*/", "");
        assertArrayEquals(recorded, download(server.baseUrl() + "/large/" + file));

        // Another member's video plays from the server's file.
        String reels = newGroup(server, token(vic), "Reels", true);
        String other = othersMessages(server, reels, "watch");
        JsonObject video = new JsonObject();
        video.addProperty("dialogueId", reels);
        JsonObject upload = new JsonObject();
        upload.addProperty("name", file);
        video.add("body", upload);
        server.callFunction("v2:chat.message.sendVideo", video, other);
        String url = server.baseUrl() + "/large/" + file;
        playable(url);
        ChatFragment again = open(reels);
        assertTrue(AppHarness.idleUntil(() -> messageRows(again) == 2, 15_000));
        messageRow(again, again.getString(R.string.VIDEO)).findViewById(R.id.ivMessageMedia).performClick();
        MediaVideoFragment player = (MediaVideoFragment) AppHarness.awaitShown((MainActivity) again.requireActivity(), MediaVideoFragment.class);
        surfaceReady(player);
        assertTrue(AppHarness.idleUntil(() -> player.getPlayer() != null
                && DataSource.toDataSource(url).equals(shadowOf(player.getPlayer()).getDataSource()), 15_000));
    }

    /** What Robolectric's MediaPlayer and MediaMetadataRetriever know of the clip at the source. */
    private static void playable(String source) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(1_000, 0));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
    }

    /** The video screen's surface, which a device's TextureView makes available. */
    private static void surfaceReady(MediaVideoFragment screen) throws InterruptedException {
        TextureView texture = screen.requireView().findViewById(R.id.tvTextureView);
        AppHarness.idleUntil(() -> texture.getSurfaceTextureListener() != null, 5_000);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 240);
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void aTappedPhotoOpensInFullSize() throws Exception {
        String chatId = newGroup(server, token(signIn(server, "ivy")), "Gallery", true);
        String other = othersMessages(server, chatId, "look");
        JsonObject body = new JsonObject();
        body.addProperty("dialogueId", chatId);
        body.addProperty("body", Base64.getEncoder().encodeToString(jpeg(120, 90)));
        server.callFunction("v2:chat.message.sendPhoto", body, other);
        ChatFragment chat = open(chatId);
        assertTrue(AppHarness.idleUntil(() -> messageRows(chat) == 2, 15_000));

        messageRow(chat, chat.getString(R.string.PHOTO)).findViewById(R.id.ivMessageMedia).performClick();

        MediaImageFragment image = (MediaImageFragment) AppHarness.awaitShown((MainActivity) chat.requireActivity(), MediaImageFragment.class);
        ImageView full = image.requireView().findViewById(R.id.ivImageFullSize);
        assertTrue(AppHarness.idleUntil(() -> full.getVisibility() == View.VISIBLE && full.getDrawable() != null, 15_000));
        assertEquals(120, ((BitmapDrawable) full.getDrawable()).getBitmap().getWidth());
    }

    @Test public void aStickerSetIsBoughtAndOneOfItsStickersSent() throws Exception {
        JsonObject profile = register(server, "sue");
        server.setBalance(profile.get("id").getAsString(), 100, 0);
        String chatId = newGroup(server, token(profile), "Stickers", true);
        MainActivity activity = AppHarness.launch();
        AppHarness.logIn(activity, "sue", "secret");
        AppHarness.awaitShown(activity, ChatsPagerFragment.class);
        activity.showFragment(ChatFragment.Companion.newInstance(chatId), true, false);
        ChatFragment chat = (ChatFragment) AppHarness.awaitShown(activity, ChatFragment.class);

        chat.requireView().findViewById(R.id.ivStickerIcon).performClick();
        assertTrue(AppHarness.idleUntil(() -> rows(chat, R.id.rvStickerSetList).contains("cats"), 15_000));
        item(chat, R.id.rvStickerSetList, "cats").findViewById(R.id.containerStickerSetPreview).performClick();
        assertTrue(AppHarness.idleUntil(() -> chat.requireView().findViewById(R.id.containerStickerSetPurchase).getVisibility() == View.VISIBLE, 15_000));
        chat.requireView().findViewById(R.id.btnStickerSetPurchase).performClick();
        StickerPurchaseFragment shop = (StickerPurchaseFragment) AppHarness.awaitShown(activity, StickerPurchaseFragment.class);
        View buyForKarma = shop.requireView().findViewById(R.id.tvStickerSetPurchaseKarma);
        assertTrue(AppHarness.idleUntil(() -> buyForKarma.hasOnClickListeners(), 15_000));
        buyForKarma.performClick();
        assertTrue(AppHarness.idleUntil(() -> shop.requireView().findViewById(R.id.containerStickerSetAlreadyPurchased).getVisibility() == View.VISIBLE, 15_000));

        activity.onBackPressed();
        ChatFragment back = (ChatFragment) AppHarness.awaitShown(activity, ChatFragment.class);
        back.requireView().findViewById(R.id.ivStickerIcon).performClick();
        assertTrue(AppHarness.idleUntil(() -> back.requireView().findViewById(R.id.containerStickerSetPurchase).getVisibility() != View.VISIBLE
                && rows(back, R.id.rvStickerItems).contains("cat_10"), 15_000));
        item(back, R.id.rvStickerItems, "cat_10").findViewById(R.id.ivStickerAdapterItem).performClick();

        assertTrue(AppHarness.idleUntil(() -> !history(server, token(profile), chatId).isEmpty(), 15_000));
        assertEquals("cat_1", history(server, token(profile), chatId).get(0).getAsJsonObject().get("sticker").getAsString());
        assertEquals(50, AppHarness.me(server, profile).get("karma").getAsInt());
    }

    // ---- support ----------------------------------------------------------------------------------

    /** A plain JPEG of the size. */
    private static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 144, 255));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The shown row of the list's item with the name. */
    private static View item(Fragment fragment, int listId, String name) {
        RecyclerView list = fragment.requireView().findViewById(listId);
        return list.findViewHolderForAdapterPosition(rows(fragment, listId).indexOf(name)).itemView;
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
