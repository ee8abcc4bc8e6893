/*
 * Drives the whole app through Robolectric: each test launches amplified from the launcher intent,
 * clicks or browses, runs the main looper, and then checks preferences, started intents, the
 * wallpaper manager, written files and the in-memory remote database. setUp makes AsyncTask work
 * run inline and empties the database tree, so every test starts with no remote node. The
 * preferences that a first launch writes give the node path, the bundled version and the other
 * keys the tests read. Remote changes are made with publish or setValue on that path and take
 * effect on the next launch.
 */
package com.garrano.planepictures.planebackgroundwallpaper.planewallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** The jobs of the app, started as the launcher starts it, with the stand-ins as its host's parts. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Seven parts and a trailing comma. split drops the empty last part, so tests append a show
	 * delay, as in PLACEMENT + "250", to reach the eight parts that AdPlacement needs: 5
	 * impressions and 5 clicks a day, interval 0, delay 1, limit 1000.
	 */
	static final String PLACEMENT = "admob,unit-1,5,5,0,1,1000,";

	Application app;
	SharedPreferences prefs;
	ActivityController<amplified> controller;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("headphone", Context.MODE_PRIVATE);
		// AsyncTask background work runs directly on the calling thread instead of a pool.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// An empty path gives a reference with no names, and writing null there replaces the whole
		// tree with an empty object, so no node survives from an earlier test in the same process.
		FirebaseDatabase.getInstance().getReference("").setValue(null);
	}

	amplified launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The controller is kept so that a test can pause and resume the latest launch. Each call
		// builds a new activity over the same preferences and database.
		controller = Robolectric.buildActivity(amplified.class, intent).setup();
		idle();
		return controller.get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Read from preferences, so it is only usable after a launch has stored both parts.
	 */
	String nodePath() {
		return prefs.getString("shouts", "") + prefs.getString("pines", "");
	}

	long bundledVersion() {
		return Long.parseLong(prefs.getString("tote", ""));
	}

	/** A remote node, put in as the console puts it. */
	AdRecord publish(long attention, String steam21, String steam22) {
		AdRecord node = new AdRecord();
		node.attention = attention;
		node.virgin = new AdConfig();
		// 1000 keeps the launch gates open in these tests, while launchAdsFollow... sets 0 to shut
		// them.
		node.virgin.pursuing = 1000;
		node.virgin.entity = prefs.getString("crew", "");
		node.virgin.steam21 = steam21;
		node.virgin.steam22 = steam22;
		FirebaseDatabase.getInstance().getReference(nodePath()).setValue(node);
		return node;
	}

	AdConfig cached() {
		return new Gson().fromJson(prefs.getString("gentle", ""), AdConfig.class);
	}

	AdRecord remoteNode() {
		// A one-element array lets the anonymous listener hand its value out. idle() runs the
		// posted callback before it is read, and an absent node leaves null.
		final AdRecord[] read = new AdRecord[1];
		FirebaseDatabase.getInstance().getReference(nodePath()).addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				read[0] = dataSnapshot.getValue(AdRecord.class);
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {
			}
		});
		idle();
		return read[0];
	}

	static int centerColor(Bitmap bitmap) {
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/**
	 * Raw bytes of a drawable looked up by name, for a byte-for-byte comparison with a written
	 * file.
	 */
	byte[] drawable(String name) throws Exception {
		try (InputStream in = app.getResources().openRawResource(
				app.getResources().getIdentifier(name, "drawable", app.getPackageName()))) {
			return in.readAllBytes();
		}
	}

	static String shownText(Activity screen) {
		// Both computed and entities set a lone TextView as their content, so it is the first
		// child of android.R.id.content.
		return ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}

	String entitiesText(Intent intent) {
		assertEquals(entities.class.getName(), intent.getComponent().getClassName());
		return shownText(Robolectric.buildActivity(entities.class, intent).setup().get());
	}

	void grantStorageAfterRequest(amplified activity) {
		// Before the grant, the only screen started is the permission request.
		shadowOf(activity).getNextStartedActivity();
		assertNull(shadowOf(activity).getNextStartedActivity());
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
		shadowOf(app).grantPermissions(request.requestedPermissions);
		// A new int array holds zeros, and PackageManager.PERMISSION_GRANTED is 0, so every
		// permission is reported as granted.
		int[] granted = new int[request.requestedPermissions.length];
		// The result handler is called directly, as the system would after the dialog, and this
		// lets the waiting download or share go on.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
	}

	@Test
	public void launchDecodesTheConfigCountsTheLaunchAndShowsGalleryAndPreview() {
		amplified activity = launch();
		Gallery gallery = activity.findViewById(R.id.guest);
		assertEquals(app.getResources().getStringArray(R.array.ajay).length, gallery.getCount());
		assertEquals(0, gallery.getSelectedItemPosition());
		ImageView preview = activity.findViewById(R.id.accord);
		assertTrue(Color.red(centerColor(((BitmapDrawable) preview.getDrawable()).getBitmap())) > 200);
		// Each launch adds one to the counter under "vega": 1, then 2.
		assertEquals(1, prefs.getLong("vega", 0));
		launch();
		assertEquals(2, prefs.getLong("vega", 0));
	}

	@Test
	public void selectingAnotherItemShowsItInThePreview() {
		amplified activity = launch();
		Gallery gallery = activity.findViewById(R.id.guest);
		gallery.setSelection(1);
		// idle() lets the selection callback run before the preview is read.
		idle();
		ImageView preview = activity.findViewById(R.id.accord);
		int color = centerColor(((BitmapDrawable) preview.getDrawable()).getBitmap());
		assertTrue(Color.green(color) > 150 && Color.red(color) < 100);
	}

	@Test
	public void setWallpaperSetsTheSelectedImageAndConfirms() {
		amplified activity = launch();
		activity.findViewById(R.id.ibid).performClick();
		// No looper step follows the click, so the wallpaper is set within performClick, and it is
		// item 0's red image.
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertNotNull(wallpaper);
		assertTrue(Color.red(centerColor(wallpaper)) > 200);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(1, prefs.getLong("writings", 0));
		assertEquals(1, prefs.getLong("balancing", 0));
		// entities shows the "glory" preference, so this proves that the click stored the
		// "brendan" message there before starting it.
		assertEquals(prefs.getString("brendan", null), entitiesText(shadowOf(activity).getNextStartedActivity()));
	}

	@Test
	public void downloadAsksForPermissionThenCopiesRegistersAndConfirms() throws Exception {
		amplified activity = launch();
		File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		activity.findViewById(R.id.unmesh).performClick();
		assertFalse(downloads.exists() && downloads.list().length > 0);

		grantStorageAfterRequest(activity);
		File[] files = downloads.listFiles();
		assertEquals(1, files.length);
		assertArrayEquals(drawable("plane_red"), Files.readAllBytes(files[0].toPath()));
		// The file is also registered with the media content provider, whose inserted row holds
		// its absolute path in "_data".
		assertEquals(files[0].getAbsolutePath(), shadowOf(app.getContentResolver()).getInsertStatements()
				.get(0).getContentValues().getAsString("_data"));
		String message = entitiesText(shadowOf(activity).getNextStartedActivity());
		assertTrue(message.endsWith(files[0].getName()));

		// A second download of the same wallpaper writes the file anew.
		activity.findViewById(R.id.unmesh).performClick();
		assertArrayEquals(drawable("plane_red"), Files.readAllBytes(files[0].toPath()));
		// Two clicks give 2 under "economies", and the first is counted even though it waited for
		// the grant.
		assertEquals(2, prefs.getLong("economies", 0));
	}

	@Test
	public void shareWritesAPngAndOpensTheChooserWithItsContentUri() {
		amplified activity = launch();
		activity.findViewById(R.id.albany).performClick();
		grantStorageAfterRequest(activity);

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream is a content URI whose authority is the package name. Its last segment names
		// the file inside the cache subfolder stored under "halfway".
		assertEquals(app.getPackageName(), uri.getAuthority());
		File shared = new File(new File(app.getCacheDir(), prefs.getString("halfway", "")), uri.getLastPathSegment());
		// decodeFile returns null for anything that is not an image, so a non-null bitmap shows
		// that a real image was written.
		assertNotNull(BitmapFactory.decodeFile(shared.getPath()));
	}

	@Test
	public void remoteConfigPublishesDefaultsDownloadsNewerAndKeepsCacheOtherwise() {
		// An empty node gets the bundled defaults.
		launch();
		AdRecord published = remoteNode();
		// The first launch found no node and wrote one with the bundled version and the pursuing
		// value from "gaze".
		assertEquals(bundledVersion(), published.attention);
		assertEquals(Long.parseLong(prefs.getString("gaze", "")), published.virgin.pursuing);

		// A newer node is downloaded and cached.
		long newer = bundledVersion() + 1;
		publish(newer, PLACEMENT + "0", "");
		// bundled + 1 is newer than the cache, so this launch downloads it: "chef" takes the
		// version and "gentle" the config.
		launch();
		assertEquals(newer, prefs.getLong("chef", 0));
		assertEquals(PLACEMENT + "0", cached().steam21);

		// The same version, or 999, keeps the cache.
		for (long attention : new long[]{newer, 999}) {
			publish(attention, "", "changed");
			launch();
			assertEquals(PLACEMENT + "0", cached().steam21);
			assertEquals(newer, prefs.getLong("chef", 0));
		}

		// Offline, the cache is used as it is.
		publish(newer + 1, "", "");
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the launch keeps the cache even though the node is newer.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		launch();
		assertEquals(newer, prefs.getLong("chef", 0));
		assertEquals(PLACEMENT + "0", cached().steam21);
	}

	@Test
	public void launchAdsFollowTheRollTheDebugEntityAndBothPlacements() {
		// This launch only writes the preferences that bundledVersion and publish read.
		launch();
		long newer = bundledVersion() + 1;
		AdRecord node = publish(newer, PLACEMENT + "0", PLACEMENT + "0");
		amplified activity = launch();
		String launchTag = prefs.getString("cheaper", "");
		// steam21 loaded and showed its ad: one impression for its tag and in total.
		assertEquals(1, AdManager.getDayImpressions(activity, launchTag));
		assertEquals(1, AdManager.getDayImpressions(activity, prefs.getString("northeast", "")));
		assertEquals(prefs.getString("geared", ""), prefs.getString("swimming", ""));
		// steam22 loaded one for later.
		assertTrue(AdManager.isAdReady(activity));
		assertEquals(prefs.getString("measured", ""), AdManager.adTag);
		// Error toasts stay off for the usual entity taken from "crew".
		assertFalse(prefs.getBoolean("samson", true));

		// A roll above pursuing shuts the gates.
		node.attention = newer + 1;
		node.virgin.pursuing = 0;
		FirebaseDatabase.getInstance().getReference(nodePath()).setValue(node);
		activity = launch();
		assertFalse(prefs.getBoolean("hamilton", true));
		// The launch tag's count stays at 1, so no new launch ad was shown.
		assertEquals(1, AdManager.getDayImpressions(activity, launchTag));

		// The debug entity turns on error toasts and skips the placements.
		node.attention = newer + 2;
		node.virgin.pursuing = 1000;
		node.virgin.entity = prefs.getString("nozzle", "");
		FirebaseDatabase.getInstance().getReference(nodePath()).setValue(node);
		activity = launch();
		assertTrue(prefs.getBoolean("samson", false));
		assertTrue(prefs.getBoolean("hamilton", false));
		assertEquals(1, AdManager.getDayImpressions(activity, launchTag));
	}

	@Test
	public void browsingShowsTheReadyAdThroughTheDelayScreen() {
		launch();
		// Only steam22 gets a placement, with a show delay of 250 ms.
		publish(bundledVersion() + 1, "", PLACEMENT + "250");
		amplified activity = launch();
		assertTrue(AdManager.isAdReady(activity));
		Gallery gallery = activity.findViewById(R.id.guest);
		// Resetting the thumbnail counter makes the number of getView calls exact.
		activity.viewCounter = 0;
		Intent delayed = null;
		int calls = 0;
		while (delayed == null && calls < 20) {
			// Each getView call is one thumbnail shown. The loop stops at the first started
			// activity or after 20 calls.
			gallery.getAdapter().getView(0, null, gallery);
			calls++;
			delayed = shadowOf(activity).getNextStartedActivity();
		}
		// safeguard is 0: the first check comes on the 6th thumbnail.
		assertEquals(6, calls);
		assertEquals(computed.class.getName(), delayed.getComponent().getClassName());
		assertEquals(250, delayed.getLongExtra("tucson", 0));

		// create() alone runs onCreate, which posts the finishing runnable with the 250 ms delay.
		ActivityController<computed> delay = Robolectric.buildActivity(computed.class, delayed).create();
		assertEquals(prefs.getString("kamik", null), shownText(delay.get()));
		// At 249 ms the runnable has not run. One more millisecond reaches 250, and it finishes
		// with RESULT_OK.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(249));
		assertFalse(delay.get().isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertTrue(delay.get().isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(delay.get()).getResultCode());

		// Handing RESULT_OK back makes amplified show the ready ad: it is no longer ready, and its
		// tag counts one impression.
		shadowOf(activity).receiveResult(delayed, Activity.RESULT_OK, null);
		assertFalse(AdManager.isAdReady(activity));
		assertEquals(1, AdManager.getDayImpressions(activity, prefs.getString("measured", "")));

		// Leaving the delay screen early gives no OK.
		ActivityController<computed> left = Robolectric.buildActivity(computed.class, delayed).setup();
		// Back finishes the screen before 250 ms, so when the runnable runs, isFinishing is true
		// and it sets no result.
		left.get().onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(left.get()).getResultCode());
	}

	@Test
	public void resumeReloadsTheLaterAdWhenNoneIsReadyOrItIsAnotherTags() {
		launch();
		publish(bundledVersion() + 1, "", PLACEMENT + "0");
		amplified activity = launch();
		String tag = prefs.getString("measured", "");

		// An ad for a different tag is loaded, so resume must replace it with one for the stored
		// tag.
		AdManager.loadAdLegacy("unit-2", activity, "other");
		idle();
		controller.pause().resume();
		idle();
		assertEquals(tag, AdManager.adTag);
		assertTrue(AdManager.isAdReady(activity));

		// With no ad ready at all, resume loads one again.
		AdManager.destroyAds(activity);
		assertFalse(AdManager.isAdReady(activity));
		controller.pause().resume();
		idle();
		assertTrue(AdManager.isAdReady(activity));
	}
}
