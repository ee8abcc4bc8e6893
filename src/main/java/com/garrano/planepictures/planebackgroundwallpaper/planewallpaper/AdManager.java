/*
 * Shows interstitial ads from AdMob, Facebook or Unity Ads, chosen by matching a lowercased
 * network name against names held in the "headphone" preferences file. All state is static:
 * loadSettings and setAdNetwork come first. Then loadAd fills the Alt slots and shows from its
 * load callback via showAdAfterLoad, while loadAdLegacy fills the primary slots for a later
 * isAdReady and showAdForResult. Each show path counts a dated impression, then shows at once or,
 * with a delay, starts the computed activity and shows from onActivityResultHandler through
 * showLoadedAd. Clicks, and Unity completions or errors, raise dated counters that getDayClicks
 * reads.
 */
package com.garrano.planepictures.planebackgroundwallpaper.planewallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager {

    // region Fields
    private static Context context;
    /**
     * Primary AdMob slot, filled by loadAdLegacy and shown by showLoadedAd when loadedFromCallback
     * is false; isAdReady reports its isLoaded state.
     */
    public static com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * AdMob slot filled only by loadAd; showLoadedAd picks it when loadedFromCallback is true, so
     * the two load paths never overwrite each other's ad.
     */
    private static com.google.android.gms.ads.InterstitialAd admobInterstitialAlt;
    /**
     * Facebook slots split the same way as the AdMob pair: fbInterstitial by loadAdLegacy,
     * fbInterstitialAlt by loadAd; destroyAds calls destroy on each non-null one.
     */
    private static InterstitialAd fbInterstitial;
    private static InterstitialAd fbInterstitialAlt;
    /**
     * Unity ids come from a "game#placement" unit string; the plain pair is set by loadAd and the
     * Alt pair by loadAdLegacy, the reverse of the interstitial naming.
     */
    public static String unityGameId = "";
    public static String unityGameIdAlt = "";
    public static String unityPlacementId = "";
    public static String unityPlacementIdAlt = "";
    /**
     * Stays null until showAdForResult has run; the toasts in isAdReady and showLoadedAd use it.
     */
    private static Context appContext;
    /**
     * Activity that called showAdForResult; it starts the delay activity, so the result comes back
     * to it.
     */
    private static Activity resultActivity;
    /**
     * Parsed once in loadSettings; onActivityResultHandler acts only on results carrying this same
     * code.
     */
    private static int requestCode;
    /**
     * Activity of the latest load call; the show paths compare its class name with the caller's,
     * and Unity shows on it.
     */
    private static Activity currentActivity;
    /**
     * Set false by showAdForResult and true by showAdAfterLoad; showLoadedAd reads it to choose
     * the primary or the Alt slot, so it must match the path that loaded the ad.
     */
    private static boolean loadedFromCallback;
    /**
     * Shared handle to the "headphone" preferences, reassigned by most methods; showLoadedAd,
     * destroyAds and the ad callbacks read whichever handle was stored last.
     */
    private static SharedPreferences prefs;
    /**
     * Tag read by the legacy AdMob and Facebook click callbacks; the Unity finish callbacks in
     * both load paths key on currentTag instead.
     */
    public static String adTag;
    public static String lastTag;
    public static String pendingKey;
    /**
     * Tag of the latest loadAd, read when a click happens, so a later loadAd changes the tag under
     * which an earlier ad's click is counted.
     */
    public static String currentTag;
    /**
     * dash and emptyString are set only inside loadSettings; until then they are null, and the
     * dated key builders would throw on replace(null, null).
     */
    private static String dash;
    private static String emptyString;
    /**
     * Text appended to AdMob error codes and Facebook messages in logs and toasts.
     */
    private static String errorPrefix;
    /**
     * Network names read from preferences; adNetwork is tested with equals in AdMob, Facebook,
     * Unity order, so the first match wins.
     */
    private static String admobName;
    private static String facebookName;
    private static String unityName;
    private static AdRequest adRequest;
    /**
     * Incremented by both load methods and reset to zero only on loadSettings's first run;
     * isAdReady returns false while it is zero.
     */
    private static int loadCount;
    /**
     * Null until setAdNetwork runs, which makes the load, ready and show methods throw inside
     * their try blocks and land in the catch.
     */
    private static String adNetwork;
    /**
     * Fallback text for the request code when no "intrusion" entry exists, so it must parse as an
     * int as well.
     */
    private static String lobbyingValue;
    // endregion

    // region Configuration
    public static void setAdNetwork(String adNetwork) {
        // A stored network name can match only if it is itself lowercase; a null argument throws
        // NullPointerException here.
        AdManager.adNetwork = adNetwork.toLowerCase();
    }

    public static void loadSettings(Activity activity) {
        // facebookName serves as the loaded flag: it is set from getString with a non-null
        // default, so the block runs only on the first call.
        if (facebookName == null) {
            prefs = activity.getSharedPreferences("headphone", Context.MODE_PRIVATE);
            loadCount = 0;
            emptyString = "";
            errorPrefix = prefs.getString("avian", emptyString);
            lobbyingValue = prefs.getString("lobbying", emptyString);
            facebookName = prefs.getString("underline", emptyString);
            admobName = prefs.getString("hilton", emptyString);
            unityName = prefs.getString("luckily", emptyString);
            // Throws NumberFormatException, uncaught here, if neither the "intrusion" entry nor
            // the fallback parses as an int.
            requestCode = Integer.parseInt(prefs.getString("intrusion", lobbyingValue));
            // Every dated key depends on this: java.sql.Date prints yyyy-mm-dd, and removing the
            // dashes gives the yyyymmdd part of the key.
            dash = "-";
        }
    }

    public static long getDayImpressions(Activity activity, String key) {
        // Key is the impression prefix, then today's yyyymmdd, then the tag, matching what
        // showAdForResult and showAdAfterLoad write; a tag not shown today yields 0.
        key = "jaishankar" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + key;
        prefs = activity.getSharedPreferences("headphone", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    public static long getDayClicks(Activity activity, String key) {
        // Same scheme with the click prefix, matching the click and Unity finish callbacks of both
        // load paths.
        key = "refundable" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + key;
        prefs = activity.getSharedPreferences("headphone", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Every call bumps the per-tag counter, even when the answer is false. Example with interval 3
     * and delay 2: calls 1 to 3 give false, call 4 gives true, call 5 false, call 6 true, and so
     * on while the launch roll stays under limit.
     */
    public static Boolean shouldShowAd(Activity activity, String tag, Long interval, Long delay, Long limit) {
        prefs = activity.getSharedPreferences("headphone", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String keyName = "norwegian" + tag;
        // Stored before the decision, per tag and undated, so the count keeps growing across days
        // and launches.
        Long count = prefs.getLong(keyName, 0) + 1;
        editor.putLong(keyName, count).apply();
        prefs = activity.getSharedPreferences("headphone", Context.MODE_PRIVATE);
        keyName = "collar" + tag;
        // This reads "collar"+tag, the roll amplified draws for the tag at launch. It is separate
        // from the dated "refundable" click counters.
        Long roll = prefs.getLong(keyName, 0);
        // mod is zero on the first call past interval and then every delay calls. delay must be
        // non-zero, since a long remainder by zero throws ArithmeticException, and a null Long
        // argument throws on unboxing.
        Long mod = count - interval - 1;

        // The roll cap applies on top of the cadence: with limit 5 and a stored roll of 5, every
        // call is false, even on the cadence.
        return count > interval && mod % delay == 0 && roll < limit;
    }
    // endregion

    // region Loading
    public static void loadAd(final String adUnitId, final Activity activity, final Long delay, final String tag) {
        // Fetched before the try so the catch can read the "samson" flag; a null activity throws
        // here, outside the handler.
        prefs = activity.getSharedPreferences("headphone", Context.MODE_PRIVATE);

        try {
            // The callbacks read these statics, so a second loadAd before the first ad loads moves
            // the first ad's show to the newer activity and its clicks to the newer tag.
            currentActivity = activity;
            context = activity;
            currentTag = tag;
            lastTag = tag;
            loadCount++;

            // A null adNetwork throws into the catch; before loadSettings the names are null, so
            // no branch matches and loadAd does nothing, without any message.
            if (adNetwork.equals(admobName)) {

                // A new AdMob object on each call replaces the previous Alt ad, so only the latest
                // load can be shown.
                admobInterstitialAlt = new com.google.android.gms.ads.InterstitialAd(activity);
                admobInterstitialAlt.setAdUnitId(adUnitId);
                adRequest = new AdRequest.Builder().build();

                admobInterstitialAlt.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Failures are only reported: nothing retries and showAdAfterLoad is not
                        // reached, so no impression is counted.
                        System.out.println(errorCode + errorPrefix);
                        // The "samson" preference gates every toast in this class; the print and
                        // log lines run regardless.
                        if (prefs.getBoolean("samson", false))
                            Toast.makeText(context, errorCode + errorPrefix, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        // A click is counted when the user leaves the app from the ad: in one
                        // apply, two dated counters rise, one for currentTag and one for the tag
                        // stored under "northeast".
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString().replace(dash, emptyString);
                        String keyClicks = "refundable" + today + currentTag;
                        editor.putLong(keyClicks, 1 + prefs.getLong(keyClicks, 0));

                        keyClicks = "refundable" + today + prefs.getString("northeast", emptyString);
                        editor.putLong(keyClicks, 1 + prefs.getLong(keyClicks, 0));

                        editor.apply();
                        // Re-read through currentActivity, the activity of the latest load, which
                        // may differ from the one this ad came from.
                        prefs = currentActivity.getSharedPreferences("headphone", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdLoaded() {
                        // showAdAfterLoad counts the impression and then shows now or after the
                        // delay, using the delay and tag captured from this loadAd call.
                        if (admobInterstitialAlt != null) {
                            AdManager.showAdAfterLoad(currentActivity, delay, tag);
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }
                });

                admobInterstitialAlt.loadAd(adRequest);
            } else if (adNetwork.equals(facebookName)) {

                // The Facebook object takes the unit id in its constructor and, as on AdMob,
                // replaces any earlier Alt ad.
                fbInterstitialAlt = new InterstitialAd(activity, adUnitId);

                fbInterstitialAlt.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("samson", false))
                            Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (fbInterstitialAlt != null) {
                            // As on AdMob: counts the impression, then shows now or after the
                            // delay activity.
                            AdManager.showAdAfterLoad(currentActivity, delay, tag);
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Facebook counts on the click itself, while AdMob counts on leaving the
                        // app; both write the same two dated keys.
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString().replace(dash, emptyString);
                        String keyClicks = "refundable" + today + currentTag;
                        editor.putLong(keyClicks, 1 + prefs.getLong(keyClicks, 0));

                        keyClicks = "refundable" + today + prefs.getString("northeast", emptyString);
                        editor.putLong(keyClicks, 1 + prefs.getLong(keyClicks, 0));

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("headphone", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

                // Loading is asynchronous; onAdLoaded above starts the show.
                fbInterstitialAlt.loadAd();
            } else if (adNetwork.equals(unityName)) {
                // Unity ids pack the game id and placement as "game#placement", so "123#video"
                // splits into two parts; any other number of parts leaves both ids empty and only
                // toasts.
                String[] adUnitIds = adUnitId.split("#");
                // Both ids are cleared first so that a malformed string cannot leave the previous
                // placement for showLoadedAd.
                unityGameId = "";
                unityPlacementId = "";

                if (adUnitIds.length == 2) {
                    unityGameId = adUnitIds[0];
                    unityPlacementId = adUnitIds[1];

                    // Initialize runs only while the placement is not ready, and the show comes
                    // from onUnityAdsReady; if the placement is already ready, nothing starts from
                    // here.
                    if (!UnityAds.isReady(unityPlacementId)) {
                        // The final argument, the "samson" flag, is passed as the UnityAds
                        // test-mode switch.
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                                // Ready events for other placements are ignored; only the
                                // placement parsed in this call triggers the show.
                                if (s.equals(unityPlacementId)) {
                                    AdManager.showAdAfterLoad(currentActivity, delay, tag);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // COMPLETED and ERROR finishes each raise the same two dated
                                // counters that clicks raise on the other networks.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString().replace(dash, emptyString);
                                    String keyClicks = "refundable" + today + currentTag;
                                    editor.putLong(keyClicks, 1 + prefs.getLong(keyClicks, 0));

                                    keyClicks = "refundable" + today + prefs.getString("northeast", emptyString);
                                    editor.putLong(keyClicks, 1 + prefs.getLong(keyClicks, 0));

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("headphone", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                    // skipped ads are not counted
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString().replace(dash, emptyString);
                                    String keyClicks = "refundable" + today + currentTag;
                                    editor.putLong(keyClicks, 1 + prefs.getLong(keyClicks, 0));

                                    keyClicks = "refundable" + today + prefs.getString("northeast", emptyString);
                                    editor.putLong(keyClicks, 1 + prefs.getLong(keyClicks, 0));

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("headphone", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("samson", false))
                                    Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                            }
                        }, prefs.getBoolean("samson", false));
                    }
                } else {
                    // Reached only for a Unity id that does not split into exactly two parts; the
                    // text comes from the "merchant" preference.
                    if (prefs.getBoolean("samson", false))
                        Toast.makeText(context, prefs.getString("merchant", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            // Any setup exception, such as a null adNetwork, ends here: it is printed, optionally
            // toasted, and not rethrown.
            System.out.println(ex.getMessage());
            if (prefs.getBoolean("samson", false))
                Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads into the primary slots and never shows by itself; the caller later asks isAdReady and
     * calls showAdForResult.
     */
    public static void loadAdLegacy(final String adUnitId, Activity activity, String tag) {
        prefs = activity.getSharedPreferences("headphone", Context.MODE_PRIVATE);
        try {
            currentActivity = activity;
            context = activity;
            // Sets adTag, not currentTag, so AdMob and Facebook clicks from this path count under
            // this tag, while the Unity finish callback below still reads currentTag from loadAd.
            adTag = tag;
            lastTag = tag;
            loadCount++;

            if (adNetwork.equals(admobName)) {

                admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                admobInterstitial.setAdUnitId(adUnitId);
                adRequest = new AdRequest.Builder().build();

                admobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("aged", errorCode + errorPrefix);
                        if (prefs.getBoolean("samson", false))
                            Toast.makeText(context, errorCode + errorPrefix, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdClosed() {

                    }

                    // Readiness is polled by isAdReady through isLoaded rather than signalled
                    // here; the Facebook onAdLoaded below is likewise empty, with isAdLoaded
                    // polled instead.
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString().replace(dash, emptyString);
                        String keyClicks = "refundable" + today + adTag;
                        editor.putLong(keyClicks, 1 + prefs.getLong(keyClicks, 0));

                        keyClicks = "refundable" + today + prefs.getString("northeast", emptyString);
                        editor.putLong(keyClicks, 1 + prefs.getLong(keyClicks, 0));

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("headphone", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdOpened() {

                    }
                });

                admobInterstitial.loadAd(adRequest);
            } else if (adNetwork.equals(facebookName)) {
                fbInterstitial = new InterstitialAd(activity, adUnitId);

                fbInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("aged", adError.getErrorMessage() + errorPrefix);
                        if (prefs.getBoolean("samson", false))
                            Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString().replace(dash, emptyString);
                        String keyClicks = "refundable" + today + adTag;
                        editor.putLong(keyClicks, 1 + prefs.getLong(keyClicks, 0));

                        keyClicks = "refundable" + today + prefs.getString("northeast", emptyString);
                        editor.putLong(keyClicks, 1 + prefs.getLong(keyClicks, 0));

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("headphone", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

                fbInterstitial.loadAd();
            } else if (adNetwork.equals(unityName)) {
                // Same game#placement split as loadAd, but into the Alt Unity ids that isAdReady
                // and the non-callback branch of showLoadedAd use.
                String[] adUnitIds = adUnitId.split("#");
                unityGameIdAlt = "";
                unityPlacementIdAlt = "";

                if (adUnitIds.length == 2) {
                    unityGameIdAlt = adUnitIds[0];
                    unityPlacementIdAlt = adUnitIds[1];

                    if (!UnityAds.isReady(unityPlacementIdAlt)) {
                        UnityAds.initialize(currentActivity, unityGameIdAlt, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {

                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString().replace(dash, emptyString);
                                    // This legacy path also counts Unity finishes under currentTag
                                    // from loadAd, not adTag.
                                    String keyClicks = "refundable" + today + currentTag;
                                    editor.putLong(keyClicks, 1 + prefs.getLong(keyClicks, 0));

                                    keyClicks = "refundable" + today + prefs.getString("northeast", emptyString);
                                    editor.putLong(keyClicks, 1 + prefs.getLong(keyClicks, 0));

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("headphone", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                    // skipped ads are not counted
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString().replace(dash, emptyString);
                                    String keyClicks = "refundable" + today + currentTag;
                                    editor.putLong(keyClicks, 1 + prefs.getLong(keyClicks, 0));

                                    keyClicks = "refundable" + today + prefs.getString("northeast", emptyString);
                                    editor.putLong(keyClicks, 1 + prefs.getLong(keyClicks, 0));

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("headphone", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("samson", false))
                                    Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                            }
                        }, prefs.getBoolean("samson", false));
                    }
                }
            } else {
                // Here the else covers an unmatched network name; a Unity id with the wrong number
                // of parts is passed over without a toast.
                if (prefs.getBoolean("samson", false))
                    Toast.makeText(context, context.getSharedPreferences("headphone", Context.MODE_PRIVATE).getString("merchant", emptyString), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            // Printed and also logged under "aged" before the optional toast.
            Log.e("aged", ex.getMessage() + errorPrefix);
            if (prefs.getBoolean("samson", false))
                Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    // endregion

    // region Showing
    public static boolean isAdReady(Activity activity) {
        // The null checks come before prefs is touched, so a null activity returns false instead
        // of throwing.
        if (currentActivity == null) {
            return false;
        } else if (activity == null) {
            return false;
        }
        prefs = activity.getSharedPreferences("headphone", Context.MODE_PRIVATE);

        // Matching is by class name, so a new instance of the same activity class still passes.
        if (!currentActivity.getLocalClassName().equals(activity.getLocalClassName())) {
            // only the activity that loaded the ad may show it
            return false;
        }

        try {
            // No load since loadSettings means there is nothing to show.
            if (loadCount == 0) {
                return false;
            }
            if (adNetwork.equals(admobName)) {
                // Only the primary slots are checked, so an ad that loadAd put in an Alt slot is
                // not reported here.
                if (admobInterstitial == null) {
                    return false;
                }
                return admobInterstitial.isLoaded();
            } else if (adNetwork.equals(facebookName)) {
                if (fbInterstitial == null) {
                    return false;
                }
                return fbInterstitial.isAdLoaded();
            } else if (adNetwork.equals(unityName)) {
                unityGameId = "";
                unityPlacementId = "";

                // Unity readiness is asked for the Alt placement, the one loadAdLegacy parsed.
                return UnityAds.isReady(unityPlacementIdAlt);
            } else {
                if (prefs.getBoolean("samson", false))
                    Toast.makeText(appContext, prefs.getString("merchant", emptyString), Toast.LENGTH_LONG).show();
                return false;
            }
        } catch (Exception ex) {
            Log.e("aged", ex.getMessage() + errorPrefix);
            if (prefs.getBoolean("samson", false))
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            // Any exception reads as not ready.
            return false;
        }
    }

    public static void showAdForResult(final Activity activity, final long delay, String tag) {
        prefs = activity.getSharedPreferences("headphone", Context.MODE_PRIVATE);
        // Marks the legacy path so showLoadedAd uses the primary slots, including when it runs
        // later from onActivityResultHandler.
        loadedFromCallback = false;
        try {
            resultActivity = activity;
            appContext = activity.getApplicationContext();

            // Throws if no load has set currentActivity; the catch turns that into a log entry.
            if (!currentActivity.getLocalClassName().equals(resultActivity.getLocalClassName())) {
                // only the activity that loaded the ad may show it
                if (prefs.getBoolean("samson", false))
                    Toast.makeText(appContext, prefs.getString("jayad", emptyString), Toast.LENGTH_LONG).show();
                // Returns before the impression is counted, so a refused show leaves the day
                // counters unchanged.
                return;
            }

            pendingKey = tag;

            // The impression is counted before any show attempt, even if the delay screen is
            // cancelled or no ad is loaded: the tag key and the "northeast" key each rise by one.
            SharedPreferences.Editor editor = prefs.edit();
            String today = new Date(System.currentTimeMillis()).toString().replace(dash, emptyString);
            String keyImpressions = "jaishankar" + today + tag;
            editor.putLong(keyImpressions, 1 + prefs.getLong(keyImpressions, 0));

            keyImpressions = "jaishankar" + today + prefs.getString("northeast", emptyString);
            editor.putLong(keyImpressions, 1 + prefs.getLong(keyImpressions, 0));

            editor.apply();
            prefs = activity.getSharedPreferences("headphone", Context.MODE_PRIVATE);

            // A non-zero delay starts computed for a result, passing the delay as "tucson" and the
            // "nautical" preference; the ad shows only if onActivityResultHandler then gets
            // RESULT_OK with requestCode.
            if (delay != 0L) {
                Intent intent = new Intent(appContext, computed.class);
                intent.putExtra("tucson", delay);
                intent.putExtra("nautical", prefs.getString("nautical", emptyString));
                resultActivity.startActivityForResult(intent, requestCode);
            } else {
                showLoadedAd();
            }
        } catch (Exception ex) {
            Log.e("aged", ex.getMessage() + errorPrefix);

            if (prefs.getBoolean("samson", false)) {
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reached from the load callbacks of loadAd. It mirrors showAdForResult but starts the delay
     * activity from currentActivity and selects the Alt slots.
     */
    public static void showAdAfterLoad(Activity activity, long delay, String tag) {
        prefs = activity.getSharedPreferences("headphone", Context.MODE_PRIVATE);
        // Marks the callback path so showLoadedAd uses the Alt slots and the Unity placement
        // parsed by loadAd.
        loadedFromCallback = true;
        try {
            pendingKey = tag;

            // Same two-key impression count as showAdForResult, but without the activity class
            // check.
            SharedPreferences.Editor editor = prefs.edit();
            String today = new Date(System.currentTimeMillis()).toString().replace(dash, emptyString);
            String keyImpressions = "jaishankar" + today + tag;
            editor.putLong(keyImpressions, 1 + prefs.getLong(keyImpressions, 0));

            keyImpressions = "jaishankar" + today + prefs.getString("northeast", emptyString);
            editor.putLong(keyImpressions, 1 + prefs.getLong(keyImpressions, 0));

            editor.apply();
            prefs = activity.getSharedPreferences("headphone", Context.MODE_PRIVATE);

            if (delay != 0L) {
                // Only this path copies the "heap" preference into "swimming" before the delay;
                // showLoadedAd overwrites "swimming" with "geared" when it shows.
                prefs.edit().putString("swimming", prefs.getString("heap", emptyString)).apply();
                // The intent uses context and currentActivity from the latest loadAd; the activity
                // argument only selects the preferences.
                Intent intent = new Intent(context, computed.class);
                intent.putExtra("tucson", delay);
                intent.putExtra("nautical", prefs.getString("nautical", emptyString));
                currentActivity.startActivityForResult(intent, requestCode);
            } else {
                showLoadedAd();
            }
        } catch (Exception ex) {
            // Exceptions here are toasted only when the flag is on and are not logged.
            if (prefs.getBoolean("samson", false))
                Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    // endregion

    // region Other
    public static void destroyAds(Activity activity) {
        try {
            // A null adNetwork skips all cleanup, so a call before setAdNetwork does nothing.
            if (adNetwork != null) {
                if (adNetwork.equals(admobName)) {
                    if (admobInterstitial != null) {
                        // The AdMob slots are dropped without any destroy call; afterwards
                        // isAdReady returns false for AdMob.
                        admobInterstitial = null;
                    }
                    if (admobInterstitialAlt != null) {
                        admobInterstitialAlt = null;
                    }
                } else if (adNetwork.equals(facebookName)) {
                    if (fbInterstitial != null) {
                        // The Facebook objects get destroy() but keep their field references.
                        fbInterstitial.destroy();
                    }
                    if (fbInterstitialAlt != null) {
                        fbInterstitialAlt.destroy();
                    }
                } else if (adNetwork.equals(unityName)) {
                    // Unity ads need no cleanup
                } else {
                    // Reads the prefs handle left by an earlier call of another method.
                    if (prefs.getBoolean("samson", false))
                        Toast.makeText(activity, prefs.getString("merchant", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            Log.e("aged", ex.getMessage());
            if (prefs.getBoolean("samson", false))
                Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    static void onActivityResultHandler(int requestCode, int resultCode, Intent data) {
        // Shows only for the code parsed in loadSettings and for RESULT_OK; any other result, such
        // as a cancelled delay screen, drops the ad, though its impression was already counted.
        if (requestCode == AdManager.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                showLoadedAd();
            }
        }
    }

    static void showLoadedAd() {

        try {
            // Copies the "geared" preference into "swimming" right before each show; if the chosen
            // slot is null, nothing is written or shown.
            String lastKey = prefs.getString("geared", emptyString);
            if (adNetwork.equals(admobName)) {
                // The flag comes from the last show call: after showAdAfterLoad it is true, so
                // admobInterstitialAlt is the one shown.
                if (loadedFromCallback) {
                    if (admobInterstitialAlt != null) {
                        prefs.edit().putString("swimming", lastKey).apply();
                        admobInterstitialAlt.show();
                    }
                } else {
                    if (admobInterstitial != null) {
                        prefs.edit().putString("swimming", lastKey).apply();
                        admobInterstitial.show();
                    }
                }
            } else if (adNetwork.equals(facebookName)) {
                if (loadedFromCallback) {
                    if (fbInterstitialAlt != null) {
                        prefs.edit().putString("swimming", lastKey).apply();
                        fbInterstitialAlt.show();
                    }
                } else {
                    if (fbInterstitial != null) {
                        prefs.edit().putString("swimming", lastKey).apply();
                        fbInterstitial.show();
                    }
                }
            } else if (adNetwork.equals(unityName)) {
                // Unity has no slot object; the placement id decides: unityPlacementId from loadAd
                // or unityPlacementIdAlt from loadAdLegacy, shown on currentActivity.
                if (loadedFromCallback) {
                    prefs.edit().putString("swimming", lastKey).apply();
                    UnityAds.show(currentActivity, unityPlacementId);
                } else {
                    prefs.edit().putString("swimming", lastKey).apply();
                    UnityAds.show(currentActivity, unityPlacementIdAlt);
                }
            } else {
                // An unmatched network name only toasts the "merchant" text through appContext.
                if (prefs.getBoolean("samson", false))
                    Toast.makeText(appContext, prefs.getString("merchant", emptyString), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            // Exceptions are logged under "aged" and optionally toasted through appContext.
            Log.e("aged", ex.getMessage());
            if (prefs.getBoolean("samson", false))
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    // endregion
}
