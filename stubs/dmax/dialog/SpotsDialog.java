/*
 * Small replacement for dmax's SpotsDialog: Maven Central serves only versions without the
 * Builder that the app calls. It builds a plain AlertDialog that shows a spinner and its message.
 */
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

public class SpotsDialog {
    public static class Builder {
        private Context context;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public AlertDialog build() {
            return new AlertDialog.Builder(context)
                    .setView(new ProgressBar(context))
                    .setCancelable(false)
                    .create();
        }
    }
}
