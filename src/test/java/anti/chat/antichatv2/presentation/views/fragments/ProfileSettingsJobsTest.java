package anti.chat.antichatv2.presentation.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import anti.chat.antichatv2.AppHarness;
import anti.chat.antichatv2.presentation.views.activity.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import fm.chatty.R;
import fm.chatty.stubs.server.StubServer;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import anti.chat.antichatv2.domain.entity.AvatarImage;
import anti.chat.antichatv2.domain.entity.ImageAssetEntity;
import android.view.View;
import android.widget.AdapterView;
import anti.chat.antichatv2.presentation.views.customView.CoverFlow;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The own profile's settings (karma wall, profile edit, avatar from one's own profile, accessories, message colour, personal link), each from
 * MainActivity's start with a signed-in user, reached through the settings screen or the profile as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsJobsTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception { server = AppHarness.startServer(); }
    @AfterClass public static void stopServer() { AppHarness.stopServer(server); }
    @After public void dropSingletons() throws Exception { AppHarness.dropSingletons(); }

    /** Signs the user in (profile[0], or a new one of this name), starts the app and taps the settings entry with the key. */
    static MainActivity openSetting(JsonObject[] profile, StubServer server, String username, String key) throws Exception {
        if (profile[0] == null) profile[0] = AppHarness.register(server, username);
        MainActivity activity = AppHarness.signInAndLaunch(profile[0]);
        activity.showFragment(SettingsFragment.Companion.create(), true, false);
        SettingsFragment settings = (SettingsFragment) AppHarness.awaitShown(activity, SettingsFragment.class);
        settings.onPreferenceTreeClick(settings.findPreference(key));
        return activity;
    }

    static Fragment awaitTagged(MainActivity activity, String tag) throws InterruptedException {
        AppHarness.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null, 15_000);
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test public void myLinkIsSharedWithMyProfileId() throws Exception {
        JsonObject[] me = new JsonObject[1];
        MainActivity activity = openSetting(me, server, "lina", "my_link");
        Fragment link = awaitTagged(activity, "PersonalLinkFragment");
        TextView shown = link.requireView().findViewById(R.id.tvPersonalLink);
        assertTrue(shown.getText().toString().contains(me[0].get("id").getAsString()));

        link.requireView().findViewById(R.id.btnPersonalLinkShare).performClick();

        Intent chooser = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(shown.getText().toString()));
    }

    @Test public void anEditedNameIsSavedOnTheServer() throws Exception {
        JsonObject[] me = new JsonObject[1];
        MainActivity activity = openSetting(me, server, "pete", "my_profile");
        ProfileEditFragment edit = (ProfileEditFragment) AppHarness.awaitShown(activity, ProfileEditFragment.class);
        EditText name = edit.requireView().findViewById(R.id.etProfileNicknameEdit);
        assertTrue(AppHarness.idleUntil(() -> "pete".contentEquals(name.getText()), 15_000));

        name.setText("Peter");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.menu_profile_edit_save));

        assertTrue(AppHarness.idleUntil(() -> "Peter".equals(AppHarness.me(server, me[0]).get("profileName").getAsString()), 15_000));
        assertTrue(AppHarness.idleUntil(() -> !(AppHarness.shown(activity) instanceof ProfileEditFragment), 15_000));
    }

    static JsonObject body(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof Number) o.addProperty(key, (Number) value); else o.addProperty(key, String.valueOf(value));
        return o;
    }

    @Test public void aPrivateChatWithSomeoneAskingMoreKarmaShowsTheirKarmaWall() throws Exception {
        JsonObject rich = AppHarness.register(server, "rich");
        JsonObject security = body("minKarma", 300);
        JsonArray artifacts = new JsonArray();
        artifacts.add("rose");
        security.add("karmaWallArtifacts", artifacts);
        server.callFunction("v2:profile.setSecuritySettings", security, AppHarness.token(rich));
        MainActivity activity = AppHarness.signInAndLaunch(AppHarness.register(server, "poor"));
        activity.showFragment(ProfileFragment.Companion.newInstance(rich.get("id").getAsString(), null, null, false), true, false);
        ProfileFragment profile = (ProfileFragment) AppHarness.awaitShown(activity, ProfileFragment.class);
        TextView name = profile.requireView().findViewById(R.id.tvProfileName);
        assertTrue(AppHarness.idleUntil(() -> "rich".contentEquals(name.getText()), 15_000));

        profile.requireView().findViewById(R.id.flProfilePrivateStart).performClick();

        Fragment wall = awaitTagged(activity, "KarmaWallFragment");
        TextView minKarma = wall.requireView().findViewById(R.id.tvMinKarmaDescription);
        assertTrue(AppHarness.idleUntil(() -> minKarma.getText().toString().contains("300"), 15_000));
        assertEquals(View.VISIBLE, wall.requireView().findViewById(R.id.nbSendGift).getVisibility());
        wall.requireView().findViewById(R.id.nbGetKarma).performClick();
        assertTrue(AppHarness.awaitShown(activity, PurchaseAntitokenFragment.class) instanceof PurchaseAntitokenFragment);
    }

    @Test public void anAvatarPickedFromMyProfileIsSetOnTheServer() throws Exception {
        JsonObject me = AppHarness.register(server, "ava");
        MainActivity activity = AppHarness.signInAndLaunch(me);
        activity.showFragment(ProfileFragment.Companion.newInstance(me.get("id").getAsString(), null, null, false), true, false);
        ProfileFragment profile = (ProfileFragment) AppHarness.awaitShown(activity, ProfileFragment.class);
        AppHarness.idleUntil(() -> profile.requireView().findViewById(R.id.ivProfileAvatar).hasOnClickListeners(), 15_000);
        // One's own profile offers no contact actions.
        Menu menu = ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu();
        assertTrue(AppHarness.idleUntil(() -> menu.findItem(R.id.menu_profile_friend_add) != null, 5_000));
        assertFalse(menu.findItem(R.id.menu_profile_friend_add).isVisible() || menu.findItem(R.id.menu_profile_friend_remove).isVisible());

        profile.requireView().findViewById(R.id.ivProfileAvatar).performClick();
        AvatarSelectFragment avatars = (AvatarSelectFragment) AppHarness.awaitShown(activity, AvatarSelectFragment.class);
        CoverFlow gallery = avatars.requireView().findViewById(R.id.coverFlowAvatarGallery);
        assertTrue(AppHarness.idleUntil(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 3, 15_000));
        // The gallery puts the current avatar last within its tier, so the first one is another.
        int target = ((AvatarImage) ((ImageAssetEntity<?>) gallery.getAdapter().getItem(0)).getImageEntity()).getAvatar().getAvatarNumber();
        gallery.setSelection(0);
        View select = avatars.requireView().findViewById(R.id.llSelectAvatarContainer);
        assertTrue(AppHarness.idleUntil(() -> select.getVisibility() == View.VISIBLE, 15_000));
        select.performClick();

        assertTrue(AppHarness.idleUntil(() -> AppHarness.me(server, me).getAsJsonObject("avatar").get("idx").getAsInt() == target, 15_000));
    }

    @Test public void aChosenAccessoryIsWornOnTheServer() throws Exception {
        JsonObject[] me = new JsonObject[1];
        MainActivity activity = openSetting(me, server, "hattie", "accesories");
        AccessorySelectFragment screen = (AccessorySelectFragment) AppHarness.awaitShown(activity, AccessorySelectFragment.class);
        CoverFlow mouths = screen.requireView().findViewById(R.id.coverFlowAccessoryMouthGallery);
        assertTrue(AppHarness.idleUntil(() -> mouths.getAdapter() != null && mouths.getAdapter().getCount() == 2, 15_000));
        mouths.setSelection(1);
        TextView buy = screen.requireView().findViewById(R.id.tvAccessoryPurchaseButton);
        // c26 is priced 50 karma (ScorePointsMapper).
        assertTrue(AppHarness.idleUntil(() -> buy.getText().toString().endsWith(": 50"), 15_000));
        buy.performClick();

        // Without that karma the server refuses it and the screen tells what is missing.
        TextView missing = awaitTagged(activity, "NotEnoughKarmaFragment").requireView().findViewById(R.id.tvNotEnoughKarmaMessage);
        assertTrue(AppHarness.idleUntil(() -> missing.getText().toString().contains("50"), 15_000));
        assertFalse(AppHarness.me(server, me[0]).getAsJsonObject("avatar").get("accs").toString().contains("c26"));
        server.setBalance(me[0].get("id").getAsString(), 50, 0);
        buy.performClick();

        assertTrue(AppHarness.idleUntil(() -> AppHarness.me(server, me[0]).getAsJsonObject("avatar").get("accs").toString().contains("c26"), 15_000));
        assertEquals(0, AppHarness.me(server, me[0]).get("karma").getAsLong());
    }

    @Test public void aSuperPowersUserSetsTheirMessageColour() throws Exception {
        JsonObject vip = AppHarness.register(server, "vivi");
        server.setBalance(vip.get("id").getAsString(), 540, 0);
        server.callFunction("v2:purchase.spTrial", null, AppHarness.token(vip));
        JsonObject[] me = {AppHarness.me(server, vip)};
        MainActivity activity = openSetting(me, server, "vivi", "my_colors");
        Fragment colours = awaitTagged(activity, "MessageColorFragment");
        View select = colours.requireView().findViewById(R.id.btnMessageColorSelect);
        AdapterView<?> grid = colours.requireView().findViewById(R.id.gvMessageColorSelect);
        assertTrue(AppHarness.idleUntil(() -> select.getVisibility() == View.VISIBLE, 15_000));
        assertTrue(((TextView) select).getText().toString().endsWith("★50"));

        grid.performItemClick(null, 3, 3);
        AppHarness.idleUntil(() -> false, 300);
        select.performClick();
        // With ★40 the server refuses the ★50 colour: the not-enough-karma dialog, the colour unchanged.
        assertTrue(AppHarness.idleUntil(() -> colours.getChildFragmentManager().findFragmentByTag("not_enough_karma_dialog_tag") != null, 15_000));
        assertEquals(0, AppHarness.me(server, vip).get("color").getAsInt());

        server.setBalance(vip.get("id").getAsString(), 50, 0);
        select.performClick();
        assertTrue(AppHarness.idleUntil(() -> AppHarness.me(server, vip).get("color").getAsInt() == 3, 15_000));
        assertEquals(0, AppHarness.me(server, vip).get("karma").getAsLong());
    }
}
