/*
 * Starts the editing flow. Each of the two buttons records a sticker type and asks for any image
 * through ACTION_GET_CONTENT. The picked content is copied into a cache file, and that file's path
 * and the type open StickerOperationActivity. The file path that screen returns is decoded into
 * the result view. The request code tells the two returns apart in onActivityResult, and
 * stickerType carries the chosen type from the click to the photo's return.
 */
package mivevo.frameapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mivevo.frameapp.Utils.Const;

/**
 * The app's start: picks a photo, opens the sticker screen on it and shows the saved result.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    static final int PICK_PHOTO = 1;
    static final int STICKER = 2;
    /**
     * Set on each button click and read only when the picked photo comes back, so it holds the
     * type of the latest click.
     */
    int stickerType;
    ImageView result;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        result = findViewById(R.id.result);
        findViewById(R.id.hair).setOnClickListener(this);
        findViewById(R.id.addons).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the hair button counts as an add-on; only hair and addons have this
        // listener.
        stickerType = v.getId() == R.id.hair ? Const.STICKER_TYPE_HAIR : Const.STICKER_TYPE_ADDON;
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or sticker screen, or a result without data, leaves the screen as it
        // is.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PICK_PHOTO) {
            // the sticker screen decodes a file path, so the picked photo is copied into the cache
            File photo = new File(getCacheDir(), "photo");
            // Every pick overwrites the same cache file; both streams close when the block ends,
            // also on failure.
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(photo)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // After a failed copy the sticker screen is not opened.
                return;
            }
            Intent intent = new Intent(this, StickerOperationActivity.class);
            intent.putExtra("imagePath", photo.getAbsolutePath());
            intent.putExtra("stickerType", stickerType);
            startActivityForResult(intent, STICKER);
        } else if (requestCode == STICKER) {
            // The sticker screen returns the saved file's path under the "myResult22" extra;
            // decodeFile gives null for a file it can't read, which clears the view.
            result.setImageBitmap(BitmapFactory.decodeFile(data.getStringExtra("myResult22")));
        }
    }

    /**
     * Decodes an asset path such as "hairstyles/long/h1.png", or returns null when the asset can't
     * be opened.
     */
    public static Bitmap getbitmapfromsticker(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
