package anti.chat.antichatv2.presentation.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import anti.chat.antichatv2.AppHarness;
import anti.chat.antichatv2.data.model.AppDirectorySizeEntity;
import anti.chat.antichatv2.domain.info.FileSizeFormatter;
import anti.chat.antichatv2.presentation.viewmodel.StorageViewModel;
import anti.chat.antichatv2.presentation.views.activity.MainActivity;
import fm.chatty.R;
import fm.chatty.stubs.server.StubServer;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Settings → storage shows the size of each kind of cached file and clears the confirmed kind only. */
@RunWith(RobolectricTestRunner.class)
public class StorageFragmentTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception { server = AppHarness.startServer(); }
    @AfterClass public static void stopServer() { AppHarness.stopServer(server); }
    @After public void dropSingletons() throws Exception { AppHarness.dropSingletons(); }

    @Test public void clearingPhotosEmptiesThePhotoCachesOnly() throws Exception {
        AppHarness.signIn(server, "bea");
        File sticker = cached("stickers", "hearts.png", 20_000);
        File thumbnail = cached("thumbnails", "t1.jpg", 5_000);
        File gift = cached("imageDir", "rose.png", 3_000);
        MainActivity activity = AppHarness.launch();
        ChatsPagerFragment pager = (ChatsPagerFragment) AppHarness.awaitShown(activity, ChatsPagerFragment.class);
        ChatListSupport.page(pager, MainChatsFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        ((SettingsFragment) AppHarness.awaitShown(activity, SettingsFragment.class)).findPreference("storage").performClick();
        StorageFragment storage = (StorageFragment) AppHarness.awaitShown(activity, StorageFragment.class);
        assertTrue(AppHarness.idleUntil(() -> ChatListSupport.rows(storage, R.id.rvStorage).size() == 2, 15_000));
        assertEquals(Arrays.asList("SYSTEM", "PHOTO"), ChatListSupport.rows(storage, R.id.rvStorage));
        // The gift caches share "imageDir": the system total counts it once.
        List<AppDirectorySizeEntity> system = new ViewModelProvider(storage).get(StorageViewModel.class)
                .getFolderTypeInfoList().getValue().get(0).getAppDirectoryList();
        assertEquals(system.size(), system.stream().map(d -> d.getAppDirectory().getDirectoryName()).distinct().count());
        String zero = FileSizeFormatter.INSTANCE.formatSize(0);
        assertNotEquals(zero, size(storage, 1));

        row(storage, 1).itemView.findViewById(R.id.btnStorageClear).performClick();
        assertTrue(AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 5_000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(AppHarness.idleUntil(() -> zero.equals(size(storage, 1)), 15_000));
        assertFalse(sticker.exists() || thumbnail.exists());
        assertTrue(gift.exists());
        assertNotEquals(zero, size(storage, 0));
    }

    /** A file of the size in the app's private directory, as the app's caches keep them. */
    private static File cached(String directory, String name, int size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getDir(directory, Context.MODE_PRIVATE), name);
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    private static RecyclerView.ViewHolder row(StorageFragment storage, int position) {
        RecyclerView list = storage.requireView().findViewById(R.id.rvStorage);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, position);
        return row;
    }

    /** The size the row shows. */
    private static String size(StorageFragment storage, int position) {
        return ((TextView) row(storage, position).itemView.findViewById(R.id.tvAppDirectoryBody)).getText().toString();
    }
}
