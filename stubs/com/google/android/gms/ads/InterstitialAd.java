// Stand-in for AdMob's InterstitialAd (play-services-ads), which is not served here and is not
// rebuilt: a unit id loads (onAdLoaded), an empty one fails; show opens a loaded ad once.
// Callbacks are posted to the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private static final int ERROR_CODE_INVALID_REQUEST = 1;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId = "";
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                } else {
                    loaded = true;
                    listener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdOpened();
                }
            });
        }
    }
}
