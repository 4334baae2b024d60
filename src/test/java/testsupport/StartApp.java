package testsupport;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.List;

/**
 * The start (README "Start"): {@code mvn -B test -Dtest=StartApp}. Starts the stand-in server, points the
 * app's URL settings at it, launches SplashActivity through the manifest and RioApplication, prints the
 * screen in front with its visible texts (also to target/screen.txt) and draws it to target/screen.png.
 * Not a test (its name keeps it out of the normal test run). With
 * {@code -Dstart.phone=<phone>} the server gets that user and the app the state it keeps after a login,
 * so the launcher routes to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Rule
    public AppHarness app = new AppHarness();

    @Test
    public void start() throws IOException {
        String phone = System.getProperty("start.phone", "");
        if (!phone.isEmpty()) {
            app.loggedIn(app.server.createUser(phone, System.getProperty("start.nickname", "Demo"), null));
        }
        app.start();
        app.idle(1500);
        Activity screen = app.top();
        File dir = new File(System.getProperty("start.out", "target"));
        dir.mkdirs();
        try (PrintStream txt = new PrintStream(new File(dir, "screen.txt"), "UTF-8")) {
            for (PrintStream out : new PrintStream[] {System.out, txt}) {
                out.println("Stand-in server: " + app.server.url());
                out.println("Screen in front: " + (screen == null ? "none" : screen.getClass().getName()));
                if (screen != null) {
                    print(out, "Visible texts", AppHarness.visibleTexts(screen));
                }
                print(out, "Dialog", AppHarness.dialogTexts());
                out.println("Picture: " + new File(dir, "screen.png").getAbsolutePath());
            }
        }
        if (screen != null) {
            draw(screen, new File(dir, "screen.png"));
        }
    }

    private static void print(PrintStream out, String what, List<String> texts) {
        if (!texts.isEmpty()) {
            out.println(what + ":");
            for (String t : texts) {
                out.println("  " + t.replace('\n', ' '));
            }
        }
    }

    private static void draw(Activity screen, File png) throws IOException {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((bitmap.getWidth() - d.getWidth()) / 2f, (bitmap.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
