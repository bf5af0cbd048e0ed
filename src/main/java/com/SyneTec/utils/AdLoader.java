package com.SyneTec.utils;

import android.content.Context;

import com.SyneTec.callbacks.DoneCallback;

import adnetwork.AdNetwork;

/**
 * Starts the ad network and reports through the callback once its ads can be shown.
 */
public class AdLoader {

    private final Context context;
    private final DoneCallback callback;

    public AdLoader(Context context, DoneCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * onDone runs only from the ad network's completion callback, not when this method returns.
     */
    public void loadAds() {
        AdNetwork.initialize(context, new Runnable() {
            @Override
            public void run() {
                callback.onDone();
            }
        });
    }
}
