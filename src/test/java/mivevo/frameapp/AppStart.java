/*
 * Finds the launcher activity through the package manager, not by class, and drives it by hand.
 * ShadowActivity records the intents MainActivity starts without running them, and receiveResult
 * hands each one its answer. The pick is answered with the -Dphoto file, the sticker screen is
 * built from the intent MainActivity then starts, and that screen's result code and intent go back
 * to MainActivity before the last screenshot.
 */
package mivevo.frameapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Not a test: runs the app in Robolectric from its launcher entry on the photo named by -Dphoto
 * (-Dtype=addon for add-ons), plays the gallery's part, puts the first sticker on and saves, and
 * writes a screenshot of each screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup takes the activity through create, start and resume, and makes it visible.
        Activity main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        screenshot(main, "start");
        main.findViewById("addon".equals(System.getProperty("type")) ? R.id.addons : R.id.hair).performClick();
        ShadowActivity shadow = shadowOf(main);
        // Takes the next intent recorded with startActivityForResult, here the gallery request.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        // A file Uri answers the pick as the gallery would, so MainActivity copies the photo and
        // starts the sticker screen.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(System.getProperty("photo")))));
        Intent open = shadow.getNextStartedActivityForResult().intent;

        StickerScreen screen = new StickerScreen(open);
        StickerScreen.until(screen::gridShows);
        screenshot(screen.activity, "picker");
        screen.tapSticker(0);
        screenshot(screen.activity, "sticker");
        screen.click(R.id.stickdone);
        shadow.receiveResult(open, shadowOf(screen.activity).getResultCode(), shadowOf(screen.activity).getResultIntent());
        StickerScreen.idle();
        screenshot(main, "result");
    }

    /**
     * Draws the decor view into an ARGB bitmap of its size and saves it as
     * target/screen-<name>.png; the target folder must already exist, or FileOutputStream throws.
     * The quality of 100 makes no difference for PNG, which is lossless.
     */
    static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", "screen-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
