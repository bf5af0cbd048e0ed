/*
 * Sets up process-wide libraries once when the app starts: multidex, a default font applied
 * through ViewPump and Calligraphy, Firebase Analytics, OneSignal, Fresco and Crashlytics. It also
 * loads every stored item from LocalStore into AppSession.dbItems so screens can read them from
 * memory; if that fails, the error is printed and startup continues.
 */
package com.SyneTec.MusicWall;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import com.SyneTec.utils.AppSession;
import com.SyneTec.utils.LocalStore;
import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;
import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

public class MyApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate, so classes in secondary dex files can
        // be loaded by everything onCreate touches.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/poppins_med.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        FirebaseAnalytics.getInstance(getApplicationContext());
        // Installs a VM policy with no checks enabled, replacing any VM policy set before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        try {
            LocalStore defaultDBOpenHelper = new LocalStore(getApplicationContext());
            // onCreate is called by hand on the writable database, and the list is cleared before
            // filling so it holds exactly the stored items.
            defaultDBOpenHelper.onCreate(defaultDBOpenHelper.getWritableDatabase());
            AppSession.dbItems.clear();
            AppSession.dbItems.addAll(defaultDBOpenHelper.getAllItems());
        } catch (Exception e) {
            e.printStackTrace();
        }

        OneSignal.startInit(this).unsubscribeWhenNotificationsAreDisabled(true).init();
        // the host loads no native library of Fresco's: its Java memory and decoders show the GIFs
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
        Fabric.with(this, new Crashlytics());
    }
}
