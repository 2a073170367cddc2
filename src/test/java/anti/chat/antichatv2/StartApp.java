package anti.chat.antichatv2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import androidx.fragment.app.Fragment;
import anti.chat.antichatv2.presentation.views.activity.MainActivity;
import anti.chat.antichatv2.presentation.views.fragments.WelcomeFragment;
import fm.chatty.stubs.server.StubServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric against the stub server (the README's start command runs it with
 * -Dtest=StartApp): MainApplication from the manifest, MainActivity, then waits until the splash has
 * handed over to the first real screen (or 15 s), prints that fragment and its visible texts, and
 * writes a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception {
        server = AppHarness.startServer();
        System.out.println("Stub server: " + server.baseUrl());
    }

    @AfterClass public static void stopServer() {
        AppHarness.stopServer(server);
    }

    @Test public void start() throws Exception {
        MainActivity activity = AppHarness.launch();
        AppHarness.idleUntil(() -> {
            Fragment shown = AppHarness.shown(activity);
            return shown != null && !(shown instanceof WelcomeFragment);
        }, 15_000);

        Fragment shown = AppHarness.shown(activity);
        View decor = activity.getWindow().getDecorView();
        System.out.println("Screen: " + (shown == null ? "no fragment" : shown.getClass().getName()));
        for (String text : AppHarness.visibleTexts(shown != null && shown.getView() != null ? shown.getView() : decor)) {
            System.out.println("  " + text);
        }

        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
