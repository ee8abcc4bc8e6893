package com.garrano.planepictures.planebackgroundwallpaper.planewallpaper;

/**
 * Pairs a long version, attention, with the AdConfig it belongs to.
 */
public class AdRecord {

    public long attention;

    public AdConfig virgin;
}
