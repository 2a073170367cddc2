package anti.chat.antichatv2.presentation.connection;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import anti.chat.antichatv2.data.database.AppDatabase;
import anti.chat.antichatv2.data.model.ConfigData;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AvatarDatabaseLocatorTest {

    @Test
    public void opensAppDatabaseAndReadsBackAWrittenRow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppDatabase database = AvatarDatabaseLocator.AvatarDatabaseFactory.createAppDatabase(context);
        ConfigData config = new ConfigData("chatty", 5, 1, "fm.chatty", 176, "https://link.alpha.example");
        // Room refuses database work on the main thread, which is the test thread here.
        ConfigData read = Executors.newSingleThreadExecutor().submit(() -> {
            database.presenceDao().upsert(config);
            return database.presenceDao().findPresence("chatty");
        }).get();
        assertEquals(config, read);
        assertEquals("antiphone_database", database.getOpenHelper().getDatabaseName());
        assertEquals(19, database.getOpenHelper().getReadableDatabase().getVersion());
    }
}
