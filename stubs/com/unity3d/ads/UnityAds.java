// Stand-in for Unity Ads' UnityAds, which is not rebuilt here: after initialize, each placement
// asked about with isReady becomes ready and the listener hears onUnityAdsReady; show of a ready
// placement starts and finishes COMPLETED, of any other one errors and finishes ERROR. Callbacks
// are posted to the main thread.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, SHOW_ERROR
    }

    private static final Set<String> asked = new HashSet<>();
    private static final Set<String> ready = new HashSet<>();
    private static IUnityAdsListener listener;

    public static void initialize(Activity activity, String gameId, final IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (String placementId : new HashSet<>(asked)) {
                    ready.add(placementId);
                    adsListener.onUnityAdsReady(placementId);
                }
            }
        });
    }

    public static boolean isReady(String placementId) {
        asked.add(placementId);
        return ready.contains(placementId);
    }

    public static void show(Activity activity, final String placementId) {
        final IUnityAdsListener adsListener = listener;
        final boolean isReady = ready.contains(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adsListener == null) {
                    return;
                }
                if (isReady) {
                    adsListener.onUnityAdsStart(placementId);
                    adsListener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                } else {
                    adsListener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
                    adsListener.onUnityAdsFinish(placementId, FinishState.ERROR);
                }
            }
        });
    }
}
