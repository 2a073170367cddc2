package anti.chat.antichatv2.presentation.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import anti.chat.antichatv2.AppHarness;
import anti.chat.antichatv2.presentation.views.activity.MainActivity;
import com.android.billingclient.api.BillingClient;
import com.google.gson.JsonObject;
import fm.chatty.R;
import fm.chatty.stubs.server.StubServer;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Buying Super Powers (shown with the own blessed avatar) or starting the trial (then the own profile shows), the Super Powers settings, buying antitokens and not enough karma,
 * from MainActivity's start with a signed-in user; the billing stand-in holds only what each test adds.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception { server = AppHarness.startServer(); }
    @AfterClass public static void stopServer() { AppHarness.stopServer(server); }
    @After public void reset() throws Exception {
        BillingClient.testStore().clear();
        AppHarness.dropSingletons();
    }

    private static RecyclerView.ViewHolder awaitRow(Fragment screen, int listId, int position) throws InterruptedException {
        RecyclerView list = screen.requireView().findViewById(listId);
        assertTrue(AppHarness.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 15_000));
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test public void aMonthOfSuperPowersBoughtInTheStoreIsActiveOnTheServer() throws Exception {
        BillingClient.testStore().addSubscription("sp1month", "$4.99", "P1M");
        JsonObject[] me = new JsonObject[1];
        MainActivity activity = ProfileSettingsJobsTest.openSetting(me, server, "sully", "my_super_powers");
        SuperPowersFragment shop = (SuperPowersFragment) AppHarness.awaitShown(activity, SuperPowersFragment.class);
        // The own avatar is shown blessed, on its background.
        ImageView avatar = shop.requireView().findViewById(R.id.ivSPAvatar);
        assertTrue(AppHarness.idleUntil(() -> avatar.getDrawable() instanceof BitmapDrawable, 15_000));

        awaitRow(shop, R.id.rvPurchaseList, 0).itemView.findViewById(R.id.rlSPPurchaseContainer).performClick();
        BillingClient.testStore().addPurchase("sp1month");

        assertTrue(AppHarness.idleUntil(() -> AppHarness.me(server, me[0]).get("isVIP").getAsBoolean(), 15_000));
        Instant until = Instant.parse(AppHarness.me(server, me[0]).getAsJsonObject("vipExpDate").get("iso").getAsString());
        assertTrue(until.isAfter(Instant.now().plus(27, ChronoUnit.DAYS)));
    }

    @Test public void aTrialWithKarmaStartsSuperPowersAndItsOkOpensTheOwnProfile() throws Exception {
        JsonObject trudy = AppHarness.register(server, "trudy");
        server.setBalance(trudy.get("id").getAsString(), 500, 0);
        JsonObject[] me = {AppHarness.me(server, trudy)};
        MainActivity activity = ProfileSettingsJobsTest.openSetting(me, server, "trudy", "my_super_powers");
        SuperPowersFragment shop = (SuperPowersFragment) AppHarness.awaitShown(activity, SuperPowersFragment.class);

        shop.requireView().findViewById(R.id.tvGetTrialSP).performClick();

        assertTrue(AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 15_000));
        assertTrue(AppHarness.me(server, trudy).get("isVIP").getAsBoolean());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ProfileFragment profile = (ProfileFragment) AppHarness.awaitShown(activity, ProfileFragment.class);
        assertEquals(trudy.get("id").getAsString(), profile.requireArguments().getString("profile_id"));
    }

    @Test public void aSuperPowersOptionTurnedOffIsSavedOnTheServer() throws Exception {
        JsonObject vip = AppHarness.register(server, "vera");
        server.setBalance(vip.get("id").getAsString(), 500, 0);
        server.callFunction("v2:purchase.spTrial", null, AppHarness.token(vip));
        JsonObject[] me = {AppHarness.me(server, vip)};
        MainActivity activity = ProfileSettingsJobsTest.openSetting(me, server, "vera", "my_super_powers");
        SuperPowersEditFragment settings = (SuperPowersEditFragment) AppHarness.awaitShown(activity, SuperPowersEditFragment.class);
        TextView status = settings.requireView().findViewById(R.id.tvSuperPowersStatusText);
        CompoundButton boost = settings.requireView().findViewById(R.id.swBoostKarma);
        assertTrue(AppHarness.idleUntil(() -> status.getText().length() > 0 && boost.isChecked(), 15_000));

        boost.setChecked(false);
        activity.onBackPressed();

        assertTrue(AppHarness.idleUntil(() -> !AppHarness.me(server, vip).getAsJsonObject("sp").get("doubleKarma").getAsBoolean(), 15_000));
    }

    @Test public void aBoughtAntitokenPackIsCreditedAndConsumed() throws Exception {
        BillingClient.testStore().addProduct("ac_heart_plenty", "$9.99");
        JsonObject me = AppHarness.register(server, "tokyo");
        MainActivity activity = AppHarness.signInAndLaunch(me);
        activity.showFragment(PurchaseAntitokenFragment.Companion.newInstance(null), true, false);
        PurchaseAntitokenFragment shop = (PurchaseAntitokenFragment) AppHarness.awaitShown(activity, PurchaseAntitokenFragment.class);
        awaitRow(shop, R.id.rvPurchaseList, 0);
        TextView buy = shop.requireView().findViewById(R.id.btnAntitokenPurchaseContinue);
        assertTrue(AppHarness.idleUntil(() -> buy.isShown(), 15_000));

        buy.performClick();
        BillingClient.testStore().addPurchase("ac_heart_plenty");

        assertTrue(AppHarness.idleUntil(() -> AppHarness.me(server, me).get("antiTokens").getAsLong() == 1200, 15_000));
        assertTrue(AppHarness.idleUntil(() -> BillingClient.testStore().getPurchases().isEmpty(), 15_000));
    }

    @Test public void aTrialWithoutKarmaShowsWhatIsMissingAndLeadsToTheShop() throws Exception {
        JsonObject[] me = new JsonObject[1];
        MainActivity activity = ProfileSettingsJobsTest.openSetting(me, server, "nokarma", "my_super_powers");
        SuperPowersFragment shop = (SuperPowersFragment) AppHarness.awaitShown(activity, SuperPowersFragment.class);

        shop.requireView().findViewById(R.id.tvGetTrialSP).performClick();

        Fragment missing = ProfileSettingsJobsTest.awaitTagged(activity, "NotEnoughKarmaFragment");
        TextView message = missing.requireView().findViewById(R.id.tvNotEnoughKarmaMessage);
        assertTrue(AppHarness.idleUntil(() -> message.getText().toString().contains("500"), 15_000));
        assertFalse(AppHarness.me(server, me[0]).get("isVIP").getAsBoolean());
        missing.requireView().findViewById(R.id.btnKarmaBuy).performClick();
        assertEquals(PurchaseAntitokenFragment.class, AppHarness.awaitShown(activity, PurchaseAntitokenFragment.class).getClass());
    }

    @Test public void aRestoreWithoutSubscriptionInTheStoreSaysThereIsNone() throws Exception {
        JsonObject[] me = new JsonObject[1];
        MainActivity activity = ProfileSettingsJobsTest.openSetting(me, server, "resty", "my_super_powers");
        SuperPowersFragment shop = (SuperPowersFragment) AppHarness.awaitShown(activity, SuperPowersFragment.class);

        shop.requireView().findViewById(R.id.tvRestoreSubscription).performClick();

        assertTrue(AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && AppHarness.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No active subscriptions"), 15_000));
        assertFalse(AppHarness.me(server, me[0]).get("isVIP").getAsBoolean());
    }
}
