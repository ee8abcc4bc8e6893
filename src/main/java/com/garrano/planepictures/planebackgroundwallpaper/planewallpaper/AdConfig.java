/*
 * Plain data holder of public fields: three strings, five longs, four numbered pairs of steam
 * strings and one more string. It has no behaviour, so unset fields keep Java defaults: null for
 * strings and 0 for longs.
 */
package com.garrano.planepictures.planebackgroundwallpaper.planewallpaper;

public class AdConfig {

    public String bolt;

    public String aspect;

    public String valuable;

    public long pursuing;

    public long erickson;

    public long safeguard;

    public long bling;

    public long flynn;

    public String steam11;
    public String steam12;

    public String steam21;
    public String steam22;

    public String steam31;
    public String steam32;

    public String steam41;
    public String steam42;

    public String entity;
}
