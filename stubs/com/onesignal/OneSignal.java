// Stand-in for OneSignal push notifications (com.onesignal:OneSignal, not served here): the init chain the app calls.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    private static Context appContext;
    private static boolean unsubscribeWhenDisabled;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private boolean unsubscribe;

        Builder(Context context) {
            this.context = context;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            unsubscribe = set;
            return this;
        }

        public void init() {
            appContext = context;
            unsubscribeWhenDisabled = unsubscribe;
        }
    }
}
