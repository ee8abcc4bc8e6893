package com.garrano.planepictures.planebackgroundwallpaper.planewallpaper;

/**
 * Pairs a long timestamp with the AdConfig it belongs to.
 */
public class AdRecord {

    public long timestamp;

    public AdConfig config;
}
