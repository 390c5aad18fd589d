/*
 * Keeps one shared progress dialog that can't be cancelled; hideLoading dismisses it if it is
 * showing and forgets it.
 */
package mivevo.frameapp.Utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class CDialog {
    private static Dialog dialog;

    public static void showLoading(Context context) {
        // Dismisses any earlier dialog, so a second show never leaves it open and unreachable.
        hideLoading();
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
