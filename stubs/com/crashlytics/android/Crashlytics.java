// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics, not served here): the crash-report kit given to Fabric.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public Crashlytics() {
    }
}
