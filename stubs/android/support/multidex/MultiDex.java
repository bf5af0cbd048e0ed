/* Stand-in for the Android support library (not served here): android.support.multidex.MultiDex. */
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
        // nothing to do on the JVM: every class is on the class path
    }
}
