// Stand-in for the ad network behind the app's AdLoader (not served here): initialises and reports when it is ready.
package adnetwork;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdNetwork {
    private static volatile boolean ready;

    public static void initialize(Context context, Runnable onReady) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            if (onReady != null) onReady.run();
        });
    }

    public static boolean isReady() {
        return ready;
    }
}
