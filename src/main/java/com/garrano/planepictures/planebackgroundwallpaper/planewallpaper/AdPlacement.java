package com.garrano.planepictures.planebackgroundwallpaper.planewallpaper;

/**
 * One placement value, "network,unit id,impressions a day,clicks a day,interval,delay,limit,show
 * delay". Any other number of parts leaves the strings empty and the numbers 0, which keeps every
 * gate that compares against them shut.
 */
public class AdPlacement {
	String network = "";
	String adUnitId = "";
	long dayImpressionLimit;
	long dayClickLimit;
	long interval;
	long delay;
	long limit;
	long showDelay;

	public AdPlacement(String value) {
		String[] parts = value.split(",");
		if (parts.length == 8) {
			network = parts[0];
			adUnitId = parts[1];
			dayImpressionLimit = Long.parseLong(parts[2]);
			dayClickLimit = Long.parseLong(parts[3]);
			interval = Long.parseLong(parts[4]);
			delay = Long.parseLong(parts[5]);
			limit = Long.parseLong(parts[6]);
			showDelay = Long.parseLong(parts[7]);
		}
	}
}
