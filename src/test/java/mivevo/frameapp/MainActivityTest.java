/*
 * Runs the whole path from start to result in one test. It answers each intent MainActivity starts
 * with receiveResult, checks each intent before answering it, and checks the saved picture where
 * MainActivity shows it.
 */
package mivevo.frameapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import mivevo.frameapp.Utils.Const;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // The start picks a photo, opens the sticker screen on it and shows what it saved
    @Test
    public void startPicksPhotoOpensStickerScreenAndShowsResult() {
        // Starts from StickerScreen's reset state, as StickerOperationActivityTest does before
        // each of its tests.
        StickerScreen.reset();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(main);
        // The add-ons button, so the sticker type passed on must be STICKER_TYPE_ADDON.
        main.findViewById(R.id.addons).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(StickerScreen.facePhoto())));
        Intent open = shadow.getNextStartedActivityForResult().intent;
        assertEquals(StickerOperationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Const.STICKER_TYPE_ADDON, open.getIntExtra("stickerType", 0));
        File photo = new File(open.getStringExtra("imagePath"));
        // Equal byte lengths show the picked file was copied whole into the cache file.
        assertEquals(StickerScreen.facePhoto().length(), photo.length());

        StickerScreen screen = new StickerScreen(open);
        screen.tapSticker(0);
        screen.click(R.id.stickdone);
        ShadowActivity done = shadowOf(screen.activity);
        // Hands the sticker screen's own result code and intent back, as the platform would when
        // that screen finishes.
        shadow.receiveResult(open, done.getResultCode(), done.getResultIntent());
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) main.findViewById(R.id.result)).getDrawable();
        assertNotNull(shown);
        // 297 is the frame's side for this square photo, and the saved picture keeps it.
        assertEquals(297, shown.getBitmap().getWidth());
        assertTrue(screen.activity.isFinishing());
    }
}
