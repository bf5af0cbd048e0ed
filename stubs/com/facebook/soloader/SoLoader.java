// Stand-in for SoLoader (com.facebook.soloader:soloader, Fresco's native-library loader, whose init fails on the JVM):
// init remembers the context; loadLibrary loads through the JVM, which fails for a missing library as the real one would.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    private static Context appContext;

    public static void init(Context context, int flags) {
        appContext = context;
    }

    public static boolean loadLibrary(String name) {
        System.loadLibrary(name);
        return true;
    }
}
