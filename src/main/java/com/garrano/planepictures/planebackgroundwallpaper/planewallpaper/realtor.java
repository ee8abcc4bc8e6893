package com.garrano.planepictures.planebackgroundwallpaper.planewallpaper;

/**
 * Pairs a long version, attention, with the subway config it belongs to.
 */
public class realtor {

    public long attention;

    public subway virgin;
}
