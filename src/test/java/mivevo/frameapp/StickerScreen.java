package mivevo.frameapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;

import mivevo.frameapp.Utils.Const;
import mivevo.frameapp.stickerlib.ImageSticker;

/** Shared set-up: the sticker screen opened as MainActivity opens it, and touches on it. */
class StickerScreen {
    final StickerOperationActivity activity;

    StickerScreen(int stickerType, File photo) {
        this(new Intent(RuntimeEnvironment.getApplication(), StickerOperationActivity.class)
                .putExtra("imagePath", photo.getAbsolutePath())
                .putExtra("stickerType", stickerType));
    }

    /** Opens the screen from the intent that MainActivity sends. */
    StickerScreen(Intent intent) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(StickerOperationActivity.class, intent).setup().get();
        idle();
    }

    /** The face photo of the test resources, as a file. */
    static File facePhoto() {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        try (InputStream in = StickerScreen.class.getResourceAsStream("/face.jpg")) {
            Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    static File photo(String name, Bitmap bitmap) {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Idles the main looper until the condition holds, as Glide delivers there from its threads. */
    static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** Whether the grid's first sticker shows its image. */
    boolean gridShows() {
        View item = activity.stickerrecycleview.findViewHolderForAdapterPosition(0).itemView;
        return ((android.widget.ImageView) item.findViewById(R.id.hair_styleImage)).getDrawable() != null;
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps the item at the position of a strip or grid, on the view with the given id. */
    void tapItem(android.support.v7.widget.RecyclerView list, int position, int id) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        (item.getId() == id ? item : item.findViewById(id)).performClick();
        idle();
    }

    /** Taps the grid's sticker at the position (the first category shows). */
    ImageSticker tapSticker(int position) {
        tapItem(activity.stickerrecycleview, position, R.id.hair_styleImage);
        return activity.imageSticker;
    }

    /** Drags with one finger from (x, y) by (dx, dy) on the view, in its coordinates. */
    static void drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        send(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dx != 0 || dy != 0) {
            send(view, MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
            send(view, MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        }
        send(view, MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    private static void send(View view, MotionEvent event) {
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void send(View view, int action) {
        long t = SystemClock.uptimeMillis();
        send(view, MotionEvent.obtain(t, t, action, 5, 5, 0));
    }

    /** Taps the middle of a sticker's box, on the frame. */
    void tapBox(ImageSticker sticker) {
        drag(activity.backgroundlayout, sticker.layGroup.getLeft() + sticker.layGroup.getWidth() / 2f,
                sticker.layGroup.getTop() + sticker.layGroup.getHeight() / 2f, 0, 0);
    }

    int stickers() {
        return activity.backgroundlayout.getChildCount() - 1;
    }

    static void reset() {
        Const.facesArray = null;
    }
}
