package anti.chat.antichatv2.presentation.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import anti.chat.antichatv2.data.database.dao.AvatarCoordinatesDao;
import anti.chat.antichatv2.data.model.AvatarInfoData;
import anti.chat.antichatv2.data.model.RotationData;
import anti.chat.antichatv2.domain.config.AppSettings;
import anti.chat.antichatv2.presentation.connection.AvatarDatabaseLocator;

import java.lang.reflect.Proxy;
import java.util.concurrent.Executors;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabaseImporterTest {

    @Test
    public void fillsTheCoordinatesDatabaseFromTheAsset() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppSettings settings = (AppSettings) Proxy.newProxyInstance(AppSettings.class.getClassLoader(),
                new Class<?>[]{AppSettings.class}, (proxy, method, args) -> "accessories.json");
        AvatarDatabaseLocator.AvatarDatabaseFactory.createAppDatabase(context);
        DatabaseImporter importer = new DatabaseImporter();

        Object imported = BuildersKt.runBlocking(Dispatchers.getIO(),
                (scope, continuation) -> importer.importAccessoryCoordinates(context, settings, continuation));

        assertTrue((Boolean) imported);
        AvatarCoordinatesDao dao = AvatarDatabaseLocator.AvatarDatabaseFactory.createCoordinatesDatabase(context).coordinatesDao();
        AvatarInfoData[] rows = Executors.newSingleThreadExecutor().submit(() -> new AvatarInfoData[]{
                dao.findCoordinates("a1", "c1"), dao.findCoordinates("a2", "h2"), dao.findCoordinates("a2", "e1")}).get();
        assertEquals(new AvatarInfoData("a1", "c1", 18, 38, 28, 10, 1, new RotationData(15, 0.5, 0.5)), rows[0]);
        assertEquals(new AvatarInfoData("a2", "h2", 10, -6, 44, 24, 3, null), rows[1]);
        assertNull(rows[2]);
    }
}
