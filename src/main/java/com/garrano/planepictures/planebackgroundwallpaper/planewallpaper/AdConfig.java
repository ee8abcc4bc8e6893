package com.garrano.planepictures.planebackgroundwallpaper.planewallpaper;

/**
 * Plain placement settings holder. There are no defaults or checks, so numbers start at zero and
 * strings at null.
 */
public class AdConfig {

    public String name;

    public String url;

    public String extra;

    public long delay;

    public long limit;

    public long interval;

    public long maxCount;

    public long minInterval;

    public String steamEntry1Key;
    public String steamEntry1Value;

    public String steamEntry2Key;
    public String steamEntry2Value;

    public String steamEntry3Key;
    public String steamEntry3Value;

    public String steamEntry4Key;
    public String steamEntry4Value;

    public String title;
}
