/*
 * Shows a gallery of bundled wallpaper images and lets the user set one as the wallpaper, save it
 * to Downloads or share it, while running ad logic driven by a versioned config. On creation it
 * decodes a bundled raw resource into the "headphone" preferences, reads many settings from there
 * and resets per-launch counters. It then compares the cached config version with the one stored
 * in Firebase Realtime Database, downloading or publishing as needed, before applyConfig() decides
 * which ad placements to load. Selecting a gallery item starts a WallpaperLoaderTask that decodes
 * a preview off the UI thread. ImageAdapter.getView() counts thumbnails shown and calls
 * checkAdNeeded() at configured intervals, and onResume() reloads an ad on each return to the
 * screen.
 */
package com.garrano.planepictures.planebackgroundwallpaper.planewallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class amplified extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
	String arul;
	String selectedImageName;
	String samendra;
	String trigun;
	String rampratap;
	String shareFolder;
	String defaultEntity;
	String errorPrefix;
	String sunflower;
	String episode;
	String royale;
	String mimeTypeColumn;
	String handmade;
	String pathSeparator;
	String clearing;
	String mareechi;
	String wsop;
	String beef;
	String chinatown;
	String resourceType;
	String suprakash;
	String barcode;
	String dateColumn;
	String concrete;
	String debugEntity;
	String chooserTitle;
	String databasePrefix;
	String emptyString;
	String lobbyingValue;
	String changed;
	String laterAdTag;
	String screening;
	String launchAdTag;
	String owls;
	String utpal;
	String modelling;
	/**
	 * The "headphone" preferences shared by every method; after each apply() the code fetches the
	 * file again by name before reading from it.
	 */
	SharedPreferences staticDataPrefs;
	/**
	 * A single editor field reused across methods; some methods create a fresh editor first, while
	 * storeDefaultConfig() and applyConfig() put into whichever editor is current.
	 */
	SharedPreferences.Editor prefsEditor;
	/**
	 * Drawn once per creation in 1..sightCount and compared with currentConfig.pursuing in
	 * applyConfig(); with sightCount 100 and pursuing 30, rolls 31 to 100 clear "hamilton", so ads
	 * stay enabled on about 30 of 100 launches.
	 */
	long rollValue;
	long configVersion;
	long secondaryValue;
	/**
	 * Filled from R.array.ajay; these are the images the gallery adapter displays.
	 */
	private ArrayList<Integer> imageResIds;
	/**
	 * Filled from R.array.arnav; used for the preview, the wallpaper and the shared image, indexed
	 * by gallery position.
	 */
	private ArrayList<Integer> thumbResIds;
	/**
	 * 1 for save and 2 for share, remembered while the permission dialog is open and read back in
	 * onRequestPermissionsResult().
	 */
	int pendingAction;
	int permissionRequestCode;
	/**
	 * Cached config version from "chef" and the version read from the database node.
	 */
	Long localVersion, remoteVersion;
	boolean remoteChecked;
	private Gallery gallery;

	private ImageView wallpaperPreview;
	/**
	 * Parsed from the same "tote" key as configVersion; it bounds every random draw and is also
	 * passed as the PNG quality when sharing.
	 */
	int sightCount;
	/**
	 * Thumbnails rendered since the last ad check; reset whenever getView() triggers a check.
	 */
	int viewCounter = 0;

	/**
	 * The config just built from bundled defaults, and the config most recently parsed from
	 * "gentle".
	 */
	AdConfig freshConfig, currentConfig;
	/**
	 * Records pairing a version in "attention" with a config in "virgin", as cached locally and as
	 * fetched.
	 */
	AdRecord localData, fetchedData;
	DatabaseReference versionRef;
	FirebaseDatabase database;
	private Bitmap previewBitmap;
	/**
	 * The preview decode currently running; cleared by onPostExecute() and cancelled on a new
	 * selection or in onDestroy().
	 */
	private WallpaperLoaderTask loaderTask;
	private boolean decodeDisabled;
	/**
	 * Counts onResume() calls since creation; the first one belongs to the launch itself.
	 */
	long resumeCount;
	/**
	 * Ad checks triggered from getView(); the first check uses a different threshold from the
	 * later ones.
	 */
	long viewsDone;

	//here set up GUI elements
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both counters start over with each new instance of the screen.
		resumeCount = 0;
		viewsDone = 0;

		staticDataPrefs = getSharedPreferences("headphone", MODE_PRIVATE);
		prefsEditor = staticDataPrefs.edit();
		// Must run before any of the reads below, because every key they read is written from the
		// bundled resource.
		loadBundledConfig();

		// Every read below falls back to this empty string when the bundled resource lacks the
		// key.
		emptyString = "";
		lobbyingValue = staticDataPrefs.getString("lobbying", emptyString);
		changed = staticDataPrefs.getString("abdul", emptyString);
		screening = staticDataPrefs.getString("defend", emptyString);
		royale = staticDataPrefs.getString("cabling", emptyString);
		episode = staticDataPrefs.getString("puts", emptyString);
		utpal = staticDataPrefs.getString("manila", emptyString);
		launchAdTag = staticDataPrefs.getString("cheaper", emptyString);
		laterAdTag = staticDataPrefs.getString("measured", emptyString);

		mareechi = staticDataPrefs.getString("sustain", emptyString);
		wsop = staticDataPrefs.getString("jalad", emptyString);
		owls = staticDataPrefs.getString("waseem", emptyString);
		chinatown = staticDataPrefs.getString("urjita", emptyString);
		handmade = staticDataPrefs.getString("feof", emptyString);
		barcode = staticDataPrefs.getString("phanindra", emptyString);
		databasePrefix = staticDataPrefs.getString("shouts", emptyString);
		sunflower = staticDataPrefs.getString("geared", emptyString);
		concrete = staticDataPrefs.getString("heap", emptyString);
		debugEntity = staticDataPrefs.getString("nozzle", emptyString);
		defaultEntity = staticDataPrefs.getString("crew", emptyString);

		errorPrefix = staticDataPrefs.getString("avian", emptyString);
		samendra = staticDataPrefs.getString("brittany", emptyString);
		shareFolder = staticDataPrefs.getString("halfway", emptyString);
		modelling = staticDataPrefs.getString("vote", emptyString);

		rampratap = staticDataPrefs.getString("takeover", emptyString);
		clearing = staticDataPrefs.getString("invasive", emptyString);
		pathSeparator = staticDataPrefs.getString("sharply", emptyString);
		beef = staticDataPrefs.getString("hardest", emptyString);
		arul = staticDataPrefs.getString("barely", emptyString);
		trigun = staticDataPrefs.getString("headed", emptyString);
		dateColumn = staticDataPrefs.getString("genesis", emptyString);
		mimeTypeColumn = staticDataPrefs.getString("jewelry", emptyString);
		suprakash = staticDataPrefs.getString("screw", emptyString);
		resourceType = staticDataPrefs.getString("pavanaj", emptyString);
		chooserTitle = staticDataPrefs.getString("sarbanes", emptyString);

		// Falls back to the "lobbying" value when "tote" is missing; if neither holds a number,
		// parseLong throws and creation fails.
		configVersion = Long.parseLong(staticDataPrefs.getString("tote", lobbyingValue));
		secondaryValue = Long.parseLong(staticDataPrefs.getString("lawmakers", lobbyingValue));
		sightCount = Integer.parseInt(staticDataPrefs.getString("tote", lobbyingValue));

		viewCounter = 0;
		AdManager.loadSettings(this);
		// nextInt needs sightCount above 0; adding 1 moves the range from 0..sightCount-1 to
		// 1..sightCount.
		rollValue = (new Random().nextInt(sightCount)) + 1;

		prefsEditor = staticDataPrefs.edit();
		// "vega" counts launches over the app's lifetime, while "writings" and "sing" are
		// per-launch counters that onWallpaperSet() and onWallpaperSaved() increment.
		prefsEditor.putString("swimming", utpal);
		prefsEditor.putLong("vega", 1 + staticDataPrefs.getLong("vega", 0));
		prefsEditor.putLong("writings", 0);
		prefsEditor.putLong("sing", 0);
		prefsEditor.putLong("uttar", 0);
		int temp;
		// Each ad tag gets its own draw in 1..sightCount, stored under "collar" followed by the
		// tag string.
		temp = (new Random().nextInt(sightCount)) + 1;
		prefsEditor.putLong("collar" + royale, temp);

		temp = (new Random().nextInt(sightCount)) + 1;
		prefsEditor.putLong("collar" + episode, temp);
		temp = (new Random().nextInt(sightCount)) + 1;
		prefsEditor.putLong("collar" + launchAdTag, temp);
		temp = (new Random().nextInt(sightCount)) + 1;
		prefsEditor.putLong("collar" + laterAdTag, temp);

		temp = (new Random().nextInt(sightCount)) + 1;
		prefsEditor.putLong("collar" + wsop, temp);
		temp = (new Random().nextInt(sightCount)) + 1;
		prefsEditor.putLong("collar" + owls, temp);

		temp = (new Random().nextInt(sightCount)) + 1;
		prefsEditor.putLong("collar" + handmade, temp);
		temp = (new Random().nextInt(sightCount)) + 1;
		prefsEditor.putLong("collar" + barcode, temp);
		// Ads start enabled for this launch; applyConfig() may clear this depending on rollValue.
		prefsEditor.putBoolean("hamilton", true);
		// Error toasts stay hidden unless applyConfig() later finds that the config entity equals
		// debugEntity.
		prefsEditor.putBoolean("samson", false);
		prefsEditor.putString("nautical", staticDataPrefs.getString("kamik", emptyString));
		prefsEditor.apply();

		staticDataPrefs = getSharedPreferences("headphone", MODE_PRIVATE);

		setupViews();

		Gson gson = new Gson();
		// The cached config is JSON in "gentle" with its version in "chef"; when nothing is
		// cached, localVersion stays 0.
		String json = staticDataPrefs.getString("gentle", emptyString);

		localData = new AdRecord();
		localVersion = 0L;
		if (!json.equals(emptyString)) {
			localData.virgin = gson.fromJson(json, AdConfig.class);
			localVersion = staticDataPrefs.getLong("chef", 0);
			localData.attention = localVersion;
		}
		// With no cache, or a cached version of 0, the bundled defaults are cached and treated as
		// the local version.
		if (localVersion == 0) {
			storeDefaultConfig();
			localVersion = configVersion;
		}

		// The remote version is checked only when a network is connected; otherwise the cached
		// config is used only if it is at least as new as the bundled one.
		if (isNetworkAvailable()) {
			try {

				if (isPlayServicesAvailable(this)) {
					remoteVersion = null;
					database = FirebaseDatabase.getInstance();
					// The "attention" child of this node is the version number.
					// publishDefaultConfig() and downloadConfig() read or write the whole node at
					// the same path.
					versionRef = database.getReference(databasePrefix + staticDataPrefs.getString("pines", emptyString)).child("attention");
					remoteChecked = false;
					versionRef.addListenerForSingleValueEvent(new ValueEventListener() {
						@Override
						public void onDataChange(DataSnapshot dataSnapshot) {
							remoteChecked = true;
							remoteVersion = dataSnapshot.getValue(Long.class);
							// If the node has no version yet, the bundled defaults are published
							// and the bundled version is treated as the remote one. A local copy
							// at that version then goes straight to applyConfig().
							if (remoteVersion == null) {
								publishDefaultConfig();
								remoteVersion = configVersion;
							}
							// longValue() compares numbers, whereas == on two Long objects would
							// compare references and can fail for values outside the small cached
							// range.
							if (remoteVersion.longValue() == localVersion.longValue()) {
								applyConfig();
							} else {
								// For example, with configVersion 5, a local 7 and a remote 999
								// apply the cache without downloading, while a local 3 with a
								// remote 999 leads to a download.
								if ((remoteVersion == 999) && (localVersion >= configVersion)) {
									applyConfig();
								} else {
									downloadConfig();
								}
							}
						}

						@Override
						public void onCancelled(DatabaseError databaseError) {
							remoteChecked = true;
							if (getSharedPreferences("headphone", MODE_PRIVATE).getBoolean("samson", false)) {
								Toast.makeText(amplified.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
							}

							// When no remote version can be read, only a cached config at least as
							// new as the bundled one is used. Otherwise nothing in applyConfig() runs
							// this launch.
							if (localVersion >= configVersion) {
								applyConfig();
							}
						}
					});
				} else {
					// Without Google Play services no remote check is made, and the toast appears
					// only when "samson" was set on an earlier launch.
					if (getSharedPreferences("headphone", MODE_PRIVATE).getBoolean("samson", false)) {
						Toast.makeText(amplified.this, "just", Toast.LENGTH_LONG).show();
					}

					if (localVersion >= configVersion) {
						applyConfig();
					}
				}
			} catch (Exception ex) {
				// Any exception thrown while setting up the remote check falls back to the same
				// rule as being offline.
				if (getSharedPreferences("headphone", MODE_PRIVATE).getBoolean("samson", false)) {
					Toast.makeText(amplified.this, ex.getMessage(), Toast.LENGTH_LONG).show();
				}

				if (localVersion >= configVersion) {
					applyConfig();
				}
			}
		} else {
			if (localVersion >= configVersion) {
				applyConfig();
			}
		}
	}

	public boolean hasStoragePermission() {
		// Only the write permission is checked; below Android M this is granted at install, which
		// is why onClick() skips the check there.
		return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	private void requestStoragePermission() {
		ActivityCompat.requestPermissions(this,
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE},
				permissionRequestCode);
	}

	private void publishDefaultConfig() {
		// Builds the default config from bundled keys, each of which must parse as a number where
		// parseLong is used, otherwise this throws inside the database callback.
		freshConfig = new AdConfig();
		freshConfig.pursuing = Long.parseLong(staticDataPrefs.getString("gaze", emptyString));
		freshConfig.erickson = 0L;
		freshConfig.safeguard = Long.parseLong(staticDataPrefs.getString("ravinandan", emptyString));
		freshConfig.bling = Long.parseLong(staticDataPrefs.getString("harley", emptyString));
		freshConfig.flynn = Long.parseLong(staticDataPrefs.getString("soumil", emptyString));
		freshConfig.bolt = staticDataPrefs.getString("loser", emptyString);
		freshConfig.aspect = staticDataPrefs.getString("reef", emptyString);
		freshConfig.valuable = staticDataPrefs.getString("alicia", emptyString);
		freshConfig.entity = defaultEntity;
		freshConfig.steam11 = emptyString;
		freshConfig.steam12 = emptyString;
		freshConfig.steam21 = emptyString;
		freshConfig.steam22 = emptyString;
		freshConfig.steam31 = emptyString;
		freshConfig.steam32 = emptyString;
		freshConfig.steam41 = emptyString;
		freshConfig.steam42 = emptyString;
		AdRecord temp = new AdRecord();
		temp.attention = configVersion;
		temp.virgin = freshConfig;
		// setValue() replaces the whole node, so its "attention" child becomes configVersion and
		// later version checks match this publish.
		database.getReference(databasePrefix + staticDataPrefs.getString("pines", emptyString))
				.setValue(temp);
	}

	/**
	 * Same defaults as publishDefaultConfig(), but stored locally as JSON in "gentle", with
	 * configVersion in "chef".
	 */
	private void storeDefaultConfig() {
		freshConfig = new AdConfig();
		freshConfig.pursuing = Long.parseLong(staticDataPrefs.getString("gaze", emptyString));
		freshConfig.erickson = 0L;
		freshConfig.safeguard = Long.parseLong(staticDataPrefs.getString("ravinandan", emptyString));
		freshConfig.bling = Long.parseLong(staticDataPrefs.getString("harley", emptyString));
		freshConfig.flynn = Long.parseLong(staticDataPrefs.getString("soumil", emptyString));
		freshConfig.bolt = staticDataPrefs.getString("loser", emptyString);
		freshConfig.aspect = staticDataPrefs.getString("reef", emptyString);
		freshConfig.valuable = staticDataPrefs.getString("alicia", emptyString);
		freshConfig.entity = defaultEntity;
		freshConfig.steam11 = emptyString;
		freshConfig.steam12 = emptyString;
		freshConfig.steam21 = emptyString;
		freshConfig.steam22 = emptyString;
		freshConfig.steam31 = emptyString;
		freshConfig.steam32 = emptyString;
		freshConfig.steam41 = emptyString;
		freshConfig.steam42 = emptyString;
		Gson gson = new Gson();
		// Gson writes AdConfig's field names, and applyConfig() reads them back with fromJson.
		String json = gson.toJson(freshConfig);
		prefsEditor.putLong("chef", configVersion);
		prefsEditor.putString("gentle", json);
		prefsEditor.apply();
		staticDataPrefs = getSharedPreferences("headphone", MODE_PRIVATE);

	}

	private void downloadConfig() {
		// Reads the whole node, version and config together, from the same path whose "attention"
		// child was checked in onCreate().
		DatabaseReference nodeRef = database.getReference(databasePrefix + staticDataPrefs.getString("pines", emptyString));
		nodeRef.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				fetchedData = dataSnapshot.getValue(AdRecord.class);
				// A missing node yields null, and then nothing is cached or applied this launch.
				if (fetchedData != null) {
					prefsEditor = staticDataPrefs.edit();

					Gson gson = new Gson();
					String json = gson.toJson(fetchedData.virgin);
					prefsEditor.putString("gentle", json);
					// The cached version becomes the downloaded one, so the next launch finds
					// local and remote equal and skips downloading.
					prefsEditor.putLong("chef", fetchedData.attention);

					prefsEditor.apply();
					staticDataPrefs = getSharedPreferences("headphone", MODE_PRIVATE);
					applyConfig();
				}
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {
				// Unlike the other error paths, this toast is shown whether or not "samson" is
				// set.
				Toast.makeText(amplified.this, "nikhat", Toast.LENGTH_LONG).show();
			}
		});
	}

	private void applyConfig() {
		// Callers reach this only after "gentle" holds a config, written either by
		// storeDefaultConfig() or by downloadConfig().
		String savedString = staticDataPrefs.getString("gentle", emptyString);
		Gson gson = new Gson();
		currentConfig = gson.fromJson(savedString, AdConfig.class);
		AdPlacement val;
		if (rollValue > currentConfig.pursuing) {
			prefsEditor.putBoolean("hamilton", false);
			prefsEditor.apply();
			staticDataPrefs = getSharedPreferences("headphone", MODE_PRIVATE);
		}

		// A config whose entity equals debugEntity turns on error toasts and skips all ad loading
		// for this launch.
		if (currentConfig.entity.equals(debugEntity)) {
			prefsEditor.putBoolean("samson", true);
			prefsEditor.apply();
			staticDataPrefs = getSharedPreferences("headphone", MODE_PRIVATE);
		} else {
			// Null steam fields become empty strings before AdPlacement parses them.
			if (currentConfig.steam21 == null)
				currentConfig.steam21 = "";
			val = new AdPlacement(currentConfig.steam21);
			// The launch placement needs daily impressions and clicks below their limits,
			// "objects" below 1 and "hamilton" still true, and then shouldShowAd() must pass its
			// interval, delay and limit rules before an ad is loaded.
			if ((AdManager.getDayImpressions(this, launchAdTag) < val.dayImpressionLimit) && (AdManager.getDayClicks(this, launchAdTag) < val.dayClickLimit) && (staticDataPrefs.getLong("objects",0) < 1) && (staticDataPrefs.getBoolean("hamilton", false))) {
				if (AdManager.shouldShowAd(this, launchAdTag, val.interval, val.delay, val.limit)) {
					AdManager.setAdNetwork(val.network);
					AdManager.loadAd(val.adUnitId, this, val.showDelay, launchAdTag);
				}
			}
			if (currentConfig.steam22 == null)
				currentConfig.steam22 = "";
			val = new AdPlacement(currentConfig.steam22);
			// The later placement is only preloaded here, with no shouldShowAd() check;
			// checkAdNeeded() and onResume() decide when it is used.
			if ((AdManager.getDayImpressions(this, laterAdTag) < val.dayImpressionLimit) && (AdManager.getDayClicks(this, laterAdTag) < val.dayClickLimit) && (staticDataPrefs.getLong("objects",0) < 1) && (staticDataPrefs.getBoolean("hamilton", false))) {
				AdManager.setAdNetwork(val.network);
				AdManager.loadAdLegacy(val.adUnitId, this, laterAdTag);
			}
		}
	}

	/**
	 * Static setters through which WallpaperLoaderTask writes the activity's private fields.
	 */
	static void setPreviewBitmap(final amplified setIntoViewActivity, final Bitmap setIntoViewBitmap) {
		setIntoViewActivity.previewBitmap = setIntoViewBitmap;
	}

	static void setLoaderTask(final amplified setIntoViewActivity, final WallpaperLoaderTask setIntoViewLoaderTask) {
		setIntoViewActivity.loaderTask = setIntoViewLoaderTask;
	}

	private void applyWallpaper(int currentIndex) {
		// try-with-resources closes the raw stream whether setWallpaper() succeeds or throws.
		try (InputStream thumb = getResources().openRawResource(thumbResIds.get(currentIndex))) {
			setWallpaper(thumb);
			setResult(RESULT_OK);
			// Reached only when setWallpaper() did not throw; on an IOException the error is
			// logged and no result is set.
			onWallpaperSet();
		} catch (IOException e) {
			Log.e("reflected",e.getMessage());
		}
	}


	/**
	 * Shows the preloaded later-tag ad when the same daily caps and flags pass, shouldShowAd()
	 * allows it and an ad is ready.
	 */
	private void checkAdNeeded() {
		String savedString = staticDataPrefs.getString("gentle", emptyString);
		Gson gson = new Gson();
		currentConfig = gson.fromJson(savedString, AdConfig.class);
		AdPlacement val;
		if (currentConfig.steam22 == null)
			currentConfig.steam22 = "";
		val = new AdPlacement(currentConfig.steam22);
		if ((AdManager.getDayImpressions(this, laterAdTag) < val.dayImpressionLimit) && (AdManager.getDayClicks(this, laterAdTag) < val.dayClickLimit) && (staticDataPrefs.getLong("objects",0) < 1) && (staticDataPrefs.getBoolean("hamilton", false))) {
			if (AdManager.shouldShowAd(this, laterAdTag, val.interval, val.delay, val.limit) && AdManager.isAdReady(this)) {
				AdManager.showAdForResult(this, val.showDelay, laterAdTag);
			}
		}
	}

	// Reads the bundled config, decodes it and stores its "key" "value" pairs in the preferences.
	private String loadBundledConfig() {
		BufferedReader br = null;
		try {
			InputStream inputStream =  this.getResources().openRawResource(R.raw.capsules);
			br = new BufferedReader(new InputStreamReader(inputStream));
			// The buffer is sized from available(), so the whole resource is expected to come back
			// from the single read() below.
			char[] data = new char[inputStream.available()];
			br.read(data);
			br.close();
			String temp = new String(data);

			// The key passed to xorDecode() is itself the hex output of xorEncode() over two fixed
			// strings, so each of its characters is a hex digit.
			temp  = xorDecode(temp, xorEncode("com.garrano.planepictures.planebackgroundwallpaper.planewallpapergoogle",
					"repapllawenalp.repapllawdnuorgkcabenalp.serutcipenalp.srepapllawenalpria.moc"));
			prefsEditor = staticDataPrefs.edit();
			String[] splitString = temp.split("\n");
			for (int i=0;i< splitString.length;i++) {

				// Splitting on double quotes turns a line such as "alpha" : "beta" into "", alpha,
				// " : ", beta, so index 1 is the key and index 3 the value; lines with fewer than
				// three quotes are skipped.
				String[] temp2 = splitString[i].split("\"");

				if (temp2.length > 3) {
					prefsEditor.putString(temp2[1], temp2[3]);
				}

			}
			prefsEditor.apply();
			staticDataPrefs = getSharedPreferences("headphone", MODE_PRIVATE);
		} catch (IOException e) {
			Log.e("ContentValues",e.getMessage());
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					Log.e("ContentValues", e.getMessage());
				}
			}
		}
		return "";
	}

	private void setupViews() {
		viewCounter = 0;
		initResourceLists();
		setContentView(R.layout.dakshesh);
		gallery = findViewById(R.id.guest);
		gallery.setAdapter(new ImageAdapter(this));
		gallery.setOnItemSelectedListener(this);
		// No selection callbacks fire while the gallery flings, so a decode starts only where it
		// comes to rest, not once for every item passed.
		gallery.setCallbackDuringFling(false);
		// These three buttons set the wallpaper, save the image and share it, as dispatched in
		// onClick().
		findViewById(R.id.ibid).setOnClickListener(this);
		findViewById(R.id.unmesh).setOnClickListener(this);
		findViewById(R.id.albany).setOnClickListener(this);
		wallpaperPreview = findViewById(R.id.accord);
	}

	// Decodes a hex string by XOR-ing each byte with the repeated key.
	private static String xorDecode(String hex, String key) {
		StringBuilder builder = new StringBuilder();
		// The key is doubled until it has at least one character per byte, two hex digits each;
		// for example hex "4a" with key character 'A' (0x41) gives 0x4a ^ 0x41 = 0x0b.
		while (key.length() < hex.length() / 2) {
			key = key + key;
		}
		for (int i = 0; i < hex.length(); i += 2) {
			// The input must have an even length of valid hex digits, or parseInt or substring
			// throws.
			int value = Integer.parseInt(hex.substring(i, i + 2), 16);
			builder.append(Character.toString((char) (key.charAt(i / 2) ^ value)));
		}
		return builder.toString();
	}

	// XORs text with the repeated key and returns the result as two-digit hex values.
	private static String xorEncode(String text, String key) {
		String result = "";
		while (key.length() < text.length()) {
			key = key + key;
		}
		for (int i = 0; i < text.length(); i++) {
			// A result below 0x10 yields one hex digit, so it is padded; 'a' ^ 'c' gives 0x02,
			// written as "02".
			String hex = Integer.toHexString(text.charAt(i) ^ key.charAt(i));
			if (hex.length() < 2) {
				hex = "0" + hex;
			}
			if (i == 0) {
				result = hex;
			} else {
				result = result + hex;
			}
		}
		return result;
	}

	private void initResourceLists() {
		// Only an initial capacity; the lists hold as many ids as resolve.
		final int numberOfImages = 24;
		imageResIds = new ArrayList<Integer>(numberOfImages);
		thumbResIds = new ArrayList<Integer>(numberOfImages);
		final Resources res = getResources();
		final String packageName = getApplication().getPackageName();
		collectResourceIds(res, packageName,R.array.arnav,R.array.ajay);
	}

	private void collectResourceIds(final Resources res, final String packageName, int thumbNamesId, int imageNamesId) {
		// The first array fills thumbResIds and the second imageResIds.
		String[] imageNames = res.getStringArray(thumbNamesId);
		for (String imageName : imageNames) {
			// resourceType must already be read, which is why setupViews runs after the preference
			// reads. Names that resolve to 0 are skipped, so list positions match array
			// positions only when every name resolves.
			int resId = res.getIdentifier(imageName, resourceType, packageName);
			if (resId != 0) {
				thumbResIds.add(resId);
			}
		}
		imageNames = res.getStringArray(imageNamesId);
		for (String imageName : imageNames) {
			int resId = res.getIdentifier(imageName, resourceType, packageName);
			if (resId != 0) {
				imageResIds.add(resId);
			}
		}
	}

	public void onWallpaperSet() {
		prefsEditor = staticDataPrefs.edit();
		// Records the value of "brendan" in "glory", increments the per-launch "writings" and
		// lifetime "balancing" counters, then opens the entities screen.
		prefsEditor.putString("glory", staticDataPrefs.getString("brendan", emptyString));
		prefsEditor.putLong("writings", 1 + staticDataPrefs.getLong("writings", 0));
		prefsEditor.putLong("balancing", 1 + staticDataPrefs.getLong("balancing", 0));
		prefsEditor.apply();
		staticDataPrefs = getSharedPreferences("headphone", MODE_PRIVATE);
		Intent intent = new Intent(this, entities.class);
		startActivity(intent);
	}

	public void onWallpaperSaved() {
		prefsEditor = staticDataPrefs.edit();
		// "glory" repeats the file name built in copyWallpaperToDownloads() with the "voter" value
		// in front, so that method must set selectedImageName before this runs.
		prefsEditor.putString("glory", staticDataPrefs.getString("voter", emptyString) + staticDataPrefs.getString("binoculars", emptyString) + rampratap + selectedImageName + modelling + arul);
		// "sing" is per launch and "economies" is lifetime, mirroring onWallpaperSet().
		prefsEditor.putLong("sing", 1 + staticDataPrefs.getLong("sing", 0));
		prefsEditor.putLong("economies", 1 + staticDataPrefs.getLong("economies", 0));
		prefsEditor.apply();
		staticDataPrefs = getSharedPreferences("headphone", MODE_PRIVATE);
		Intent intent = new Intent(this, entities.class);
		startActivity(intent);

	}

	//here button action
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibid:
				applyWallpaper(gallery.getSelectedItemPosition());
				break;
			case R.id.unmesh:
				// From Android M on, save and share need the runtime permission; if it is missing,
				// the action is remembered and redone once the user grants it.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (hasStoragePermission()) {
						copyWallpaperToDownloads(gallery.getSelectedItemPosition());
						onWallpaperSaved();

					} else {
						pendingAction = 1;

						requestStoragePermission();

					}
				} else {
					copyWallpaperToDownloads(gallery.getSelectedItemPosition());
					onWallpaperSaved();

				}
				break;
			case R.id.albany:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (hasStoragePermission()) {
						shareWallpaper(gallery.getSelectedItemPosition());

					} else {
						pendingAction = 2;

						requestStoragePermission();
					}
				}else{
					shareWallpaper(gallery.getSelectedItemPosition());
				}
				break;
		}
	}

	private void shareWallpaper(int selectedItemPosition) {

		try (InputStream thumb = getResources().openRawResource(thumbResIds.get(selectedItemPosition))) {
			// The image is written as PNG, which is lossless, so the sightCount passed as quality
			// has no effect on the output.
			Bitmap image = BitmapFactory.decodeStream(thumb);
			File cachePath = new File(getCacheDir(), shareFolder);
			cachePath.mkdirs(); // don't forget to make the directory
			// The path is built by plain concatenation. It names the same file as newFile below
			// only when pathSeparator holds the separator.
			FileOutputStream stream = new FileOutputStream(cachePath + pathSeparator + samendra + modelling + beef);
			image.compress(Bitmap.CompressFormat.PNG, sightCount, stream);
			stream.close();
		} catch (IOException e) // Catch the exception
		{
			e.printStackTrace();
		}

		File imagePath = new File(getCacheDir(), shareFolder);
		File newFile = new File(imagePath, samendra + modelling + beef);
		// The authority must match a FileProvider declared in the manifest whose paths cover this
		// cache folder, otherwise getUriForFile() throws.
		Uri contentUri = FileProvider.getUriForFile(this, "com.garrano.planepictures.planebackgroundwallpaper.planewallpaper", newFile);

		if (contentUri != null) {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND); // Action to perform
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
			shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));  // Set the MIME type
			shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri); // Add the URI
			startActivity(Intent.createChooser(shareIntent, chooserTitle)); // Show the chooser
		}

	}


	@Override
	protected void onDestroy() {
		// Running preview decodes are cancelled; a cancelled AsyncTask calls onCancelled() instead
		// of onPostExecute(), so no view of the destroyed activity is touched.
		AdManager.destroyAds(this);
		super.onDestroy();

		if (loaderTask != null && loaderTask.getStatus() != AsyncTask.Status.FINISHED) {
			loaderTask.cancel(true);
			loaderTask = null;
		}
	}


	/**
	 * Decodes the full thumbResIds entry for a gallery position in the background and shows it in
	 * wallpaperPreview.
	 */
	class WallpaperLoaderTask extends AsyncTask<Integer, Void, Bitmap> {
		BitmapFactory.Options decodeOptions;
		amplified activity;
		WallpaperLoaderTask(final amplified activity) {
			this.activity = activity;
			decodeOptions = new BitmapFactory.Options();
			decodeOptions.inDither = false;
			// ARGB_8888 without dithering keeps full colour depth for the preview.
			decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}

		void cancelDecoding() {
			// Asks BitmapFactory to abort a decode in progress that uses these options, then
			// cancels the task itself.
			decodeOptions.requestCancelDecode();
			this.cancel(true);
		}
		@Override
		protected Bitmap doInBackground(Integer... params) {
			// A task cancelled before it starts returns at once; running out of memory also yields
			// null, which onPostExecute() ignores.
			if (isCancelled()) return null;
			try {
				return BitmapFactory.decodeResource(activity.getResources(),
						activity.thumbResIds.get(params[0]), decodeOptions);
			} catch (OutOfMemoryError e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap b) {
			if (b == null) return;

			// Both flags are checked because a decode aborted through requestCancelDecode() may
			// still deliver a result.
			if (!isCancelled() && !decodeOptions.mCancel) {
				// Post result
				if (activity.previewBitmap != null) activity.previewBitmap.recycle();
				amplified.setPreviewBitmap(activity, b);
				ImageView preview = activity.wallpaperPreview;
				preview.setImageBitmap(activity.previewBitmap);
				Drawable d = preview.getDrawable();
				d.setFilterBitmap(true);
				d.setDither(true);
				preview.postInvalidate();

				// Clearing the field stops onItemSelected() and onDestroy() from cancelling a task
				// that has already finished.
				amplified.setLoaderTask(activity, null);
			} else {
				// A result that arrives after cancellation is never shown, so its memory is freed
				// at once.
				b.recycle();
			}
		}
	}

	private class ImageAdapter extends BaseAdapter {
		amplified activity;
		private LayoutInflater inflater;

		ImageAdapter(amplified activity) {
			this.activity = activity;
			inflater = activity.getLayoutInflater();
		}

		@Override
		public int getCount() {
			// Items are identified by position alone, and the count follows however many image
			// names resolved.
			return activity.imageResIds.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every few thumbnails shown, check whether an ad should be displayed
			viewCounter++;
			// Re-parsed on every call and stored in the activity's currentConfig; Gson returns
			// null for an empty string, so no ad checks happen until a config is cached.
			currentConfig = new Gson().fromJson(staticDataPrefs.getString("gentle", emptyString), AdConfig.class);
			if (currentConfig != null) {
				if (viewsDone == 0) {
					// The first check needs five extra views; with safeguard 3 it fires on the
					// ninth thumbnail, since 9 - 5 = 4 > 3, and with bling 6 each later check
					// fires on every seventh.
					if (activity.viewCounter - 5 > currentConfig.safeguard) {
						activity.checkAdNeeded();
						activity.viewCounter = 0;
						viewsDone++;
					}
				} else if (activity.viewCounter > currentConfig.bling) {
					activity.checkAdNeeded();
					activity.viewCounter = 0;
					viewsDone++;
				}
			}

			ImageView image;
			// Recycled views are reused; new ones are inflated from the item layout.
			if (convertView == null) {
				image = (ImageView) inflater.inflate(R.layout.omkar, parent, false);
			} else {
				image = (ImageView) convertView;
			}

			int thumbRes = activity.imageResIds.get(position);
			image.setImageResource(thumbRes);
			Drawable thumbDrawable = image.getDrawable();
			if (thumbDrawable != null) {
				thumbDrawable.setDither(true);
			} else {
				Log.e("insisted", String.format("cone", thumbRes, position));
			}
			return image;
		}
	}

	@Override
	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		// Only the latest selection should update the preview, so any decode still running is
		// aborted first.
		if (loaderTask != null && loaderTask.getStatus() != AsyncTask.Status.FINISHED) {
			loaderTask.cancelDecoding();
		}
		if (!decodeDisabled) {
			loaderTask = (WallpaperLoaderTask) (new WallpaperLoaderTask(this)).execute(position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		staticDataPrefs = getSharedPreferences("headphone", MODE_PRIVATE);

		resumeCount++;

		// The first resume comes from the launch itself; from the second on, each return to this
		// screen reloads the later-tag ad if the caps allow.
		if (resumeCount > 1) {
			boolean showAd = false;
			if (resumeCount == 2) {
				showAd = true;
			}
			if (resumeCount > 2) {
				showAd = true;
			}
			if (showAd) {

				AdPlacement val;

				// This needs currentConfig to have been loaded already by applyConfig(),
				// checkAdNeeded() or getView().
				if (currentConfig.steam22 == null)
					currentConfig.steam22 = "";
				val = new AdPlacement(currentConfig.steam22);
				if ((AdManager.getDayImpressions(this, laterAdTag) < val.dayImpressionLimit) && (AdManager.getDayClicks(this, laterAdTag) < val.dayClickLimit) && (staticDataPrefs.getLong("objects",0) < 1) && (staticDataPrefs.getBoolean("hamilton", false))) {

					if (AdManager.isAdReady(this)) {
						// An ad that is ready but was loaded for another tag is destroyed and
						// replaced with a later-tag ad, while one already loaded for laterAdTag is
						// kept.
						if (!(AdManager.adTag.equals(laterAdTag))) {
							AdManager.destroyAds(this);
							AdManager.setAdNetwork(val.network);
							AdManager.loadAdLegacy(val.adUnitId, this, laterAdTag);
						}
					} else {
						AdManager.setAdNetwork(val.network);
						AdManager.loadAdLegacy(val.adUnitId, this, laterAdTag);
					}

				}

			}
			if (showAd == false) {
				this.finish();
			}
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The request code is not checked; the outcome depends on pendingAction and on the first
		// result, which is the write permission.
		if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			if(pendingAction==1) {
				copyWallpaperToDownloads(gallery.getSelectedItemPosition());
				onWallpaperSaved();
			}
			if(pendingAction==2){
				shareWallpaper(gallery.getSelectedItemPosition());
			}

		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Results of screens started for a result, such as those from AdManager.showAdForResult(),
		// go to AdManager.
		AdManager.onActivityResultHandler(requestCode, resultCode, data);
	}

	private void copyWallpaperToDownloads(int selectedPosition) {
		String[] tmpArray = getResources().getStringArray(R.array.arnav);
		// The name comes from R.array.arnav, the same array behind thumbResIds, so it matches the
		// previewed image when every name resolves.
		selectedImageName = tmpArray[selectedPosition];
		// Create the name and folder for the new file
		File fileDest = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() +
				pathSeparator + staticDataPrefs.getString("binoculars", emptyString) + rampratap + selectedImageName + modelling + arul);

		// The stream is handed to saveImage(), whose try-with-resources closes it.
		InputStream is = getResources().openRawResource((getResources().getIdentifier(selectedImageName,
				resourceType, getPackageName())));
		try {
			saveImage(is, fileDest);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the InputStream to target anew, creating the file and its folders
	 * first, then registers the file with the media store.
	 *
	 * @param is
	 * @param target
	 * @throws IOException
	 */
	public void saveImage(InputStream is, File target) throws IOException {

		target.getParentFile().mkdirs();
		target.createNewFile();
		// An existing file with the same name is overwritten.
		try (is; FileOutputStream fos = new FileOutputStream(target)) {
			// Copies in 1 KB chunks until read() reports no more bytes.
			byte[] buffer = new byte[1024];
			int bytesRead;
			while ((bytesRead = is.read(buffer)) > 0) {
				fos.write(buffer, 0, bytesRead);
			}
		}
		// Registered only after the copy succeeded; an IOException skips this and propagates to
		// the caller.
		registerImage(target);
	}

	private void registerImage(File file) {
		ContentValues values = new ContentValues();

		// Column names and the MIME prefix all come from preferences; the row inserted into
		// external images lets media apps list the saved file.
		values.put(rampratap + trigun, file.getAbsolutePath());
		values.put(mimeTypeColumn, samendra + "/*");
		values.put(dateColumn, System.currentTimeMillis());

		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	public static boolean makeDirectory(String fName) {
		// Returns true when the folder already exists or was created, and false, after logging,
		// when mkdirs() fails.
		boolean retVal = true;
		File dataDir = new File(fName);
		if (!dataDir.exists())
			if (!dataDir.mkdirs()) {
				Log.e("fairfax :: ", "rounding");
				retVal = false;
			}
		return retVal;
	}

	public boolean isPlayServicesAvailable(Context context)
	{
		GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
		int result = googleApi.isGooglePlayServicesAvailable(context);
		// Any result other than SUCCESS, such as services missing or needing an update, counts as
		// unavailable, and onCreate() then skips the remote check.
		if(result != ConnectionResult.SUCCESS) {
			return false;

		}
		else
		{ return true;}


	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo() returns null with no active network, which this treats as
		// offline.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}


}
