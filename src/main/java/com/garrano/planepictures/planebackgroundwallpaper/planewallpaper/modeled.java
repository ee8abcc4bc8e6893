package com.garrano.planepictures.planebackgroundwallpaper.planewallpaper;

/**
 * One placement value, "network,unit id,impressions a day,clicks a day,interval,delay,limit,show
 * delay". Any other number of parts leaves the strings empty and the numbers 0, which keeps every
 * gate that compares against them shut.
 */
public class modeled {
	String docbook = "";
	String qatar = "";
	long surprise;
	long barking;
	long waltham;
	long victim;
	long fanish;
	long sahay;

	public modeled(String value) {
		String[] parts = value.split(",");
		if (parts.length == 8) {
			docbook = parts[0];
			qatar = parts[1];
			surprise = Long.parseLong(parts[2]);
			barking = Long.parseLong(parts[3]);
			waltham = Long.parseLong(parts[4]);
			victim = Long.parseLong(parts[5]);
			fanish = Long.parseLong(parts[6]);
			sahay = Long.parseLong(parts[7]);
		}
	}
}
