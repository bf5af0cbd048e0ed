/* Stand-in for the Android support library (not served here): android.support.v7.app.AlertDialog; its Builder is
   the framework's. */
package android.support.v7.app;

import android.content.Context;

public class AlertDialog {

    private AlertDialog() {
    }

    /**
     * create() gives a framework dialog, not the support AlertDialog.
     */
    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        public Builder(Context context, int themeResId) {
            super(context, themeResId);
        }
    }
}
