package mivevo.frameapp.Utils;

import android.content.res.Resources;
import android.util.SparseArray;

import com.google.android.gms.vision.face.Face;

public class Const {
    public static final int STICKER_TYPE_HAIR = 1;
    public static final int STICKER_TYPE_ADDON = 2;
    public static final String fileExt = ".png";
    // the interstitial comes on every third save
    public static final int AdStickcnt = 2;
    // faces of the last detected photo, null until a detection finds some
    public static SparseArray<Face> facesArray;

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
