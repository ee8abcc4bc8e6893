/*
 * Checks AdManager's counters and gates through its static calls, using one amplified activity
 * started from the launcher intent in setUp. Each test calls AdManager, runs the main looper so
 * that posted load and show callbacks happen, and then reads the day counters or readiness back.
 * The "headphone" preferences are shared with the app, so a test can plant a value there, such as
 * a launch roll, that AdManager then reads. AdPlacement parsing is checked directly with one
 * eight-part value and two values that split into other counts.
 */
package com.garrano.planepictures.planebackgroundwallpaper.planewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** AdManager's rules on each network, used from the launched app, and the placement values. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
	amplified activity;
	SharedPreferences prefs;
	String total;

	@Before
	public void setUp() {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() takes the activity through create, start and resume, and idle() then lets
		// whatever the launch posted finish before any test runs.
		activity = Robolectric.buildActivity(amplified.class, intent).setup().get();
		idle();
		prefs = app.getSharedPreferences("headphone", Context.MODE_PRIVATE);
		total = prefs.getString("northeast", "");
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void placementValueHasEightPartsOrTurnsEverythingOff() {
		AdPlacement value = new AdPlacement("unity,game#place,5,2,3,4,6,250");
		assertEquals("unity", value.network);
		assertEquals("game#place", value.adUnitId);
		assertEquals(5, value.dayImpressionLimit);
		assertEquals(2, value.dayClickLimit);
		assertEquals(3, value.interval);
		assertEquals(4, value.delay);
		assertEquals(6, value.limit);
		assertEquals(250, value.showDelay);
		// An empty string and a seven-part value both fail the eight-part check, so every string
		// stays empty and every number 0, which the sum checks all at once.
		for (String off : new String[]{"", "admob,unit,5,2,3,4,6"}) {
			value = new AdPlacement(off);
			assertEquals("", value.network + value.adUnitId);
			assertEquals(0, value.dayImpressionLimit + value.dayClickLimit + value.interval + value.delay + value.limit + value.showDelay);
		}
	}

	@Test
	public void shouldShowAdCountsIntervalDelayAndLimit() {
		List<Boolean> answers = new ArrayList<>();
		// The same arguments give different answers, so each call moves the tag's state on and the
		// expected list depends on call order.
		for (int i = 0; i < 6; i++) {
			answers.add(AdManager.shouldShowAd(activity, "rule", 3L, 2L, 1L));
		}
		assertEquals(List.of(false, false, false, true, false, true), answers);
		// The launch roll stored under "collar" + tag must stay under the limit.
		prefs.edit().putLong("collarlimited", 5).apply();
		for (int i = 0; i < 4; i++) {
			// Because the stored roll 5 is not under 5, all four calls answer false.
			assertFalse(AdManager.shouldShowAd(activity, "limited", 0L, 1L, 5L));
		}
	}

	@Test
	public void shownAdsCountImpressionsPerTagAndInTotalOnEveryNetwork() {
		// The launch in setUp may already have counted toward the total, so it is read first and
		// compared as a difference.
		long before = AdManager.getDayImpressions(activity, total);
		String[][] placements = {{"admob", "unit-1"}, {"facebook", "placement-1"}, {"unity", "game#counted"}};
		for (String[] placement : placements) {
			AdManager.setAdNetwork(placement[0]);
			// The tag is the network's own name, so its count starts at 0, and reaching 1 shows
			// that this one load led to one shown ad.
			AdManager.loadAd(placement[1], activity, 0L, placement[0]);
			idle();
			assertEquals(1, AdManager.getDayImpressions(activity, placement[0]));
		}
		assertEquals(before + 3, AdManager.getDayImpressions(activity, total));
		// Unity's completed show counts as a click.
		assertEquals(1, AdManager.getDayClicks(activity, "unity"));
		assertEquals(0, AdManager.getDayClicks(activity, "admob"));

		// An unknown network loads and counts nothing.
		AdManager.setAdNetwork("other");
		AdManager.loadAd("unit-1", activity, 0L, "other");
		AdManager.loadAdLegacy("unit-1", activity, "other");
		idle();
		assertEquals(0, AdManager.getDayImpressions(activity, "other"));
		assertFalse(AdManager.isAdReady(activity));
	}

	@Test
	public void loadedAdIsReadyOnlyForTheLoadingActivitysClassUntilDestroyed() {
		// Each network loads with tag "later". The ad must be ready for a new amplified but not
		// for an entities activity, so readiness follows the activity's class, not the instance.
		for (String network : new String[]{"admob", "facebook", "unity"}) {
			AdManager.setAdNetwork(network);
			AdManager.loadAdLegacy(network.equals("unity") ? "game#later" : "unit-2", activity, "later");
			idle();
			assertTrue(network, AdManager.isAdReady(activity));
			assertTrue(network, AdManager.isAdReady(Robolectric.buildActivity(amplified.class).setup().get()));
			assertFalse(network, AdManager.isAdReady(Robolectric.buildActivity(entities.class).setup().get()));
		}
		// Only admob and facebook are checked after destroyAds, each on a fresh load so that there
		// is a ready ad to destroy.
		for (String network : new String[]{"admob", "facebook"}) {
			AdManager.setAdNetwork(network);
			AdManager.loadAdLegacy("unit-2", activity, "later");
			idle();
			AdManager.destroyAds(activity);
			assertFalse(network, AdManager.isAdReady(activity));
		}
	}
}
